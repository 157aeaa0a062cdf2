/*
 * Static front for admin data: each call logs at info level when enabled, then goes to the
 * AdminDAO singleton or, for the cache, to the AdminCache singleton. The read methods catch
 * SQLException, log it at error level and return a fallback value, so callers never see a checked
 * exception. batchAddAdmin rethrows its failure instead.
 */
package net.evletor.admin.proxy;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.admin.cache.AdminCache;
import net.evletor.admin.dao.jdbc.AdminDAO;
import net.evletor.util.PageUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 管理员信息的代理访问类。
 */
public class AdminProxy {

	//日志记录。
	private final static Log adminLog = LogFactory.getLog(AdminProxy.class);

	/**
	 * 得到管理员的缓冲区类实例。
	 */
	public static AdminCache getAdminCache() {
		// The isInfoEnabled check skips building and sending the message when info logging is off.
		if (adminLog.isInfoEnabled()) {
			adminLog.info("Gets the instance of AdminCache.");
		}
		return AdminCache.getInstance();
	}

	/**
	 * 得到管理员的数目。
	 * 
	 * @return 一个整型值，管理员的数目。
	 */
	public static int getAdminNumber() {
		if (adminLog.isInfoEnabled()) {
			adminLog.info("Gets the number of admin.");
		}
		try {
			return AdminDAO.getInstance().getAdminNumber();
		} catch (SQLException e) {
			adminLog.error(new StringBuffer("Error while do method int getAdminNumber() in AdminProxy.class:\n")
							.append(e.toString())
							.toString());
		}
		// A failed count is reported as 0, so a caller cannot tell "no admins" apart from a
		// database error.
		return 0;
	}

	/**
	 * 分页获取用户列表。
	 * 
	 * @return 一个List对象，用户列表。
	 */
	public static List getUserList(PageUtils pageUtils) {

		if (adminLog.isInfoEnabled()) {
			adminLog.info("Gets the list of all the admin.");
		}

		try {

			return AdminDAO.getInstance().getUserList(pageUtils);

		} catch (SQLException e) {

			adminLog.error(new StringBuffer("Error while do method List getUserList(pageUtils) in AdminProxy.class:\n")
								.append(e.toString())
								.toString());
		}

		// On failure a new empty list is returned rather than null, so callers can iterate the
		// result without a null check.
		return new ArrayList();
	}

	/**
	 * 多个管理员添加入数据库。<br>
	 *
	 * @param list           添加的用户列表。
	 * @param singleForumID  用户负责的论坛ID。
	 * @param userMode        用户的访问级别。
	 */
	public static void batchAddAdmin(List list, int singleForumID, short userMode) {

		if (adminLog.isInfoEnabled()) {
			adminLog.info("Batch adds admin list to database from proxy.");
		}

		// A failed batch is logged and rethrown as an unchecked exception, so the caller can
		// tell that the admins were not added.
		try {

			AdminDAO.getInstance().batchAddAdmin(list, singleForumID, userMode);

		} catch (SQLException e) {
			adminLog.error(new StringBuffer("Error while do method void batchAddAdmin(list,dbID,userMode) in AdminProxy.class:\n")
				.append(e.toString())
				.toString());
			throw new RuntimeException(e);
		}
	}
}
