/*
 * Read-write view of a forum's latest activity: the last post's ID, title, clue, author and time,
 * together with topic, reply and vote counts and today's and yesterday's post counts.
 */
package net.evletor.post.bean;

public interface ILastTopic {
	String getLastPostAt();

	/**
	 * The last post time exists as both a string and a long. In LastTopic they are separate
	 * fields, so setting one leaves the other unchanged.
	 */
	long getLastPostAtByLong();

	String getLastPostAuthor();

	int getLastPostAuthorID();

	String getLastPostClue();

	int getLastPostID();

	String getLastPostTitle();

	int getReplyNumber();

	int getTopicNumber();

	int getVoteNumber();

	int getTodayPostNumber();

	int getYesterdayPostNumber();

	void setTodayPostNumber(int todayPostNumber);

	void setYesterdayPostNumber(int yesterdayPostNumber);

	void setLastPostAt(String lastPostAt);

	void setLastPostAtByLong(long lastPostAtByLong);

	void setLastPostAuthor(String lastPostAuthor);

	void setLastPostAuthorID(int lastPostAuthorID);

	void setLastPostClue(String lastPostClue);

	void setLastPostID(int lastPostID);

	void setLastPostTitle(String lastPostTitle);

	void setReplyNumber(int replyNumber);

	void setTopicNumber(int topicNumber);

	void setVoteNumber(int voteNumber);
}
