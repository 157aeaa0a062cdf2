/*
 * Reads and writes message rows in one table through a single shared DAO instance. Each data
 * method borrows a DBConnect from DBConnectManager, opens it, runs one or more prepared
 * statements, and closes the connection in a finally block, so no connection outlives a call. The
 * private count overloads work on a connection the caller already opened and leave it open, which
 * lets getUserMessage run three counts over one connection. List and lookup methods map rows to
 * Message objects and format the send timestamp as a string, and the inbox and outbox lists are
 * paged through PageUtils and SqlUtils.
 */
package net.evletor.message.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.message.bean.IMessage;
import net.evletor.message.bean.IUserMessage;
import net.evletor.message.bean.data.Message;
import net.evletor.message.bean.data.UserMessage;
import net.evletor.message.dao.IMessageDAO;
import net.evletor.util.DateUtils;
import net.evletor.util.PageUtils;
import net.evletor.util.SqlUtils;

/**
 * Data access for the evletor_webqq table. Each row is tagged by operation "send", "get" or "all",
 * and the outbox, inbox and all-message methods each touch only rows with their own tag.
 */
public class MessageDAO implements IMessageDAO {
	/**
	 * Created eagerly when the class loads; the DAO keeps no per-call state, so one instance
	 * serves every caller.
	 */
	private static MessageDAO instance = new MessageDAO();

	/**
	 * Private so that getInstance is the only way to reach the DAO.
	 */
	private MessageDAO() {
	}

	public static MessageDAO getInstance() {
		return instance;
	}

	// 得到发件箱列表
	public List getOutboxList(String userName, PageUtils page)
			throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			dbConnect.createConnection();

			// The same from and to values are used twice: once to rewrite the SQL for the page
			// range and once as bound parameters 3 and 4.
			int from = page.getSqlFrom();
			int to = page.getSqlTo();

			String sql = "select id,toname,title,sendat,operation,viewed from evletor_webqq where fromname=? and operation=? order by id desc";
			// The rewritten query must contain placeholders 3 and 4 after fromname and operation,
			// because the bindings below fill them with from and then to.
			sql = SqlUtils.getSQL(sql, true, from, to);

			pstmt = dbConnect.createPreparedStatement(sql);
			pstmt.setString(1, userName);
			pstmt.setString(2, "send");
			pstmt.setInt(3, from);
			pstmt.setInt(4, to);

