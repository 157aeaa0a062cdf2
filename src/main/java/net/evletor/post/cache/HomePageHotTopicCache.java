/*
 * Singleton cache for today's hot topics loaded from ListTopicDAO and refreshed lazily. Each
 * getTodayHotTopic call first checks whether the configured interval has passed since the last
 * load, and reloads if so.
 */
package net.evletor.post.cache;

import java.sql.SQLException;

import net.evletor.common.cache.OthersCache;
import net.evletor.post.bean.IListTopic;
import net.evletor.post.dao.jdbc.ListTopicDAO;
import net.evletor.util.DateUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 首页今日热门帖子缓存
 * 
 */
public class HomePageHotTopicCache {
	private static final Log log = LogFactory
			.getLog(HomePageHotTopicCache.class);

	private IListTopic todayHotTopic;

	private static HomePageHotTopicCache instance = new HomePageHotTopicCache();

	/** 最后一次刷新内存的时间 */
	private static long lastFreshTime;

	private HomePageHotTopicCache() {
		this.init();
		// lastFreshTime has no initializer, so this value, set while the static instance is built,
		// is not overwritten afterwards.
		lastFreshTime = DateUtils.getCurrentTimeMillis();
	}

	private void init() {
		if (log.isInfoEnabled()) {
			log.info("Initialize the instance of HomePageHotTopicCache.");
		}

		try {
			todayHotTopic = ListTopicDAO.getInstance().getTodayHotTopic();
		} catch (SQLException e) {
			// On failure the previous todayHotTopic is kept; it is null if the first load failed.
			log
					.error(new StringBuffer(
							"Error occurs when do method init() in HomePageNewTopicCache.class:\n")
							.append(e.toString()).toString());
		}
	}

	public static HomePageHotTopicCache getInstance() {
		return instance;
	}

	/**
	 * 取得今日热门帖子
	 * 
	 * @return
	 */
	public IListTopic getTodayHotTopic() {
		this.check();
		return todayHotTopic;
	}

	/**
	 * 检查是否该刷新缓存
	 * 
	 */
	private void check() {
		// The setting is in minutes: 5 gives 300000 ms, and a reload happens only once more than
		// that has elapsed. lastFreshTime advances even after a failed reload.
		long signInterval = OthersCache.getInstance()
				.getHomePageHotInterval() * 60000;

		long now = DateUtils.getCurrentTimeMillis();

		if (now - lastFreshTime > signInterval) {
			this.reset();
			lastFreshTime = now;
		}
	}

	/**
	 * 刷新内存
	 * 
	 */
	public void reset() {
		this.init();
	}
}
