/*
 * Plain holder for a forum's last-activity summary, implementing ILastTopic with one private field
 * per property. Getters return the fields as stored. Only the author, clue and title setters
 * change their input, turning null into an empty string. Fields that are never set keep Java
 * defaults: zero for numbers, null for strings.
 */
package net.evletor.post.bean.data;

import net.evletor.post.bean.ILastTopic;

public class LastTopic implements ILastTopic {
	private int topicNumber;

	private int replyNumber;

	private int lastPostID;

	private String lastPostTitle;

	private String lastPostClue;

	private int voteNumber;

	private int lastPostAuthorID;

	private String lastPostAuthor;

	/**
	 * Numeric form of the last post time, kept apart from the string in lastPostAt; neither setter
	 * touches the other field.
	 */
	private long lastPostAtByLong;

	private String lastPostAt;

	private int todayPostNumber;

	private int yesterdayPostNumber;

	/**
	 * 获取论坛最后发表的时间
	 * 
	 * @return 最后发表时间
	 */
	public String getLastPostAt() {
		// Returns null if setLastPostAt was never called, because that setter stores its argument
		// as is, null included.
		return lastPostAt;
	}

	/**
	 * 获取论坛最后发表的时间
	 * 
	 * @return 最后发表时间
	 */
	public long getLastPostAtByLong() {
		return lastPostAtByLong;
	}

	/**
	 * 获取论坛最后发表主题或回复的人
	 * 
	 * @return 最后发表的人
	 */
	public String getLastPostAuthor() {
		// Null only before the first setLastPostAuthor call; after any call the value is at least
		// an empty string.
		return lastPostAuthor;
	}

	/**
	 * 获取论坛最后发表主题或回复的人的ID
	 * 
	 * @return 最后发表的人的ID
	 */
	public int getLastPostAuthorID() {
		return lastPostAuthorID;
	}

	/**
	 * 获取论坛最后发表的主题或回复提示
	 * 
	 * @return 最后发表的主题或回复
	 */
	public String getLastPostClue() {
		return lastPostClue;
	}

	/**
	 * 获取论坛最后发表的主题或回复id
	 */
	public int getLastPostID() {
		return lastPostID;
	}

	/**
	 * 获取论坛最后发表的主题或者回复标题
	 */
	public String getLastPostTitle() {
		return lastPostTitle;
	}

	/**
	 * 回复数
	 */
	public int getReplyNumber() {
		return replyNumber;
	}

	/**
	 * 话题数
	 */
	public int getTopicNumber() {
		return topicNumber;
	}

	/**
	 * 投票数
	 */
	public int getVoteNumber() {
		return voteNumber;
	}

	/**
	 * 获取今日发帖数
	 */
	public int getTodayPostNumber() {
		return todayPostNumber;
	}

	/**
	 * 获取昨日发帖数
	 */
	public int getYesterdayPostNumber() {
		return yesterdayPostNumber;
	}

	public void setLastPostAt(String lastPostAt) {
		this.lastPostAt = lastPostAt;
	}

	public void setLastPostAtByLong(long lastPostAtByLong) {
		this.lastPostAtByLong = lastPostAtByLong;
	}

	public void setLastPostAuthor(String lastPostAuthor) {
		// Null becomes "", so string concatenation with this value yields empty text rather than
		// "null".
		this.lastPostAuthor = (lastPostAuthor == null ? "" : lastPostAuthor);
	}

	public void setLastPostAuthorID(int lastPostAuthorID) {
		this.lastPostAuthorID = lastPostAuthorID;
	}

	public void setLastPostClue(String lastPostClue) {
		this.lastPostClue = (lastPostClue == null ? "" : lastPostClue);
	}

	public void setLastPostID(int lastPostID) {
		this.lastPostID = lastPostID;
	}

	public void setLastPostTitle(String lastPostTitle) {
		// Same null-to-empty rule as the author and clue setters; the other string setters here
		// keep null.
		this.lastPostTitle = (lastPostTitle == null ? "" : lastPostTitle);
	}

	public void setReplyNumber(int replyNumber) {
		this.replyNumber = replyNumber;
	}

	public void setTopicNumber(int topicNumber) {
		this.topicNumber = topicNumber;
	}

	public void setVoteNumber(int voteNumber) {
		this.voteNumber = voteNumber;
	}

	public void setTodayPostNumber(int todayPostNumber) {
		this.todayPostNumber = todayPostNumber;
	}

	public void setYesterdayPostNumber(int yesterdayPostNumber) {
		this.yesterdayPostNumber = yesterdayPostNumber;
	}
}