			rs = dbConnect.executeQuery(pstmt);
			List l = new ArrayList();
			while (rs.next()) {
				// Message arguments run id, sender, recipient, title, body, time, operation,
				// viewed. Outbox rows leave sender and body empty, and column 4 (sendat) is
				// formatted in the medium date style.
				IMessage msg = new Message(rs.getInt(1), "", rs.getString(2),
						rs.getString(3), "",
						DateUtils.getLong2MediumString(rs.getTimestamp(4)
								.getTime()), rs.getString(5), rs.getString(6));
				l.add(msg);
			}
			return l;
		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}

	// 得到收件箱列表
	public List getInboxList(String userName, PageUtils page)
			throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			dbConnect.createConnection();

			// Paged exactly like the outbox list, with the page bounds bound as parameters 3 and 4
			// after rewriting.
			int from = page.getSqlFrom();
			int to = page.getSqlTo();
			String sql = "select id,fromname,title,sendat,operation,viewed from evletor_webqq where toname=? and operation=? order by id desc";
			sql = SqlUtils.getSQL(sql, true, from, to);

			pstmt = dbConnect.createPreparedStatement(sql);
			pstmt.setString(1, userName);
			pstmt.setString(2, "get");
			pstmt.setInt(3, from);
			pstmt.setInt(4, to);
			rs = dbConnect.executeQuery(pstmt);

			List l = new ArrayList();
			while (rs.next()) {
				// Inbox rows carry the sender from fromname and leave the recipient empty, the
				// reverse of the outbox mapping; the body is still not loaded.
				IMessage msg = new Message(rs.getInt(1), rs.getString(2), "",
						rs.getString(3), "",
						DateUtils.getLong2MediumString(rs.getTimestamp(4)
								.getTime()), rs.getString(5), rs.getString(6));
				l.add(msg);
			}
			return l;
		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}

	// 得到全部消息列表
	public List getAllList() throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			dbConnect.createConnection();
			// Not paged: every row tagged "all" is loaded at once, newest id first.
			String sql = "select id,fromname,toname,title,sendat,operation,viewed from evletor_webqq where operation=? order by id desc";
			pstmt = dbConnect.createPreparedStatement(sql);

			pstmt.setString(1, "all");
			rs = dbConnect.executeQuery(pstmt);
			List l = new ArrayList();
			while (rs.next()) {
				// Both names are filled here because these rows are not filtered by user; the body
				// stays empty as in the other lists.
				IMessage msg = new Message(rs.getInt(1), rs.getString(2), rs
						.getString(3), rs.getString(4), "",
						DateUtils.getLong2MediumString(rs.getTimestamp(5)
								.getTime()), rs.getString(6), rs.getString(7));
				l.add(msg);
			}
			return l;
		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}

	/**
	 * Opens the connection, delegates to the private overload, and closes only the connection,
	 * since the overload releases its own statement and result set.
	 */
	public int getOutboxCount(String userName) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			dbConnect.createConnection();
			return getOutboxCount(dbConnect, userName);
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}

	/**
	 * Runs on a connection the caller has already opened and does not close it; the caller owns
	 * the connection.
	 */
	private int getOutboxCount(DBConnect dbConnect, String userName)
			throws SQLException {
		int count = 0;
		PreparedStatement pstmt = dbConnect
				.createPreparedStatement("select count(*) from evletor_webqq where fromname=? and operation=?");
		pstmt.setString(1, userName);
		pstmt.setString(2, "send");

		ResultSet rs = dbConnect.executeQuery(pstmt);
		// A count(*) query returns one row, so count normally takes the database value; the 0
		// default applies only if no row comes back.
		if (rs.next())
			count = rs.getInt(1);

		// release the resources
		dbConnect.closeResultSet(rs);
		dbConnect.closePreStmt(pstmt);

		return count;
	}

	public int getInboxCount(String userName) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			dbConnect.createConnection();
			return getInboxCount(dbConnect, userName);
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}

	/**
	 * Inbox counterpart of the private outbox count: it matches on toname with tag "get" and
	 * leaves the connection open.
	 */
	private int getInboxCount(DBConnect dbConnect, String userName)
			throws SQLException {
		int count = 0;
		PreparedStatement pstmt = dbConnect
				.createPreparedStatement("select count(*) from evletor_webqq where toname=? and operation=?");
		pstmt.setString(1, userName);
		pstmt.setString(2, "get");

		ResultSet rs = dbConnect.executeQuery(pstmt);
		if (rs.next())
			count = rs.getInt(1);

		// release the resources
		dbConnect.closeResultSet(rs);
		dbConnect.closePreStmt(pstmt);

		return count;
	}

	public int getNewMsgNumber(String userName) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			dbConnect.createConnection();
			return getNewMsgNumber(dbConnect, userName);
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}

	/**
	 * Counts unread inbox rows, meaning toname matches, viewed is '0' and the tag is "get". Here
	 * the tag is written into the SQL rather than bound as a parameter.
	 */
	private int getNewMsgNumber(DBConnect dbConnect, String userName)
			throws SQLException {
		int count = 0;
		PreparedStatement pstmt = dbConnect
				.createPreparedStatement("select count(*) from evletor_webqq where toname=? and viewed='0' and operation='get'");
		pstmt.setString(1, userName);

		ResultSet rs = dbConnect.executeQuery(pstmt);
		if (rs.next())
			count = rs.getInt(1);

		// release the resources
		dbConnect.closeResultSet(rs);
		dbConnect.closePreStmt(pstmt);

		return count;
	}

	/**
	 * This no-argument overload counts "send" rows across all users, not for one user.
	 */
	public int getOutboxCount() throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			dbConnect.createConnection();
			String sql = "select count(*) from evletor_webqq where operation=?";
			pstmt = dbConnect.createPreparedStatement(sql);
			pstmt.setString(1, "send");

			rs = dbConnect.executeQuery(pstmt);
			if (rs.next())
				return rs.getInt(1);
			else
				return 0;
		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}

	/**
	 * Counts "get" rows for every user together.
	 */
	public int getInboxCount() throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			dbConnect.createConnection();
			String sql = "select count(*) from evletor_webqq where operation=?";
			pstmt = dbConnect.createPreparedStatement(sql);
			pstmt.setString(1, "get");

			rs = dbConnect.executeQuery(pstmt);
			if (rs.next())
				return rs.getInt(1);
			else
				return 0;
		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}

	/**
	 * Counts "all" rows, which are not tied to a particular user.
	 */
	public int getAllCount() throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			dbConnect.createConnection();
			String sql = "select count(*) from evletor_webqq where operation=?";
			pstmt = dbConnect.createPreparedStatement(sql);
			pstmt.setString(1, "all");

			rs = dbConnect.executeQuery(pstmt);
			if (rs.next())
				return rs.getInt(1);
			else
				return 0;
		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}

	/**
	 * Takes the maximum id across rows of every tag. On an empty table max returns SQL NULL, and
	 * JDBC getInt maps NULL to 0, so the method returns 0 in that case as well as when no row
	 * comes back.
	 */
	public int getCurrentID() throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			dbConnect.createConnection();
			pstmt = dbConnect
					.createPreparedStatement("select max(id) from evletor_webqq");
			rs = dbConnect.executeQuery(pstmt);
			if (rs.next()) {
				return rs.getInt(1);
			} else {
				return 0;
			}
		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}

	/**
	 * Returns null when no row has this id. Unlike the list methods it loads the body and formats
	 * the time in the long date style.
	 */
	public IMessage getMessage(int msgID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			dbConnect.createConnection();
			String sql = "select fromname,toname,title,message,sendat,operation,viewed from evletor_webqq where id=?";
			pstmt = dbConnect.createPreparedStatement(sql);
			pstmt.setInt(1, msgID);

			rs = dbConnect.executeQuery(pstmt);
			IMessage msg = null;
			if (rs.next()) {
				msg = new Message(msgID, rs.getString(1), rs.getString(2), rs
						.getString(3), rs.getString(4), DateUtils
						.getLong2LongString(rs.getTimestamp(5).getTime()), rs
						.getString(6), rs.getString(7));
			}
			return msg;
		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}

	// 删除消息
	public void deleteMessage(int msgID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;

		try {
			dbConnect.createConnection();
			// Deletes every row with this id, whatever its operation tag.
			String sql = "delete from evletor_webqq where id=?";
			pstmt = dbConnect.createPreparedStatement(sql);
			pstmt.setInt(1, msgID);

			dbConnect.executeUpdate(pstmt);
		} finally {
			if (dbConnect != null) {
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}

	/**
	 * Removes only userName's inbox rows (toname plus "get"); the sender's matching "send" rows
	 * stay.
	 */
	public void deleteInboxMessage(String userName) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;

		try {
			dbConnect.createConnection();
			String sql = "delete from evletor_webqq where toname=? and operation=?";
			pstmt = dbConnect.createPreparedStatement(sql);
			pstmt.setString(1, userName);
			pstmt.setString(2, "get");

			dbConnect.executeUpdate(pstmt);
		} finally {
			if (dbConnect != null) {
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}

	public void deleteOutboxMessage(String userName) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;

		try {
			dbConnect.createConnection();
			String sql = "delete from evletor_webqq where fromname=? and operation=?";
			pstmt = dbConnect.createPreparedStatement(sql);
			pstmt.setString(1, userName);
			pstmt.setString(2, "send");

			dbConnect.executeUpdate(pstmt);
		} finally {
			if (dbConnect != null) {
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}

	/**
	 * With no user filter, this removes the "get" rows of every user.
	 */
	public void deleteInboxMessage() throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;

		try {
			dbConnect.createConnection();
			String sql = "delete from evletor_webqq where operation=?";
			pstmt = dbConnect.createPreparedStatement(sql);
			pstmt.setString(1, "get");

			dbConnect.executeUpdate(pstmt);
		} finally {
			if (dbConnect != null) {
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}

	/**
	 * With no user filter, this removes the "send" rows of every user.
	 */
	public void deleteOutboxMessage() throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;

		try {
			dbConnect.createConnection();
			String sql = "delete from evletor_webqq where operation=?";
			pstmt = dbConnect.createPreparedStatement(sql);
			pstmt.setString(1, "send");

			dbConnect.executeUpdate(pstmt);
		} finally {
			if (dbConnect != null) {
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}

	/**
	 * Removes only the rows tagged "all"; "send" and "get" rows are left in place, so this does
	 * not empty the table.
	 */
	public void deleteAllMessage() throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;

		try {
			dbConnect.createConnection();
			String sql = "delete from evletor_webqq where operation=?";
			pstmt = dbConnect.createPreparedStatement(sql);

			pstmt.setString(1, "all");
			dbConnect.executeUpdate(pstmt);
		} finally {
			if (dbConnect != null) {
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}

	/**
	 * Marks the inbox row with id msgID and the "send" row with id msgID+1, each only if it is
	 * still '0'. For example, markMessage(41) sets viewed='1' on "get" row 41 and "send" row 42.
	 * If no such pair exists, the update changes nothing.
	 */
	public void markMessage(int msgID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;

		try {
			dbConnect.createConnection();
			String sql = "update evletor_webqq set viewed='1' where id=? and operation=? and viewed='0'";
			pstmt = dbConnect.createPreparedStatement(sql);
			pstmt.setInt(1, msgID);
			pstmt.setString(2, "get");
			dbConnect.executeUpdate(pstmt);

			// The same statement is reused for the second update, with both parameters rebound
			// before it runs again.
			pstmt.setInt(1, msgID + 1);
			pstmt.setString(2, "send");
			dbConnect.executeUpdate(pstmt);
		} finally {
			if (dbConnect != null) {
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}

	/**
	 * Marks every unread row addressed to userName, both "get" and "send". The "send" rows are
	 * also matched on toname, not fromname.
	 */
	public void markMessage(String userName) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;

		try {
			dbConnect.createConnection();
			String sql = "update evletor_webqq set viewed='1' where toname=? and operation=? and viewed='0'";
			pstmt = dbConnect.createPreparedStatement(sql);
			pstmt.setString(1, userName);
			pstmt.setString(2, "get");
			dbConnect.executeUpdate(pstmt);

			pstmt.setString(1, userName);
			pstmt.setString(2, "send");
			dbConnect.executeUpdate(pstmt);
		} finally {
			if (dbConnect != null) {
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}

	/**
	 * The send time comes from the database's now(), so the message's own time is not stored. The
	 * id, operation and viewed flag are taken from msg as given.
	 */
	public void addMessage(IMessage msg) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;

		try {
			String sql = null;
			sql = "insert into evletor_webqq (id,fromname,toname,title,message,sendat,operation,viewed) values (?,?,?,?,?,now(),?,?)";

			dbConnect.createConnection();
			pstmt = dbConnect.createPreparedStatement(sql);
			pstmt.setInt(1, msg.getMsgID());
			pstmt.setString(2, msg.getMsgFromName());
			pstmt.setString(3, msg.getMsgToName());
			pstmt.setString(4, msg.getMsgTitle());
			pstmt.setString(5, msg.getMsgMessage());
			pstmt.setString(6, msg.getMsgOperation());
			pstmt.setString(7, msg.getMsgViewed());
			dbConnect.executeUpdate(pstmt);
		} finally {
			if (dbConnect != null) {
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}

	/**
	 * Opens one connection and runs all three private counts on it. The UserMessage arguments are
	 * inbox count, outbox count and unread count, in that order.
	 */
	public IUserMessage getUserMessage(String userName) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();

		try {
			dbConnect.createConnection();

			IUserMessage umsg = new UserMessage(getInboxCount(dbConnect,
					userName), getOutboxCount(dbConnect, userName),
					getNewMsgNumber(dbConnect, userName));

			return umsg;
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
}
