/*
 * Keeps recent bulletins in memory for each forum behind one shared instance. An inner group maps
 * forum id strings to newest-first lists of at most 20. Callers reach it through getInstance,
 * which first drops bulletins past the expiry interval once the refresh interval has passed since
 * the last sweep. Most outer methods synchronize on the instance and hand off to the group. The
 * post time of the last added bulletin drives the lock flag.
 */
package net.evletor.bulletin.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.evletor.bulletin.bean.IBulletin;
import net.evletor.bulletin.bean.data.Bulletin;
import net.evletor.util.Constants;
import net.evletor.util.DateUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BulletinCache {
	private static Log logger;

	static {
		// cacheClass has no initializer and is still null here, so the class is looked up by name
		// and stored back for the logger.
		Class logClass = BulletinCache.cacheClass;
		if (logClass == null) {
			try {
				logClass = Class.forName("net.evletor.bulletin.cache.BulletinCache");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			cacheClass = logClass;
		}
		logger = LogFactory.getLog(logClass);
	}

	/**
	 * group is declared without an initializer, so the group this constructor creates is not
	 * overwritten afterwards.
	 */
	private static BulletinCache instance = new BulletinCache();
	private static BulletinGroup group;
	private static IBulletin emptyBulletin = new Bulletin();
	private static List emptyList = Constants.blankList;
	/**
	 * Milliseconds: 600000 is 10 minutes between sweeps, 172800000 is 48 hours of life per
	 * bulletin, 3600000 is a 1-hour lock.
	 */
	private static long refreshInterval = 600000L;
	private static long expireInterval = 172800000L;
	private static long lockInterval = 3600000L;
	private static final int maxBulletinsPerForum = 20;
	/**
	 * Starts at class load, so the first sweep comes at least 10 minutes later.
	 */
	private static long lastRefreshTime = DateUtils.getCurrentTimeMillis();
	private static long lastAddPostTime;
	static Class cacheClass;

	private BulletinCache() {
		if (group == null)
			group = new BulletinGroup();
	}

	public static BulletinCache getInstance() {
		instance.refreshIfExpired();
		return instance;
	}

	// Drops expired bulletins at most once per refresh interval.
	private synchronized void refreshIfExpired() {
		long now = DateUtils.getCurrentTimeMillis();
		// Example: last sweep at T; a call at T+600001 sweeps and moves the mark, while a call at
		// T+600000 does not.
		if (now > lastRefreshTime + refreshInterval) {
			if (logger.isDebugEnabled())
				logger.debug("Refreshes the cache of BulletinCache.");
			lastRefreshTime = now;
			group.removeExpired();
		}
	}

	// Locked while the latest added bulletin is younger than the lock interval.
	public boolean isLocked() {
		// Example: last added post time P gives true up to P+3599999 and false from P+3600000;
		// with no add yet it is 0, so false.
		if (lastAddPostTime + lockInterval > DateUtils.getCurrentTimeMillis())
			return true;
		return false;
	}

	public synchronized void addBulletin(IBulletin bulletin) {
		group.addToForum(bulletin);
		// Takes the bulletin's own post time, not the clock, so adding an older bulletin moves the
		// lock window back.
		lastAddPostTime = bulletin.getXzbLongPostAt();
	}

	public synchronized IBulletin getBulletin(int xzbID, int forumID) {
		return group.findBulletin(xzbID, forumID);
	}

	public synchronized void removeBulletin(IBulletin bulletin) {
		group.removeFromForum(bulletin);
		// Clears the lock only when the removed bulletin has exactly the last added post time.
		if (bulletin.getXzbLongPostAt() == lastAddPostTime)
			lastAddPostTime = 0L;
	}

	public synchronized IBulletin getFirstBulletin(int forumID) {
		// Index 0 is the most recently added bulletin of the forum.
		List list = getBulletinList(forumID);
		if (list.size() > 0)
			return (IBulletin) list.get(0);
		return emptyBulletin;
	}

	public synchronized List getBulletinList(int forumID) {
		// This returns a copy of the forum's list, taken while the cache is locked.
		return new ArrayList(group.getBulletinsByForum(forumID));
	}

	public void reset() {
		group.clear();
	}

	class BulletinGroup {
		private Map bulletinsByForum = new HashMap();

		public BulletinGroup() {
		}

		// Newest first; the oldest is dropped once the forum list is full.
		private void addToForum(IBulletin bulletin) {
			// Keys are id strings, e.g. forum 7 is stored under "7".
			String forumKey = String.valueOf(bulletin.getForumID());
			ArrayList list;
			if (!this.bulletinsByForum.containsKey(forumKey)) {
				list = new ArrayList();
				list.add(bulletin);
				this.bulletinsByForum.put(forumKey, list);
			} else {
				list = (ArrayList) this.bulletinsByForum.get(forumKey);
				// Example: with 20 entries the last one, the oldest added, is dropped and the new
				// one goes to index 0, keeping the size at 20.
				if (list.size() >= BulletinCache.maxBulletinsPerForum) {
					list.remove(list.size() - 1);
					list.add(0, bulletin);
				} else {
					list.add(0, bulletin);
				}
			}
		}

		private IBulletin findBulletin(int xzbID, int forumID) {
			String forumKey = String.valueOf(forumID);
			if (this.bulletinsByForum.containsKey(forumKey)) {
				List list = getBulletinsByForum(forumKey);
				// Linear scan that returns the first id match. It falls back to the shared empty
				// bulletin.
				int i = list.size();
				for (int j = 0; j < i; j++) {
					IBulletin bulletin = (IBulletin) list.get(j);
					if (bulletin.getXzbID() == xzbID)
						return bulletin;
				}
			}
			return BulletinCache.emptyBulletin;
		}

		private void removeFromForum(IBulletin bulletin) {
			String forumKey = String.valueOf(bulletin.getForumID());
			if (this.bulletinsByForum.containsKey(forumKey)) {
				ArrayList list = (ArrayList) this.bulletinsByForum
						.get(forumKey);
				// Bulletin does not override equals, so for Bulletin objects this only matches the
				// same instance.
				int i = list.indexOf(bulletin);
				if (i != -1)
					list.remove(i);
				// Emptied forums are removed, so the map only holds forums that have bulletins.
				if (((ArrayList) this.bulletinsByForum.get(forumKey)).size() == 0)
					this.bulletinsByForum.remove(forumKey);
			}
		}

		private List getBulletinsByForum(int forumID) {
			String forumKey = String.valueOf(forumID);
			return getBulletinsByForum(forumKey);
		}

		private List getBulletinsByForum(String forumKey) {
			if (this.bulletinsByForum.containsKey(forumKey))
				return (ArrayList) this.bulletinsByForum.get(forumKey);
			// Shared constant list for unknown forums; getBulletinList copies it rather than
			// returning it.
			return BulletinCache.emptyList;
		}

		private void removeExpired() {
			long now = DateUtils.getCurrentTimeMillis();
			Iterator iterator = this.bulletinsByForum.values().iterator();
			// Expired bulletins are gathered first and removed afterwards, so the map and lists
			// are not changed while being walked.
			List expired = new ArrayList();
			while (iterator.hasNext()) {
				ArrayList list = (ArrayList) iterator
						.next();
				int i = list.size();
				for (int j = 0; j < i; j++) {
					IBulletin bulletin = (IBulletin) list.get(j);
					// Example: posted at P, a bulletin expires once now exceeds P+172800000.
					if (bulletin.getXzbLongPostAt()
							+ BulletinCache.expireInterval < now) {
						expired.add(bulletin);
					}
				}
			}
			removeAll(expired);
		}

		private void removeAll(List expired) {
			int i = expired.size();
			for (int j = 0; j < i; j++) {
				IBulletin bulletin = (IBulletin) expired.get(j);
				removeFromForum(bulletin);
			}
			expired = null;
		}

		private void clear() {
			// Leaves lastAddPostTime and lastRefreshTime unchanged.
			this.bulletinsByForum.clear();
		}
	}
}
