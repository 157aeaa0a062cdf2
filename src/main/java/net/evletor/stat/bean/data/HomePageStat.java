/*
 * A mutable holder for one snapshot of the home-page statistics: five lists grouped by year,
 * month, day of month, day of week and hour, plus the last refresh time as milliseconds and as
 * formatted text. HomePageStatCache fills it in place and hands the same object to every caller.
 */
package net.evletor.stat.bean.data;

import java.util.List;

public class HomePageStat {
	
	/**
	 * The lists are raw types, so their element types depend on what the DAO returns. A null list
	 * means its query never succeeded.
	 */
	private List homePageYearList;
	private List homePageMonthList;
	private List homePageDayOfMonthList;
	private List homePageDayOfWeekList;
	private List homePageHourList;
	/**
	 * Holds the cache's refresh stamp, which on first load is the time the cache class was loaded.
	 */
	private long lastRefreshTimeByLong;
	/**
	 * Formatted from the clock at the moment the lists are reloaded, not derived from the
	 * millisecond field.
	 */
	private String lastRefreshTime;
    
	public List getHomePageDayOfMonthList() {
		return homePageDayOfMonthList;
	}
	public List getHomePageDayOfWeekList() {
		return homePageDayOfWeekList;
	}
	public List getHomePageHourList() {
		return homePageHourList;
	}
	public List getHomePageMonthList() {
		return homePageMonthList;
	}
	public List getHomePageYearList() {
		return homePageYearList;
	}
	public String getLastRefreshTime() {
		return lastRefreshTime;
	}
	public long getLastRefreshTimeByLong() {
		return lastRefreshTimeByLong;
	}
	public void setHomePageDayOfMonthList(List homePageDayOfMonthList) {
		this.homePageDayOfMonthList = homePageDayOfMonthList;
	}
	public void setHomePageDayOfWeekList(List homePageDayOfWeekList) {
		this.homePageDayOfWeekList = homePageDayOfWeekList;
	}
	public void setHomePageHourList(List homePageHourList) {
		this.homePageHourList = homePageHourList;
	}
	public void setHomePageMonthList(List homePageMonthList) {
		this.homePageMonthList = homePageMonthList;
	}
	public void setHomePageYearList(List homePageYearList) {
		this.homePageYearList = homePageYearList;
	}
	public void setLastRefreshTime(String lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}
	public void setLastRefreshTimeByLong(long lastRefreshTimeByLong) {
		this.lastRefreshTimeByLong = lastRefreshTimeByLong;
	}
	
}
