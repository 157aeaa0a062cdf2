/*
 * Singleton cache of three home-page lists, newest, newJingHua and recommended topics, each loaded
 * from ListTopicDAO with one configured length. Only getNewTopicList checks the refresh interval.
 * The other two lists are renewed only when that getter or reset triggers a reload.
 */
package net.evletor.post.cache;

import java.sql.SQLException;
import java.util.List;

import net.evletor.common.cache.OthersCache;
import net.evletor.post.dao.jdbc.ListTopicDAO;
import net.evletor.util.DateUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 缓存首页新贴
 * 
 */
public class HomePageNewTopicCache {
	private static final Log log = LogFactory
			.getLog(HomePageNewTopicCache.class);

	/** 最新帖子列表 */
	private static List newTopicList;

	/** 最新精华帖子列表 */
	private static List newJingHuaList;

	/** 最新推荐帖子列表 */
	private static List newRecommendList;

	private static HomePageNewTopicCache instance = new HomePageNewTopicCache();

	/** 最后一次刷新内存的时间 */
	private static long lastFreshTime;

	private HomePageNewTopicCache() {
		this.init();
		lastFreshTime = DateUtils.getCurrentTimeMillis();
	}

	private void init() {
		if (log.isInfoEnabled()) {
			log.info("Initialize the instance of HomePageNewTopicCache.");
		}

		try {

			// One postNumber bounds all three queries. They run in order, so if a later one
			// throws, the earlier lists are already replaced while the rest keep their old values.
			int postNumber = OthersCache.getInstance()
					.getHomePagePostNumber();
			newTopicList = ListTopicDAO.getInstance().getNewTopicList(
					postNumber);
			newJingHuaList = ListTopicDAO.getInstance().getNewJingHuaList(
					postNumber);
			newRecommendList = ListTopicDAO.getInstance().getNewRecommendList(
					postNumber);
		} catch (SQLException e) {
			log
					.error(new StringBuffer(
							"Error occurs when do method init() in HomePageNewTopicCache.class:\n")
							.append(e.toString()).toString());
		}
	}

	public static HomePageNewTopicCache getInstance() {
		return instance;
	}

	/**
	 * 取得最新帖子列表
	 * 
	 * @return
	 */
	public List getNewTopicList() {
		this.check();
		return newTopicList;
	}

	/**
	 * 取得最新精华帖子列表
	 * 
	 * @return
	 */
	public List getNewJingHuaList() {
		// No check() here: this list may be older than the interval until getNewTopicList is
		// called.
		return newJingHuaList;
	}

	/**
	 * 取得最新推荐帖子列表
	 * 
	 * @return
	 */
	public List getNewRecommendList() {
		return newRecommendList;
	}

	/**
	 * 检查是否该刷新缓存
	 * 
	 */
	private void check() {
		// The interval in minutes is multiplied by 60000, so 10 gives 600000 ms. lastFreshTime
		// advances even when the reload failed, so the next retry waits a full interval.
		long signInterval = OthersCache.getInstance()
				.getHomePagePostInterval() * 60000;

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
