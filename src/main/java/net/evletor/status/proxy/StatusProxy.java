/*
 * Static entry points for forum status. The three getters and the two counter methods each fetch a
 * singleton through getInstance() and forward the call to it. The two update methods forward to
 * BoardStatusDAO, and getRunTime builds its result itself. No state is kept here besides the
 * logger, so calls need no particular order. Each method logs at debug level before it delegates.
 */
package net.evletor.status.proxy;

import java.sql.SQLException;

import net.evletor.status.bean.IBoardStatus;
import net.evletor.status.bean.ILastStatus;
import net.evletor.status.bean.IRunTime;
import net.evletor.status.bean.IStatus;
import net.evletor.status.bean.data.RunTime;
import net.evletor.status.cache.BoardStatusCache;
import net.evletor.status.cache.LastStatusCache;
import net.evletor.status.cache.StatusCache;
import net.evletor.status.dao.jdbc.BoardStatusDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 论坛状态的静态代理类，为客户提供论坛状态的接口函数
 *
 */
public class StatusProxy {
	
	/**
	 * A single class-wide logger used by every method; the isDebugEnabled checks below consult it,
	 * so the debug calls are skipped when that level is off.
	 */
	private static Log log = LogFactory.getLog(StatusProxy.class);
	
	/**
	 * 获取论坛的主状态
	 * @return 论坛的主状态
	 */
	public static IStatus getStatus() {
		if (log.isDebugEnabled())
			log.debug("Gets the instance of Status from proxy.");
		return StatusCache.getInstance().getStatus();
	}
	
	/**
	 * 获取论坛的末状态
	 * @return 论坛的末状态
	 */
	public static ILastStatus getLastStatus() {
		if (log.isDebugEnabled())
			log.debug("Gets the instance of LastStatus from proxy.");
		return LastStatusCache.getInstance().getLastStatus();
	}
	
	/**
	 * 获取论坛的统计状态
	 * @return 论坛的统计状态
	 */
	public static IBoardStatus getBoardStatus() {
		if (log.isDebugEnabled())
			log.debug("Gets the instance of BoardStatus from proxy.");
		return BoardStatusCache.getInstance().getBoardStatus();
	}
	
	/**
	 * 增加论坛的累积访问人次数
	 */
	public static void plusVisitTimes() {
		if (log.isDebugEnabled())
			log.debug("Pluses the value of visitTimes of BoardStatus.");
		BoardStatusCache.getInstance().plusVisitTimes();
	}
	
	/**
	 * 增加论坛的累积点击人次数
	 */
	public static void plusClickTimes() {
		if (log.isDebugEnabled())
			log.debug("Pluses the value of clickTimes of BoardStatus.");
		BoardStatusCache.getInstance().plusClickTimes();
	}
	
	/**
	 * 更新论坛的最高在线人数
	 */
	public static void updateMaxOnlineNumber() {
		if (log.isDebugEnabled()) {
			log.debug("Updates the value of maxOnlineNumber of BoardStatus.");
		}
		try{
			// An SQLException from the DAO is caught and logged at error level, not rethrown, so a
			// caller cannot tell from this void method whether the update took effect.
			BoardStatusDAO.getInstance().updateMaxOnlineNumber();
		}catch(SQLException e) {
			log.error(
				new StringBuffer("Error occurs when do method " +
						"updateMaxOnlineNumber() in StatusProxy.class:\n")
				.append(e.toString()).toString());
		}
	}
	
	/**
	 * 更新论坛的最高发帖数
	 */
	public static void updateMaxPostNumber() {
		if (log.isDebugEnabled()) {
			log.debug("Updates the value of maxPostNumber of BoardStatus.");
		}
		try{
			BoardStatusDAO.getInstance().updateMaxPostNumber();
		}catch(SQLException e) {
			log.error(
				new StringBuffer("Error occurs when do method " +
						"updateMaxPostNumber() in StatusProxy.class:\n")
				.append(e.toString()).toString());
		}
	}
	
	/**
	 * 获取系统运行信息
	 * @return 系统运行信息
	 */
	public static IRunTime getRunTime() {
		if (log.isDebugEnabled())
			log.debug("Gets the instance of RunTime from proxy.");
		// A new RunTime is created on every call, so the result is never shared between callers
		// and is not taken from any cache.
		return new RunTime();
	}
}
