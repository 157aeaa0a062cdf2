package net.evletor.forum.cache;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.evletor.catalog.bean.ICatalog;
import net.evletor.catalog.proxy.CatalogProxy;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.bean.data.Forum;
import net.evletor.forum.dao.jdbc.ForumDAO;
import net.evletor.icon.proxy.IconProxy;
import net.evletor.post.dao.jdbc.LastTopicDAO;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.util.Constants;
import net.evletor.util.DateUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * class ForumCache    本地缓存类论坛
 * 为了避免每次加载论坛都访问数据库，采取本地缓存策略
 * 先按目录从数据库取出论坛列表，
 * 然后添加到HashMap对应键值对的ArrayList中（主论坛按目录ID，子论坛按父论坛ID）
 */
public class ForumCache {

    private static Log log = LogFactory.getLog(ForumCache.class);

    private static String lastResetDate = null;

    /**
     * Class initialisation runs this constructor at once, so log and lastResetDate must be
     * declared above this line to be set in time. forumGroup must keep no initializer, or it would
     * overwrite the group built here.
     */
    private static ForumCache instance = new ForumCache();

    private static ForumGroup forumGroup;

    /**
     * private constructor.
     */
    private ForumCache() {
        // forumGroup is static but only ever filled through this single instance, so the check
        // makes it be built once.
        if (forumGroup == null)
            forumGroup = new ForumGroup();

        initCatalogs();
    }

    /**
     * initialize all of catalogID in ForumCache.
     */
    private void initCatalogs() {
        if (log.isInfoEnabled()) {
            log.info("Initialize the instance of ForumCache.");
        }
        List catalogList = CatalogProxy.getCatalogList();
        int n = catalogList.size();
        for (int i = 0; i < n; i++) {
            ICatalog catalog = (ICatalog) catalogList.get(i);
            initCatalog(catalog.getCatalogID());
        }
    }

    /**
     * initialize the instance of ForumCache.
     */
    private void initCatalog(int catalogID) {
        if (log.isInfoEnabled()) {
            StringBuffer strBuf = new StringBuffer();
            strBuf.append("Initialize the instance of ForumCache, catalogID: ");
            strBuf.append(catalogID);
            log.info(strBuf.toString());
        }
        try {
            // This drops the catalog's primary bucket and the child buckets of its primary forums
            // before reloading. Without it, each reset would add every forum a second time, since
            // addForum never checks for duplicates.
            removeForum(catalogID);
            List list = ForumDAO.getInstance().getForumList(catalogID);
            int n = list.size();
            for (int i = 0; i < n; i++) {
                IForum forum = (IForum) list.get(i);
                // The icon depends only on the private flag and the start-new-threads setting, so
                // it is set once per load.
                applyForumIcon(forum);
                // update lastTopic info
                forum.setLastTopic(TopicProxy.getLastTopic(forum));
                //add forum to ForumGroup
                addForum(forum);
            }
        } catch (SQLException e) {
            // On a database error the catalog stays empty or half loaded until the next reset; the
            // exception is logged, not thrown.
            StringBuffer strBuf = new StringBuffer();
            strBuf.append("Error occurs when do method init() in ForumCache.class:\n");
            strBuf.append(e.toString());
            log.error(strBuf.toString());
        }
    }

    /**
     * apply the forum icon for the given forum.
     *
     * @param forum the forum with forumID.
     */
    private void applyForumIcon(IForum forum) {
        forum.setForumIcon(IconProxy.getForumIcon(forum.getPrivateForum(),
                forum.getStartNewThreads()));
    }

    /**
     * get the instance of ForumCache.
     *
     * @return the instance of ForumCache.
     */
    static public ForumCache getInstance() {
        return instance;
    }

    /**
     * reset the certain ForumCache with changed catalogID. 重置指定目录下所有论坛。
     *
     * @param catalogID ID of catalog in which the reset is performed.
     */
    public synchronized void reset(int catalogID) {
        // addForum and removeForum are also synchronized on this object, so these nested calls
        // re-enter the same lock.
        initCatalog(catalogID);
    }

    /**
     * reset the ForumCache with all catalogIDs.
     */
    public synchronized void reset() {
        initCatalogs();
    }

    /**
     * getTotalForumList returns a new list, so this loop walks a snapshot of the cache.
     */
    public void resetTodayTopic() {
        List totalForums = getTotalForumList();
        int n = totalForums.size();
        for (int i = 0; i < n; i++) {
            IForum forum = (IForum) totalForums.get(i);
            resetTodayTopic(forum);
        }
    }

