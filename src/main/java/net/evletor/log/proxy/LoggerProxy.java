/*
 * Exposes the log store through static methods that delegate to the LoggerDAO singleton for
 * counting, paging and deleting log entries. Each method catches SQLException, logs it and returns
 * a fallback value (0, null or nothing), so database errors never reach the caller.
 */
package net.evletor.log.proxy;

import java.sql.SQLException;
import java.util.List;

import net.evletor.log.dao.jdbc.LoggerDAO;
import net.evletor.util.PageUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoggerProxy {

	private static Log log = LogFactory.getLog(LoggerProxy.class);

	/**
	 * 获取所有的日志数量
	 * @param logLevel 日志级别
	 * @param userName 用户名
	 * @return 日志数量
	 */
	public static int getLogCount(short logLevel, String userName) {
		if (log.isDebugEnabled()) {
			log.debug("Gets the count of log from proxy.");
		}

		try {
			return LoggerDAO.getInstance().getLogCount(logLevel, userName);
		} catch (SQLException e) {
			log.error(new StringBuffer("Error while do method int getLogCount(logLevel,logUser) in LoggerProxy.class:\n").append(e.toString()).toString());
			// A database failure returns 0, which looks the same as there being no matching logs.
			return 0;
		}
	}

	/**
	 * 获取日志列表 
	 * @param logLevel
	 * @param logUser
	 * @param pageUtils
	 * @return 日志列表
	 */
	public static List getLogList(short logLevel, String logUser, PageUtils pageUtils) {
		if (log.isDebugEnabled()) {
			log.debug("Gets the list of log from proxy.");
		}

		try {
			return LoggerDAO.getInstance().getLogList(logLevel, logUser, pageUtils);
		} catch (SQLException e) {
			log.error(new StringBuffer("Error while do method List getLogList(logLevel,logUser,pageUtils) in LoggerProxy.class:\n").append(e.toString()).toString());
			// On failure this returns null, not an empty list, so callers must check for null
			// before iterating.
			return null;
		}
	}

	/**
	 * 删除指定时间前的日志 
	 * @param time
	 */
	public static void delete(long time) {
		if (log.isDebugEnabled()) {
			log.debug("Deletes the logs from proxy.");
		}
		try {
			LoggerDAO.getInstance().delete(time);
		} catch (SQLException e) {
			// The failure is only logged, so the caller gets no sign that the delete did not run.
			log.error(new StringBuffer("Error while do method void delete(time) in LoggerProxy.class:\n").append(e.toString()).toString());
		}
	}
}
