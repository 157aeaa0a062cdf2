/*
 * Static facade over the forum DAOs. Access checks and checkpass updates go to AllowPrivateDAO,
 * forum create, update, delete, move and ordering go to ForumDAO, and getForumCache returns the
 * ForumCache singleton. Each DAO call is wrapped so that a SQLException is logged at error level
 * and swallowed rather than thrown. As a result, the boolean methods return false both for a real
 * negative answer and for a database failure, and the void methods give the caller no sign that a
 * write failed.
 */
package net.evletor.forum.proxy;

import java.sql.SQLException;

import net.evletor.forum.bean.IForum;
import net.evletor.forum.cache.ForumCache;
import net.evletor.forum.dao.jdbc.AllowPrivateDAO;
import net.evletor.forum.dao.jdbc.ForumDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ForumProxy
{
	/**
	 * Shared by all the static methods; the debug and info calls check the level before logging.
	 */
	private static Log logger = LogFactory.getLog(ForumProxy.class);

	public static ForumCache getForumCache()
	{
		// Logs at info level on every call, so each cache lookup adds one info line when that
		// level is enabled.
		if (logger.isInfoEnabled())
		{
			logger.info("Gets the instance of ForumCache.");
		}
		return ForumCache.getInstance();
	}

	public static boolean isCheckPass(int authorID, int forumID)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Checks the checkpass of allowprivate in db is true or false from proxy.");
		}
		try
		{
			// A true result here means the query succeeded and the stored checkpass is exactly
			// "1".
			return AllowPrivateDAO.getInstance().isCheckPass(authorID,forumID);
		}
		catch (SQLException e)
		{
			logger.error("Error while do method boolean isCheckPass(authorID,forumID) in ForumProxy.class:\n" + e.toString());
		}
		// Reached only after a SQLException has been logged, so a database error denies access in
		// the same way a missing row does.
		return false;
	}

	public static void updateCheckPass(int authorID, int forumID,
			String checkPass)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Updates the status of user's checkpass from proxy.");
		}
		try
		{
			// On failure nothing is rethrown, so the stored checkpass may stay unchanged while the
			// caller carries on.
			AllowPrivateDAO.getInstance().updateCheckPass(authorID,forumID,checkPass);
		}
		catch (SQLException e)
		{
			logger.error("Error while do method void updateCheckPass(authorID,forumID,checkPass) in ForumProxy.class:\n" + e.toString());
		}
	}

	public static boolean isForumPasswordCorrect(int forumID, String forumPassword)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Checks the forumPassword is correct or not from proxy.");
		}
		try
		{
			return ForumDAO.getInstance().isForumPasswordCorrect(forumID,forumPassword);
		}
		catch (SQLException e)
		{
			logger.error("Error while do method boolean isForumPasswordCorrect(forumID,forumPassword) in ForumProxy.class:\n" + e.toString());
		}
		// As in isCheckPass, a database error reaches the caller as an incorrect password.
		return false;
	}
	
	/**
	 * Unlike the access methods above, the forum write methods log nothing before delegating.
	 */
	public static void addForum(IForum forum)
	{
		try
		{
			ForumDAO.getInstance().addForum(forum);
		}
		catch (SQLException e)
		{
			logger.error("Error while do method void addForum(forum) in ForumProxy.class:\n" + e.toString());
		}
	}
	
	public static void updateForum(IForum forum)
	{
		try
		{
			ForumDAO.getInstance().updateForum(forum);
		}
		catch (SQLException e)
		{
			logger.error("Error while do method void updateForum(forum) in ForumProxy.class:\n" + e.toString());
		}
	}
	
	public static void deleteForum(int forumID)
	{
		try
		{
			ForumDAO.getInstance().deleteForum(forumID);
		}
		catch (SQLException e)
		{
			logger.error("Error while do method void deleteForum(forumID) in ForumProxy.class:\n" + e.toString());
		}
	}
	
	public static void updateForumAdmin(int forumID, String forumAdmin)
	{
		try
		{
			ForumDAO.getInstance().updateForumAdmin(forumID,forumAdmin);
		}
		catch (SQLException e)
		{
			logger.error("Error while do method void updateForumAdmin(forumID,forumAdmin) in ForumProxy.class:\n" + e.toString());
		}
	}
	
	public static void updateForumTime(IForum forum)
	{
		try
		{
			ForumDAO.getInstance().updateForumTime(forum);
		}
		catch (SQLException e)
		{
			logger.error("Error while do method void updateForumTime(forum) in ForumProxy.class:\n" + e.toString());
		}
	}
	
	public static void moveForum(int forumID, int parentID, int order)
	{
		try
		{
			// Moving maps to ForumDAO.updateParentID, with the new parent and order passed through
			// unchanged.
			ForumDAO.getInstance().updateParentID(forumID, parentID, order);
		}
		catch (SQLException e)
		{
			logger.error("Error while do method void updateParentID(forumID,parentID) in ForumProxy.class:\n" + e.toString());
		}
	}
	
	public static void updateForumOrder(int forumID, int forumOrder)
	{
		try
		{
			ForumDAO.getInstance().updateForumOrder(forumID,forumOrder);
		}
		catch (SQLException e)
		{
			logger.error("Error while do method void updateForumOrder(forumID,orderID) in ForumProxy.class:\n" + e.toString());
		}
	}
}
