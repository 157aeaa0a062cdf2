package net.evletor.post.cache;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evletor.forum.bean.IForum;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.post.bean.IListTopic;
import net.evletor.post.dao.jdbc.ListTopicDAO;
import net.evletor.util.Constants;
import net.evletor.util.PageUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ListTopicCache {
    private static Log log = LogFactory.getLog(ListTopicCache.class);
    private static final int DEFAULT_PAGE_SIZE = 25;
    /**
     * Created when the class loads, so the first use queries every forum. It must stay below log,
     * because static fields are set in order and init() logs.
     */
    private static ListTopicCache instance = new ListTopicCache();
    private static ListTopicGroup group;
    private static List blankList = Constants.blankList;

    private ListTopicCache() {
        if (group == null) {
            group = new ListTopicGroup();
        }
        init();
    }

    /**
     * @desc 初始化对象
     * @return void
     */
    private void init() {
        if (log.isInfoEnabled()) {
            log.info("Initialize the instance of ListTopicCache.");
        }
        try {
            // Loads each forum's first page of DEFAULT_PAGE_SIZE topics. An SQLException ends the
            // loop, so forums after the failing one keep their previous lists or stay unloaded.
            List forumList = ForumProxy.getForumCache().getTotalForumList();
            PageUtils util = new PageUtils(DEFAULT_PAGE_SIZE, 1,
                                           DEFAULT_PAGE_SIZE);
            int size = forumList.size();
            for (int i = 0; i < size; i++) {
                IForum forum = (IForum) forumList.get(i);
                int forumID = forum.getForumID();
                List list = ListTopicDAO.getInstance().getListTopicList(forumID,
                    util, 0);
                // Empty results remove the forum's entry, so on reset() a forum that now has no
                // topics falls back to blankList. The cast requires the DAO to return an ArrayList.
                this.addListTopicList(forumID, (ArrayList) list);
            }
        } catch (SQLException ex) {
            log.error(new StringBuffer("Error occurs when do method init() in ListTopicCache.class:\n").append(ex.toString()).
                      toString());
        }
    }

    public static ListTopicCache getInstance() {
        return instance;
    }

    /**
     * @desc 添加特定分页标识的置顶话题
     * @param forumID int
     * @param list ArrayList
     * @return void
     */
    public synchronized void addListTopicList(int forumID, ArrayList list) {
        group.setListTopicList(forumID, list);
    }

    /**
     * @desc 添加特定分页标识的置顶话题
     * @param forumID int
     * @param topic IListTopic
     * @return void
     */
    public synchronized void addListTopic(int forumID, IListTopic topic) {
        group.addTopic(forumID, topic);
    }

    /**
     * @desc 获取特定分页标识及话题标识的置顶话题
     * @param forumID int
     * @param postID int
     * @return IListTopic
     */
    public synchronized IListTopic getListTopic(int forumID, int postID) {
        return group.getListTopic2(forumID, postID);
    }

    /**
     * @desc 根据指定的参数值移除置顶话题
     * @param forumID int
     * @param topic IListTopic
     * @return void
     */
    public synchronized void removeListTopic(int forumID, IListTopic topic) {
        group.removeTopic(forumID, topic);
    }

    /**
     * @desc 刷新特定分页标识的置顶话题
     * @param forumID int
     * @return void
     */
    public synchronized void refreshListTopicList(int forumID) {
        group.refreshListTopicList2(forumID);
    }

    /**
     * @desc 根据指定分页标识返回所有置顶话题
     * @param forumID int
     * @return List
     */
    public synchronized List getListTopicList(int forumID) {
        // Returns a copy of the stored list, taken under the cache lock.
        return new ArrayList(group.getListTopicList2(forumID));
    }

    /**
     * @desc 重置对象
     * @return void
     */
    public void reset() {
        init();
    }

    /**
     * 内部类
     */
    class ListTopicGroup {
        private Map group = null;

        public ListTopicGroup() {
            group = new HashMap();
        }

        /**
         * @desc 添加类型为topic的置顶话题到指定分页标识的集合当中
         * @param forumID int
         * @param topic IListTopic
         * @return void
         */
        private void addTopic(int forumID, IListTopic topic) {
            String topicGroup = String.valueOf(forumID);
            if (!group.containsKey(topicGroup)) {
                ArrayList topicList = new ArrayList();
                topicList.add(topic);
                group.put(topicGroup, topicList);
            } else {
                // 找到能匹配的集合
                ArrayList topicList = (ArrayList) group.get(topicGroup);
                // Keeps the list at most DEFAULT_PAGE_SIZE long: 25 entries drop the last one,
                // then the new topic goes first, giving 25 again. A list stored longer by a
                // refresh only loses one entry per add.
                if (topicList.size() >= DEFAULT_PAGE_SIZE) {
                    // 删除最后位置的话题
                    topicList.remove(topicList.size() - 1);
                    // 加到最前面
                    topicList.add(0, topic);
                } else {
                    topicList.add(0, topic);
                }
            }
        }

        /**
         * @desc 根据指定参数返回指定的置顶话题
         * @param forumID int
         * @param postID int
         * @return IListTopic
         */
        private IListTopic getListTopic2(int forumID, int postID) {
            String key = String.valueOf(forumID);
            // Returns null when the forum has no list or no topic has this postID. The first match
            // wins.
            if (!group.containsKey(key)) {
                return null;
            } else {
                List topicList = this.getListTopicListByKey(key);
                int size = topicList.size();

                for (int i = 0; i < size; i++) {
                    IListTopic topic = (IListTopic) topicList.get(i);
                    if (topic.getPostID() == postID) {
                        return topic;
                    }
                }
                return null;
            }
        }

        /**
         * @desc 添加到Map中一个topicList
         * @param forumID int
         * @param list ArrayList
         * @return void
         */
        private void setListTopicList(int forumID, ArrayList list) {
            String topicGroup = String.valueOf(forumID);
            // Empty lists remove the key, so a missing key means the forum has no topics.
            if (list.size() > 0) {
                group.put(topicGroup, list);
            } else {
                group.remove(topicGroup);
            }
        }

        /**
         * @desc 根据指定的参数值移除置顶话题
         * @param forumID int
         * @param topic IListTopic
         * @return void
         */
        private void removeTopic(int forumID, IListTopic topic) {
            String topicGroup = String.valueOf(forumID);
            if (!group.containsKey(topicGroup)) {
                return;
            }
            // 找到能匹配的集合
            ArrayList topicList = (ArrayList) group.get(topicGroup);
            // Matches by IListTopic.equals and removes only the first equal entry.
            int currIndex = topicList.indexOf(topic);
            if (currIndex != -1) {
                topicList.remove(currIndex);
            }
            // Drops the key once its list is empty, so lookups fall back to blankList.
            if (((ArrayList) group.get(topicGroup)).size() == 0) {
                group.remove(topicGroup);
            }
        }

        /**
         * @desc 刷新置顶话题集合
         * @param forumID int
         * @return void
         */
        private void refreshListTopicList2(int forumID) {
            String key = null;
            ArrayList topicList = null;
            try {
                key = String.valueOf(forumID);
                PageUtils pageUtil = new PageUtils(DEFAULT_PAGE_SIZE, 1,
                    DEFAULT_PAGE_SIZE);
                topicList = (ArrayList) ListTopicDAO.getInstance().
                                    getListTopicList(forumID, pageUtil, 0);
                // Unlike setListTopicList, this stores the result even when it is empty. On
                // SQLException the previous list is kept.
                group.put(key, topicList);
            } catch (SQLException ex) {
                log.error(new StringBuffer("Error occurs when do method listTopicGroup.refreshListTopicList(forumID) in ListTopicCache.class:\n").append(ex.toString()).
                          toString());
            }
        }

        /**
         * @desc 根据指定分页标识返回所有置顶话题
         * @param forumID int
         * @return List
         */
        private List getListTopicList2(int forumID) {
            String key = String.valueOf(forumID);
            return this.getListTopicListByKey(key);
        }

        /**
         * @desc 根据指定分页标识返回所有置顶话题
         * @param key String
         * @return List
         */
        private List getListTopicListByKey(String key) {
            if (group.containsKey(key)) {
                return (ArrayList) group.get(key);
            } else {
                // The shared Constants.blankList is returned for every absent forum, so callers
                // must not add to it.
                return blankList;
            }
        }
    }
}
