/*
 * Keeps pinned topic lists in memory for the whole board, for each catalog and for each forum,
 * loading them from ListTopicDAO when the single eagerly built instance is created and again on
 * reset. Every public method locks the instance and delegates to one static TopTopicGroup, whose
 * map turns a forum/catalog pair into a string key. Lookups, removals and combined lists walk the
 * board, catalog and forum scopes in that order.
 */
package net.evletor.post.cache;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evletor.catalog.bean.ICatalog;
import net.evletor.catalog.proxy.CatalogProxy;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.post.bean.IListTopic;
import net.evletor.post.dao.jdbc.ListTopicDAO;
import net.evletor.util.Constants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TopTopicCache {
	private static Log logger = LogFactory.getLog(TopTopicCache.class);
	/**
	 * Built during class initialisation, so the constructor's database and proxy calls run the
	 * first time this class is used.
	 */
	private static TopTopicCache instance = new TopTopicCache();

	/**
	 * Static but only assigned in the private constructor, which runs once for the single
	 * instance.
	 */
	private static TopTopicGroup group;
	private static List emptyList = Constants.blankList;

	private TopTopicCache() {
		if (null == group) {
			group = new TopTopicGroup();
		}
		loadTopics();
	}

	/**
	 * Loads the board list with (0, 0), then (0, catalogID) per catalog, then (forumID, 0) per
	 * forum. A SQLException stops the remaining loads, keeps whatever was already stored and is
	 * only logged. Each DAO result is cast to ArrayList, so any other List type fails with
	 * ClassCastException.
	 */
	private void loadTopics() {
		if (logger.isInfoEnabled()) {
			logger.info("Initialize the instance of TopTopicCache.");
		}
		try {
			// 取得置顶帖列表
			List list = ListTopicDAO.getInstance().getTopTopicList(0, 0);
			this.addTopTopicList(0, 0, (ArrayList) list);

			// 取得各大类的置顶帖列表
			List catalogList = CatalogProxy.getCatalogList();
			int size = catalogList.size();
			for (int i = 0; i < size; i++) {
				ICatalog catalog = (ICatalog) catalogList.get(i);
				int catalogID = catalog.getCatalogID();
				list = ListTopicDAO.getInstance().getTopTopicList(0, catalogID);
				this.addTopTopicList(0, catalogID, (ArrayList) list);
			}
			// 取得各版块的置顶帖列表
			List forumList = ForumProxy.getForumCache().getTotalForumList();
			size = forumList.size();
			for (int i = 0; i < size; i++) {
				IForum forum = (IForum) forumList.get(i);
				int forumID = forum.getForumID();
				list = ListTopicDAO.getInstance().getTopTopicList(forumID, 0);
				this.addTopTopicList(forumID, 0, (ArrayList) list);
			}
		} catch (SQLException ex) {
			logger.error(new StringBuffer("Error occurs when do method init() in TopTopicCache.class:\n").append(
					ex.toString()).toString());
		}
	}

	public static TopTopicCache getInstance() {
		return instance;
	}

	/**
	 * Replaces the list for the key, or drops the key when the list is empty; the list object
	 * itself is stored, not a copy.
	 */
	public synchronized void addTopTopicList(int forumID, int catalogID,
			ArrayList list) {
		group.putTopicList(forumID, catalogID, list);
	}

	/**
	 * A topic added to an existing list goes to its front, index 0.
	 */
	public synchronized void addTopTopic(int forumID, int catalogID,
			IListTopic topic) {
		group.addTopic(forumID, catalogID, topic);
	}

	/**
	 * Returns the first topic whose post ID matches, searching board, then catalog, then forum
	 * lists; null when none matches.
	 */
	public synchronized IListTopic getTopTopic(int forumID, int catalogID,
			int postID) {
		return group.findTopic(forumID, catalogID, postID);
	}

	public synchronized void removeTopTopic(int forumID, int catalogID,
			IListTopic topic) {
		// Removes the topic from each of the three scopes it may be listed under, by equals, first
		// occurrence only.
		group.removeTopic(forumID, catalogID, topic);
	}

	/**
	 * 依据指定的forumId或catalogId获得对应的置顶帖列表，如果都指定，以forumId为值
	 * 
	 * @param forumID
	 *            板块标识
	 * @param catalogID
	 *            大类标识
	 * @return 一个置顶帖列表
	 */
	public synchronized List getTopTopicList(int forumID, int catalogID) {
		// Copied so callers cannot change the cached list. Example keys: (5, 3) reads "f5", (0, 3)
		// reads "c3", (0, 0) reads "0".
		return new ArrayList(group.getTopics(forumID, catalogID));
	}

	/**
	 * 取得指定板块或大类中所有的置顶帖列表
	 * 
	 * @param forumID
	 *            板块标识
	 * @param catalogID
	 *            大类标识
	 * @return 一个置顶帖列表
	 */
	public synchronized List getTotalTopTopicList(int forumID, int catalogID) {
		// Concatenates board, catalog and forum lists. With catalogID 0 the board list appears
		// twice, because (0, 0) is read for both the first and second scope.
		return group.getAllTopics(forumID, catalogID);
	}
	
	/**
	 * Not synchronized itself: each key is replaced under the lock one call at a time, so readers
	 * may see some keys refreshed and others not yet. Keys for catalogs or forums no longer listed
	 * keep their old lists.
	 */
	public void reset()
	{
		this.loadTopics();
	}

	/**
	 * Holds the top topic lists, keyed by "0" for the whole board, "c" plus
	 * the catalog ID or "f" plus the forum ID.
	 */
	class TopTopicGroup {
		private Map topicMap = new HashMap();

		public TopTopicGroup() {
		}

		/**
		 * The first topic for a key starts a new list holding just that topic.
		 */
		private void addTopic(int forumID, int catalogID, IListTopic topic) {
			String key = this.buildKey(forumID, catalogID);
			if (!topicMap.containsKey(key)) {
				ArrayList list = new ArrayList();
				list.add(topic);
				topicMap.put(key, list);
			} else {
				((ArrayList) topicMap.get(key)).add(0, topic);
			}
		}

		private IListTopic findTopic(int forumID, int catalogID, int postID) {
			// Board-wide list is checked first, so a topic pinned there is found before any
			// catalog or forum copy with the same post ID.
			String key = this.buildKey(0, 0);
			List list;
			IListTopic topic;
			int size;
			if (this.topicMap.containsKey(key)) {
				list = this.getTopicsByKey(key);
				size = list.size();
				for (int i = 0; i < size; i++) {
					topic = (IListTopic) list.get(i);
					if (topic.getPostID() == postID) {
						return topic;
					}
				}
			}

			key = this.buildKey(0, catalogID);
			if (this.topicMap.containsKey(key)) {
				list = this.getTopicsByKey(key);
				size = list.size();
				for (int i = 0; i < size; i++) {
					topic = (IListTopic) list.get(i);
					if (topic.getPostID() == postID) {
						return topic;
					}
				}
			}

			key = this.buildKey(forumID, 0);
			if (this.topicMap.containsKey(key)) {
				list = this.getTopicsByKey(key);
				size = list.size();
				for (int i = 0; i < size; i++) {
					topic = (IListTopic) list.get(i);
					if (topic.getPostID() == postID) {
						return topic;
					}
				}
			}
			return null;
		}

		private void putTopicList(int forumID, int catalogID, ArrayList list) {
			// Empty lists are not stored, so such a key falls through to the shared emptyList; on
			// reset, keys with no new rows drop their current list.
			if (list.size() > 0) {
				topicMap.put(this.buildKey(forumID, catalogID), list);
			} else {
				topicMap.remove(this.buildKey(forumID, catalogID));
			}
		}

		private void removeTopic(int forumID, int catalogID, IListTopic topic) {
			String key = this.buildKey(0, 0);
			List list;
			if (this.topicMap.containsKey(key)) {
				list = this.getTopicsByKey(key);
				if (null != list) {
					if (list.contains(topic)) {
						list.remove(topic);
					}
				}
			}

			key = this.buildKey(0, catalogID);
			if (this.topicMap.containsKey(key)) {
				list = this.getTopicsByKey(key);
				if (null != list) {
					if (list.contains(topic)) {
						list.remove(topic);
					}
				}
			}

			key = this.buildKey(forumID, 0);
			if (this.topicMap.containsKey(key)) {
				list = this.getTopicsByKey(key);
				if (null != list) {
					if (list.contains(topic)) {
						list.remove(topic);
					}
				}
			}
		}

		private List getTopics(int forumID, int catalogID) {
			String key = this.buildKey(forumID, catalogID);
			return this.getTopicsByKey(key);
		}

		/**
		 * Returns the stored list itself, so callers inside the group change the cache directly;
		 * missing keys share emptyList.
		 */
		private List getTopicsByKey(String key) {
			if (this.topicMap.containsKey(key)) {
				return (ArrayList) this.topicMap.get(key);
			}
			return emptyList;
		}

		private List getAllTopics(int forumID, int catalogID) {
			List all = new ArrayList();
			List list = this.getTopics(0, 0);
			all.addAll(list);
			list = this.getTopics(0, catalogID);
			all.addAll(list);
			list = this.getTopics(forumID, 0);
			all.addAll(list);
			return all;
		}

		/**
		 * forumID above zero takes precedence; otherwise the catalog ID is used even when it is
		 * zero or negative, so (0, 0) gives "0" but (-1, 0) gives "c0".
		 */
		private String buildKey(int forumID, int catalogID) {
			String key = null;
			if (forumID == 0 && catalogID == 0) {
				key = String.valueOf(0);
			} else {
				key = forumID > 0 ? new StringBuffer("f").append(
						String.valueOf(forumID)).toString() : new StringBuffer(
						"c").append(String.valueOf(catalogID)).toString();
			}
			return key;
		}
	}

}
