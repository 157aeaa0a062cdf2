/*
 * JDBC store for subscriptions, kept as (postID, authorID) rows in evletor_post_book. Each public
 * method gets a DBConnect from DBConnectManager, opens it, and closes its result set, statement
 * and connection in finally. Adding, cancelling and testing all run the private hasBook count on
 * that same connection, and writes only happen after it. Subscriber lists join author rows to
 * subscription rows and leave out the commenting user.
 */
package net.evletor.post.book.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.post.bean.IListTopic;
import net.evletor.post.bean.data.ListTopic;
import net.evletor.post.book.bean.IBook;
import net.evletor.post.book.bean.data.Book;
import net.evletor.post.book.dao.IBookDAO;
import net.evletor.util.DateUtils;
import net.evletor.util.PageUtils;

public class BookDAO implements IBookDAO {

	/**
	 * Eager singleton; the private constructor makes getInstance the only way to reach it.
	 */
	private static final BookDAO instance = new BookDAO();

	private BookDAO() {
	}

	public static BookDAO getInstance() {
		return instance;
	}

	/**
	 * Returns (name, email) entries for a post's subscribers. For example, subscribers a, b and c
	 * with commentUser "b" give [a, c].
	 */
	public List getBookUserList(int postID, String commentUser) throws SQLException {
		DBConnect dc = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		String sql = null;
		ResultSet rs = null;

		try {
			dc.createConnection();

			sql = "select a.username,a.email from evletor_author a,evletor_post_book b where a.id=b.authorid and b.postID=?";
			ps = dc.createPreparedStatement(sql);
			ps.setInt(1, postID);

			rs = dc.executeQuery(ps);

			List<IBook> list = new ArrayList<IBook>();
			String userName;
			IBook book;
			while (rs.next()) {
				userName = rs.getString(1);
				// A null commentUser equals no name, so every subscriber is kept.
				if (!userName.equals(commentUser)) {
					book = new Book(userName, rs.getString(2));
					list.add(book);
				}
			}
			return list;
		} finally {
			if (dc != null) {
				dc.closeResultSet(rs);
				dc.closePreStmt(ps);
				dc.close();
			}
		}
	}

	/**
	 * Runs the same query and filter as getBookUserList but returns only the email strings.
	 */
	public List getBookEmailList(int postID, String commentUser) throws SQLException {
		DBConnect dc = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		String sql = null;
		ResultSet rs = null;

		try {
			dc.createConnection();

			sql = "select a.username,a.email from evletor_author a,evletor_post_book b where a.id=b.authorid and b.postID=?";
			ps = dc.createPreparedStatement(sql);
			ps.setInt(1, postID);

			rs = dc.executeQuery(ps);

			List<String> list = new ArrayList<String>();
			String userName;
			while (rs.next()) {
				userName = rs.getString(1);
				if (!userName.equals(commentUser)) {
					list.add(rs.getString(2));
				}
			}
			return list;
		} finally {
			if (dc != null) {
				dc.closeResultSet(rs);
				dc.closePreStmt(ps);
				dc.close();
			}
		}
	}

	/**
	 * One page of the posts this author subscribed to, ordered by last reply time, newest first.
	 */
	public List getBookList(int authorID, PageUtils pu) throws SQLException {
		DBConnect dc = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		String sql = null;
		ResultSet rs = null;
		try {
			dc.createConnection();
			int sqlFrom = pu.getSqlFrom();
			int sqlTo = pu.getSqlTo();

			sql = "select a.id,a.db,a.author,a.title,a.postat from evletor_posts a,evletor_post_book b where a.id=b.postID and b.authorID=? order by a.lastpostat desc limit ?,?";
			ps = dc.createPreparedStatement(sql);
			ps.setInt(1, authorID);
			// With limit ?,? the database reads the first value as an offset and the second as a
			// row count.
			ps.setInt(2, sqlFrom);
			ps.setInt(3, sqlTo);

			rs = dc.executeQuery(ps);

			List<IListTopic> list = new ArrayList<IListTopic>();
			IListTopic topic;
			while (rs.next()) {
				topic = new ListTopic();
				topic.setPostID(rs.getInt(1));
				topic.setForumID(rs.getInt(2));
				topic.setAuthor(rs.getString(3));
				topic.setTitle(rs.getString(4));
				// The post timestamp is turned into epoch milliseconds and formatted by DateUtils.
				topic.setPostAt(DateUtils.getLong2LongString(rs.getTimestamp(5).getTime()));
				list.add(topic);
			}
			return list;
		} finally {
			if (dc != null) {
				dc.closeResultSet(rs);
				dc.closePreStmt(ps);
				dc.close();
			}
		}
	}

