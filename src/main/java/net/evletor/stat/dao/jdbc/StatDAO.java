/*
 * Builds forum posting statistics from the evletor_posts and evletor_author tables for home page
 * and per-user charts. Each public method borrows a DBConnect from DBConnectManager, opens its
 * connection, runs one count query per bucket (year, month, day of month, day of week, hour, or
 * day offset from a given date) through small private helpers, and closes the connection in a
 * finally block. The helpers all take the already-opened DBConnect, bind their parameters by
 * position, read the single count column, and release the result set and statement before
 * returning. Results come back as HomePageYearStat objects whose first value holds the bucket
 * index, which is a year only in the yearly list.
 */
package net.evletor.stat.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.stat.bean.data.HomePageYearStat;
import net.evletor.stat.dao.IStatDAO;
import net.evletor.util.Constants;
import net.evletor.util.DateUtils;

public class StatDAO implements IStatDAO {

	/**
	 * Created eagerly when the class loads; with the private constructor below, getInstance is the
	 * only way to reach it, and the class keeps no per-call state, since every method opens its
	 * own connection.
	 */
	private static StatDAO instance = new StatDAO();
	
	private StatDAO() {
		
	}
	
	public static StatDAO getInstance() {
		return instance;
	}

	/**
	 * Returns one entry per calendar year from the first post's year to the last post's year, each
	 * with topic and reply counts for that year.
	 */
	@SuppressWarnings("rawtypes")
	public List getHomePageYearList() throws SQLException {
		DBConnect db = DBConnectManager.getInstance().getDBConnect();
		try {
			db.createConnection(); //获得数据库连接
			int minYear = minYear(db); //最小年份
			// minYear gives 0 when the table is empty, because JDBC getInt reads the NULL from
			// min(id) as 0, so no year query runs and the shared blank list is returned instead.
			if (minYear == 0) {//尚未有记录
				return Constants.blankList;
			}
			int maxYear = maxYear(db); //最大年份
			List stats = new ArrayList();
			int postNumber = 0; //主题数
			int replyNumber = 0; //回复数
			// Rows with parentid 0 are counted as topics, rows with a positive parentid as
			// replies.
			String postSQL = "select count(*) from evletor_posts where year(postat)=? and parentid=0"; //主题数
			String replySQL = "select count(*) from evletor_posts where year(postat)=? and parentid>0"; //回复数
			
			// For example, minYear 2008 and maxYear 2010 give three entries and six count queries;
			// a year with no posts inside the range still gets an entry with zero counts.
			for (int i = minYear; i <= maxYear; i++) {
				postNumber = queryCount(db, postSQL, i);
				replyNumber = queryCount(db, replySQL, i);
				HomePageYearStat yearStat = new HomePageYearStat(i, postNumber, replyNumber);
				stats.add(yearStat);
			}
			return stats;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Finds the year by first reading the smallest id, then loading that row's postat, so it costs
	 * two queries; it returns 0 if there are no rows or the id row is not found.
	 */
	private int minYear(DBConnect db) throws SQLException {
		int id = 0;
		int year = 0;
		PreparedStatement ps = db.createPreparedStatement("select min(id) from evletor_posts");
		ResultSet rs = db.executeQuery(ps);
		if (rs.next()) {
			id = rs.getInt(1);
		}
		db.closeResultSet(rs);
		db.closePreStmt(ps);
		
		if (id > 0) {
			ps = db.createPreparedStatement("select postat from evletor_posts where id=?");
			ps.setInt(1, id);
			rs = db.executeQuery(ps);
			if (rs.next()) {
				// setCalendar has to run before getYear, because getYear reads the year from the
				// date set here.
				DateUtils.setCalendar(rs.getDate(1));
				year = DateUtils.getYear();
			}
			db.closeResultSet(rs);
			db.closePreStmt(ps);
		}
		
		return year;
	}
	
	/**
	 * Mirrors minYear using the largest id, so the upper bound is the year of the post with the
	 * highest id.
	 */
	private int maxYear(DBConnect db) throws SQLException {
		int id = 0;
		int year = 0;
		PreparedStatement ps = db.createPreparedStatement("select max(id) from evletor_posts");
		ResultSet rs = db.executeQuery(ps);
		if (rs.next()) {
			id = rs.getInt(1);
		}
		db.closeResultSet(rs);
		db.closePreStmt(ps);
		
		if (id > 0) {
			ps = db.createPreparedStatement("select postat from evletor_posts where id=?");
			ps.setInt(1, id);
			rs = db.executeQuery(ps);
			if (rs.next()) {
				DateUtils.setCalendar(rs.getDate(1));
				year = DateUtils.getYear();
			}
			db.closeResultSet(rs);
			db.closePreStmt(ps);
		}
		
		return year;
	}
	
	/**
	 * Runs a count query with a single integer parameter and returns 0 if no row comes back.
	 */
	private int queryCount(DBConnect db, String sql, int year) throws SQLException {
		int out = 0;
		PreparedStatement ps = db.createPreparedStatement(sql);
		ps.setInt(1, year);
		ResultSet rs = db.executeQuery(ps);
		if (rs.next()) {
			out = rs.getInt(1);
		}
		db.closeResultSet(rs);
		db.closePreStmt(ps);
		return out;
	}
	
	private int queryCount(DBConnect db, String sql, String data) throws SQLException {
		int out = 0;
		PreparedStatement ps = db.createPreparedStatement(sql);
		ps.setString(1, data);
		ResultSet rs = db.executeQuery(ps);
		if (rs.next()) {
			out = rs.getInt(1);
		}
		db.closeResultSet(rs);
		db.closePreStmt(ps);
		return out;
	}
	
	/**
	 * Groups posts by month number alone, so each of the twelve entries adds up that month across
	 * every year.
	 */
	@SuppressWarnings("rawtypes")
	public List getHomePageMonthList() throws SQLException {
		DBConnect db = DBConnectManager.getInstance().getDBConnect();
		try {
			db.createConnection(); //获得数据库连接
			List stats = new ArrayList();
			int postNumber = 0; //主题数
			int replyNumber = 0; //回复数
			String postSQL = "select count(*) from evletor_posts where month(postat)=? and parentid=0"; //主题数
			String replySQL = "select count(*) from evletor_posts where month(postat)=? and parentid>0"; //回复数
			
			for (int i = 1; i <= 12; i++) {
				postNumber = queryCount(db, postSQL, i);
				replyNumber = queryCount(db, replySQL, i);
				HomePageYearStat yearStat = new HomePageYearStat(i, postNumber, replyNumber);
				stats.add(yearStat);
			}
			return stats;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	@SuppressWarnings("rawtypes")
	public List getHomePageDayOfMonthList() throws SQLException {
		DBConnect db = DBConnectManager.getInstance().getDBConnect();
		try {
			db.createConnection(); //获得数据库连接
			List stats = new ArrayList();
			int postNumber = 0; //主题数
			int replyNumber = 0; //回复数
			// Day 31 only ever collects posts from months that have 31 days, so its counts tend to
			// be lower for reasons of the calendar alone.
			String postSQL = "select count(*) from evletor_posts where dayofmonth(postat)=? and parentid=0"; //主题数
			String replySQL = "select count(*) from evletor_posts where dayofmonth(postat)=? and parentid>0"; //回复数
			
			for (int i = 1; i <= 31; i++) {
				postNumber = queryCount(db, postSQL, i);
				replyNumber = queryCount(db, replySQL, i);
				HomePageYearStat yearStat = new HomePageYearStat(i, postNumber, replyNumber);
				stats.add(yearStat);
			}
			return stats;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	@SuppressWarnings("rawtypes")
	public List getHomePageDayOfWeekList() throws SQLException {
		DBConnect db = DBConnectManager.getInstance().getDBConnect();
		try {
			db.createConnection(); //获得数据库连接
			List stats = new ArrayList();
			int postNumber = 0; //主题数
			int replyNumber = 0; //回复数
			// MySQL DAYOFWEEK numbers Sunday as 1 through Saturday as 7, so entry 1 of the list is
			// Sunday.
			String postSQL = "select count(*) from evletor_posts where dayofweek(postat)=? and parentid=0"; //主题数
			String replySQL = "select count(*) from evletor_posts where dayofweek(postat)=? and parentid>0"; //回复数
			
			for (int i = 1; i <= 7; i++) {
				postNumber = queryCount(db, postSQL, i);
				replyNumber = queryCount(db, replySQL, i);
				HomePageYearStat yearStat = new HomePageYearStat(i, postNumber, replyNumber);
				stats.add(yearStat);
			}
			return stats;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	@SuppressWarnings("rawtypes")
	public List getHomePageHourList() throws SQLException {
		DBConnect db = DBConnectManager.getInstance().getDBConnect();
		try {
			db.createConnection(); //获得数据库连接
			List stats = new ArrayList();
			int postNumber = 0; //主题数
			int replyNumber = 0; //回复数
			String postSQL = "select count(*) from evletor_posts where hour(postat)=? and parentid=0"; //主题数
			String replySQL = "select count(*) from evletor_posts where hour(postat)=? and parentid>0"; //回复数
			
			// The loop starts at 0 because HOUR yields 0 to 23, giving 24 entries.
			for (int i = 0; i <= 23; i++) {
				postNumber = queryCount(db, postSQL, i);
				replyNumber = queryCount(db, replySQL, i);
				HomePageYearStat yearStat = new HomePageYearStat(i, postNumber, replyNumber);
				stats.add(yearStat);
			}
			return stats;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * For each offset i from 0 to count-1, counts posts dated exactly i days after dataStr and the
	 * elite ones among them; there is no parentid condition, so replies are counted as well. With
	 * count 7 it returns 7 entries and runs 14 queries.
	 */
	public List getTopicDayList(String dataStr, int count, int dbNumber)
			throws SQLException {
		DBConnect db = DBConnectManager.getInstance().getDBConnect();
		try {
			db.createConnection(); //获得数据库连接
			List stats = new ArrayList();
			int postNumber = 0; //主题数
			int eliteNumber = 0; //精华数
			String postSQL = "select count(*) from evletor_posts where TO_DAYS(postat)-TO_DAYS(?)=?"; //主题数
			String eliteSQL = "select count(*) from evletor_posts where TO_DAYS(postat)-TO_DAYS(?)=? and jinghua='1'"; //精华数
			// A positive dbNumber adds a db filter to both queries; zero or a negative value
			// leaves the counts over all rows.
			if (dbNumber > 0) {
				postSQL = postSQL + " and db=" + dbNumber;
				eliteSQL = eliteSQL + " and db=" + dbNumber;
			}
			
			for (int i = 0; i < count; i++) {
				postNumber = queryDayCount(db, postSQL, dataStr, i);
				eliteNumber = queryDayCount(db, eliteSQL, dataStr, i);
				HomePageYearStat postStat = new HomePageYearStat();
				// The year slot carries the day offset i here, not a calendar year.
				postStat.setYear(i);
				postStat.setPostNumber(postNumber);
				postStat.setEliteNumber(eliteNumber);
				stats.add(postStat);
			}
			return stats;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Binds dataStr as the first parameter and the offset as the second, matching the TO_DAYS
	 * difference in the day queries.
	 */
	private int queryDayCount(DBConnect db, String sql, String dataStr, int count) throws SQLException {
		int out = 0;
		PreparedStatement ps = db.createPreparedStatement(sql);
		ps.setString(1, dataStr);
		ps.setInt(2, count);
		ResultSet rs = db.executeQuery(ps);
		if (rs.next()) {
			out = rs.getInt(1);
		}
		db.closeResultSet(rs);
		db.closePreStmt(ps);
		return out;
	}

	/**
	 * Returns a single summary for one author, counting rows whose day difference from dataStr is
	 * at most count, so a post made well before dataStr (a negative difference) is included too.
	 */
	public HomePageYearStat getUserDayStat(String username, String dataStr, int count, int dbNumber)
			throws SQLException {
		DBConnect db = DBConnectManager.getInstance().getDBConnect();
		try {
			db.createConnection(); //获得数据库连接

			int postNumber = 0; //主题数
			int replyNumber = 0; //回复数
			int eliteNumber = 0; //精华数
			int bestNumber = 0; //推荐数
			String postSQL = "select count(*) from evletor_posts where author=? and TO_DAYS(postat)-TO_DAYS(?)<=? and parentid=0"; //主题数
			String replySQL = "select count(*) from evletor_posts where author=? and TO_DAYS(postat)-TO_DAYS(?)<=? and parentid>0"; //回复数
			String eliteSQL = "select count(*) from evletor_posts where author=? and TO_DAYS(postat)-TO_DAYS(?)<=? and jinghua='1'"; //精华数
			String bestSQL = "select count(*) from evletor_posts where author=? and TO_DAYS(postat)-TO_DAYS(?)<=? and isrecommend=1"; //推荐数
			if (dbNumber > 0) {
				postSQL = postSQL + " and db=" + dbNumber;
				replySQL = replySQL + " and db=" + dbNumber;
				eliteSQL = eliteSQL + " and db=" + dbNumber;
				bestSQL = bestSQL + " and db=" + dbNumber;
			}

			postNumber = queryUserCount(db, postSQL, username, dataStr, count);
			replyNumber = queryUserCount(db, replySQL, username, dataStr, count);
			eliteNumber = queryUserCount(db, eliteSQL, username, dataStr, count);
			bestNumber = queryUserCount(db, bestSQL, username, dataStr, count);

			// The index is count, the total is topics plus replies, followed by the separate
			// topic, reply, elite and recommended counts.
			HomePageYearStat postStat = new HomePageYearStat(count, postNumber + replyNumber, postNumber, replyNumber, eliteNumber, bestNumber);

			return postStat;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Parameter order is author, date string, then day limit, which every SQL string passed here
	 * has to follow.
	 */
	private int queryUserCount(DBConnect db, String sql, String username, String dataStr, int count) throws SQLException {
		int out = 0;
		PreparedStatement ps = db.createPreparedStatement(sql);
		ps.setString(1, username);
		ps.setString(2, dataStr);
		ps.setInt(3, count);
		ResultSet rs = db.executeQuery(ps);
		if (rs.next()) {
			out = rs.getInt(1);
		}
		db.closeResultSet(rs);
		db.closePreStmt(ps);
		return out;
	}
	
	/**
	 * Like getUserDayStat but per day: each offset i counts only that author's rows exactly i days
	 * after dataStr, so count 30 runs 120 queries and returns 30 entries.
	 */
	@SuppressWarnings("rawtypes")
	public List getUserDayList(String username, String dataStr, int count, int dbNumber) throws SQLException {
		DBConnect db = DBConnectManager.getInstance().getDBConnect();
		try {
			db.createConnection(); //获得数据库连接
			List stats = new ArrayList();
			
			int postNumber = 0; //主题数
			int replyNumber = 0; //回复数
			int eliteNumber = 0; //精华数
			int bestNumber = 0; //推荐数
			String postSQL = "select count(*) from evletor_posts where author=? and TO_DAYS(postat)-TO_DAYS(?)=? and parentid=0"; //主题数
			String replySQL = "select count(*) from evletor_posts where author=? and TO_DAYS(postat)-TO_DAYS(?)=? and parentid>0"; //回复数
			String eliteSQL = "select count(*) from evletor_posts where author=? and TO_DAYS(postat)-TO_DAYS(?)=? and jinghua='1'"; //精华数
			String bestSQL = "select count(*) from evletor_posts where author=? and TO_DAYS(postat)-TO_DAYS(?)=? and isrecommend=1"; //推荐数
			if (dbNumber > 0) {
				postSQL = postSQL + " and db=" + dbNumber;
				replySQL = replySQL + " and db=" + dbNumber;
				eliteSQL = eliteSQL + " and db=" + dbNumber;
				bestSQL = bestSQL + " and db=" + dbNumber;
			}
			
			for (int i = 0; i < count; i++) {
				postNumber = queryUserCountInRange(db, postSQL, username, dataStr, i);
				replyNumber = queryUserCountInRange(db, replySQL, username, dataStr, i);
				eliteNumber = queryUserCountInRange(db, eliteSQL, username, dataStr, i);
				bestNumber = queryUserCountInRange(db, bestSQL, username, dataStr, i);
				// Topic and reply counts are added up here for the total; elite and recommended
				// rows are not added to it, since they are already among the topics or replies.
				HomePageYearStat postStat = new HomePageYearStat(i, postNumber + replyNumber, postNumber, replyNumber, eliteNumber, bestNumber);
				stats.add(postStat);
			}
			return stats;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Binds the same three values in the same order as queryUserCount; only the SQL it is handed
	 * makes the match exact or cumulative.
	 */
	private int queryUserCountInRange(DBConnect db, String sql, String username, String dataStr, int count) throws SQLException {
		int out = 0;
		PreparedStatement ps = db.createPreparedStatement(sql);
		ps.setString(1, username);
		ps.setString(2, dataStr);
		ps.setInt(3, count);
		ResultSet rs = db.executeQuery(ps);
		if (rs.next()) {
			out = rs.getInt(1);
		}
		db.closeResultSet(rs);
		db.closePreStmt(ps);
		return out;
	}
	
	@SuppressWarnings("rawtypes")
	public List getRegisterDayList(String dataStr, int count) throws SQLException {
		DBConnect db = DBConnectManager.getInstance().getDBConnect();
		try {
			db.createConnection(); //获得数据库连接
			List stats = new ArrayList();
			
			int postNumber = 0; //新用户数
			// Counts rows of evletor_author whose registertime falls exactly i days after dataStr.
			String postSQL = "select count(*) from evletor_author where TO_DAYS(registertime)-TO_DAYS(?)=?"; //新用户数
			
			for (int i = 0; i < count; i++) {
				postNumber = queryRegisterCount(db, postSQL, dataStr, i);
				HomePageYearStat postStat = new HomePageYearStat(i, postNumber, 0);
				stats.add(postStat);
			}
			return stats;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Same binding as queryDayCount, used only for the registration query on evletor_author.
	 */
	private int queryRegisterCount(DBConnect db, String sql, String dataStr, int count) throws SQLException {
		int out = 0;
		PreparedStatement ps = db.createPreparedStatement(sql);
		ps.setString(1, dataStr);
		ps.setInt(2, count);
		ResultSet rs = db.executeQuery(ps);
		if (rs.next()) {
			out = rs.getInt(1);
		}
		db.closeResultSet(rs);
		db.closePreStmt(ps);
		return out;
	}

}
