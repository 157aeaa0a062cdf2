/*
 * Full view of a single topic or post, wider than IListTopic. Besides the list fields, it carries
 * the content, poll content, source IP, view mode and view number, vote condition, reply count,
 * and several sale- and hidden-related counters. It also links to an ITopicUser for the poster and
 * to an ILastTopic summary.
 */
package net.evletor.post.bean;

import net.evletor.user.bean.ITopicUser;

public interface ITopic {
	/**
	 * The poster's data travels with the topic as an ITopicUser from the user package, set and
	 * read through this pair.
	 */
	ITopicUser getTopicUser();

	void setTopicUser(ITopicUser topicUser);

	int getPostID();

	int getCatalogID();

	int getForumID();

	int getTempForumID();

	int getClickTimes();

	int getParentID();

	int getAuthorID();

	int getSaleAuthorID();

	int getAllowShowHiddenNumber();

	int getAllBuyNumber();

	String getHotPost();

	byte getIsTop();

	String getTitleLock();

	String getTitleImage();

	String getAuthor();

	String getTitle();

	String getTitleClue();

	String getTitleView();

	String getContent();

	String getPollContent();

	String getPostAt();

	String getIpFrom();

	String getAccessary();

	String getAccessaryName();

	String getVote();

	String getJingHua();

	String getForumType();

	/**
	 * This flag is a boolean read through isOptimizeIndex, so JavaBeans tools see it as the
	 * property optimizeIndex.
	 */
	boolean isOptimizeIndex();

	/**
	 * Post time as a long, alongside the string form from getPostAt; the two have separate
	 * setters.
	 */
	long getPostAtByLong();

	short getIsBook();

	short getViewMode();

	int getViewNumber();

	byte getVoteCondition();

	int getReplyNum();

	void setPostID(int postID);

	void setCatalogID(int catalogID);

	void setForumID(int forumID);

	void setTempForumID(int tempForumID);

	void setClickTimes(int clickTimes);

	void setParentID(int parentID);

	void setAuthorID(int authorID);

	void setSaleAuthorID(int saleAuthorID);

	void setAllowShowHiddenNumber(int allowShowHiddenNumber);

	void setAllBuyNumber(int allBuyNumber);

	void setHotPost(String hotPost);

	void setIsTop(byte isTop);

	void setTitleLock(String titleLock);

	void setTitleImage(String titleImage);

	void setAuthor(String author);

	void setTitle(String title);

	void setTitleClue(String titleClue);

	void setTitleView(String titleView);

	void setContent(String content);

	void setPostAt(String postAt);

	void setIpFrom(String ipFrom);

	void setAccessary(String accessary);

	void setAccessaryName(String accessaryName);

	void setVote(String vote);

	void setJingHua(String jingHua);

	void setForumType(String forumType);

	void setOptimizeIndex(boolean optimizeIndex);

	void setPollContent(String pollContent);

	void setPostAtByLong(long postAtByLong);

	void setIsBook(short isBook);

	void setViewMode(short viewMode);

	void setViewNumber(int viewNumber);

	void setVoteCondition(byte voteCondition);

	void setReplyNum(int replyNum);

	ILastTopic getLastTopic();

	void setLastTopic(ILastTopic lastTopic);
}