	/**
	 * Total subscription rows for the author, matching getBookList for paging. It is 0 when the
	 * author has none.
	 */
	public int getBookCount(int authorID) throws SQLException {
		DBConnect dc = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		String sql = null;
		ResultSet rs = null;

		try {
			dc.createConnection();

			sql = "select count(*) from evletor_post_book where authorID=?";
			ps = dc.createPreparedStatement(sql);
			ps.setInt(1, authorID);
			rs = dc.executeQuery(ps);

			int count = 0;
			if (rs.next()) {
				count = rs.getInt(1);
			}
			return count;
		} finally {
			if (dc != null) {
				dc.closeResultSet(rs);
				dc.closePreStmt(ps);
				dc.close();
			}
		}
	}

	public void cancelBook(int postID, int authorID) throws SQLException {
		DBConnect dc = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		String sql = null;

		try {
			dc.createConnection();
			// The delete is sent only when a row exists; otherwise the call does nothing.
			if (this.hasBook(dc, postID, authorID)) {
				sql = "delete from evletor_post_book where postID=? and authorID=?";
				ps = dc.createPreparedStatement(sql);
				ps.setInt(1, postID);
				ps.setInt(2, authorID);
				dc.executeUpdate(ps);
			}
		} finally {
			if (dc != null) {
				dc.closePreStmt(ps);
				dc.close();
			}
		}
	}

	/**
	 * synchronized puts the check and the insert under one lock on this singleton. Concurrent
	 * calls through it therefore cannot both see no row and insert twice. The lock does not cover
	 * writes made outside this object.
	 */
	public synchronized void addBook(int postID, int authorID) throws SQLException {
		DBConnect dc = DBConnectManager.getInstance().getDBConnect();

		try {
			dc.createConnection();
			if (!this.hasBook(dc, postID, authorID)) {
				this.addBook(dc, postID, authorID);
			}
		} finally {
			if (dc != null) {
				dc.close();
			}
		}
	}

	public short getIsBook(int postID, int authorID) throws SQLException {
		DBConnect dc = DBConnectManager.getInstance().getDBConnect();

		try {
			dc.createConnection();
			// Returns 1 when the pair is subscribed and 0 otherwise.
			return this.hasBook(dc, postID, authorID) ? (short) 1 : (short) 0;
		} finally {
			if (dc != null) {
				dc.close();
			}
		}
	}

	/**
	 * Uses the caller's open connection and leaves it open, but closes its own statement and
	 * result set. Any count above zero counts as subscribed.
	 */
	private boolean hasBook(DBConnect dc, int postID, int authorID) throws SQLException {
		boolean flag = false;
		PreparedStatement ps = dc
				.createPreparedStatement("select count(*) from evletor_post_book where postID=? and authorID=?");
		ps.setInt(1, postID);
		ps.setInt(2, authorID);
		ResultSet rs = dc.executeQuery(ps);
		if (rs.next() && rs.getInt(1) > 0) {
			flag = true;
		}
		dc.closeResultSet(rs);
		dc.closePreStmt(ps);
		return flag;
	}

	/**
	 * Inserts without checking for a duplicate, so callers must run hasBook first on the same
	 * connection.
	 */
	private void addBook(DBConnect dc, int postID, int authorID) throws SQLException {
		PreparedStatement ps = dc
				.createPreparedStatement("insert into evletor_post_book (postID,authorID) values (?,?)");
		ps.setInt(1, postID);
		ps.setInt(2, authorID);
		dc.executeUpdate(ps);
		dc.closePreStmt(ps);
	}
}
