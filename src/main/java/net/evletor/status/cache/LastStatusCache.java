/*
 * Caches the latest site status read through StatusDAO and has the DAO reset its per-day figures
 * once per day. getLastStatus compares the date held by DateUtils with the date of the last
 * successful reset, and resets first when they differ. Post counts change only in memory. When
 * today's count passes the board's recorded maximum, the new maximum and today's date are stored
 * on the board status and saved through StatusProxy.
 */
package net.evletor.status.cache;

import java.sql.SQLException;

import net.evletor.status.bean.ILastStatus;
import net.evletor.status.dao.jdbc.StatusDAO;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.util.DateUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * LastStatusCache.java 
 * 最新状态缓存
 */
public class LastStatusCache {

	private static Log log = LogFactory.getLog(LastStatusCache.class);
	
	// 今日日期
	private static String todayDate = null;

	// 实例
	private static LastStatusCache instance;

	// 最新状态
	private static ILastStatus lastStatus;

	// 静态块，生成单一实例
	static
	{
		instance = new LastStatusCache();
	}

	// 构造
	private LastStatusCache() {
		init();
	}

	// 初始化
	private void init() {
		if (log.isInfoEnabled())
			log.info("Initialize the instance of StatusCache.");
		try {
			lastStatus = StatusDAO.getInstance().getLastStatus();
			resetTodayStatus();
		} catch (SQLException e) {
			log
					.error(new StringBuffer(
							"Error occurs when do method init() in LastStatusCache.class:\n")
							.append(e.toString()).toString());
		}
	}

	// 获得单一实例
	public static LastStatusCache getInstance() {
		if (log.isDebugEnabled())
			log.debug("Gets a instance of LastStatusCache.");
		return instance;
	}

	// 获得最后一次状态
	public ILastStatus getLastStatus() {
		if (log.isInfoEnabled())
			log.info("Gets a instance of LastStatus");

		DateUtils.resetToday();// 重置今日日期

		// 每日第一次获得最新状态时，重置今日部分状态数据
		if (todayDate == null || !todayDate.equals(DateUtils.today))
			resetTodayStatus();

		return lastStatus;
	}

	// 重置最后一次状态
	public void reset() {
		init();
	}

	// 重置今日状态
	public void resetTodayStatus() {
		try {
			StatusDAO.getInstance().resetTodayStatus(lastStatus);
			// The date is recorded only after the DAO call returns, so a failed reset is tried
			// again on the next getLastStatus.
			todayDate = DateUtils.today;
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 当天发表一篇文章，今日发文加一
	public synchronized void plusTodayPostNumber() {
		// For example, with a maximum of 20, the 21st post today makes 21 the new maximum, dated
		// today.
		lastStatus.setTodayPostNumber(lastStatus.getTodayPostNumber() + 1);
		// 更新最大发文数记录
		if (lastStatus.getTodayPostNumber() > StatusProxy.getBoardStatus()
				.getMaxPostNumber()) {
			StatusProxy.getBoardStatus().setMaxPostNumber(
					lastStatus.getTodayPostNumber());
			StatusProxy.getBoardStatus().setPostRecordAt(DateUtils.today);
			StatusProxy.updateMaxPostNumber();
		}
	}

	// 当天删除一篇文章，今日发文减一
	public void minusTodayPostNumber() {
		lastStatus.setTodayPostNumber(lastStatus.getTodayPostNumber()-1);
	}
}
