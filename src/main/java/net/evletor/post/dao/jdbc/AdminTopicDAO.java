/*
 * Carries out moderator actions on forum posts stored in the evletor_* tables. These cover flag
 * changes (jinghua, recommend, colour and bold, top, title lock), moving posts between the main,
 * recycle and pending-review tables, counting and emptying the recycle table, physical deletes
 * with their dependent rows and upload files, and moving a topic with its replies to another
 * forum. Each public method takes a DBConnect from DBConnectManager, opens it, hands it to a
 * private overload and closes it in finally, so several private helpers can share one open
 * connection. Row moves and search-index changes go through TopicProxy and ManagerIndexer. Only
 * movePost switches off auto-commit; the batch methods stop at the first failing ID, with earlier
 * IDs already processed.
 */
package net.evletor.post.dao.jdbc;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.forum.cache.ForumCache;
import net.evletor.post.bean.IListTopic;
import net.evletor.post.bean.ITopic;
import net.evletor.post.bean.data.ListTopic;
import net.evletor.post.dao.IAdminTopicDAO;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.post.search.util.ManagerIndexer;
import net.evletor.upload.business.UploadFile;
import net.evletor.user.business.DoEncourage;
import net.evletor.util.PropertiesCache;

/**
 * <p>管理主题表的数据操作</p>
 */
public class AdminTopicDAO implements IAdminTopicDAO {

	/**
	 * Created eagerly when the class loads. The constructor is private and the class has no other
	 * fields, so this one shared instance carries no per-call state.
	 */
	private static AdminTopicDAO instance = new AdminTopicDAO();
	
	private AdminTopicDAO() {
		
	}
	
	public static AdminTopicDAO getInstance() {
		return instance;
	}
	
