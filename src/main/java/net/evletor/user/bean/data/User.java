/*
 * Holds one user's profile, settings, counters and timestamps as a mutable bean that satisfies
 * IUser. Setters fill it and getters read it back, with no checks on the values. Many String
 * getters turn a null field into an empty string, and the birthday gets a default date both when
 * it is set and when it is read. setWarmIndex asks the GradeWarmCache singleton for a grade name
 * and stores it in warmGrade, so the two warm fields match only when the index is set through that
 * method. The attached IUserMessage is kept by reference, with no fallback if it is missing.
 */
package net.evletor.user.bean.data;

import net.evletor.grade.cache.GradeWarmCache;
import net.evletor.message.bean.IUserMessage;
import net.evletor.user.bean.IUser;

public class User implements IUser {
	/**
	 * The short fields hold only values in the short range. Their setters take short parameters,
	 * so a caller must narrow any wider number before passing it in.
	 */
	private short timeDifference;
	private short imageWidth;
	private short imageHeight;
	private short userMode;
	private short grade;
	private int userID;
	private int userGroupID;
	private int mark;
	private int nPosts;
	/**
	 * The explicit zero matches the default Java gives the other int fields, so every counter
	 * reads 0 until its setter runs.
	 */
	private int nDelete = 0;
	private int nReply = 0;
	private int money = 0;
	private int experience = 0;
	private int charm = 0;
	private int visitTimes = 0;
	private int freshTime = 0;
	private String userName;
	private String password;
	private String msgPopUp;
	private String myInfo;
	private String mess;
	private String advPost;
	private String hidden;
	private String onlineView;
	private String email;
	private String showEmail;
	private String lostQuestion;
	private String lostAnswer;
	private String sex;
	private String education;
	private String marry;
	private String work;
	private String birthday;
	private String astro;
	private String userSX;
	private String homePage;
	private String qq;
	private String icq;
	private String country;
	private String province;
	private String city;
	private String introduction;
	private String signature;
	private String convertIntroduction;
	private String convertSignature;
	private String notShowSignature;
	private String imageName;
	private String imageUrl;
	private String lastActiveTime;
	private String loginTime;
	private String activeTime;
	private String registerTime;
	private String newMemberTitle;
	private String newSocialPart;
	private String status;
	private String allowPrivate;
	private String position;
	private String recommendName;
	private String ipFrom;
	/**
	 * These numeric times are stored apart from the String loginTime and activeTime. No method
	 * copies one form into the other, so each pair stays consistent only if callers set both.
	 */
	private long loginTimeByLong;
	private long activeTimeByLong;
	/**
	 * warmGrade is the name that setWarmIndex derives from warmIndex, but setWarmGrade can still
	 * overwrite it on its own, leaving the pair out of step.
	 */
	private int warmIndex;
	private String warmGrade;
	private int monthPostNumber;
	private int todayPostNumber;

	/**
	 * The message is only stored and returned. The getter yields null if nothing was attached,
	 * unlike the empty-string fallbacks used for many text fields.
	 */
	private IUserMessage userMessage;

	public IUserMessage getUserMessage() {
		return userMessage;
	}

	public void setUserMessage(IUserMessage userMessage) {
		this.userMessage = userMessage;
	}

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
		return userName;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public String getMsgPopUp() {
		return msgPopUp;
	}

	/**
	 * Returns an empty string for a null field, so callers can print or compare the value without
	 * a null check. Getters such as getHidden, getShowEmail and getAllowPrivate skip this step and
	 * can return null.
	 */
	@Override
	public String getMyInfo() {
		return myInfo == null ? "" : myInfo;
	}

	@Override
	public String getMess() {
		return mess == null ? "" : mess;
	}

	@Override
	public String getAdvPost() {
		return advPost == null ? "" : advPost;
	}

	/**
	 * There is no fallback here: a field that was never set comes back as null.
	 */
	@Override
	public String getHidden() {
		return hidden;
	}

	@Override
	public String getOnlineView() {
		return onlineView;
	}

