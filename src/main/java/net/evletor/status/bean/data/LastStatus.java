package net.evletor.status.bean.data;

import net.evletor.status.bean.ILastStatus;

/**
 * Plain mutable holder for ILastStatus. Counts start at 0 and lastAuthorName at null. The setters
 * apply no range checks, so negative counts are accepted.
 */
public class LastStatus implements ILastStatus{
	private int totalTopicNumber;
	private int totalReplyNumber;
	private int totalAuthorNumber;
	private int todayPostNumber;
	/**
	 * 昨日帖数
	 */
	private int yesterdayPostNumber;
	private int lastAuthorID;
	private String lastAuthorName;

	public LastStatus() {
	}


	/**
	 * 返回主题总数
	 * @return int
	 */
	public int getTotalTopicNumber() {
		return this.totalTopicNumber;
	}


	/**
	 * 返回回复总数
	 * @return int
	 */
	public int getTotalReplyNumber() {
		return this.totalReplyNumber;
	}


	/**
	 * 返回作者总数
	 * @return int
	 */
	public int getTotalAuthorNumber() {
		return this.totalAuthorNumber;
	}


	/**
	 * 返回最后登记的作者id
	 * @return int
	 */
	public int getLastAuthorID() {
		return this.lastAuthorID;
	}


	/**
	 * 返回最后登记作者的名称
	 * @return String
	 */
	public String getLastAuthorName() {
		return this.lastAuthorName;
	}


	/**
	 * 返回今日的帖数
	 * @return int
	 */
	public int getTodayPostNumber() {
		return this.todayPostNumber;
	}


	/**
	 * 返回昨日帖数
	 * @return int
	 */
	public int getYesterdayPostNumber() {
		return this.yesterdayPostNumber;
	}


	/**
	 * 更新主题总数
	 * @param number int
	 */
	public void setTotalTopicNumber(int number) {
		this.totalTopicNumber = number;
	}


	/**
	 * 更新回复的总数
	 * @param number int
	 */
	public void setTotalReplyNumber(int number) {
		this.totalReplyNumber = number;
	}


	/**
	 * 更新作者总数
	 * @param number int
	 */
	public void setTotalAuthorNumber(int number) {
		this.totalAuthorNumber = number;
	}


	/**
	 * 更新最后登记的作者id
	 * @param id int
	 */
	public void setLastAuthorID(int id) {
		// The id and name are set separately; update both so they describe the same author.
		this.lastAuthorID = id;
	}


	/**
	 * 更新最后登记的作者的名称
	 * @param name String
	 */
	public void setLastAuthorName(String name) {
		this.lastAuthorName = name;
	}


	/**
	 * 更新今日的帖数
	 * @param number int
	 */
	public void setTodayPostNumber(int number) {
		// Today's and yesterday's counts are independent fields; nothing here moves one into the
		// other.
		this.todayPostNumber = number;
	}


	/**
	 * 更新昨日的帖数
	 * @param number int
	 */
	public void setYesterdayPostNumber(int number) {
		this.yesterdayPostNumber = number;
	}


}
