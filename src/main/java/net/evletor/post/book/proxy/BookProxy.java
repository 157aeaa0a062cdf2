/*
 * Static facade over the BookDAO singleton for post bookings: it lists who booked a post or their
 * e-mails, lists and counts an author's bookings, and adds, checks or cancels a booking. Each
 * method passes its arguments unchanged to the matching DAO call. An SQLException is caught and
 * logged, never rethrown, so callers get null for lists, 0 for numbers, or a normal return from
 * the void methods.
 */
package net.evletor.post.book.proxy;

import java.sql.SQLException;
import java.util.List;

import net.evletor.post.book.dao.jdbc.BookDAO;
import net.evletor.util.PageUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 预定帖子代理类
 * 
 */
public class BookProxy {
	private final static Log log = LogFactory.getLog(BookProxy.class);
	
	/**
	 * 取出预定过的帖子的用户名单
	 * 
	 * @param postID
	 * @param lastReplyUserName
	 * @return
	 */
	public static List getBookUserList(int postID,
			String lastReplyUserName) {
		if (log.isDebugEnabled()) {
			log.debug("Gets the list of email that booked the posts of postID from proxy");
		}
		try {
			return BookDAO.getInstance().getBookUserList(postID,
					lastReplyUserName);
		} catch (SQLException e1) {
			log
					.error(new StringBuffer(
							"Error occurs when do method List getBookUserList(postID,lastReplyUserName) in BookProxy.class:\n")
							.append(e1.toString()).toString());
		}
		// Reached only after an SQLException was logged; null, not an empty list, marks the
		// failure, so callers must test for null before iterating.
		return null;
	}
	
	/**
	 * 取得预定过的帖子的用户E-mail列表
	 * 
	 * @param postID
	 * @param lastReplyUserName
	 * @return
	 */
	public static List getBookEmailList(int postID, String lastReplyUserName) {
		if (log.isDebugEnabled()) {
			log.debug("Gets the list of email that booked the posts of postID from proxy");
		}
		try {
			return BookDAO.getInstance().getBookEmailList(postID,
					lastReplyUserName);
		} catch (SQLException e1) {
			log
					.error(new StringBuffer(
							"Error occurs when do method List getBookEmailList(postID,lastReplyUserName) in BookProxy.class:\n")
							.append(e1.toString()).toString());
		}
		// Same failure contract as getBookUserList: a logged SQLException ends in null.
		return null;
	}
	
	/**
	 * 取指定用户预定过的帖子列表
	 * 
	 * @param authorID
	 * @param pageUtils
	 *            分页工具
	 * @return
	 */
	public static List getMyBookList(int authorID, PageUtils pageUtils) {
		if (log.isDebugEnabled()) {
			log.debug("Gets the list of topic by authorID from proxy");
		}
		try {
			// The proxy name differs from the DAO one: getMyBookList delegates to getBookList,
			// passing pageUtils through unchanged.
			return BookDAO.getInstance().getBookList(authorID, pageUtils);
		} catch (SQLException e1) {
			log
					.error(new StringBuffer(
							"Error occurs when do method List getBookList(authorID,pageUtils) in BookProxy.class:\n")
							.append(e1.toString()).toString());
		}
		return null;
	}
	
	/**
	 * 指定用户预定的帖子数量
	 * 
	 * @param authorID
	 */
	public static int getBookCount(int authorID) {
		if (log.isDebugEnabled()) {
			log.debug("Gets the count of topics by authorID from proxy");
		}
		try {
			return BookDAO.getInstance().getBookCount(authorID);
		} catch (SQLException e1) {
			log
					.error(new StringBuffer(
							"Error occurs when do method int getBookCount(authorID) in BookProxy.class:\n")
							.append(e1.toString()).toString());
		}
		// A failed count also yields 0, so an author with no bookings and a database error look
		// the same to the caller.
		return 0;
	}
	
	/**
	 * 预定一篇帖子
	 * 
	 * @param postID
	 * @param authorID
	 */
	public static void addBook(int postID, int authorID) {
		if (log.isDebugEnabled()) {
			log.debug("Books the post from proxy");
		}
		try {
			// The SQLException is logged and swallowed, so a failed booking returns normally and
			// the caller cannot detect it.
			BookDAO.getInstance().addBook(postID, authorID);
		} catch (SQLException e1) {
			log
					.error(new StringBuffer(
							"Error occurs when do method void addBook(postID,authorID) in BookProxy.class:\n")
							.append(e1.toString()).toString());
		}
	}
	
	/**
	 * 取指定的帖子是否被预定过
	 * 
	 * @param postID
	 * @param authorID
	 */
	public static short getIsBook(int postID, int authorID) {
		// Unlike the other methods, this one writes no debug line before the call.
		try {
			return BookDAO.getInstance().getIsBook(postID, authorID);
		} catch (SQLException e1) {
			log
					.error(new StringBuffer(
							"Error occurs when do method short getIsBook(postID,authorID) in BookProxy.class:\n")
							.append(e1.toString()).toString());
		}
		// 0 is returned on failure, and callers cannot tell it apart from a 0 coming from the DAO.
		return 0;
	}
	
	/**
	 * 取消对一篇帖子的预定
	 * 
	 * @param postID
	 * @param authorID
	 */
	public static void cancelBook(int postID, int authorID) {
		if (log.isDebugEnabled()) {
			log.debug("Cancels the post of booked from proxy");
		}
		try {
			// As with addBook, a failed cancel is only logged.
			BookDAO.getInstance().cancelBook(postID, authorID);
		} catch (SQLException e1) {
			log
					.error(new StringBuffer(
							"Error occurs when do method void cancelBook(postID,authorID) in BookProxy.class:\n")
							.append(e1.toString()).toString());
		}
	}
}