    /**
     * reset the today topic's count on lastTopic.
     * @param forum the specified forum.
     */
    public void resetTodayTopic(IForum forum) {
        try {
            LastTopicDAO.getInstance().resetTodayTopic(forum.getForumID(), forum.getLastTopic());
            // Updated after each forum that succeeds. If every forum fails, the old date stays and
            // the next call to getPrimaryForumList tries again.
            lastResetDate = DateUtils.today;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * add forum to the forum list in cache.
     *
     * @param forum a forum in the cache.
     */
    public synchronized void addForum(IForum forum) {
        forumGroup.addForumToGroup(forum);
    }

    /**
     * remove forum from the forum group in cache.
     *
     * @param forum the forum to remove.
     */
    public synchronized void removeForum(IForum forum) {
        forumGroup.removeForumFromGroup(forum);
    }

    public synchronized void removeForum(int catalogID) {
        forumGroup.removeForumsOfCatalog(catalogID);
    }

    public void refreshForum(int catalogID) {
        reset(catalogID);
    }

    /**
     * get an instance of IForum which is the main forum and fits with the specified forumID
     *
     * @param catalogID 目录ID
     * @param forumID   论坛ID
     */
    public synchronized IForum getPrimaryForum(int catalogID, int forumID) {
        return forumGroup.findPrimaryForum(catalogID, forumID);
    }

    /**
     * 得到论坛，指定论坛ID，子论坛隐藏在父论坛中
     *
     * @param parentID 父论坛ID
     * @param forumID  要查询的论坛ID
     */
    public synchronized IForum getSecondaryForum(int parentID, int forumID) {
        return forumGroup.findSecondaryForum(parentID, forumID);
    }

    public synchronized IForum getForum(int catalogID, int parentID, int forumID) {
        // A parentID of 0 marks a primary forum, kept under its catalog; any other value is looked
        // up under that parent.
        if (parentID == 0) {
            return forumGroup.findPrimaryForum(catalogID, forumID);
        }
        return forumGroup.findSecondaryForum(parentID, forumID);
    }

    public synchronized IForum getForum(int forumID) {
        // Scans every bucket, primaries first, so it costs time in proportion to the total number
        // of forums.
        return forumGroup.findForum(forumID);
    }

    public synchronized List getPrimaryForumList(int catalogID) {
        // The daily today-topic reset runs on the first listing after startup (date still null)
        // and then on the first listing after DateUtils.today changes.
        if (lastResetDate == null || (!lastResetDate.equals(DateUtils.today))) {
            resetTodayTopic();
        }
        return forumGroup.getPrimaryForums(catalogID);
    }

    /**
     * get the list of secondary forums.
     *
     * @param forumID specified parent forum's ID.
     */
    public synchronized List getSecondaryForumList(int forumID) {
        return forumGroup.getSecondaryForums(forumID);
    }

    public synchronized List getTotalForumList() {
        return forumGroup.getAllForums();
    }

    /**
     * get count of primary forums in specified catalog.
     * @param catalogID specified catalog.
     * @return int count of forums.
     */
    public synchronized int getPrimaryForumCount(int catalogID) {
        return forumGroup.countPrimaryForums(catalogID);
    }

    /**
     * get count of secondary forums in specified parent forum.
     * @param forumID specified parent forum.
     * @return int count of forums.
     */
    public synchronized int getSecondaryForumCount(int forumID) {
        return forumGroup.countSecondaryForums(forumID);
    }

    /**
     * get total count of forums in certain catalog.
     * @param catalogID specified catalog.
     * @return int count of forums.
     */
    public synchronized int getTotalForumCount(int catalogID) {
        return forumGroup.countTotalForums(catalogID);
    }

    /**
     * get the catalogID of specified forum.
     * @param forumID the specified forum(secondary or primary).
     * @return int catalogID
     */
    public int getCatalogID(int forumID) {
        IForum forum = getForum(forumID);
        // 0 is returned when the forum is not cached.
        int catalogID = 0;
        if (forum != null) {
            catalogID = forum.getCatalogID();
        }
        return catalogID;
    }

    /**
     * Primary forums are bucketed by catalogID, secondary forums by parent forum ID. Keys are
     * decimal strings, e.g. catalog 3 is key "3". Every bucket present in either map holds at
     * least one forum.
     */
    class ForumGroup {

        private Map primaryForumMap;

        private Map secondaryForumMap;

        private List emptyList;

        private IForum defaultForum;

        /**
         * constructor
         */
        public ForumGroup() {
            primaryForumMap = new HashMap();
            secondaryForumMap = new HashMap();
            // The same blank list is handed out for every missing bucket, so callers must not add
            // to it.
            emptyList = Constants.blankList;
            defaultForum = new Forum();
        }

        /**
         * 付加论坛到论坛组中
         *
         * @param forum 待加入的论坛
         */
        private boolean addForumToGroup(IForum forum) {
            // A secondary forum is filed only by its parent ID, so its catalogID plays no part in
            // where it is stored.
            String catalogKey = String.valueOf(forum.getCatalogID());
            String forumKey = String.valueOf(forum.getParentID());
            boolean ret = false;
            if (forum.getParentID() == 0) {
                if (!primaryForumMap.containsKey(catalogKey)) {
                    ArrayList arr = new ArrayList();
                    // ArrayList.add always returns true, so this method always returns true, even
                    // when the forum is already there.
                    ret = arr.add(forum);
                    primaryForumMap.put(catalogKey, arr);
                } else {
                    ArrayList arr = (ArrayList) primaryForumMap.get(catalogKey);
                    ret = arr.add(forum);
                }
            } else {
                if (!secondaryForumMap.containsKey(forumKey)) {
                    ArrayList arr = new ArrayList();
                    ret = arr.add(forum);
                    secondaryForumMap.put(forumKey, arr);
                } else {
                    ArrayList arr = (ArrayList) secondaryForumMap.get(forumKey);
                    ret = arr.add(forum);
                }
            }
            return ret;
        }

        /**
         * remove a specified forum.
         * @param forum a specified forum.
         * @return boolean the result.
         */
        private boolean removeForumFromGroup(IForum forum) {
            String catalogKey = String.valueOf(forum.getCatalogID());
            // secondary forums are grouped by their parent forum's ID
            String forumKey = String.valueOf(forum.getParentID());
            boolean ret = false;
            if (forum.getParentID() == 0) {
                if (primaryForumMap.containsKey(catalogKey)) {
                    ArrayList arr = (ArrayList) primaryForumMap.get(catalogKey);
                    // Matching uses the forum's equals, so the instance passed in must equal the
                    // cached one.
                    int idx = arr.indexOf(forum);
                    if (idx != -1) {
                        arr.remove(idx);
                        ret = true;
                    }
                    // Emptied buckets are removed so containsKey keeps meaning the bucket is
                    // non-empty.
                    if (arr.size() == 0) {
                        primaryForumMap.remove(catalogKey);
                    }
                }
            } else {
                if (secondaryForumMap.containsKey(forumKey)) {
                    ArrayList arr = (ArrayList) secondaryForumMap.get(forumKey);
                    int idx = arr.indexOf(forum);
                    if (idx != -1) {
                        arr.remove(idx);
                        ret = true;
                    }
                    if (arr.size() == 0) {
                        secondaryForumMap.remove(forumKey);
                    }
                }
            }

            return ret;
        }

        private boolean removeForumsOfCatalog(int catalogID) {
            String catalogKey = String.valueOf(catalogID);
            boolean ret = false;
            // The child buckets must be removed before the primary bucket, because its forums are
            // the only link from a catalog to their forum IDs.
            List forums = getPrimaryForums(catalogKey);
            int n = forums.size();
            for (int i = 0; i < n; i++) {
                IForum forum = (IForum) forums.get(i);
                String forumKey = String.valueOf(forum.getForumID());
                removeSecondaryBucket(forumKey);
            }
            // Returns true only when the catalog had a primary bucket.
            if (primaryForumMap.containsKey(catalogKey)) {
                primaryForumMap.remove(catalogKey);
                ret = true;
            }
            return ret;
        }

        private boolean removeSecondaryBucket(String forumKey) {
            if (secondaryForumMap.containsKey(forumKey)) {
                secondaryForumMap.remove(forumKey);
                return true;
            }
            return false;
        }

        /**
         * 统计目录下主论坛及其子论坛的总数
         *
         * @param catalogID 目录ID
         */
        private int countTotalForums(int catalogID) {
            String catalogKey = String.valueOf(catalogID);
            List forums = getPrimaryForums(catalogKey);
            // Counts primaries plus their direct children only. Two primaries with 3 and 1
            // children give 2 + 3 + 1 = 6; deeper levels are not counted.
            int totalCount = forums.size();
            int n = totalCount;
            for (int i = 0; i < n; i++) {
                IForum forum = (IForum) forums.get(i);
                totalCount += countSecondaryForums(forum.getForumID());
            }
            return totalCount;
        }

        private int countPrimaryForums(int catalogID) {
            String catalogKey = String.valueOf(catalogID);
            if (!primaryForumMap.containsKey(catalogKey)) return 0;
            ArrayList arr = (ArrayList) primaryForumMap.get(catalogKey);
            return arr.size();
        }

        /**
         * 统计指定父论坛下子论坛的数量
         *
         * @param forumID 论坛ID
         */
        private int countSecondaryForums(int forumID) {
            String forumKey = String.valueOf(forumID);
            if (!secondaryForumMap.containsKey(forumKey)) return 0;
            ArrayList arr = (ArrayList) secondaryForumMap.get(forumKey);
            return arr.size();
        }

        /**
         * find forum in primary and secondary forum maps by given forumID.
         * @param forumID   given forum id.
         * @return the instance of IForum.
         */
        private synchronized IForum findForum(int forumID) {
            for (Iterator it1 = primaryForumMap.values().iterator(); it1.hasNext(); ) {
                ArrayList arr = (ArrayList) it1.next();
                for (int idx = 0; idx < arr.size(); idx++) {
                    if (forumID == ((IForum) arr.get(idx)).getForumID()) {
                        return (IForum) arr.get(idx);
                    }
                }
            }
            for (Iterator it1 = secondaryForumMap.values().iterator(); it1.hasNext(); ) {
                ArrayList arr = (ArrayList) it1.next();
                for (int idx = 0; idx < arr.size(); idx++) {
                    if (forumID == ((IForum) arr.get(idx)).getForumID()) {
                        return (IForum) arr.get(idx);
                    }
                }
            }
            return null;
        }

        /**
         * find forum in primaryForumMap by given catalogID and forumID.
         * @param catalogID given catalog id.
         * @param forumID   given forum id.
         * @return the instance of IForum.
         */
        private IForum findPrimaryForum(int catalogID, int forumID) {
            String catalogKey = String.valueOf(catalogID);
            // An unknown catalog and a forum absent from a known catalog both give null.
            if (primaryForumMap.containsKey(catalogKey)) {
                ArrayList arr = (ArrayList) primaryForumMap.get(catalogKey);
                for (int idx = 0; idx < arr.size(); idx++) {
                    if (forumID == ((IForum) arr.get(idx)).getForumID()) {
                        return (IForum) arr.get(idx);
                    }
                }
            } else {
                return null;
            }
            return null;
        }

        /**
         * find forum in secondary forum map by parent forum id and forum id.
         * @param parentID given parent forum id.
         * @param forumID given forum id.
         * @return the instance of IForum.
         */
        private IForum findSecondaryForum(int parentID, int forumID) {
            String parentKey = String.valueOf(parentID);
            if (secondaryForumMap.containsKey(parentKey)) {
                ArrayList arr = (ArrayList) secondaryForumMap.get(parentKey);
                for (int idx = 0; idx < arr.size(); idx++) {
                    if (forumID == ((IForum) arr.get(idx)).getForumID()) {
                        return (IForum) arr.get(idx);
                    }
                }
            } else {
                return null;
            }
            return null;
        }

        /**
         * get list of forums in specified catalog.
         * @param catalogID specified catalog.
         * @return List the list of forums.
         */
        private List getPrimaryForums(int catalogID) {
            return getPrimaryForums(String.valueOf(catalogID));
        }

        /**
         * get list of forums in specified catalog.
         * @param catalogKey key string of cataglog.
         * @return List list of forums.
         */
        private List getPrimaryForums(String catalogKey) {
            if (primaryForumMap.containsKey(catalogKey)) {
                // The live bucket is returned, not a copy, so changes made by callers change the
                // cache.
                return (ArrayList) primaryForumMap.get(catalogKey);
            }
            return emptyList;
        }

        /**
         * get list of forums in specified parent forum.
         * @param parentID  specified parent forum.
         * @return List list of forums.
         */
        private List getSecondaryForums(int parentID) {
            return getSecondaryForums(String.valueOf(parentID));
        }

        /**
         * get list of forums in specified parent forum.
         * @param parentKey key string of specified parent forum.
         * @return List list of forums.
         */
        private List getSecondaryForums(String parentKey) {
            if (secondaryForumMap.containsKey(parentKey)) {
                return (ArrayList) secondaryForumMap.get(parentKey);
            }
            return emptyList;
        }

        private List getAllForums() {
            List allForums = new ArrayList();
            // Primaries come before secondaries. Within each group the order follows HashMap
            // iteration and is not fixed.
            for (Iterator it1 = primaryForumMap.values().iterator(); it1.hasNext(); ) {
                ArrayList arr = (ArrayList) it1.next();
                allForums.addAll(arr);
            }
            for (Iterator it1 = secondaryForumMap.values().iterator(); it1.hasNext(); ) {
                ArrayList arr = (ArrayList) it1.next();
                allForums.addAll(arr);
            }
            return allForums;
        }


    }
}
