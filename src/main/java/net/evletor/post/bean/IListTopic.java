/*
 * Describes one row of a topic list: IDs for the post, catalog, forum, author and parent, title
 * display fields, flags and counters, and an optional link to an ILastTopic summary. ListTopic
 * implements it, and several of its getters turn null into an empty string.
 */
package net.evletor.post.bean;

public interface IListTopic {
	int getPostID();

	int getCatalogID();

	int getForumID();

	int getClickTimes();

	int getAuthorID();

	String getHotPost();

	byte getIsTop();

	String getTitleLock();

	String getTitleImage();

	String getAuthor();

	String getTitle();

	String getTitleClue();

	String getTitleView();

	String getPostAt();

	/**
	 * The post time comes both as a string and as a long, and the two are set independently.
	 */
	long getLongPostAt();

	String getAccessary();

	String getAccessaryName();

	String getVote();

	String getJingHua();

	int getReplyTimes();

	int getVoteNumber();

	short getIsRecommend();

	short getBoldCode();

	String getColor();

	int getParentID();

	void setPostID(int postID);

	void setCatalogID(int catalogID);

	void setForumID(int forumID);

	void setClickTimes(int clickTimes);

	void setAuthorID(int authorID);

	void setHotPost(String hotPost);

	void setIsTop(byte isTop);

	void setTitleLock(String titleLock);

	void setTitleImage(String titleImage);

	void setAuthor(String author);

	void setTitle(String title);

	void setTitleClue(String titleClue);

	void setTitleView(String titleView);

	void setPostAt(String postAt);

	void setLongPostAt(long longPostAt);

	void setAccessary(String accessary);

	void setAccessaryName(String accessaryName);

	void setVote(String vote);

	void setJingHua(String jingHua);

	void setReplyTimes(int replyTimes);

	void setVoteNumber(int voteNumber);

	void setIsRecommend(short isRecommend);

	void setBoldCode(short boldCode);

	void setColor(String color);

	void setParentID(int parentID);

	/**
	 * Attaches the last-activity summary to a list row; ListTopic simply keeps the reference it is
	 * given.
	 */
	ILastTopic getLastTopic();

	void setLastTopic(ILastTopic lastTopic);
}
