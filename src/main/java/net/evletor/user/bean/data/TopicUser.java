/*
 * Holds one forum user's profile, counters and display settings as a plain data object behind the
 * ITopicUser interface. Callers fill it through the setters and read it back through the interface
 * getters. Most string getters turn a null field into an empty string, so pages can print them
 * without null checks. The warm index is the one field that derives another: setting it also looks
 * up and stores the matching warm grade name through the GradeWarmCache singleton.
 */
package net.evletor.user.bean.data;

import net.evletor.grade.cache.GradeWarmCache;
import net.evletor.user.bean.ITopicUser;

public class TopicUser implements ITopicUser {
	/**
	 * The image size, user mode and grade are stored as short, so callers holding int values must
	 * cast, and anything outside the short range wraps.
	 */
	private short imageWidth;
	private short imageHeight;
	private short userMode;
	private short grade;
	private int userID;
	private int userGroupID;
	private int mark;// jifen
	private int nPosts;
	private int nDelete;
	private int nReply;
	private int money;
	private int experience;
	private int charm;
	private String userName;// 用户名信息
	/**
	 * The flag fields start at "0", so a user whose flags were never set reads as not hidden,
	 * email not shown and signature shown.
	 */
	private String hidden = "0";
	private String email;// 用户的Email
	private String showEmail = "0";
	private String sex;
	private String astro;// 星座
	private String userSX;// 用户属性
	private String homePage;// 个人个页
	private String qq;
	private String icq;
	private String introduction;// 自我描述
	private String signature;// 签名档
	private String notShowSignature = "0";
	private String imageName;
	private String imageUrl;
	private String registerTime;
	private String newMemberTitle;
	private String newSocialPart;
	private String status = "0";
	private String ipFrom;
	/**
	 * warmIndex and warmGrade are kept in step only by setWarmIndex; setting warmGrade on its own
	 * does not change the index.
	 */
	private int warmIndex;
	private String warmGrade;

	@Override
	public int getUserID() {
		return userID;
	}

	@Override
	public int getUserGroupID() {
		return userGroupID;
	}

	@Override
	public String getUserName() {
		// Unlike most string getters, this returns the raw field, so an unset name comes back as
		// null, not "".
		return userName;
	}

	@Override
	public String getHidden() {
		// 1 为匿名用户，O为注册用户
		return hidden;
	}

	@Override
	public String getEmail() {
		// Null becomes "" here, so an unset email and an empty email look the same to callers.
		return (email == null) ? "" : email;
	}

	@Override
	public String getShowEmail() {
		// 1 为邮件公开，0为邮件不公开
		return showEmail;
	}

	@Override
	public String getSex() {
		return (sex == null) ? "" : sex;
	}

	@Override
	public String getAstro() {
		return (astro == null) ? "" : astro;
	}

	@Override
	public String getUserSX() {
		return (userSX == null) ? "" : userSX;
	}

	@Override
	public String getHomePage() {
		return (homePage == null) ? "" : homePage;
	}

	@Override
	public String getQQ() {
		return (qq == null) ? "" : qq;
	}

	@Override
	public String getIcq() {
		return (icq == null) ? "" : icq;
	}

	@Override
	public String getIntrodution() {
		return (introduction == null) ? "" : introduction;
	}

	@Override
	public String getSignature() {
		return (signature == null) ? "" : signature;
	}

	@Override
	public String getNotShowSignature() {
		return notShowSignature;
	}

	@Override
	public String getImageName() {
		return (imageName == null) ? "" : imageName;
	}

	@Override
	public short getImageWidth() {
		return imageWidth;
	}

	@Override
	public short getImageHeight() {
		return imageHeight;
	}

	@Override
	public String getImageUrl() {
		return (imageUrl == null) ? "" : imageUrl;
	}

	@Override
	public int getMark() {
		return mark;
	}

	@Override
	public int getNPosts() {
		return nPosts;
	}

	@Override
	public int getNDelete() {
		return nDelete;
	}

	@Override
	public int getNReply() {
		return nReply;
	}

	@Override
	public int getMoney() {
		return money;
	}

	@Override
	public int getExperience() {
		return experience;
	}

	@Override
	public int getCharm() {
		return charm;
	}

	@Override
	public String getRegisterTime() {
		// The raw field is returned, so an unset register time reads as null.
		return registerTime;
	}

	@Override
	public String getNewMemberTitle() {
		return (newMemberTitle == null) ? "" : newMemberTitle;
	}

	@Override
	public String getNewSocialPart() {
		return (newSocialPart == null) ? "" : newSocialPart;
	}

	@Override
	public String getStatus() {
		// status starts at "0", but setStatus(null) stores null, which this getter then reports as
		// "".
		return (status == null) ? "" : status;
	}

	@Override
	public String getIPFrom() {
		return (ipFrom == null) ? "" : ipFrom;
	}

	@Override
	public short getUserMode() {
		return userMode;
	}

	@Override
	public short getGrade() {
		return grade;
	}

	@Override
	public String getWarmGrade() {
		// The raw field is returned, so it is null until setWarmIndex or setWarmGrade has run.
		return warmGrade;
	}

	@Override
	public int getWarmIndex() {
		return warmIndex;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setUserGroupID(int userGroupID) {
		this.userGroupID = userGroupID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setShowEmail(String showEmail) {
		this.showEmail = showEmail;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setAstro(String astro) {
		this.astro = astro;
	}

	public void setUserSX(String userSX) {
		this.userSX = userSX;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}

	public void setQQ(String qq) {
		this.qq = qq;
	}

	public void setIcq(String icq) {
		this.icq = icq;
	}

	public void setIntrodution(String introduction) {
		this.introduction = introduction;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setNotShowSignature(String notShowSignature) {
		this.notShowSignature = notShowSignature;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setImageWidth(short imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setImageHeight(short imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	/**
	 * The setters store values as given, with no range checks, so negative counts are kept as they
	 * are.
	 */
	public void setNPosts(int posts) {
		nPosts = posts;
	}

	public void setNDelete(int delete) {
		nDelete = delete;
	}

	public void setNReply(int reply) {
		nReply = reply;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public void setCharm(int charm) {
		this.charm = charm;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public void setNewMemberTitle(String newMemberTitle) {
		this.newMemberTitle = newMemberTitle;
	}

	public void setNewSocialPart(String newSocialPart) {
		this.newSocialPart = newSocialPart;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setIPFrom(String ipFrom) {
		this.ipFrom = ipFrom;
	}

	public void setUserMode(short userMode) {
		this.userMode = userMode;
	}

	public void setGrade(short grade) {
		this.grade = grade;
	}

	/**
	 * This overwrites any name that setWarmIndex derived, so calling it after setWarmIndex leaves
	 * the grade name out of step with the index.
	 */
	public void setWarmGrade(String warmGrade) {
		this.warmGrade = warmGrade;
	}

	public void setWarmIndex(int warmIndex) {
		// The grade name is looked up before the index is stored. If getGradeByIndex returns null,
		// the call throws a NullPointerException and warmIndex keeps its old value.
		this.setWarmGrade(GradeWarmCache.getInstance().getGradeByIndex(warmIndex).getMName());
		// The index is stored only after the lookup succeeds, so a failed lookup leaves both warm
		// fields as they were.
		this.warmIndex = warmIndex;
	}
}
