/*
 * Holds the fields of a topic's first post as a mutable bean that implements ITopic, filled
 * through setters and read back through getters with no other logic. Most String getters turn a
 * null field into an empty string, but getTitleLock, getAccessary, getJingHua, getHotPost, getVote
 * and getPostAt return the field as stored. No setter checks or changes its argument, and no field
 * is updated from another, so callers must keep related values consistent themselves.
 */
package net.evletor.post.bean.data;

import net.evletor.post.bean.ILastTopic;
import net.evletor.post.bean.ITopic;
import net.evletor.user.bean.ITopicUser;

public class Topic implements ITopic{
	/*
	 * Topic First Post
	 */
	
	private int postID;

	/**
	 * The int fields have no initialiser, so a Topic that was never filled reports 0 for each ID
	 * and count.
	 */
	private int catalogID;

	private int forumID;
	
	private int tempForumID;

	/**
	 * Counters such as this one, viewNumber and replyNum are never incremented here; callers must
	 * set the current value.
	 */
	private int clickTimes;

	private int parentID;

	private int authorID;

	private int saleAuthorID;

	private int allowShowHiddenNumber;

	private int allBuyNumber;
	
	private String hotPost;

	/**
	 * Stored as a byte, so a caller holding an int must cast it before calling setIsTop, and
	 * values outside -128 to 127 wrap.
	 */
	private byte isTop;

	/**
	 * Starts as "0" rather than null, so getTitleLock gives "0" on a fresh Topic;
	 * setTitleLock(null) makes the getter return null.
	 */
	private String titleLock = "0";

	private String titleImage;

	private String author;

	private String title;

	private String content;

	private String pollContent;

	/**
	 * Kept separately from postAtByLong; setting one never updates the other, and getPostAt can
	 * return null.
	 */
	private String postAt;

	private String ipFrom;

	/**
	 * Like titleLock, this starts as "0" and its getter does not map null to an empty string.
	 */
	private String accessary = "0";

	private String accessaryName;

	private String vote;

	/**
	 * Defaults to "0" and is returned as stored, so a null passed to setJingHua comes back as
	 * null.
	 */
	private String jingHua = "0";

	private String forumType;

	/**
	 * The explicit false matches Java's default for a boolean field.
	 */
	private boolean optimizeIndex = false;

	private long postAtByLong;

	/**
	 * Stored as a short, so setIsBook and setViewMode need short arguments.
	 */
	private short isBook;

	private short viewMode;

	private int viewNumber;

	private byte voteCondition;

	private int replyNum;
	
	/**
	 * The setter stores the given reference and the getter returns that same object, so changes
	 * made through it are seen by every holder; the same holds for lastTopic.
	 */
	private ITopicUser topicUser;
	
	private String titleClue;
	
	private String titleView;
	
	private ILastTopic lastTopic;