	@Override
	public String getEmail() {
		return email == null ? "" : email;
	}

	@Override
	public String getShowEmail() {
		return showEmail;
	}

	@Override
	public String getLostQuestion() {
		return lostQuestion == null ? "" : lostQuestion;
	}

	@Override
	public String getLostAnswer() {
		return lostAnswer == null ? "" : lostAnswer;
	}

	@Override
	public String getSex() {
		return sex == null ? "" : sex;
	}

	@Override
	public String getEducation() {
		return education == null ? "" : education;
	}

	@Override
	public String getMarry() {
		return marry == null ? "" : marry;
	}

	@Override
	public String getWork() {
		return work == null ? "" : work;
	}

	@Override
	public String getBirthday() {
		// Reading uses the same default as the setter. A bean whose birthday was never set still
		// yields 1900-01-01 rather than null.
		return birthday == null ? "1900-01-01" : birthday;
	}

	@Override
	public String getAstro() {
		return astro == null ? "" : astro;
	}

	@Override
	public String getUserSX() {
		return userSX == null ? "" : userSX;
	}

	@Override
	public String getHomePage()

	{
		return homePage == null ? "" : homePage;
	}

	@Override
	public String getQQ() {
		return qq == null ? "" : qq;
	}

	@Override
	public String getIcq() {
		return icq == null ? "" : icq;
	}

	@Override
	public String getCountry() {
		return country == null ? "" : country;
	}

	@Override
	public String getProvince() {
		return province == null ? "" : province;
	}

	@Override
	public String getCity() {
		return city == null ? "" : city;
	}

	@Override
	public short getTimeDifference() {
		return timeDifference;
	}

	@Override
	public String getIntrodution() {
		return introduction == null ? "" : introduction;
	}

	@Override
	public String getSignature() {
		return signature == null ? "" : signature;
	}

	@Override
	public String getConvertIntrodution() {
		// Unlike getIntrodution and getSignature, the two convert getters pass the raw field
		// through, so they can return null if never set.
		return convertIntroduction;
	}

	@Override
	public String getConvertSignature() {
		return convertSignature;
	}

	@Override
	public String getNotShowSignature() {
		return notShowSignature;
	}

	@Override
	public String getImageName() {
		return imageName == null ? "" : imageName;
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
		return imageUrl == null ? "" : imageUrl;
	}

	/**
	 * The three time strings are returned unchanged and may be null. Their format is whatever the
	 * caller stored; nothing here parses or checks them.
	 */
	@Override
	public String getLastActiveTime() {
		return lastActiveTime;
	}

	@Override
	public String getLoginTime() {
		return loginTime;
	}

	@Override
	public String getActiveTime() {
		return activeTime;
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
		return registerTime;
	}

	@Override
	public int getVisitTimes() {
		return visitTimes;
	}

	@Override
	public String getNewMemberTitle() {
		return newMemberTitle == null ? "" : newMemberTitle;
	}

	@Override
	public String getNewSocialPart() {
		return newSocialPart == null ? "" : newSocialPart;
	}

	@Override
	public String getStatus() {
		return status == null ? "" : status;
	}

	@Override
	public String getAllowPrivate() {
		return allowPrivate;
	}

	@Override
	public String getPosition() {
		return position == null ? "" : position;
	}

	@Override
	public String getRecommendName() {
		return recommendName == null ? "" : recommendName;
	}

	@Override
	public int getFreshTime() {
		return freshTime;
	}