	/**
	 * Approves pending posts one ID at a time on a single connection. For each ID it reads the
	 * topic with flag 3, deletes the row from evletor_postvalidate, re-inserts the topic through
	 * TopicProxy.moveTopic and adds it to the search index. A non-numeric entry throws
	 * NumberFormatException and ends the loop, and the entries before it stay approved.
	 */
	public void batchValidatePost(String[] postsIDArray) throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			int len = postsIDArray.length;
			for (int i = 0; i < len; i++) {
				int postID = Integer.parseInt(postsIDArray[i]);
				// The topic has to be read before physicalDeletePost removes its row, because
				// moveTopic and the indexer need this ITopic afterwards.
				ITopic topic = TopicProxy.getTopic(postID, 3);
				physicalDeletePost(dbConnect, postID, 3);	//删除待审核表的记录
				TopicProxy.moveTopic(topic);	//恢复到主题表
				// Only replies have a parentID above 0. Their parent topic gets its last-reply
				// data refreshed; a root topic (parentID 0) skips this step.
				if (topic.getParentID() > 0) {	//更新回复数和最后回复
					TopicProxy.updateLastTopic(topic.getParentID(), topic.getLastTopic(), true);
				}
				ManagerIndexer.addTopic(topic);	//加入索引
			}
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	/**
	 * Sets jinghua on every listed ID using one connection. Unlike the single-ID addJingHua, this
	 * batch does not refresh the search index.
	 */
	public void batchAddJingHua(String[] postsIDArray) throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			int len = postsIDArray.length;
			for (int i = 0; i < len; i++) {
				int postID = Integer.parseInt(postsIDArray[i]);
				addJingHua(dbConnect, postID);
			}
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	/**
	 * The topic is fetched again after the update, so the object passed to
	 * ManagerIndexer.updateTopic is read after the flag change.
	 */
	public void addJingHua(int postID) throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			addJingHua(dbConnect, postID);
			// 更新索引
			ManagerIndexer.updateTopic(postID, TopicProxy.getTopic(postID));
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	/**
	 * 设为精华
	 * @param dbConnect
	 * @param postID
	 * @throws SQLException
	 */
	private void addJingHua(DBConnect dbConnect, int postID) 
														throws SQLException {
		// The flag is written as the string '1' here and '0' in cancelJingHua, whereas isrecommend
		// is written as the number 1 or 0.
		PreparedStatement ps = dbConnect.createPreparedStatement(
									"update evletor_posts set jinghua='1' where id=?");
		ps.setInt(1, postID);
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * Mirror of addJingHua. It clears the flag and then refreshes the index entry from a topic
	 * fetched after the update.
	 */
	public void cancelJingHua(int postID) throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			cancelJingHua(dbConnect, postID);
			// 更新索引
			ManagerIndexer.updateTopic(postID, TopicProxy.getTopic(postID));
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	/**
	 * 取消精华
	 * @param dbConnect
	 * @param postID 主题ID
	 * @throws SQLException
	 */
	private void cancelJingHua(DBConnect dbConnect, int postID) 
														throws SQLException {
		PreparedStatement ps = dbConnect.createPreparedStatement(
									"update evletor_posts set jinghua='0' where id=?");
		ps.setInt(1, postID);
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * Marks one topic as recommended. Neither this method nor cancelRecommend updates the search
	 * index.
	 */
	public void addRecommend(int postID) throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			addRecommend(dbConnect, postID);
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	/**
	 * 添加推荐
	 * @param dbConnect
	 * @param postID 主题ID
	 * @throws SQLException
	 */
	private void addRecommend(DBConnect dbConnect, int postID) 
														throws SQLException {
		PreparedStatement ps = dbConnect.createPreparedStatement(
									"update evletor_posts set isrecommend=1 where id=?");
		ps.setInt(1, postID);
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * Clears the recommend flag for one topic by writing isrecommend=0.
	 */
	public void cancelRecommend(int postID) throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			cancelRecommend(dbConnect, postID);
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	/**
	 * 取消推荐
	 * @param dbConnect
	 * @param postID 主题ID
	 * @throws SQLException
	 */
	private void cancelRecommend(DBConnect dbConnect, int postID) 
														throws SQLException {
		PreparedStatement ps = dbConnect.createPreparedStatement(
									"update evletor_posts set isrecommend=0 where id=?");
		ps.setInt(1, postID);
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * Writes color and boldCode together in one statement, so a caller that only wants to change
	 * one of them must pass the current value of the other.
	 */
	public void changeColor(int postID, String color, short boldCode) 
														throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			changeColor(dbConnect, postID, color, boldCode);
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	/**
	 * 变色
	 * @param dbConnect
	 * @param postID 主题ID
	 * @param color 颜色编号
	 * @param boldCode 加粗编号
	 * @throws SQLException
	 */
	private void changeColor(DBConnect dbConnect, int postID, String color, short boldCode) 
														throws SQLException {
		PreparedStatement ps = dbConnect.createPreparedStatement(
									"update evletor_posts set color=?,boldCode=? where id=?");
		ps.setString(1, color);
		ps.setShort(2, boldCode);
		ps.setInt(3, postID);
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * Writes isTop and topID exactly as given, with no range check. unlockTopPost runs the same
	 * update with both values set to 0.
	 */
	public void lockTopPost(int postID, byte isTop, int topID) 
														throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			updateTopFlags(dbConnect, postID, isTop, topID);
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	public void unlockTopPost(int postID) 
														throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			updateTopFlags(dbConnect, postID, (byte)0, 0);
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	/**
	 * Shared by lockTopPost and unlockTopPost so that istop and topid always change in the same
	 * statement.
	 */
	private void updateTopFlags(DBConnect dbConnect, int postID, byte isTop, int topID) 
														throws SQLException {
		PreparedStatement ps = dbConnect.createPreparedStatement(
						"update evletor_posts set istop=?,topid=? where id=?");
		ps.setByte(1, isTop);
		ps.setInt(2, topID);
		ps.setInt(3, postID);
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * Sets titlelock='1' on the single row with this ID.
	 */
	public void lockPost(int postID) 
														throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			lockPost(dbConnect, postID);
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	private void lockPost(DBConnect dbConnect, int postID) 
														throws SQLException {
		PreparedStatement ps = dbConnect.createPreparedStatement(
						"update evletor_posts set titlelock='1' where id=?");
		ps.setInt(1, postID);
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * Reverses lockPost by writing titlelock='0'.
	 */
	public void unlockPost(int postID) 
														throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			unlockPost(dbConnect, postID);
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	private void unlockPost(DBConnect dbConnect, int postID) 
														throws SQLException {
		PreparedStatement ps = dbConnect.createPreparedStatement(
						"update evletor_posts set titlelock='0' where id=?");
		ps.setInt(1, postID);
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * Restores posts from the recycle table. Each one is read with flag 2, deleted from
	 * evletor_postdelete, re-inserted through moveTopic and re-indexed. Unlike batchValidatePost,
	 * it makes no parent last-reply update.
	 */
	public void batchRestorePost(String[] postsIDArray) throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			int postID = 0;
			int authorID = 0;
			int len = postsIDArray.length;
			for (int i = 0; i < len; i++) {
				postID = Integer.parseInt(postsIDArray[i]);
				// Read before the delete on the next line, for the same reason as in
				// batchValidatePost.
				ITopic topic = TopicProxy.getTopic(postID, 2);
				physicalDeletePost(dbConnect, postID, 2);	//物理删除回收表的主题
				TopicProxy.moveTopic(topic);	//恢复到主题表
				ManagerIndexer.addTopic(topic);	//加入索引
			}
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	/**
	 * Soft-deletes each listed topic together with its replies through logicDeleteWithReplies, one
	 * ID after another on one connection.
	 */
	public void batchLogicDeleteAll(String[] postsIDArray) throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			int postID = 0;
			int authorID = 0;
			int len = postsIDArray.length;
			for (int i = 0; i < len; i++) {
				postID = Integer.parseInt(postsIDArray[i]);
				logicDeleteWithReplies(dbConnect, postID);
			}
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	/**
	 * Opens a connection only to count rows in the recycle table.
	 */
	public int getDustbinNumber(int db) throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			return getDustbinNumber(dbConnect, db);
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	/**
	 * 统计回收站主题数
	 * @param dbConnect
	 * @param db
	 * @return
	 * @throws SQLException
	 */
	private int getDustbinNumber(DBConnect dbConnect, int db) throws SQLException {
		int number = 0;
		PreparedStatement ps = null;
		// A db of 0 counts the whole recycle table. Any other value counts only rows with that db
		// value; for example, db=5 counts the rows where db=5.
		if (db == 0) {
			ps = dbConnect.createPreparedStatement(
									"select count(*) from evletor_postdelete");
		} else {
			ps = dbConnect.createPreparedStatement(
									"select count(*) from evletor_postdelete where db=?");
			ps.setInt(1, db);
		}
		ResultSet rs = dbConnect.executeQuery(ps);
		// count(*) with no GROUP BY returns exactly one row, so the value read here replaces the
		// initial 0.
		if (rs.next()) {
			number = rs.getInt(1);
		}
		dbConnect.closeResultSet(rs);
		dbConnect.closePreStmt(ps);
		return number;
	}
	
	/**
	 * Physically removes every root topic in evletor_posts for one db value, or for all of them
	 * when db is 0, together with their replies and dependent rows.
	 */
	public void clearAll(int db) throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			clearAll(dbConnect, db);
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	private void clearAll(DBConnect dbConnect, int db) throws SQLException {
		int postID = 0;
		int authorID = 0;
		String[] repliesIDArray = null;
		// Looked up once before the loop and passed to doDelEncourage for each author.
		int catalogID = ForumCache.getInstance().getCatalogID(db);
		// All IDs are collected into a list, and its ResultSet is closed, before any delete runs.
		// The deletes in the loop therefore never touch a table that is still being read.
		List postIDList = listRootTopics(dbConnect, db);
		int len = postIDList.size();
		for (int i = 0; i < len; i++) {
			IListTopic listTopic = (ListTopic)postIDList.get(i);
			postID = listTopic.getPostID();
			authorID = listTopic.getAuthorID();
			// Authors with an ID of 0 or less are skipped. findAuthorID also returns 0 when no row
			// is found.
			if (authorID > 0) {	//经验积分
				DoEncourage.doDelEncourage(authorID, catalogID);
			}
			// Reply IDs are fetched before the root is deleted. deleteReplies then removes each
			// reply from evletor_posts with all of its dependent rows.
			repliesIDArray = TopicProxy.getReplyIDArray(postID);
			deleteReplies(dbConnect, repliesIDArray);	//删除回复
			// Flag 0 makes physicalDeletePost target evletor_posts, the table the IDs were listed
			// from.
			deletePostCascade(dbConnect, postID, 0);	//删除主题
		}
	}
	
	public void clearDustbin(int db) throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			clearDustbin(dbConnect, db);
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	/**
	 * Same steps as clearAll, but the topic list comes from evletor_postdelete and each topic row
	 * is deleted with flag 2, the recycle table.
	 */
	private void clearDustbin(DBConnect dbConnect, int db) throws SQLException {
		int postID = 0;
		int authorID = 0;
		String[] repliesIDArray = null;
		int catalogID = ForumCache.getInstance().getCatalogID(db);
		List postIDList = listDustbinTopics(dbConnect, db);
		int len = postIDList.size();
		for (int i = 0; i < len; i++) {
			IListTopic listTopic = (ListTopic)postIDList.get(i);
			postID = listTopic.getPostID();
			authorID = listTopic.getAuthorID();
			if (authorID > 0) {	//经验积分
				DoEncourage.doDelEncourage(authorID, catalogID);
			}
			repliesIDArray = TopicProxy.getReplyIDArray(postID);
			deleteReplies(dbConnect, repliesIDArray);	//删除回复
			deletePostCascade(dbConnect, postID, 2);	//删除主题
		}
	}
	
	/**
	 * 获取回收站主题列表
	 * @param dbConnect
	 * @param db
	 * @return
	 * @throws SQLException
	 */
	private List listDustbinTopics(DBConnect dbConnect, int db) 
			throws SQLException {
		PreparedStatement ps = null;
		if (db == 0) {
			ps = dbConnect.createPreparedStatement(
									"select id,authorid from evletor_postdelete");
		} else {
			ps = dbConnect.createPreparedStatement(
									"select id,authorid from evletor_postdelete where db=?");
			ps.setInt(1, db);
		}
		ResultSet rs = dbConnect.executeQuery(ps);
		// An empty result gives an empty list, and the caller's loop then runs zero times.
		List<IListTopic> list = new ArrayList<IListTopic>();
		while (rs.next()) {
			IListTopic listTopic = new ListTopic();
			listTopic.setPostID(rs.getInt(1));
			listTopic.setAuthorID(rs.getInt(2));
			list.add(listTopic);
		}
		dbConnect.closeResultSet(rs);
		dbConnect.closePreStmt(ps);
		return list;
	}
	
	/**
	 * 获取论坛主题列表
	 * @param dbConnect
	 * @param db
	 * @return
	 * @throws SQLException
	 */
	private List listRootTopics(DBConnect dbConnect, int db) 
			throws SQLException {
		PreparedStatement ps = null;
		if (db == 0) {
			ps = dbConnect.createPreparedStatement(
							"select id,authorid from evletor_posts where parentid=0");
		} else {
			ps = dbConnect.createPreparedStatement(
							"select id,authorid from evletor_posts where parentid=0 and db=?");
			ps.setInt(1, db);
		}
		ResultSet rs = dbConnect.executeQuery(ps);
		List<IListTopic> list = new ArrayList<IListTopic>();
		while (rs.next()) {
			IListTopic listTopic = new ListTopic();
			listTopic.setPostID(rs.getInt(1));
			listTopic.setAuthorID(rs.getInt(2));
			list.add(listTopic);
		}
		dbConnect.closeResultSet(rs);
		dbConnect.closePreStmt(ps);
		return list;
	}
	
	/**
	 * Permanently deletes each listed topic from evletor_posts together with its replies. Catalog
	 * 0 is passed to doDelEncourage, because no db value is available here.
	 */
	public void batchPhysicalDeleteAll(String[] postsIDArray) throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			int postID = 0;
			int authorID = 0;
			String[] repliesIDArray = null;
			int len = postsIDArray.length;
			for (int i = 0; i < len; i++) {
				postID = Integer.parseInt(postsIDArray[i]);
				// Must run before deletePostCascade. Once the row is gone, findAuthorID returns 0
				// and the author would be skipped.
				authorID = findAuthorID(dbConnect, postID);
				if (authorID > 0) {	//经验积分
					DoEncourage.doDelEncourage(authorID, 0);
				}
				repliesIDArray = TopicProxy.getReplyIDArray(postID);
				deleteReplies(dbConnect, repliesIDArray);	//删除回复
				deletePostCascade(dbConnect, postID, 0);	//删除主题
			}
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	/**
	 * Deletes each listed post from the table chosen by the db flag (2, 3 or main), together with
	 * its dependent rows. Replies are not touched, unlike batchPhysicalDeleteAll.
	 */
	public void batchPhysicalDeletePost(String[] postsIDArray, int db) throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			int postID = 0;
			int authorID = 0;
			String[] repliesIDArray = null;
			int len = postsIDArray.length;
			for (int i = 0; i < len; i++) {
				postID = Integer.parseInt(postsIDArray[i]);
				authorID = findAuthorID(dbConnect, postID);
				if (authorID > 0) {	//经验积分
					DoEncourage.doDelEncourage(authorID, 0);
				}
				deletePostCascade(dbConnect, postID, db);	//删除主题
			}
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	/**
	 * 从主题表中根据主题ID查找作者ID
	 * @param dbConnect
	 * @param postID
	 * @return
	 * @throws SQLException
	 */
	private int findAuthorID(DBConnect dbConnect, int postID) throws SQLException {
		int authorID = 0;
		PreparedStatement ps = dbConnect.createPreparedStatement(
										"select authorid from evletor_posts where id=?");
		ps.setInt(1, postID);
		ResultSet rs = dbConnect.executeQuery(ps);
		if (rs.next()) {
			authorID = rs.getInt(1);
		}
		dbConnect.closeResultSet(rs);
		dbConnect.closePreStmt(ps);
		return authorID;
	}
	
	/**
	 * Each ID gets the full cascade against evletor_posts, so this works equally for replies and
	 * for root topics.
	 */
	public void batchDeleteReply(String[] repliesIDArray) throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			deleteReplies(dbConnect, repliesIDArray);
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	/**
	 * <p>批量物理删除主题</p>
	 * @param dbConnect
	 * @param repliesIDArray 主题ID（或回复）
	 * @throws SQLException
	 */
	private void deleteReplies(DBConnect dbConnect, String[] repliesIDArray) 
														throws SQLException {
		int postID = 0;
		// An empty array deletes nothing.
		int len = repliesIDArray.length;
		for (int i = 0; i < len; i++) {
			// A non-numeric ID throws NumberFormatException and leaves the entries before it
			// already deleted. Every ID is deleted with flag 0, that is, from evletor_posts.
			postID = Integer.parseInt(repliesIDArray[i]);
			deletePostCascade(dbConnect, postID, 0);
		}
	}
	
	/**
	 * Full cascade for one post. The db value picks the table only for the post row itself, not
	 * for the dependent rows.
	 */
	public void physicalDeletePost(int postID, int db) throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			deletePostCascade(dbConnect, postID, db);	//删除主题
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	/**
	 * The post row is deleted first, then every table keyed by the post ID, whatever the flag.
	 * Each step is a separate statement, so an exception stops the remaining steps and leaves the
	 * earlier ones done.
	 */
	private void deletePostCascade(DBConnect dbConnect, int postID, int db) throws SQLException {
		physicalDeletePost(dbConnect, postID, db);	//物理删除主题
		deletePostContent(dbConnect, postID);	//删除帖子内容
		deleteMoneyHiddenInfo(dbConnect, postID);	//删除帖子金钱隐藏信息
		deleteUploads(dbConnect, postID);	//删除附件
		deleteVotes(dbConnect, postID);	//删除投票
		deleteVoteRecords(dbConnect, postID);	//删除投票记录
		deleteWeapons(dbConnect, postID);	//删除主题装备
		deleteBooks(dbConnect, postID);	//删除书籍
		deleteFavorites(dbConnect, postID);	//删除收藏
	}
	
	/**
	 * 物理删除主题
	 * @param dbConnect
	 * @param postID 主题ID
	 * @param db 表标志
	 * @throws SQLException
	 */
	private void physicalDeletePost(DBConnect dbConnect, int postID, int db) throws SQLException {
		// Table flag: 2 selects the recycle table evletor_postdelete, 3 selects the pending-review
		// table evletor_postvalidate, and any other value, including 0, selects the main table
		// evletor_posts.
		String tbName = null;
		if (db == 2) {
			tbName = "delete from evletor_postdelete where id=?";
		} else if (db == 3) {
			tbName = "delete from evletor_postvalidate where id=?";
		} else {
			tbName = "delete from evletor_posts where id=?";
		}
		PreparedStatement ps = dbConnect.createPreparedStatement(tbName);
		ps.setInt(1, postID);
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * 删除内容
	 * @param dbConnect
	 * @param postID 主题ID
	 * @throws SQLException
	 */
	private void deletePostContent(DBConnect dbConnect, int postID) 
											throws SQLException {
		// Post text is kept in a separate table keyed by postID, so it must be removed on its own.
		PreparedStatement ps = dbConnect.createPreparedStatement(
			"delete from evletor_postcontent where postID=?");
		ps.setInt(1, postID);
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * 删除隐藏信息
	 * @param dbConnect
	 * @param postID 主题ID
	 * @throws SQLException
	 */
	private void deleteMoneyHiddenInfo(DBConnect dbConnect, int postID) 
											throws SQLException {
		PreparedStatement ps = dbConnect.createPreparedStatement(
			"delete from evletor_moneyhiddeninfo where postID=?");
		ps.setInt(1, postID);
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * 删除附件
	 * @param dbConnect
	 * @param postID 主题ID
	 * @throws SQLException
	 */
	private void deleteUploads(DBConnect dbConnect, int postID) 
											throws SQLException {
		// The files are deleted before the rows because their paths are read from
		// evletor_uploadinfo. Deleting the rows first would leave the files on disk with no record
		// of where they are.
		deleteUploadFiles(dbConnect, postID);
		PreparedStatement ps = dbConnect.createPreparedStatement(
			"delete from evletor_uploadinfo where postsID=?");
		ps.setInt(1, postID);
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * 删除上传文件
	 * @param dbConnect
	 * @param postID
	 * @throws SQLException
	 */
	private void deleteUploadFiles(DBConnect dbConnect, int postID) 
											throws SQLException {
		// Built once per call from the configured directory plus a slash. For example, a directory
		// of /data/upload and a filepath of img/a.jpg give /data/upload/img/a.jpg.
		String uploadDir = new StringBuffer(String.valueOf(PropertiesCache.getInstance().getUploadFileDirectory()))
															.append("/").toString();
		String filePath, path;
		PreparedStatement ps = dbConnect.createPreparedStatement(
			"select filepath from evletor_uploadinfo where postsID=?");
		ps.setInt(1, postID);
		ResultSet rs = dbConnect.executeQuery(ps);
		while (rs.next()) {
			filePath = rs.getString(1);
			path = new StringBuffer(String.valueOf(uploadDir)).append(filePath).toString();
			// One delFile call is made for each upload row of the post; a post with no uploads
			// makes no calls.
			UploadFile.delFile(path);
		}
		dbConnect.closeResultSet(rs);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * 删除投票
	 * @param dbConnect
	 * @param postID 主题ID
	 * @throws SQLException
	 */
	private void deleteVotes(DBConnect dbConnect, int postID) 
											throws SQLException {
		// Note the column here is postsID, as in the upload table, while the content and favourite
		// tables use postID.
		PreparedStatement ps = dbConnect.createPreparedStatement(
			"delete from evletor_vote where postsID=?");
		ps.setInt(1, postID);
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * 删除投票记录
	 * @param dbConnect
	 * @param postID 主题ID
	 * @throws SQLException
	 */
	private void deleteVoteRecords(DBConnect dbConnect, int postID) 
											throws SQLException {
		PreparedStatement ps = dbConnect.createPreparedStatement(
			"delete from evletor_voterecord where postsID=?");
		ps.setInt(1, postID);
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * 删除主题装备
	 * @param dbConnect
	 * @param postID 主题ID
	 * @throws SQLException
	 */
	private void deleteWeapons(DBConnect dbConnect, int postID) 
											throws SQLException {
		PreparedStatement ps = dbConnect.createPreparedStatement(
			"delete from evletor_post_weapon where postID=?");
		ps.setInt(1, postID);
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * 删除书籍
	 * @param dbConnect
	 * @param postID 主题ID
	 * @throws SQLException
	 */
	private void deleteBooks(DBConnect dbConnect, int postID) 
											throws SQLException {
		PreparedStatement ps = dbConnect.createPreparedStatement(
			"delete from evletor_post_book where postID=?");
		ps.setInt(1, postID);
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * 删除收藏
	 * @param dbConnect
	 * @param postID 主题ID
	 * @throws SQLException
	 */
	private void deleteFavorites(DBConnect dbConnect, int postID) 
											throws SQLException {
		PreparedStatement ps = dbConnect.createPreparedStatement(
			"delete from evletor_post_favorite where postID=?");
		ps.setInt(1, postID);
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * Soft-deletes one topic and its replies on a single connection.
	 */
	public void logicDeletePost(int postID) throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			logicDeleteWithReplies(dbConnect, postID);
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	/**
	 * 逻辑删除主题及回复
	 * @param dbConnect
	 * @param postID 主题ID
	 * @throws SQLException
	 */
	private void logicDeleteWithReplies(DBConnect dbConnect, int postID) 
														throws SQLException {
		// Read first, while the root and its replies are still in evletor_posts, because the reply
		// IDs are found through the root.
		String[] repliesIDArray = TopicProxy.getReplyIDArray(postID);	//查找到回复
		ITopic topic = TopicProxy.getTopic(postID);
		// Passes 2, the same value that physicalDeletePost maps to evletor_postdelete, for the
		// root and for every reply.
		TopicProxy.moveTopic(topic, 2);	//移到回收表
		int len = repliesIDArray.length;
		for (int i = 0; i < len; i++) {	//删除回复
			int replyID = Integer.parseInt(repliesIDArray[i]);
			topic = TopicProxy.getTopic(replyID);
			TopicProxy.moveTopic(topic, 2);	//移到回收表
		}
		// Only evletor_posts rows are removed here: the root by ID and its replies by parentid.
		// Content, uploads and other rows keyed by the post ID stay in place.
		physicalDeletePost(dbConnect, postID, 0);	//物理删除主题
		// Removes all replies in one statement by parentid instead of one statement per reply ID.
		PreparedStatement ps = dbConnect.createPreparedStatement(
											"delete from evletor_posts where parentid=?");
		ps.setInt(1, postID);
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
	/**
	 * Moves a topic and its replies as one transaction. If either update fails, both are rolled
	 * back.
	 */
	public void movePost(ITopic towardsTopic) throws SQLException {
		DBConnectManager manager = DBConnectManager.getInstance();
		DBConnect dbConnect = manager.getDBConnect();
		try {
			dbConnect.createConnection();
			// Auto-commit is switched off only after createConnection, so both updates below
			// commit together at submitCommit.
			dbConnect.setAutoCommit(false);	//关闭自动提交，必须先创建连接
			movePost(dbConnect, towardsTopic);	//移动主题
			moveReplies(dbConnect, towardsTopic);
			dbConnect.submitCommit();
		} catch (Exception e){
			// Rollback is attempted only while auto-commit is still off, that is, when the
			// transaction set up above is in effect.
			if(!dbConnect.getAutoCommit()){
				dbConnect.rollBack();	//出现异常，回滚事务
			}
			// SQLExceptions are rethrown as they are. Anything else, such as the IOException
			// declared by the private movePost, is wrapped in an SQLException and kept as its
			// cause.
			if (e instanceof SQLException) {
				throw (SQLException) e;
			}
			SQLException se = new SQLException(e.getMessage());
			se.initCause(e);
			throw se;
		} finally {
			// Restored before close, so later use of this DBConnect starts in auto-commit mode
			// again.
			dbConnect.setAutoCommit(true);
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	/**
	 * Writes the new forum and title to the post row, and the new content separately to
	 * evletor_postcontent.
	 */
	private void movePost(DBConnect dbConnect, ITopic towardsTopic) 
						throws SQLException,IOException {
		// towardsTopic provides the target forum ID, the title to store and the row ID. The forum
		// and title change in one statement.
		PreparedStatement ps = dbConnect.createPreparedStatement(
								"update evletor_posts set db=?,title=? where id=?");
		ps.setInt(1, towardsTopic.getForumID());
		ps.setString(2, towardsTopic.getTitle());
		ps.setInt(3, towardsTopic.getPostID());
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
		ResultSet rs = null;
		
		// The content lives in evletor_postcontent and is keyed by the same post ID as the topic
		// row.
		ps = dbConnect.createPreparedStatement("update evletor_postcontent set content=? where postID=?");
		//更新主题原文
		ps.setString(1, towardsTopic.getContent());
		ps.setInt(2, towardsTopic.getPostID());
		dbConnect.executeUpdate(ps);
		
		if (rs != null) {
			rs.close();
		}
		
		dbConnect.closePreStmt(ps);
		
	}
	
	/**
	 * Gives every reply the root's new db value so the replies follow the topic. Their titles and
	 * content stay as they are.
	 */
	private void moveReplies(DBConnect dbConnect, ITopic towardsTopic) throws SQLException {
		PreparedStatement ps = dbConnect.createPreparedStatement("update evletor_posts set db=? where parentid=?");
		ps.setInt(1, towardsTopic.getForumID());
		ps.setInt(2, towardsTopic.getPostID());
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}
	
}
