/*
 * Reads forum topic rows from evletor_posts, and for deleted or pending lists from
 * evletor_postdelete and evletor_postvalidate, and copies each row into an IListTopic bean, most
 * with an ILastTopic attached that holds reply count, vote count and last-poster data. One
 * instance, built when the class loads, is shared through getInstance and holds no other state, so
 * its methods may be called in any order. Each method takes its own DBConnect from
 * DBConnectManager, opens a connection, runs one query and reads columns by position. It then
 * closes the result set, statement and connection in a finally block, even when the query throws.
 * Post times are turned into display strings with DateUtils.getLong2MediumString.
 */
package net.evletor.post.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.common.cache.OthersCache;
import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.post.bean.ILastTopic;
import net.evletor.post.bean.IListTopic;
import net.evletor.post.bean.data.LastTopic;
import net.evletor.post.bean.data.ListTopic;
import net.evletor.post.dao.IListTopicDAO;
import net.evletor.util.DateUtils;
import net.evletor.util.PageUtils;
import net.evletor.util.SqlUtils;

/**  
 *
 *	论坛帖子列表ListTopicDAO 
 */
public class ListTopicDAO implements IListTopicDAO {

	/**
	 * Returns the single instance created in the static field below; since it is built eagerly at
	 * class load, no lazy-creation check is needed here.
	 */
	public static ListTopicDAO getInstance(){
		return instance;
	}

	/**
	 * The private constructor makes getInstance the only way to obtain this DAO.
	 */
	private ListTopicDAO() {}
	private static ListTopicDAO instance = new ListTopicDAO();


	/**
	 * Lists pinned root topics for the board, a forum or a catalog, ordered by latest activity;
	 * the ids are written into the SQL text rather than bound, so the statement takes no
	 * parameters.
	 */
	public List getTopTopicList(int forumID, int catalogID) throws SQLException {  
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			StringBuffer buf = new StringBuffer();

			// The order of these 23 columns fixes the positions read by the rs.getXxx(n) calls in
			// the loop below.
			buf.append("select id,db,clicktimes,istop,titlelock,titleimage,authorid,author,title,postat,accessary,accessaryname,vote,jinghua,isRecommend,color,boldcode,replynum,votenum,lastauthorid,lastauthor,lastpostat,lastpostclue from evletor_posts where");

			// no forum and no catalog: topics pinned across the whole board
			if(forumID == 0 && catalogID == 0){
				buf.append(" istop=3");
			}else{
				buf.append(" topid=");
				// A positive forumID wins over catalogID. For example, (5, 9) gives "topid=5 and
				// istop=1", and (0, 9) gives "topid=9 and istop=2".
				buf.append(forumID > 0 ? forumID : catalogID);
				buf.append(" and istop=");
				buf.append(forumID > 0 ? 1 : 2);
			}
			// Only root posts (parentid=0) are listed; id desc breaks ties between topics with the
			// same lastpostat.
			buf.append(" and parentid=0 order by lastpostat desc,id desc");

			dbConnect.createConnection();
			ps = dbConnect.createPreparedStatement(buf.toString());
			
			rs = dbConnect.executeQuery(ps);
			List<IListTopic> result = new ArrayList<IListTopic>(); 
			IListTopic curTopic;
			ILastTopic last;
			while (rs.next()) {
				curTopic = new ListTopic();
				last = new LastTopic();

				curTopic.setPostID(rs.getInt(1));
				curTopic.setForumID(rs.getInt(2));
				curTopic.setClickTimes(rs.getInt(3));
				curTopic.setIsTop(rs.getByte(4));
				curTopic.setTitleLock(rs.getString(5));
				curTopic.setTitleImage(rs.getString(6));
				curTopic.setAuthorID(rs.getInt(7));
				curTopic.setAuthor(rs.getString(8));
				curTopic.setTitle(rs.getString(9));
				curTopic.setTitleClue(curTopic.getTitle());
				// postat is read as an SQL timestamp and formatted straight away; unlike
				// getListTopic, this method does not store the raw milliseconds in longPostAt.
				curTopic.setPostAt(DateUtils.getLong2MediumString(rs.getTimestamp(10).getTime()));
				curTopic.setAccessary(rs.getString(11));
				curTopic.setAccessaryName(rs.getString(12));
				curTopic.setVote(rs.getString(13));
				curTopic.setJingHua(rs.getString(14));
				curTopic.setIsRecommend(rs.getShort(15));
				curTopic.setColor(rs.getString(16));
				curTopic.setBoldCode(rs.getShort(17));

				last.setReplyNumber(rs.getInt(18));
				last.setVoteNumber(rs.getInt(19));
				last.setLastPostAuthorID(rs.getInt(20));
				last.setLastPostAuthor(rs.getString(21));
				// lastpostat is read with getLong as a plain number, kept as is, and then passed
				// to the same formatter that the postat milliseconds go through.
				last.setLastPostAtByLong(rs.getLong(22));
				last.setLastPostAt(DateUtils.getLong2MediumString(last.getLastPostAtByLong()));
				last.setLastPostClue(rs.getString(23));

				curTopic.setLastTopic(last);

				buf = null;
				result.add(curTopic);
			}
			return result;

		} finally {
			// Resources are released in reverse order of creation: result set, then statement,
			// then connection.
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}