	@Override
	public String getIPFrom() {
		return ipFrom == null ? "" : ipFrom;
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
	public long getLoginTimeByLong() {
		return loginTimeByLong;
	}

	@Override
	public long getActiveTimeByLong() {
		return activeTimeByLong;
	}

	/**
	 * Holds whatever setWarmIndex or setWarmGrade wrote last, and stays null until either one
	 * runs.
	 */
	@Override
	public String getWarmGrade() {
		return warmGrade;
	}

	@Override
	public int getWarmIndex() {
		return warmIndex;
	}

	@Override
	public int getMonthPostNumber() {
		return monthPostNumber;
	}

	@Override
	public int getTodayPostNumber() {
		return todayPostNumber;
	}

	/**
	 * Each setter stores its argument as given. Only setBirthday and setWarmIndex do any further
	 * work.
	 */
	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setUserGroupID(int userGroupID) {
		this.userGroupID = userGroupID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setMsgPopUp(String msgPopUp) {
		this.msgPopUp = msgPopUp;
	}

	public void setMyInfo(String myInfo) {
		this.myInfo = myInfo;
	}

	public void setMess(String mess) {
		this.mess = mess;
	}

	public void setAdvPost(String advPost) {
		this.advPost = advPost;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public void setOnlineView(String onlineView) {
		this.onlineView = onlineView;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setShowEmail(String showEmail) {
		this.showEmail = showEmail;
	}

	public void setLostQuestion(String lostQuestion) {
		this.lostQuestion = lostQuestion;
	}

	public void setLostAnswer(String lostAnswer) {
		this.lostAnswer = lostAnswer;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public void setMarry(String marry) {
		this.marry = marry;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public void setBirthday(String birthday) {
		// Placeholder and empty dates collapse to the default: "0000-00-00" or "" become
		// "1900-01-01", while "1985-03-12" is kept as is. A null argument is not accepted, because
		// equals is called on it and throws a NullPointerException.
		birthday = ((!birthday.equals("0000-00-00")) && (!birthday.equals("")) ? birthday : "1900-01-01");
		this.birthday = birthday;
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

	public void setCountry(String country) {
		this.country = country;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setTimeDifference(short timeDifference) {
		this.timeDifference = timeDifference;
	}

	public void setIntrodution(String introduction) {
		this.introduction = introduction;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setConvertIntrodution(String convertIntroduction) {
		this.convertIntroduction = convertIntroduction;
	}

	public void setConvertSignature(String convertSignature) {
		this.convertSignature = convertSignature;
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

	public void setLastActiveTime(String lastActiveTime) {
		this.lastActiveTime = lastActiveTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public void setNPosts(int nPosts) {
		this.nPosts = nPosts;
	}

	public void setNDelete(int nDelete) {
		this.nDelete = nDelete;
	}

	public void setNReply(int nReply) {
		this.nReply = nReply;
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

	public void setVisitTimes(int visitTimes) {
		this.visitTimes = visitTimes;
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

	public void setAllowPrivate(String allowPrivate) {
		this.allowPrivate = allowPrivate;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setRecommendName(String recommendName) {
		this.recommendName = recommendName;
	}

	public void setFreshTime(int freshTime) {
		this.freshTime = freshTime;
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
	 * Writes only the numeric form. loginTime keeps its previous String value until setLoginTime
	 * is called.
	 */
	public void setLoginTimeByLong(long loginTimeByLong) {
		this.loginTimeByLong = loginTimeByLong;
	}

	public void setActiveTimeByLong(long activeTimeByLong) {
		this.activeTimeByLong = activeTimeByLong;
	}

	public void setWarmGrade(String warmGrade) {
		this.warmGrade = warmGrade;
	}

	public void setWarmIndex(int warmIndex) {
		// The grade name is looked up before either field changes, so if the cache lookup throws,
		// warmIndex and warmGrade both keep their old values. The cache must return a grade for
		// this index, because getMName is called on the result directly. For example,
		// setWarmIndex(3) first stores the name the cache maps to index 3, then stores 3.
		setWarmGrade(GradeWarmCache.getInstance().getGradeByIndex(warmIndex).getMName());
		this.warmIndex = warmIndex;
	}

	/**
	 * The monthly and daily post counts are plain stored values. They are not derived from nPosts
	 * or from each other.
	 */
	public void setMonthPostNumber(int monthPostNumber) {
		this.monthPostNumber = monthPostNumber;
	}

	public void setTodayPostNumber(int todayPostNumber) {
		this.todayPostNumber = todayPostNumber;
	}
	
}
