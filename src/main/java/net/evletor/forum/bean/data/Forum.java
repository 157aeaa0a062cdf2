/*
 * Holds one forum's data in memory as a plain implementation of IForum, with no persistence or
 * validation of its own. Several String getters turn a null field into a default ("" in most
 * cases, "0" for ratings), while the rest return the field as stored, so callers must know which
 * kind they read. One setter, for start-new-threads, also rewrites its input, and every other
 * setter stores its value unchanged.
 */
package net.evletor.forum.bean.data;

import net.evletor.forum.bean.IForum;
import net.evletor.post.bean.ILastTopic;

public class Forum implements IForum{

	private int forumId;
	private int catalogId;
	private int parentId;
	private int orderId;
	private String disablePost;
	private String forumName;
	private String forumDescription;
	private String htmlStat;
	private String lyCodeStat;
	private String privateForum;
	private String forumPassword;
	private String indexForum;
	private String startNewThreads;
	private String ratings;
	private String forumGraphic;
	private String teamLogo;
	private String teamUrl;
	private String forumType;
	private String isValidate;
	private String forumAdmin;
	private String catalogAdmin;
	private String catalogName;
	private String forumIcon;
	/**
	 * Java zero-initialises these, so each time value reads 0 until its setter runs.
	 */
	private short timeStatus, timeFromHour, timeFromMinute, timeToHour, timeToMinute;
	/**
	 * Null until setLastTopic is called, and the getter does not guard against that.
	 */
	private ILastTopic lastTopic;
	
	public ILastTopic getLastTopic() {
		return lastTopic;
	}

	public void setLastTopic(ILastTopic lastTopic) {
		this.lastTopic = lastTopic;
	}

	public String getForumIcon() {
		return forumIcon;
	}

	public void setForumIcon(String forumIcon) {
		this.forumIcon = forumIcon;
	}

	public int getForumID() {
		return forumId;
	}

	public int getCatalogID() {
		return catalogId;
	}

	public int getParentID() {
		return parentId;
	}

	public int getOrderID() {
		return orderId;
	}
	
	/**
	 * Returned as stored, so this may be null, unlike the name and description getters below.
	 */
	public String getDisablePost() {
		return disablePost;
	}

	/**
	 * A null name becomes the empty string; toString on a String returns the same object, so a
	 * non-null value comes back unchanged.
	 */
	public String getForumName() {
		return (forumName == null) ? "" : forumName.toString();
	}

	public String getForumDescription() {
		return (forumDescription == null) ? "" : forumDescription.toString();
	}

	public String getHtmlStat() {
		return htmlStat;
	}

	public String getLyCodeStat() {
		return lyCodeStat;
	}

	public String getPrivateForum() {
		return privateForum;
	}

	/**
	 * An unset password reads as "" rather than null, so a forum with no stored password and one
	 * with an empty password look alike to callers.
	 */
	public String getForumPassword() {
		return (forumPassword == null) ? "" : forumPassword.toString();
	}

	public String getIndexForum() {
		return indexForum;
	}

	/**
	 * Because the setter maps null and "" to "all", this returns "" only when the setter has never
	 * run.
	 */
	public String getStartNewThreads() {
		return (startNewThreads == null) ? "" : startNewThreads.toString();
	}

	/**
	 * Defaults to "0" rather than "" when unset, unlike the other guarded getters.
	 */
	public String getRatings() {
		return (ratings == null) ? "0" : ratings.toString();
	}

	public String getForumGraphic() {
		return (forumGraphic == null) ? "" : forumGraphic.toString();
	}

	public String getTeamLogo() {
		return (teamLogo == null) ? "" : teamLogo.toString();
	}

	public String getTeamUrl() {
		return (teamUrl == null) ? "" : teamUrl.toString();
	}

	public String getForumType() {
		return (forumType == null) ? "" : forumType.toString();
	}

	public String getIsValidate() {
		return isValidate;
	}

	public String getForumAdmin() {
		return (forumAdmin == null) ? "" : forumAdmin.toString();
	}

	public void setForumID(int forumID) {
		this.forumId = forumID;
	}

	public void setCatalogID(int CatalogID) {
		this.catalogId = CatalogID;
	}

	public void setParentID(int ParentID) {
		this.parentId = ParentID;
	}

	public void setOrderID(int OrderID) {
		this.orderId = OrderID;
	}

	public void setDisablePost(String DisablePost) {
		this.disablePost = DisablePost;
	}

	public void setForumName(String ForumName) {
		this.forumName = ForumName;
	}

	public void setForumDescription(String ForumDescription) {
		this.forumDescription = ForumDescription;
	}

	public void setHtmlStat(String HtmlStat) {
		this.htmlStat = HtmlStat;
	}

	public void setLyCodeStat(String LyCodeStat) {
		this.lyCodeStat = LyCodeStat;
	}

	public void setPrivateForum(String PrivateForum) {
		this.privateForum = PrivateForum;
	}

	public void setForumPassword(String ForumPassword) {
		this.forumPassword = ForumPassword;
	}

	public void setIndexForum(String IndexForum) {
		this.indexForum = IndexForum;
	}

	public void setStartNewThreads(String StartNewThreads) {
		// Blank input is replaced: setStartNewThreads(null) or setStartNewThreads("") stores
		// "all", while "x" is stored as "x". Only an exact "" counts as blank, so a value made of
		// spaces is kept.
		this.startNewThreads = ((StartNewThreads == null) || (StartNewThreads.equals(""))) ? "all" : StartNewThreads;
	}

	public void setRatings(String Ratings) {
		this.ratings = Ratings;
	}

	public void setForumGraphic(String ForumGraphic) {
		this.forumGraphic = ForumGraphic;
	}

	public void setTeamLogo(String TeamLogo) {
		this.teamLogo = TeamLogo;
	}

	public void setTeamUrl(String TeamUrl) {
		this.teamUrl = TeamUrl;
	}

	public void setForumType(String ForumType) {
		this.forumType = ForumType;
	}

	public void setIsValidate(String IsValidate) {
		this.isValidate = IsValidate;
	}

	public void setForumAdmin(String ForumAdmin) {
		this.forumAdmin = ForumAdmin;
	}

	/**
	 * Both catalog getters return null unless the field has been assigned, since this class offers
	 * no setter for them.
	 */
	public String getCatalogAdmin() {
		return catalogAdmin;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public short getTimeFromHour() {
		return timeFromHour;
	}

	public short getTimeFromMinute() {
		return timeFromMinute;
	}

	public short getTimeStatus() {
		return timeStatus;
	}

	public short getTimeToHour() {
		return timeToHour;
	}

	public short getTimeToMinute() {
		return timeToMinute;
	}

	public void setTimeFromHour(short timeFromHour) {
		this.timeFromHour = timeFromHour;
	}

	public void setTimeFromMinute(short timeFromMinute) {
		this.timeFromMinute = timeFromMinute;
	}

	public void setTimeStatus(short timeStatus) {
		this.timeStatus = timeStatus;
	}

	public void setTimeToHour(short timeToHour) {
		this.timeToHour = timeToHour;
	}

	public void setTimeToMinute(short timeToMinute) {
		this.timeToMinute = timeToMinute;
	}
}
