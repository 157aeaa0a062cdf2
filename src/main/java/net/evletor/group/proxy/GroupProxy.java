/*
 * Static facade that routes group and group-privilege requests to the GroupDAO and
 * GroupPrivilegeDAO singletons and keeps their SQLException from callers. Each method first writes
 * a debug line when debug logging is on, then makes one DAO call. On SQLException the error text
 * is logged. The list and group lookups then return null, and the write methods return normally,
 * so a caller learns of a failed write only from the log. The only shared state is the static
 * logger set up when the class loads.
 */
package net.evletor.group.proxy;

import java.sql.SQLException;
import java.util.List;

import net.evletor.group.bean.IGroup;
import net.evletor.group.cache.GroupPrivilegeCache;
import net.evletor.group.dao.jdbc.GroupDAO;
import net.evletor.group.dao.jdbc.GroupPrivilegeDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GroupProxy {
	/**
	 * Shared by every static method; assigned once in the static initializer below.
	 */
	private static Log log;
	/**
	 * Package-visible holder for this class's Class object; only the static initializer reads or
	 * writes it.
	 */
	static Class groupProxyClass;
	

	static {
		// The field still holds its default null while this block runs, so the lookup by name
		// below always runs before the logger is created.
		Class clazz = groupProxyClass;
		if(clazz == null) {
			try {
				clazz = Class.forName("net.evletor.group.proxy.GroupProxy");
			}
			catch(ClassNotFoundException classnotfoundexception) {
				// A ClassNotFoundException is rethrown as an Error, which aborts class
				// initialization rather than leaving the logger null.
				throw new NoClassDefFoundError(classnotfoundexception.getMessage());
			}
			groupProxyClass = clazz;
		}
		log = LogFactory.getLog(clazz);
	}

	/**
	 * 返回当前用户组权限的缓存
	 */
	public static GroupPrivilegeCache getGroupPrivilegeCache(){
		// Returns the shared cache singleton; no method in this class refreshes it after
		// privileges change.
		return GroupPrivilegeCache.getInstance();
	}

	/**************************用户组操作**********************************/
	/**
	 * 获得用户组列表
	 */
	public static List getGroupList() {
		if (log.isDebugEnabled()) {
			log.debug("Gets the list of group from proxy.");
		}
		try {
			return GroupDAO.getInstance().getGroupList();
		} catch (SQLException sqlexception) {
			// Only the exception's toString is logged, not its stack trace or cause.
			log.error(new StringBuffer("Error while do ")
			.append("method List getGroupList in GroupProxy.class:\n")
			.append(sqlexception.toString()).toString());
		}
		// Reached only after a logged SQLException, so null here means the query failed.
		return null;
	}

	/**
	 * 添加用户组
	 * @param group
	 */
	public static void addGroup(IGroup group) {
		if (log.isDebugEnabled()) {
			log.debug("Adds a group to database from proxy.");
		}
		try {
			// A failed insert is logged and swallowed, so the caller cannot tell it from success.
			GroupDAO.getInstance().addGroup(group);
		} catch (SQLException sqlexception) {
			log.error(new StringBuffer("Error while do ")
			.append("method void addGroup(group) in GroupProxy.class:\n")
			.append(sqlexception.toString()).toString());
		}
	}

	/**
	 * 修改用户组
	 * @param group
	 */
	public static void editGroup(IGroup group) {
		if (log.isDebugEnabled()) {
			log.debug("Edits the group from proxy.");
		}
		try {
			GroupDAO.getInstance().editGroup(group);
		} catch (SQLException sqlexception) {
			log.error(new StringBuffer("Error while do ")
			.append("method void editGroup(group) in GroupProxy.class:\n")
			.append(sqlexception.toString())
			.toString());
		}
	}

	/**
	 * 删除用户组
	 * @param groupID
	 */
	public static void deleteGroup(int groupID) {
		if (log.isDebugEnabled()) {
			log.debug("Deletes the group from proxy.");
		}
		try {
			GroupDAO.getInstance().deleteGroup(groupID);
		} catch (SQLException sqlexception) {
			log.error(new StringBuffer().append("Error while do ")
			.append("method void deleteGroup(groupID) in GroupProxy.class:\n")
			.append(sqlexception.toString()).toString());
		}
	}

	/**
	 * 获得用户组实例
	 * @param groupID
	 */
	public static IGroup getGroup(int groupID) {
		if (log.isDebugEnabled()) {
			log.debug("Gets the instance of group by groupID from proxy.");
		}
		try {
			return GroupDAO.getInstance().getGroup(groupID);
		} catch (SQLException sqlexception) {
			log.error(new StringBuffer().append("Error while do ")
			.append("method IGroup getGroup(groupID) in GroupProxy.class:\n")
			.append(sqlexception.toString())
			.toString());
		}
		// Null on SQLException, so callers must check the result before using the group.
		return null;
	}

	/**************************用户组权限操作**********************************/
	/**
	 * 获得论坛列表及用户组对此论坛的权限
	 * @param groupID
	 * @param groupPrivilege
	 */
	public static List getForumList(int groupID, short groupPrivilege) {
		if (log.isDebugEnabled()) {
			log.debug("Gets the list of group from proxy.");
		}
		try {
			// groupPrivilege is passed to the DAO unchanged as a short, and the DAO decides what
			// it means.
			return GroupPrivilegeDAO.getInstance().getForumList(groupID, groupPrivilege);
		} catch (SQLException sqlexception) {
			log.error(new StringBuffer().append("Error while do ")
			.append("method List getForumList(groupID,groupPrivilege) in GroupProxy.class:\n")
			.append(sqlexception.toString()).toString());
		}
		return null;
	}

	/**
	 * 添加，更新用户组权限
	 * @param forumIDArray
	 * @param groupID
	 * @param groupPrivilege
	 */
	public static void addGroupPrivilege(String[] forumIDArray, int groupID, String[] groupPrivilege) {
		if (log.isDebugEnabled()) {
			log.debug("Batch adds the privilege of groups from proxy.");
		}
		try {
			// Both arrays go to the DAO as given, with no length or null check here.
			GroupPrivilegeDAO.getInstance().addGroupPrivilege(forumIDArray, groupID, groupPrivilege);
		} catch (SQLException sqlexception) {
			log.error(new StringBuffer().append("Error while do ")
			.append("method void addGroupPrivilege(forumIDArray,groupID,groupPrivilege) in GroupProxy.class:\n")
			.append(sqlexception.toString()).toString());
		}
	}

}