	public ITopicUser getTopicUser() {
		return topicUser;
	}
	public void setTopicUser(ITopicUser topicUser) {
		this.topicUser = topicUser;
	}
	public int getPostID() {
		return postID;
	}
	public int getCatalogID() {
		return catalogID;
	}
	public int getForumID() {
		return forumID;
	}
	public int getTempForumID() {
		return tempForumID;
	}
	public int getClickTimes() {
		return clickTimes;
	}
	public int getParentID() {
		return parentID;
	}
	public int getAuthorID() {
		return authorID;
	}
	public int getSaleAuthorID() {
		return saleAuthorID;
	}
	public int getAllowShowHiddenNumber() {
		return allowShowHiddenNumber;
	}
	public int getAllBuyNumber() {
		return allBuyNumber;
	}
	public String getHotPost() {
		return hotPost;
	}
	public byte getIsTop() {
		return isTop;
	}
	public String getTitleLock() {
		return titleLock;
	}
	public String getTitleImage() {
		// Returns "" when the field is null, so for example setTitleImage(null) followed by
		// getTitleImage() gives "" while the field itself stays null.
		return titleImage == null ? "" : titleImage;
	}
	public String getAuthor() {
		return author == null ? "" : author;
	}
	public String getTitle() {
		return title == null ? "" : title;
	}
	public String getTitleClue(){
		return titleClue == null ? "" : titleClue;
	}
	public String getTitleView(){
		return titleView == null ? "" : titleView;
	}
	public String getContent() {
		return content == null ? "" : content;
	}
	public String getPollContent() {
		return pollContent == null ? "" : pollContent;
	}
	public String getPostAt() {
		// May return null, unlike getTitle or getContent.
		return postAt;
	}
	public String getIpFrom() {
		return ipFrom == null ? "" : ipFrom;
	}
	public String getAccessary() {
		return accessary;
	}
	public String getAccessaryName() {
		return accessaryName == null ? "" : accessaryName;
	}
	public String getVote() {
		// Returns the stored value, which can be null.
		return vote;
	}
	public String getJingHua() {
		return jingHua;
	}
	public String getForumType() {
		return forumType == null ? "" : forumType;
	}
	public boolean isOptimizeIndex() {
		return optimizeIndex;
	}
	/**
	 * Defaults to 0 when setPostAtByLong was never called, whatever postAt holds.
	 */
	public long getPostAtByLong() {
		return postAtByLong;
	}
	public short getIsBook() {
		return isBook;
	}
	public short getViewMode() {
		return viewMode;
	}
	public int getViewNumber() {
		return viewNumber;
	}
	public byte getVoteCondition() {
		return voteCondition;
	}
	public int getReplyNum() {
		return replyNum;
	}
	public ILastTopic getLastTopic() {
		return lastTopic;
	}
	public void setPostID(int postID) {
		this.postID = postID;
	}
	public void setCatalogID(int catalogID) {
		this.catalogID = catalogID;
	}
	public void setForumID(int forumID) {
		this.forumID = forumID;
	}
	public void setTempForumID(int tempForumID) {
		this.tempForumID = tempForumID;
	}
	public void setClickTimes(int clickTimes) {
		this.clickTimes = clickTimes;
	}
	public void setParentID(int parentID) {
		this.parentID = parentID;
	}
	public void setAuthorID(int authorID) {
		this.authorID = authorID;
	}
	public void setSaleAuthorID(int saleAuthorID) {
		this.saleAuthorID = saleAuthorID;
	}
	public void setAllowShowHiddenNumber(int allowShowHiddenNumber) {
		this.allowShowHiddenNumber = allowShowHiddenNumber;
	}
	public void setAllBuyNumber(int allBuyNumber) {
		this.allBuyNumber = allBuyNumber;
	}
	public void setHotPost(String hotPost) {
		this.hotPost = hotPost;
	}
	public void setIsTop(byte isTop) {
		this.isTop = isTop;
	}
	public void setTitleLock(String titleLock) {
		this.titleLock = titleLock;
	}
	public void setTitleImage(String titleImage) {
		// Stores the argument as given, including null; only the getter substitutes "".
		this.titleImage = titleImage;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTitleClue(String titleClue) {
		this.titleClue = titleClue;
	}
	public void setTitleView(String titleView) {
		this.titleView = titleView;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setPostAt(String postAt) {
		this.postAt = postAt;
	}
	public void setIpFrom(String ipFrom) {
		this.ipFrom = ipFrom;
	}
	public void setAccessary(String accessary) {
		this.accessary = accessary;
	}
	public void setAccessaryName(String accessaryName) {
		this.accessaryName = accessaryName;
	}
	public void setVote(String vote) {
		this.vote = vote;
	}
	public void setJingHua(String jingHua) {
		this.jingHua = jingHua;
	}
	public void setForumType(String forumType) {
		this.forumType = forumType;
	}
	public void setOptimizeIndex(boolean optimizeIndex) {
		this.optimizeIndex = optimizeIndex;
	}
	public void setPollContent(String pollContent) {
		this.pollContent = pollContent;
	}
	public void setPostAtByLong(long postAtByLong) {
		this.postAtByLong = postAtByLong;
	}
	public void setIsBook(short isBook) {
		this.isBook = isBook;
	}
	public void setViewMode(short viewMode) {
		this.viewMode = viewMode;
	}
	public void setViewNumber(int viewNumber) {
		this.viewNumber = viewNumber;
	}
	public void setVoteCondition(byte voteCondition) {
		this.voteCondition = voteCondition;
	}
	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}
	public void setLastTopic(ILastTopic lastTopic) {
		// Replaces the stored reference; passing null makes getLastTopic return null.
		this.lastTopic = lastTopic;
	}
}
