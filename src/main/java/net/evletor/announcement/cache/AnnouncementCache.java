/*
 * Keeps an in-memory cache of each forum's announcements, capped at 20 per forum, behind one
 * instance created when the class loads. Construction loads from AnnouncementDAO the list for
 * forum ID 0 and then for every forum in the forum cache. Public synchronized methods delegate to
 * the inner AnnouncementGroup, whose map is the shared state. Single additions go to the front of
 * a forum's list.
 */
package net.evletor.announcement.cache;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evletor.announcement.bean.IAnnouncement;
import net.evletor.announcement.bean.data.Announcement;
import net.evletor.announcement.dao.jdbc.AnnouncementDAO;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.proxy.ForumProxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 公告缓存类，只缓存每个论坛中最新的公告。
 */

public class AnnouncementCache {
    private static Log logger;

    private static AnnouncementCache instance;
    private static AnnouncementGroup announcementGroup;
    /**
     * Returned by getFirstAnnouncement for a forum with nothing cached; it has ID 0, empty strings
     * and a null posting time.
     */
    private static IAnnouncement emptyAnnouncement;

    private static final int MAX_ANNOUNCEMENTS_PER_FORUM = 20;

    static {
        logger = LogFactory.getLog(AnnouncementCache.class);
        // The constructor runs here and hits the database during class initialization, so logger
        // must be assigned first.
        instance = new AnnouncementCache();
        emptyAnnouncement = new Announcement();
    }

    private AnnouncementCache() {
        if (announcementGroup == null) {
            announcementGroup = new AnnouncementGroup();
        }
        init2();
    }


    /**
     * 初始化缓存，由构造函数调用
     */
    private void init2() {
        if (AnnouncementCache.logger.isInfoEnabled()) {
            logger.info("Initialize the instance of AnnouncementCache.");
        }

        try {

            List announcements = AnnouncementDAO.getInstance().
                                 getAnnouncementList(0);
            // The cast requires the DAO to return an ArrayList; any other List type would throw
            // ClassCastException.
            addAnnouncementList(0, (ArrayList) announcements);

            List forums = ForumProxy.getForumCache().getTotalForumList();
            int len = forums.size();
            for (int i = 0; i < len; i++) {
                int forumID = ((IForum) forums.get(i)).getForumID();
                announcements = AnnouncementDAO.getInstance().
                                getAnnouncementList(forumID);
                addAnnouncementList(forumID, (ArrayList) announcements);
            }
        } catch (SQLException ex2) {
            logger.error(new StringBuffer("Error occurs when do method init() in AnnouncementCache.class:\n").
                         append(ex2.toString()).toString());
        }
    }

    public static AnnouncementCache getInstance() {
        return instance;
    }

    public synchronized void addAnnouncement(IAnnouncement announcement) {
        announcementGroup.addAnnouncement2(announcement);
    }

    public synchronized void modifyAnnouncement(IAnnouncement announcement) {
        announcementGroup.modifyAnnouncement2(announcement);
    }

    public synchronized IAnnouncement getAnnouncement(int id, int forumID) {
        return announcementGroup.getAnnouncement2(id, forumID);
    }

    public synchronized void addAnnouncementList(int forumID,
            ArrayList announcementList) {
        announcementGroup.addAnnouncementList2(forumID, announcementList);
    }

    public synchronized void removeAnnouncement(IAnnouncement announcement) {
        announcementGroup.removeAnnouncement2(announcement);
    }

    /**
     * Clearing first means a forum whose rows vanished from the database loses its entry. Other
     * callers block on the monitor until the reload ends.
     */
    public synchronized void reset() {
        announcementGroup.forumAnnouncements.clear();
        init2();
    }

    /**
     * Index 0 is the head of the cached list: the latest single addition, or else the first row
     * the DAO returned.
     */
    public synchronized IAnnouncement getFirstAnnouncement(int forumID) {
        List list = getAnnouncementList(forumID);
        if (list.size() > 0) {
            return (IAnnouncement) list.get(0);
        } else {
            return emptyAnnouncement;
        }
    }


    /**
     * Returns a copy of the cached list when one exists, so changes to it do not alter the cache;
     * otherwise a new, unstored empty list.
     */
    public synchronized List getAnnouncementList(int forumID) {
        return new ArrayList(announcementGroup.getAnnouncementList2(forumID));
    }


    public synchronized int getAnnouncementCount(int forumID) {
        return announcementGroup.getAnnouncementCount2(forumID);
    }


