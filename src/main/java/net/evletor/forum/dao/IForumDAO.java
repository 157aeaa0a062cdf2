/*
 * Declares the forum persistence operations: listing by catalog, password checking, adding,
 * updating and deleting IForum records, and narrower updates of admin, time fields, parent and
 * order. Each method may throw SQLException.
 */
package net.evletor.forum.dao;

import java.sql.SQLException;
import java.util.List;

import net.evletor.forum.bean.IForum;

public interface IForumDAO {

	int getCurrentID() throws SQLException;

	/**
	 * The raw List type leaves the element type unstated.
	 */
	List getForumList(int catalogId) throws SQLException;

	boolean isForumPasswordCorrect(int forumId, String forumPassword)
			throws SQLException;

	void addForum(IForum forum) throws SQLException;

	void updateForum(IForum forum) throws SQLException;

	void deleteForum(int forumId) throws SQLException;

	void updateForumAdmin(int forumId, String admin) throws SQLException;

	void updateForumTime(IForum forum) throws SQLException;

	void updateParentID(int forumId, int parentId, int orderId)
			throws SQLException;

	void updateForumOrder(int forumId, int orderId) throws SQLException;

}