	/**
	 * Counts topics for one forum. Type 1 counts non-pinned elite root posts in evletor_posts,
	 * type 2 counts all rows in evletor_postdelete, and type 3 counts all rows in
	 * evletor_postvalidate. Returns 0 when the query yields no row.
	 */
	public int getListTopicNumber(int forumID, int type) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			dbConnect.createConnection();
			
			StringBuffer  buf = new StringBuffer();
			// istop and jinghua are compared with quoted string literals here, while
			// getListTopicList compares istop with a bare number.
			if(type == 1) buf.append("select count(*) from evletor_posts where istop='0' and jinghua='1' and parentid=0 and db=?");
			if (type == 2) buf.append("select count(*) from evletor_postdelete where db=?");
			if (type == 3) buf.append("select count(*) from evletor_postvalidate where db=?");

			ps = dbConnect.createPreparedStatement(buf.toString());
			// Each of the three queries has exactly one placeholder, the forum id in the db
			// column.
			ps.setInt(1,forumID);

			rs = dbConnect.executeQuery(ps);
			if (rs.next()) return rs.getInt(1);
			return 0;

		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}

	/**
	 * Loads one post by id with the same 23-column layout as the list queries. The result is never
	 * null: if no row matches, a fresh ListTopic with default fields and no LastTopic attached is
	 * returned. Callers must therefore check a field such as the post id to tell whether a row was
	 * found.
	 */
	public IListTopic getListTopic(int postID) throws SQLException {
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			dbConnect.createConnection();
			ps = dbConnect.createPreparedStatement("select id,db,clicktimes,istop,titlelock,titleimage,authorid,author,title,postat," +
					"accessary,accessaryname,vote,jinghua,isrecommend,color,boldcode,replynum,votenum,lastauthorid,lastauthor,lastpostat,lastpostclue from evletor_posts where id=?");
			ps.setInt(1, postID);
			rs = dbConnect.executeQuery(ps);
			IListTopic curTopic = new ListTopic();
			ILastTopic last = new LastTopic();
			if(rs.next()){
				curTopic.setPostID(rs.getInt(1));
				curTopic.setForumID(rs.getInt(2));
				curTopic.setClickTimes(rs.getInt(3));
				curTopic.setIsTop(rs.getByte(4));
				curTopic.setTitleLock(rs.getString(5));
				curTopic.setTitleImage(rs.getString(6));
				curTopic.setAuthorID(rs.getInt(7));
				curTopic.setAuthor(rs.getString(8));
				curTopic.setTitle(rs.getString(9));
				curTopic.setTitleClue(curTopic.getTitle());
				// Keeps the raw milliseconds in longPostAt and derives the display string from
				// that stored value.
				curTopic.setLongPostAt(rs.getTimestamp(10).getTime());
				curTopic.setPostAt(DateUtils.getLong2MediumString(curTopic.getLongPostAt()));
				curTopic.setAccessary(rs.getString(11));
				curTopic.setAccessaryName(rs.getString(12));
				curTopic.setVote(rs.getString(13));
				curTopic.setJingHua(rs.getString(14));
				curTopic.setIsRecommend(rs.getShort(15));
				curTopic.setColor(rs.getString(16));
				curTopic.setBoldCode(rs.getShort(17));
				last.setReplyNumber(rs.getInt(18));
				last.setVoteNumber(rs.getInt(19));
				last.setLastPostAuthorID(rs.getInt(20));
				last.setLastPostAuthor(rs.getString(21));
				last.setLastPostAtByLong(rs.getLong(22));
				last.setLastPostAt(DateUtils.getLong2MediumString(last.getLastPostAtByLong()));
				last.setLastPostClue(rs.getString(23));
				curTopic.setLastTopic(last);
			}
			return curTopic;
		}finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}

	/**
	 * Returns one page of topics for a forum. Types 0 and 1 read non-pinned root posts (type 1
	 * only elite ones), newest lastpostat first. Types 2 and 3 read the deleted and pending
	 * tables, newest id first, with a shorter 17-column layout.
	 */
	public List getListTopicList(int forumID, PageUtils page, int type) throws SQLException {
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			// The page bounds come from PageUtils before the connection opens, and they are used
			// both to build the SQL and as bound values.
			int from = page.getSqlFrom();
			int to = page.getSqlTo();

			dbConnect.createConnection();
			
			String sql = null;
			if(type == 0) sql = "select id,db,clicktimes,istop,titlelock,titleimage,authorid,author,title,postat,accessary,accessaryname,vote,jinghua,isrecommend,color,boldcode,replynum,votenum,lastauthorid,lastauthor,lastpostat,lastpostclue from evletor_posts where istop=0 and parentid=0 and db=? order by lastpostat desc";
			if(type == 1) sql = "select id,db,clicktimes,istop,titlelock,titleimage,authorid,author,title,postat,accessary,accessaryname,vote,jinghua,isrecommend,color,boldcode,replynum,votenum,lastauthorid,lastauthor,lastpostat,lastpostclue from evletor_posts where istop=0 and jinghua='1' and parentid=0 and db=? order by lastpostat desc";
			if(type == 2) sql = "select id,db,parentid,titleimage,authorid,author,title,postat,accessary,accessaryname,vote,replynum,votenum,lastauthorid,lastauthor,lastpostat,lastpostclue from evletor_postdelete where db=? order by id desc";
			if(type == 3) sql = "select id,db,parentid,titleimage,authorid,author,title,postat,accessary,accessaryname,vote,replynum,votenum,lastauthorid,lastauthor,lastpostat,lastpostclue from evletor_postvalidate where db=? order by id desc";

			// The statement returned by SqlUtils.getSQL takes the forum id first, then from and to
			// as its second and third parameters, in the order bound below.
			ps = dbConnect.createPreparedStatement(SqlUtils.getSQL(sql, true, from, to));
			
			ps.setInt(1, forumID);
			ps.setInt(2, from);
			ps.setInt(3, to);

			rs = dbConnect.executeQuery(ps);
			List<IListTopic> result = new ArrayList<IListTopic>(); 
			IListTopic curTopic;
			ILastTopic last;
			while (rs.next()) {
				curTopic = new ListTopic();
				last = new LastTopic();
				
				// This branch must match the SQL chosen above. Types 0 and 1 use the 23-column
				// layout, while types 2 and 3 use 17 columns, with parentid at position 3 and
				// every later column shifted.
				if(type == 0 || type == 1){
					curTopic.setPostID(rs.getInt(1));
					curTopic.setForumID(rs.getInt(2));
					curTopic.setClickTimes(rs.getInt(3));
					curTopic.setIsTop(rs.getByte(4));
					curTopic.setTitleLock(rs.getString(5));
					curTopic.setTitleImage(rs.getString(6));
					curTopic.setAuthorID(rs.getInt(7));
					curTopic.setAuthor(rs.getString(8));
					curTopic.setTitle(rs.getString(9));
					curTopic.setTitleClue(curTopic.getTitle());
					curTopic.setLongPostAt(rs.getTimestamp(10).getTime());
					curTopic.setPostAt(DateUtils.getLong2MediumString(curTopic.getLongPostAt()));
					curTopic.setAccessary(rs.getString(11));
					curTopic.setAccessaryName(rs.getString(12));
					curTopic.setVote(rs.getString(13));
					curTopic.setJingHua(rs.getString(14));
					curTopic.setIsRecommend(rs.getShort(15));
					curTopic.setColor(rs.getString(16));
					curTopic.setBoldCode(rs.getShort(17));
					last.setReplyNumber(rs.getInt(18));
					last.setVoteNumber(rs.getInt(19));
					last.setLastPostAuthorID(rs.getInt(20));
					last.setLastPostAuthor(rs.getString(21));
					last.setLastPostAtByLong(rs.getLong(22));
					last.setLastPostAt(DateUtils.getLong2MediumString(last.getLastPostAtByLong()));
					last.setLastPostClue(rs.getString(23));
				}else{
					curTopic.setPostID(rs.getInt(1));
					curTopic.setForumID(rs.getInt(2));
					curTopic.setParentID(rs.getInt(3));
					curTopic.setTitleImage(rs.getString(4));
					curTopic.setAuthorID(rs.getInt(5));
					curTopic.setAuthor(rs.getString(6));
					curTopic.setTitle(rs.getString(7));
					curTopic.setTitleClue(curTopic.getTitle());
					curTopic.setLongPostAt(rs.getTimestamp(8).getTime());
					curTopic.setPostAt(DateUtils.getLong2MediumString(curTopic.getLongPostAt()));
					curTopic.setAccessary(rs.getString(9));
					curTopic.setAccessaryName(rs.getString(10));
					curTopic.setVote(rs.getString(11));
					// The deleted and pending tables have no jinghua or color column, so fixed
					// values "0" and "" are set. Click count, pin flag, title lock, recommend flag
					// and bold code keep the bean's defaults.
					curTopic.setJingHua("0");
					curTopic.setColor("");
					last.setReplyNumber(rs.getInt(12));
					last.setVoteNumber(rs.getInt(13));
					last.setLastPostAuthorID(rs.getInt(14));
					last.setLastPostAuthor(rs.getString(15));
					last.setLastPostAtByLong(rs.getLong(16));
					last.setLastPostAt(DateUtils.getLong2MediumString(last.getLastPostAtByLong()));
					last.setLastPostClue(rs.getString(17));
				}
				curTopic.setLastTopic(last);
				
				result.add(curTopic);
			}
			return result;

		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}

	/**
	 * Returns the num newest root posts by id, filling only id, forum and title. num is appended
	 * directly into the limit clause, so no parameter is bound.
	 */
	public List getNewTopicList(int num) throws SQLException {
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			String sql = new StringBuffer("select id,db,title from evletor_posts where parentid=0 order by id desc limit ")
			.append(num).toString();

			dbConnect.createConnection();
			ps = dbConnect.createPreparedStatement(sql);
			rs = dbConnect.executeQuery(ps);
			List<IListTopic> result = new ArrayList<IListTopic>(); 
			IListTopic curTopic;
			while (rs.next()) {
				curTopic = new ListTopic();
				curTopic.setPostID(rs.getInt(1));
				curTopic.setForumID(rs.getInt(2));
				curTopic.setTitle(rs.getString(3));
				result.add(curTopic);
			}
			return result;

		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}

	/**
	 * Same as getNewTopicList, but limited to root posts whose jinghua column equals the string
	 * '1'.
	 */
	public List getNewJingHuaList(int num) throws SQLException {
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			String sql = new StringBuffer("select id,db,title from evletor_posts where jinghua='1' and parentid=0 order by id desc limit ")
			.append(num).toString();

			dbConnect.createConnection();
			ps = dbConnect.createPreparedStatement(sql);
			rs = dbConnect.executeQuery(ps);
			List<IListTopic> result = new ArrayList<IListTopic>(); 
			IListTopic curTopic;
			while (rs.next()) {
				curTopic = new ListTopic();
				curTopic.setPostID(rs.getInt(1));
				curTopic.setForumID(rs.getInt(2));
				curTopic.setTitle(rs.getString(3));
				result.add(curTopic);
			}
			return result;

		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}

	/**
	 * Same as getNewTopicList, but limited to root posts with isrecommend=1.
	 */
	public List getNewRecommendList(int num) throws SQLException {
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			String sql = new StringBuffer("select id,db,title from evletor_posts where isrecommend=1 and parentid=0 order by id desc limit ")
			.append(num).toString();

			dbConnect.createConnection();
			ps = dbConnect.createPreparedStatement(sql);
			rs = dbConnect.executeQuery(ps);
			List<IListTopic> result = new ArrayList<IListTopic>(); 
			IListTopic curTopic;
			while (rs.next()) {
				curTopic = new ListTopic();
				curTopic.setPostID(rs.getInt(1));
				curTopic.setForumID(rs.getInt(2));
				curTopic.setTitle(rs.getString(3));
				result.add(curTopic);
			}
			return result;

		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}

	/**
	 * Lists up to num root posts in one forum that have no replies, newest id first. getSQL is
	 * called with false and a start of 0, and only num is bound after the forum id, so there is no
	 * offset.
	 */
	public List getNoReplyList(int forumID, int num) throws SQLException {
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			dbConnect.createConnection();
			ps = dbConnect.createPreparedStatement(SqlUtils.getSQL("select id,db,authorid,author,title,postat from evletor_posts where replynum=0 and parentid=0 and db=? order by id desc", false, 0, num));
			ps.setInt(1, forumID);
			// The second placeholder, added by getSQL, carries the row limit.
			ps.setInt(2, num);
			rs = dbConnect.executeQuery(ps);
			List<IListTopic> result = new ArrayList<IListTopic>(); 
			IListTopic curTopic;
			while (rs.next()) {
				curTopic = new ListTopic();
				curTopic.setPostID(rs.getInt(1));
				curTopic.setForumID(rs.getInt(2));
				curTopic.setAuthorID(rs.getInt(3));
				curTopic.setAuthor(rs.getString(4));
				curTopic.setTitle(rs.getString(5));
				curTopic.setPostAt(DateUtils.getLong2MediumString(rs.getTimestamp(6).getTime()));
				
				result.add(curTopic);
			}
			return result;

		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}

	/**
	 * Lists up to num root posts in a forum whose last poster is not authorID, newest id first.
	 * The bindings follow placeholder order: the author id, then the forum id, then the limit.
	 */
	public List getReplyNotSelfList(int forumID,int authorID, int num) throws SQLException {
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			dbConnect.createConnection();
			ps = dbConnect.createPreparedStatement(SqlUtils.getSQL("select id,db,authorid,author,title,postat from evletor_posts where lastauthorid!=? and parentid=0 and db=? order by id desc", false, 0, num));
			ps.setInt(1, authorID);
			ps.setInt(2, forumID);
			ps.setInt(3, num);
			rs = dbConnect.executeQuery(ps);
			List<IListTopic> result = new ArrayList<IListTopic>(); 
			IListTopic curTopic;
			while (rs.next()) {
				curTopic = new ListTopic();
				curTopic.setPostID(rs.getInt(1));
				curTopic.setForumID(rs.getInt(2));
				curTopic.setAuthorID(rs.getInt(3));
				curTopic.setAuthor(rs.getString(4));
				curTopic.setTitle(rs.getString(5));
				curTopic.setPostAt(DateUtils.getLong2MediumString(rs.getTimestamp(6).getTime()));
				result.add(curTopic);
			}
			return result;

		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}

	/**
	 * Returns the single most-clicked root post created today, or null if there is none. When
	 * OthersCache reports the home-page hot setting, only elite posts (jinghua='1') are
	 * considered.
	 */
	public IListTopic getTodayHotTopic() throws SQLException {

		PreparedStatement ps = null;
		ResultSet rs = null;
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			
			StringBuffer buf = new StringBuffer();
			// TO_DAYS turns both postat and the bound date string into day numbers, so the whole
			// of today matches regardless of time of day.
			buf.append("select id,db,title from evletor_posts where TO_DAYS(postat)=TO_DAYS(?)");
			if(OthersCache.getInstance().isHomePageHotElite()){
				buf.append(" and jinghua='1'");
			}
			buf.append(" and parentid=0 order by clicktimes desc");
			// getSQL with false, 0, 1 adds the row limit, which is bound as the second parameter,
			// so at most one row comes back.
			String sql = SqlUtils.getSQL(buf.toString(), false, 0, 1);
			
			dbConnect.createConnection();
			ps = dbConnect.createPreparedStatement(sql);
			
			// The date is formatted as yyyy-MM-dd, for example 2020-03-07, which is a form that
			// TO_DAYS accepts as a date string.
			String today = DateUtils.getCurrentFormatDate("yyyy-MM-dd");
			ps.setString(1, today);
			ps.setInt(2, 1);
			
			rs = dbConnect.executeQuery(ps);

			IListTopic curTopic = null;
		
			if (rs.next()) {
				curTopic = new ListTopic();
				curTopic.setPostID(rs.getInt(1));
				curTopic.setForumID(rs.getInt(2));
				curTopic.setTitle(rs.getString(3));
			}
			
			return curTopic;

		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}

	
}
