/*
 * A plain bean of counters for one year: posts, topics, replies, elite items and recommended
 * items. Nothing here derives one count from another, so each count holds only what a constructor
 * or setter gives it.
 */
package net.evletor.stat.bean.data;

/**
 * 首页年统计
 * 
 */
public class HomePageYearStat {

	private int year;
	private int postNumber;
	private int topicNumber;
	private int replyNumber;
	private int eliteNumber;
	private int recommendNumber;

	/**
	 * Leaves every counter and the year at zero, ready to be filled through the setters.
	 */
	public HomePageYearStat() {
		super();
	}

	/**
	 * Sets only the year, topic and reply counts; posts, elite and recommended stay zero. For
	 * example, (y, 12, 30) gives topicNumber 12, replyNumber 30 and postNumber 0.
	 */
	public HomePageYearStat(int year, int topicNumber, int replyNumber) {
		super();
		this.year = year;
		this.topicNumber = topicNumber;
		this.replyNumber = replyNumber;
	}

	/**
	 * The argument order differs from the three-argument form: postNumber comes before topicNumber
	 * here, so arguments swapped between the two forms land silently in the wrong fields.
	 */
	public HomePageYearStat(int year, int postNumber, int topicNumber,int replyNumber, int eliteNumber, int recommendNumber) {
		super();
		this.year = year;
		this.postNumber = postNumber;
		this.topicNumber = topicNumber;
		this.replyNumber = replyNumber;
		this.eliteNumber = eliteNumber;
		this.recommendNumber = recommendNumber;
	}

	public int getPostNumber() {
		return postNumber;
	}

	public int getReplyNumber() {
		return replyNumber;
	}

	public int getTopicNumber() {
		return topicNumber;
	}

	public int getEliteNumber() {
		return eliteNumber;
	}

	public int getRecommendNumber() {
		return recommendNumber;
	}

	public int getYear() {
		return year;
	}

	public void setPostNumber(int postNumber) {
		this.postNumber = postNumber;
	}

	public void setReplyNumber(int replyNumber) {
		this.replyNumber = replyNumber;
	}

	public void setTopicNumber(int topicNumber) {
		this.topicNumber = topicNumber;
	}

	public void setEliteNumber(int eliteNumber) {
		this.eliteNumber = eliteNumber;
	}

	public void setRecommendNumber(int recommendNumber) {
		this.recommendNumber = recommendNumber;
	}

	public void setYear(int year) {
		this.year = year;
	}


}
