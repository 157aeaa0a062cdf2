/*
 * Data access for post subscriptions keyed by post ID and author ID. It covers listing a post's
 * subscribers except one user, paging and counting an author's subscribed posts, and adding,
 * removing or testing one subscription.
 */
package net.evletor.post.book.dao;

import java.sql.SQLException;
import java.util.List;

import net.evletor.util.PageUtils;

public interface IBookDAO {

	public List getBookUserList(int postID, String commentUser) throws SQLException;

	public List getBookEmailList(int postID, String commentUser) throws SQLException;

	public List getBookList(int authorID, PageUtils pu) throws SQLException;

	public int getBookCount(int authorID) throws SQLException;

	public void cancelBook(int postID, int authorID) throws SQLException;

	public void addBook(int postID, int authorID) throws SQLException;

	public short getIsBook(int postID, int authorID) throws SQLException;
}
