/*
 * Defines the bean contract for one forum record: int IDs for the forum, its catalog, its parent
 * and its order, a set of text properties (most flags are held as Strings rather than booleans),
 * five short time values, and a linked ILastTopic. Each property has a get/set pair except the
 * catalog admin and catalog name, which are read-only here.
 */
package net.evletor.forum.bean;

import net.evletor.post.bean.ILastTopic;

public interface IForum
{
	int getForumID();

	int getCatalogID();

	int getParentID();

	int getOrderID();

	String getDisablePost();

	String getForumName();

	String getForumDescription();

	String getHtmlStat();

	String getLyCodeStat();

	String getPrivateForum();

	String getForumPassword();

	String getIndexForum();

	String getStartNewThreads();

	String getRatings();

	String getForumGraphic();

	String getTeamLogo();

	String getTeamUrl();

	String getForumType();

	String getIsValidate();

	String getForumAdmin();

	String getForumIcon();

	ILastTopic getLastTopic();

	void setForumID(int forumID);

	void setCatalogID(int CatalogID);

	void setParentID(int parentID);

	void setOrderID(int OrderID);

	void setDisablePost(String DisablePost);

	void setForumName(String ForumName);

	void setForumDescription(String ForumDescription);

	void setHtmlStat(String HtmlStat);

	void setLyCodeStat(String LyCodeStat);

	void setPrivateForum(String PrivateForum);

	void setForumPassword(String ForumPassword);

	void setIndexForum(String IndexForum);

	void setStartNewThreads(String StartNewThreads);

	void setRatings(String Ratings);

	void setForumGraphic(String ForumGraphic);

	void setTeamLogo(String TeamLogo);

	void setTeamUrl(String TeamUrl);

	void setForumType(String ForumType);

	void setIsValidate(String IsValidate);

	void setForumAdmin(String ForumAdmin);

	void setForumIcon(String ForumIcon);

	/**
	 * No setter is declared for this or getCatalogName, so code holding only an IForum can read
	 * but not change them.
	 */
	String getCatalogAdmin();

	String getCatalogName();

	void setLastTopic(ILastTopic lastTopic);

	/**
	 * The five time values are shorts, and the interface sets no range on them.
	 */
	short getTimeFromHour();

	short getTimeFromMinute();

	short getTimeStatus();

	short getTimeToHour();

	short getTimeToMinute();

	void setTimeFromHour(short timeFromHour);

	void setTimeFromMinute(short timeFromMinute);

	void setTimeStatus(short timeStatus);

	void setTimeToHour(short timeToHour);

	void setTimeToMinute(short timeToMinute);
}