    /**
     * Maps a forum ID, as its decimal string, to an ArrayList of that forum's announcements. It
     * has no locking of its own and relies on the outer synchronized methods.
     */
    class AnnouncementGroup {
        private Map forumAnnouncements;

        public AnnouncementGroup() {
            forumAnnouncements = new HashMap();
        }

        private void addAnnouncement2(IAnnouncement announcement) {
            String key = String.valueOf(announcement.getForumID());

            if (!forumAnnouncements.containsKey(key)) {
                ArrayList list = new ArrayList();
                list.add(announcement);
                forumAnnouncements.put(key, list);
            } else {
                ArrayList list = (ArrayList) forumAnnouncements.get(key);
                // At the cap, the tail is dropped before inserting at the front, so a list of 20
                // stays at 20 and its oldest-positioned entry is evicted.
                if (list.size() >= AnnouncementCache.MAX_ANNOUNCEMENTS_PER_FORUM) {
                    list.remove(list.size() - 1);
                    list.add(0, announcement);
                } else {
                    list.add(0, announcement);
                }
            }
        }

        /**
         * Replaces the first entry with the same ID in place, keeping its position. It searches
         * only the forum named by the new object, and changes nothing if that forum or ID is not
         * cached.
         */
        private void modifyAnnouncement2(IAnnouncement announcement) {
            String key = String.valueOf(announcement.getForumID());
            if (forumAnnouncements.containsKey(key)) {
                ArrayList list = (ArrayList) forumAnnouncements.get(key);
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    IAnnouncement a2 = (IAnnouncement) list.get(i);
                    if (a2.getAnnouncementID() == announcement.getAnnouncementID()) {
                        list.remove(i);
                        list.add(i, announcement);
                        break;
                    }
                }
            } else {
                return;
            }
        }

        /**
         * Returns null, not the empty announcement, when the forum or the ID is missing.
         */
        private IAnnouncement getAnnouncement2(int announcementID,
                                               int forumID) {
            String key = String.valueOf(forumID);
            if (forumAnnouncements.containsKey(key)) {
                IAnnouncement anno;
                List list = getAnnouncementList3(key);
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    anno = (IAnnouncement) list.get(i);
                    if (anno.getAnnouncementID() == announcementID) {
                        return anno;
                    }
                }
                return null;
            } else {
                return null;
            }
        }

        private void addAnnouncementList2(int forumID,
                                          ArrayList announcementList) {
            String key = String.valueOf(forumID);

            // For example, 35 loaded rows are cut to a new list holding the first 20. A shorter
            // list is stored as the caller's own object, and an empty one leaves any existing
            // entry untouched.
            if (announcementList.size() > MAX_ANNOUNCEMENTS_PER_FORUM) {
                ArrayList list2 = new ArrayList();
                for (int i = 0; i < MAX_ANNOUNCEMENTS_PER_FORUM; i++) {
                    list2.add(announcementList.get(i));
                }
                announcementList = list2;
            }
            if (announcementList.size() > 0) {
                forumAnnouncements.put(key, announcementList);
            }
        }

        private void removeAnnouncement2(IAnnouncement announcement) {
            String key = String.valueOf(announcement.getForumID());
            if (forumAnnouncements.containsKey(key)) {
                ArrayList announcementList = (ArrayList) forumAnnouncements.
                                             get(key);
                // indexOf relies on equals, which Announcement does not override, so only the same
                // instance is found, not another object with an equal ID.
                int index = announcementList.indexOf(announcement);
                if (index != -1) {
                    announcementList.remove(index);
                }
                // Dropping an emptied key makes that forum look the same as one never loaded.
                if (((ArrayList) forumAnnouncements.get(key)).size() == 0) {
                    forumAnnouncements.remove(key);
                }
            }
        }


        private int getAnnouncementCount2(int forumID) {
            String key = String.valueOf(forumID);
            if (forumAnnouncements.containsKey(key)) {
                return getAnnouncementList3(key).size();
            } else {
                return 0;
            }
        }

        private List getAnnouncementList2(int forumID) {
            String key = String.valueOf(forumID);
            return getAnnouncementList3(key);
        }

        /**
         * Returns the stored list itself. An uncached forum gets a fresh empty list that is never
         * put into the map.
         */
        private List getAnnouncementList3(String key) {
            if (forumAnnouncements.containsKey(key)) {
                return (ArrayList)forumAnnouncements.get(key);
            } else {
                return new ArrayList();
            }

        }

    }

}
