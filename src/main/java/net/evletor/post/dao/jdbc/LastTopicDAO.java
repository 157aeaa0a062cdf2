/*
 * Builds a forum's summary from evletor_posts rows filtered by the db column: topic total
 * (parentid 0), reply total (parentid above 0), the most recently active topic, and today's and
 * yesterday's post counts. getLastTopic opens one connection and hands it to the private helpers,
 * which close their own statements but leave the connection to the caller. The public
 * resetTodayTopic refreshes only the daily counts, on a connection of its own.
 */
package net.evletor.post.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.forum.bean.IForum;
import net.evletor.post.bean.ILastTopic;
import net.evletor.post.bean.data.LastTopic;
import net.evletor.post.dao.ILastTopicDAO;
import net.evletor.util.DateUtils;

/**
 * 版块中的话题信息 版面中的最新话题、回复等信息
 */
public class LastTopicDAO implements ILastTopicDAO {

	/**
	 * Eagerly built singleton; the class has no other fields, so calls share no state through it.
	 */
	private static LastTopicDAO instance = new LastTopicDAO();
	
	private LastTopicDAO(){}
	
	public static LastTopicDAO getInstance(){
		return instance;
	}
	
	/**
	 * 取得版中的话题信息 版面中的最新话题、回复等信息
	 */
	public ILastTopic getLastTopic(IForum forum) throws SQLException {
		StringBuffer sqlBuffer = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try{
			int forumid = forum.getForumID();
			int lastpostid = 0;
			forum.getIsValidate();

			//取得版中的话题信息
			dbConnect.createConnection();
			
			ILastTopic lastTopic = new LastTopic();
			//当前话题总数
			int topicnumber = countTopics(dbConnect, forum);
			lastTopic.setTopicNumber(topicnumber);

			//当前回复数
			int replynumber = countReplies(dbConnect, forum);
			lastTopic.setReplyNumber(replynumber);

			// With no topics in the forum, the last-post fields and the today and yesterday counts
			// are never set.
			if(lastTopic.getTopicNumber() > 0){
				//版中最后回复的帖子
				sqlBuffer = new StringBuffer();
				// Only root posts qualify; on equal lastpostat values, the higher id wins.
				sqlBuffer.append("select id,lastauthorid,lastauthor,title,lastpostat from evletor_posts where parentid=0 and db=? order by lastpostat desc,id desc limit 1");
				pst = dbConnect.createPreparedStatement(sqlBuffer.toString());
				pst.setInt(1, forumid);
				rs = dbConnect.executeQuery(pst);
				if(rs.next()){
					lastpostid = rs.getInt(1);

					lastTopic.setLastPostID(lastpostid);
					lastTopic.setLastPostAuthorID(rs.getInt(2));
					lastTopic.setLastPostAuthor(rs.getString(3));
					lastTopic.setLastPostTitle(rs.getString(4));
					lastTopic.setLastPostAt(DateUtils.getLong2MediumString(rs.getLong(5)));
	
					// The clue is the title cut to 20 characters plus an ellipsis: a 25-character
					// title keeps characters 0 to 19, while a null title or one of 20 characters
					// or fewer is used unchanged.
					if(lastTopic.getLastPostTitle()!=null && lastTopic.getLastPostTitle().length()>20){
						lastTopic.setLastPostClue(new StringBuffer(lastTopic.getLastPostTitle().substring(0,20)).append("…").toString());
					}else{
						lastTopic.setLastPostClue(lastTopic.getLastPostTitle());	
					}
				}
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(pst);
				sqlBuffer = null;

				//当日、昨日话题量/回复量
				resetTodayTopic(dbConnect, forumid, lastTopic);
			}

			return lastTopic;
		}finally{
			// Closing the result set and statement again here covers an exception thrown before
			// the inline closes ran.
			if(dbConnect != null){
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(pst);
				dbConnect.close();
			}
		}
	}

	/**
	 * 发表帖子后，需要更新版面的信息。
	 */
	public void resetTodayTopic(int forumid, ILastTopic lastTopic) throws SQLException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try{
			dbConnect.createConnection();
			// Creates and closes its own connection around the shared helper, so it can be called
			// without getLastTopic.
			resetTodayTopic(dbConnect, forumid, lastTopic);
		}finally{
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(pst);
				dbConnect.close();
			}
		}
	}

	/**
	 * 当日、昨日话题量/回复量
	 */
	private void resetTodayTopic(DBConnect dbConnect, int forumid, ILastTopic lastTopic) throws SQLException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		String sql = null;

		//今日发表话题
		sql = "select count(*) from evletor_posts where TO_DAYS(postat)=TO_DAYS(?) and db=?";

		pst = dbConnect.createPreparedStatement(sql);
		pst.setString(1, DateUtils.today);
		pst.setInt(2, forumid);
		rs = dbConnect.executeQuery(pst);
		if(rs.next()){
			lastTopic.setTodayPostNumber(rs.getInt(1));
		}
		dbConnect.closeResultSet(rs);

		//昨日发表话题
		pst.setString(1, DateUtils.yesterday);
		pst.setInt(2, forumid);
		rs = dbConnect.executeQuery(pst);
		if(rs.next()){
			lastTopic.setYesterdayPostNumber(rs.getInt(1));
		}
		dbConnect.closeResultSet(rs);

		dbConnect.closePreStmt(pst);
	}

	/**
	 * 话题总数
	 */
	private int countTopics(DBConnect dbConnect, IForum forum) throws SQLException {
		int topicnumber = 0;
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = null;
		sqlBuffer = new StringBuffer();
		sqlBuffer.append("select count(*) from evletor_posts where parentid=0 and db=?");
		pst = dbConnect.createPreparedStatement(sqlBuffer.toString());
		pst.setInt(1, forum.getForumID());
		rs = dbConnect.executeQuery(pst);
		// Stays 0 if the count query returns no row.
		if(rs.next()){
			topicnumber = rs.getInt(1);
		}
		dbConnect.closeResultSet(rs);
		dbConnect.closePreStmt(pst);
		sqlBuffer = null;
		return topicnumber;
	}

	/**
	 * 回帖总数
	 */
	private int countReplies(DBConnect dbConnect, IForum forum) throws SQLException {
		int replynumber = 0;
		PreparedStatement pst = null;
		ResultSet rs = null;
		pst = dbConnect.createPreparedStatement("select count(*) from evletor_posts where parentid>0 and db=?");
		pst.setInt(1, forum.getForumID());
		rs = dbConnect.executeQuery(pst);
		if(rs.next()){
			replynumber = rs.getInt(1);
		}
		dbConnect.closeResultSet(rs);
		dbConnect.closePreStmt(pst);
		return replynumber;
	}
}
