package net.evletor.stat.dao;

import java.sql.SQLException;
import java.util.List;

import net.evletor.stat.bean.data.HomePageYearStat;

/**
 * Statistics queries, where every method may throw SQLException. The lists are raw, so their
 * element types rest on the implementation. forumID is a String here, while StatForm holds it as
 * an int. getUserDayStat returns a HomePageYearStat although it is keyed by month.
 */
public interface IStatDAO {

	/**
	 * 取首页每年发帖数统计
	 * @return arrayList[i] : yearStat
	 * @throws SQLException
	 */
	public List getHomePageYearList() throws SQLException ;
	/**
	 * 取首页每月发帖数统计
	 * @return arrayList[i] : monthStat
	 * @throws SQLException
	 */
	public List getHomePageMonthList() throws SQLException ;
	/**
	 * 取首页日(每一月)发帖数统计
	 * @return arrayList[i] : dayOfMonthStat
	 * @throws SQLException
	 */
	public List getHomePageDayOfMonthList() throws SQLException ;
	
	/**
	 * 取首页周(每一星期)发帖数统计
	 * @return arrayList[i] : dayOfWeekStat
	 * @throws SQLException
	 */
	public List getHomePageDayOfWeekList() throws SQLException ;
	
	/**
	 * 取首页小时（每一天）发帖数统计
	 * @return arrayList[i] : hourstat
	 * @throws SQLException
	 */
	public List getHomePageHourList() throws SQLException ;
	
	/**
	 * 统计每日的回复数
	 * @param forumID
	 * @param year
	 * @param month
	 * @throws SQLException
	 */
	public List getTopicDayList(String forumID, int year, int month) throws SQLException;
	
	/**
	 * 用户统计
	 * @param userID
	 * @param forumID
	 * @param year
	 * @param month
	 * @return HomePageYearStat
	 * @throws SQLException
	 */
	public HomePageYearStat getUserDayStat(String userID, String forumID, int year, int month) throws SQLException;
	/**
	 * 取用户每日发表数
	 * @param userID
	 * @param forumID
	 * @param year
	 * @param month
	 * @throws SQLException
	 */
	public List getUserDayList(String userID, String forumID, int year, int month) throws SQLException;
	
	/**
	 * @param date
	 * @param amount
	 * @throws SQLException
	 */
	public List getRegisterDayList(String date, int amount) throws SQLException;
	
}
