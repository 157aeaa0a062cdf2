package net.evletor.status.bean.data;

import net.evletor.status.bean.IBoardStatus;

/**
 * Plain mutable holder for IBoardStatus, with no synchronization. The ++ on a long field is not
 * atomic, so concurrent callers of the plus methods must lock externally.
 */
public class BoardStatus implements IBoardStatus{
	private int    boardStatusID;
	private int    maxOnlineNumber;
	/**
	 * 页面访问数
	 */
	private long   visitTimes;
	/**
	 * 点击数
	 */
	private long   clickTimes;
	/**
	 * 程序开始记录时的访问数
	 */
	private long   startVisitTimes;
	/**
	 * 程序开始记录时间
	 */
	private String recordAt;
	/**
	 * 当天最高帖数
	 */
	private int    maxPostNumber;
	/**
	 * 最高发帖数出现日期
	 */
	private String postRecordAt;

	/**
	 * Numeric fields start at 0 and the time strings start at null until they are set.
	 */
	public BoardStatus() {
	}


	/**
	 * 取得点击数
	 * @return long
	 */
	public long getClickTimes() {
		return this.clickTimes;
	}


	/**
	 * 更新点击数
	 * @param clickTimes long
	 */
	public void setClickTimes(long clickTimes) {
		this.clickTimes = clickTimes;
	}


	/**
	 * 点击数加1
	 */
	public void plusClickTimes() {
		// Adds one to the stored count; setClickTimes can replace it at any time.
		++clickTimes;
	}


	/**
	 * 取得点击数的记录时间
	 * @return String
	 */
	public String getRecordAt() {
		return this.recordAt;
	}


	/**
	 * 更新点击数的记录时间
	 * @param at String
	 */
	public void setRecordAt(String at) {
		this.recordAt = at;
	}


	/**
	 * 取得访问数
	 * @return long
	 */
	public long getVisitTimes() {
		return this.visitTimes;
	}


	/**
	 * 最高一天帖数的日期
	 * @return String
	 */
	public String getPostRecordAt() {
		return this.postRecordAt;
	}


	/**
	 * 最高一天的帖数
	 * @return int
	 */
	public int getMaxPostNumber() {
		return this.maxPostNumber;
	}


	/**
	 * 更新访问数
	 * @param visitTimes long
	 */
	public void setVisitTimes(long visitTimes) {
		this.visitTimes = visitTimes;
	}


	/**
	 * 访问数加1
	 */
	public void plusVisitTimes() {
		// This never changes startVisitTimes; the two visit counts move independently.
		++visitTimes;
	}


	/**
	 * 取得开始记录时的访问数
	 * @return long
	 */
	public long getStartVisitTimes() {
		return this.startVisitTimes;
	}


	/**
	 * 更新开始记录时的访问数
	 * @param time long
	 */
	public void setStartVisitTimes(long time) {
		this.startVisitTimes = time;
	}


	/**
	 * 取得Board状态的id
	 * @return int
	 */
	public int getBoardStatusID() {
		return this.boardStatusID;
	}


	/**
	 * 设置Board状态的id
	 * @param boardStatusID int
	 */
	public void setBoardStatusID(int boardStatusID) {
		this.boardStatusID = boardStatusID;
	}


	/**
	 * 返回最大在线人数
	 * @return int
	 */
	public int getMaxOnlineNumber() {
		return maxOnlineNumber;
	}


	/**
	 * 设置最大在线人数
	 * @param number int
	 */
	public void setMaxOnlineNumber(int number) {
		// Stores the number as given, without comparing it to the current maximum.
		maxOnlineNumber = number;
	}


	/**
	 * 设置今日最多贴数
	 * @param number int
	 */
	public void setMaxPostNumber(int number) {
		// Stores the number as given, without comparing it to the current maximum; postRecordAt is
		// updated separately.
		maxPostNumber = number;
	}


	/**
	 * 设置今日最多帖数的时间
	 * @param at String
	 */
	public void setPostRecordAt(String at) {
		this.postRecordAt = at;
	}

}
