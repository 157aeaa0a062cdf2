package net.evletor.status.bean;

/**
 * Board-wide counters: total clicks and visits, the visit count at the moment recording began, and
 * the record highs for online users and daily posts. Each time is kept as a plain string, paired
 * with its counter or record.
 */
public interface IBoardStatus {
	/**
	 * 取得点击数
	 * @return long
	 */
	long getClickTimes();


	/**
	 * 更新点击数
	 * @param clickTimes long
	 */
	void setClickTimes(long clickTimes);


	/**
	 * 点击数加1
	 */
	void plusClickTimes();


	/**
	 * 取得点击数的记录时间
	 * @return String
	 */
	String getRecordAt();


	/**
	 * 更新点击数的记录时间
	 * @param at String
	 */
	void setRecordAt(String at);


	/**
	 * 取得访问数
	 * @return long
	 */
	long getVisitTimes();


	/**
	 * 取得最高发贴数
	 * @return int
	 */
	int getMaxPostNumber();


	/**
	 * 取得最高发贴的记录时间
	 * @return String
	 */
	String getPostRecordAt();


	/**
	 * 更新访问数
	 * @param visitTimes long
	 */
	void setVisitTimes(long visitTimes);


	/**
	 * 访问数加1
	 */
	void plusVisitTimes();


	/**
	 * 取得开始记录时的访问数
	 * @return long
	 */
	long getStartVisitTimes();


	/**
	 * 更新开始记录时的访问数
	 * @param time long
	 */
	void setStartVisitTimes(long time);


	/**
	 * 取得Board状态的id
	 * @return int
	 */
	int getBoardStatusID();


	/**
	 * 设置Board状态的id
	 * @param boardStatusID int
	 */
	void setBoardStatusID(int boardStatusID);


	/**
	 * 返回最大在线人数
	 * @return int
	 */
	int getMaxOnlineNumber();


	/**
	 * 设置最大在线人数
	 * @param number int
	 */
	void setMaxOnlineNumber(int number);

	/**
	 * 设置今日最多帖数
	 * @param number int
	 */
	void setMaxPostNumber(int number);

	/**
	 * 设置今日最多帖数的时间
	 * @param at String
	 */
	void setPostRecordAt(String at);

}
