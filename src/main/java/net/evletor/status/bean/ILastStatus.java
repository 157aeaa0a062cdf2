package net.evletor.status.bean;

/**
 * Forum totals for topics, replies and authors, the post counts for today and yesterday, and the
 * id and name of the last registered author. All counts are int.
 */
public interface ILastStatus {
	/**
	 * 返回主题总数
	 * @return int
	 */
	int getTotalTopicNumber();


	/**
	 * 返回回复总数
	 * @return int
	 */
	int getTotalReplyNumber();


	/**
	 * 返回作者总数
	 * @return int
	 */
	int getTotalAuthorNumber();


	/**
	 * 返回最后登记的作者id
	 * @return int
	 */
	int getLastAuthorID();


	/**
	 * 返回最后登记作者的名称
	 * @return String
	 */
	String getLastAuthorName();


	/**
	 * 返回今日的帖数
	 * @return int
	 */
	int getTodayPostNumber();


	/**
	 * 返回昨日帖数
	 * @return int
	 */
	int getYesterdayPostNumber();


	/**
	 * 更新主题总数
	 * @param number int
	 */
	void setTotalTopicNumber(int number);


	/**
	 * 更新回复的总数
	 * @param number int
	 */
	void setTotalReplyNumber(int number);


	/**
	 * 更新作者总数
	 * @param number int
	 */
	void setTotalAuthorNumber(int number);


	/**
	 * 更新最后登记的作者id
	 * @param id int
	 */
	void setLastAuthorID(int id);


	/**
	 * 更新最后登记的作者的名称
	 * @param name String
	 */
	void setLastAuthorName(String name);


	/**
	 * 更新今日的帖数
	 * @param number int
	 */
	void setTodayPostNumber(int number);


	/**
	 * 更新昨日的帖数
	 * @param number int
	 */
	void setYesterdayPostNumber(int number);
}
