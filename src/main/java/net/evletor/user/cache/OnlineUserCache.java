/*
 * Keeps an in-memory registry of online users and guests, grouped first by user mode and then by
 * forum, with running totals and per-forum counts. Login, logout and position changes all go
 * through addOnlineUser and removeOnlineUser, which keep the group maps, the userID-to-forum map
 * and the two counters in step. Registered users (mode above 0) are also added to and removed from
 * the shared UserCache. Each getInstance call may run an inactivity sweep that collects users idle
 * past the timeout and removes them once iteration ends. All state is static and reached through
 * the single instance.
 */
package net.evletor.user.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.evletor.publicstyle.proxy.PublicStyleProxy;
import net.evletor.user.bean.IOnlineUser;
import net.evletor.user.bean.IUser;
import net.evletor.util.DateUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * It is a manager class of Online User.
 */
public class OnlineUserCache {
    
    private static Log logger = LogFactory.getLog(OnlineUserCache.class);
    
    /**
     * 定义用户不活跃的超时时间
     */
    private static long inactiveTimeout;
    
    /**
     * Minimum gap between inactivity sweeps, 120,000 ms; refreshIfDue compares it with
     * lastRefreshTime.
     */
    private static long refreshInterval = 2 * 60 * 1000;        // 2 minute
    
    /**
     * Time of the last sweep, set by initialize and by each sweep that runs.
     */
    private static long lastRefreshTime;
    
    /**
     * 数据库中用户活跃时间的更新周期。毫秒为单位。
     */
    private static long activeUpdateInterval = 10 * 60 * 1000;        // 10 minute
    
    /**
     * 最后一次时间活跃时间的更新时间
     */
    private static long lastActiveUpdateTime;
    
    /**
     * Registered users counted once per successful add; changed only by increaseCount and
     * decreaseCount.
     */
    private static int totalUserCount;
    
    /**
     * Same as totalUserCount but for user mode 0, which is the only mode counted as a guest.
     */
    private static int totalGuestCount;
    
    /**
     * Maps the user mode as a string ("0" to "7", without "5") to its OnlineUserGroup; the seven
     * entries fit without a resize.
     */
    private static Map groupMap = new HashMap(10, (float)0.99);                                               // key: userMode
    
    /**
     * Same groups as groupMap, indexed for iteration: modes 0 to 4 sit at index 0 to 4, and modes
     * 6 and 7 shift down to 5 and 6.
     */
    private static Object[] groupArray = new Object[7];
    
    /**
     * userID string to forumID string; a user maps to one forum at a time, so the latest add wins.
     */
    private static Map userForumMap = new HashMap();                                                 // userID 映射 forumID
    
    /**
     * Buffer filled during a sweep and emptied by removeUsers once iteration over the group maps
     * has finished.
     */
    private static List expiredUsers = new ArrayList();
    
    private static UserCache userCache = UserCache.getInstance();
    
    /**
     * Must stay after every static field that initialize uses, since static initializers run in
     * textual order and an earlier instance would meet null maps and logger.
     */
    private static OnlineUserCache instance = new OnlineUserCache();

    /**
     * 构造函数。
     */
    private OnlineUserCache() {
        initialize();
    }
    
    private void initialize() {
        if (logger.isDebugEnabled()) {
            logger.debug("Initialize the instance of OnlineUserCache.");
        }
        OnlineUserGroup group;
        // Builds one group per mode 0 to 7 except 5; the index shift keeps groupArray dense at
        // seven slots.
        for (short i = 0; i < 8; i++) {
            if (i != 5){                // userMode 为 5 的用户不存入缓存中。
                group = new OnlineUserGroup(i);
                groupMap.put(String.valueOf(i), group);
                if (i < 5) {
                    groupArray[i] = group;
                }
                else {
                    groupArray[i - 1] = group;
                }
            }
        }
        lastRefreshTime = DateUtils.getCurrentTimeMillis();
        // The setting is treated as minutes: a value of 20 gives 1,200,000 ms. A value of 0 or
        // less turns the sweep off in refreshIfDue.
        inactiveTimeout = PublicStyleProxy.getPublicStyle().getMemberGone() * 60000L;
    }
    
    /**
     * 获取 OnlineUserCache 类的唯一实例。
     * @return
     */
    public synchronized static OnlineUserCache getInstance() {        
        // A sweep may run on any call, so each call can remove idle users before the instance is
        // returned.
        instance.refreshIfDue();
        return instance;
    }
    
    /**
     * Returns null for a mode with no group, such as 5 or any value outside 0 to 7.
     */
    private OnlineUserGroup getUserGroup(short userMode) {
        String userModeKey = String.valueOf(userMode);
        if (groupMap.containsKey(userModeKey)) {
            return (OnlineUserGroup)groupMap.get(userModeKey);
        }
        else {
            return null;
        }
    }
    /**
     * 增加在线用户对象到缓存中。
     * @param onlineUser
     */
    private synchronized void addOnlineUser(IOnlineUser onlineUser) {
        if (logger.isDebugEnabled()) {
            logger.debug("Adds a instance of OnlineUser to cache.");
        }
        // Records the forum first, then stores the user in its group; counters change only when
        // the group had no entry for this userID in that forum.
        OnlineUserGroup group = getUserGroup(onlineUser.getUserMode());
        putUserForum(onlineUser);
        if (group.addUser(onlineUser)) {
            increaseCount(onlineUser);
        }        
    }
    
    /**
     * 从缓存中移除在线用户对象。
     * @param onlineUser
     */
    private synchronized void removeOnlineUser(IOnlineUser onlineUser) {
        if (logger.isDebugEnabled()) {
            logger.debug("Removes a instance of OnlineUser to cache.");
        }
        // Looks the user up under its current forumID, so that forumID must still be the one used
        // when the user was added.
        OnlineUserGroup group = getUserGroup(onlineUser.getUserMode());
        removeUserForum(onlineUser);
        if (group.removeUser(onlineUser)) {
            decreaseCount(onlineUser);
        }
    }
    
    /**
     * 通过 authorID 查找对应的在线用户 ID。
     * @param userMode
     * @param authorID
     * @return  在线用户 ID，未找到时为 0。
     */
    private synchronized int findUserID(short userMode, int authorID) {
        OnlineUserGroup group = getUserGroup(userMode);
        // Linear scan over every forum in the group; 0 means no match.
        int userID = group.findUserID(authorID);
        return userID;
    }
    
    private void putUserForum(IOnlineUser onlineUser) {
        // Overwrites any earlier forum for the same userID, so this map follows the most recent
        // position.
        userForumMap.put(String.valueOf(onlineUser.getUserID()), String.valueOf(onlineUser.getForumID()));
    }
    
    private void removeUserForum(IOnlineUser onlineUser) {
        userForumMap.remove(String.valueOf(onlineUser.getUserID()));
    }
    
    /**
     * 通过在线用户 ID 确定该用户所在版面。
     * @param userID
     * @return
     */
    public int getForumID(int userID) {
        String userIDKey = String.valueOf(userID);
        if (userForumMap.containsKey(userIDKey)) {
            // Values are stored as strings, so they are parsed back to int here.
            return Integer.parseInt((String)userForumMap.get(userIDKey));
        }
        else {
            // 0 stands for unknown, so callers cannot tell an absent user from one whose forum is
            // 0.
            return 0;
        }
    }
    
    private void increaseCount(IOnlineUser onlineUser) {        
        if (onlineUser.getUserMode() == 0) {
            totalGuestCount++;
        }
        else {
            totalUserCount++;
        }
    }
    
    private void decreaseCount(IOnlineUser onlineUser) {
        if (onlineUser.getUserMode() == 0) {
            totalGuestCount--;
        }
        else {
            totalUserCount--;
        }
    }
    
    /**
     * 通过在线用户 userMode 和 onlineUserID 获取对应的 IOnlineUser 实例。
     * @param userMode
     * @param onlineUserID
     * @return
     */
    public IOnlineUser getOnlineUser(short userMode, int onlineUserID) {
        if (logger.isDebugEnabled()) {
            logger.debug("Gets a instance of OnlineUser from cache.");
        }
        IOnlineUser ret = null;
        OnlineUserGroup group = getUserGroup(userMode);
        // The forum comes from userForumMap, because group buckets are keyed by forum. An unknown
        // user looks in forum 0 and usually gets null.
        int forumID = getForumID(onlineUserID);
        ret = group.getUser(forumID, onlineUserID);
        return ret;
    }

    /**
     * 从缓存中获取指定 authorID 对应的在线用户 ID。
     * @param userMode
     * @param authorID
     * @return
     */
    public int getOnlineUserID(short userMode, int authorID) {
        return findUserID(userMode, authorID);
    }
    
    /**
     * 更新指定在线用户的最后活跃时间。
     * @param onlineUser
     */
    public void updateUserActiveTime(IOnlineUser onlineUser) {
        // The time is always stored on the online user; the shared UserCache is touched only on
        // the periodic path below.
        long currenttime = DateUtils.getCurrentTimeMillis();
        onlineUser.setLastActiveTime(currenttime);
        // 注册成员：按周期更新用户缓存中的用户。
        if (onlineUser.getUserMode() > 0) {
            // lastActiveUpdateTime is shared by all users. The first registered-user call only
            // seeds it. A later call more than 600,000 ms after it refreshes that caller's record
            // and resets the timestamp.
            if (lastActiveUpdateTime == 0) {
                lastActiveUpdateTime = currenttime;
            }
            else {
                if (currenttime - lastActiveUpdateTime > activeUpdateInterval) {
                    lastActiveUpdateTime = currenttime;
                    userCache.updateUser(onlineUser.getAuthorID());
                }
            }
        }
    }
    
    /**
     * 更改用户的登录位置。将它从原管理组中删除，并存放到新的管理组中。
     * @param forumID
     * @param position
     */
    public void changeUserPosition(IOnlineUser onlineUser, int forumID, String position) {
        if (forumID != onlineUser.getForumID() || !position.equals(onlineUser.getPosition())) {
            // Removal must come before the setters, because removeUser finds the bucket by the old
            // forumID; reversing the order would leave a stale entry behind.
            removeOnlineUser(onlineUser);
            onlineUser.setForumID(forumID);
            onlineUser.setPosition(position);
            addOnlineUser(onlineUser);
        }
    }
    
    public IUser getUser(int authorID) {
        return userCache.getUser(authorID);
    }
    
    /**
     * 用户登录时调用该方法。
     * @param onlineUser
     * @param user
     */
    public void userLogin(IOnlineUser onlineUser, IUser user) {
        if (logger.isDebugEnabled()) {
            logger.debug("User logins.");
        }
        // Adds to the online registry before the user cache, and only registered modes reach
        // UserCache.
        userLogin(onlineUser);
        
        if (onlineUser.getUserMode() > 0) {
            userCache.addUser(user, onlineUser.getAuthorID());
        }
    }
    
    public void userLogin(IOnlineUser onlineUser) {
        if (logger.isDebugEnabled()) {
            logger.debug("User logins.");
        }
        addOnlineUser(onlineUser);        
    }
    
    /**
     * 用户登出时调用该方法。
     * @param onlineUser
     */
    public void userLogout(IOnlineUser onlineUser) {
        if (logger.isDebugEnabled()) {
            logger.debug("User Logouts.");
        }
        
        // The UserCache entry is dropped first, then the online entry and the counters.
        if (onlineUser.getUserMode() > 0) {
            userCache.removeUser(onlineUser.getAuthorID());
        }
        removeOnlineUser(onlineUser);
    }

    public boolean isOnline(int userID) {
        // True for any mode, guests included, as long as the userID has a recorded forum.
        if (userForumMap.containsKey(String.valueOf(userID))) {
            return true;
        }
        else {
            return false;
        }
    }
    
    private synchronized void refreshIfDue() {
        // A timeout of 0 or less skips the sweep entirely.
        if (inactiveTimeout > 0) {
            long now = DateUtils.getCurrentTimeMillis();
            // Example: lastRefreshTime 1,000,000 and now 1,120,001 exceeds 1,120,000, so a sweep
            // runs and lastRefreshTime becomes 1,120,001.
            if (now > (refreshInterval + lastRefreshTime)) {            
                lastRefreshTime = now;
                refresh();            
            }
        }
    }
    
    private void refresh() {
        if (logger.isDebugEnabled()) {
            logger.debug("Refreshes the cache of OnlineUser.");
        }
        int arrayCount = groupArray.length;
        for (int i = 0; i < arrayCount; i++) {
            // Sweeps every group, guests included, one forum map at a time.
            refreshMap(((OnlineUserGroup)groupArray[i]).forumMap);
        }
    }
    
    private void refreshMap(Map map) {
        try {
            Iterator i = map.values().iterator();
            long now = DateUtils.getCurrentTimeMillis();
            IOnlineUser onlineUser;
            Iterator j;
            HashMap onlineUserMap;
            while (i.hasNext()) {
                onlineUserMap = (HashMap)i.next();
                j = onlineUserMap.values().iterator();
                while (j.hasNext()) {
                    onlineUser = (IOnlineUser)j.next();
                    // Example: lastActive 1,000,000 with a timeout of 1,200,000 expires once now
                    // passes 2,200,000.
                    if (onlineUser.getLastActiveTime() + inactiveTimeout < now) {
                        // Removing here would change the HashMaps being iterated and raise
                        // ConcurrentModificationException, so users are collected and removed in
                        // finally.
                        addExpiredUser(onlineUser);
                        // 成员不活跃，从用户缓存中移除。
                        if (onlineUser.getUserMode() > 0) {
                            userCache.removeUser(onlineUser.getAuthorID());
                        }
                    }
                }                
            }
        }
        catch (Exception e) {
            // An exception stops the sweep of this group's map, but users collected so far are
            // still removed below.
            System.err.println("Error when do refresh(Map map) in OnlineUserCache.java: " + e.toString());
        }
        finally {
            // Runs once per group map, so each group's expired users leave before the next group
            // is scanned.
            clearExpiredUsers();
        }
    }
    
    private void addExpiredUser(IOnlineUser onlineUser) {
        expiredUsers.add(onlineUser);
    }
    
    private void clearExpiredUsers() {
        removeUsers(expiredUsers);        
    }
    
    /**
     * 从缓存中移除列表中的全部用户，并清空列表。
     */
    private void removeUsers(List list) {
        // The size is read once. removeOnlineUser changes the group maps, not this list, so the
        // bound holds.
        int length = list.size();
        IOnlineUser onlineUser;
        for (int i = 0; i < length; i++) {
            onlineUser = (IOnlineUser)list.get(i);
            removeOnlineUser(onlineUser);
        }
        // Emptied so the shared expiredUsers buffer starts fresh on the next sweep.
        list.clear();
    }
    
    /**
     * 获取在线注册用户的总数。
     * @return
     */
    public int getTotalOnlineUserCount() {
        return totalUserCount;
    }
    
    /**
     * 获得在线游客总数。
     * @return
     */
    public int getTotalOnlineGuestCount() {
        return totalGuestCount;
    }
    
    /**
     * 获得论坛在线总人数（包括游客和注册用户）。
     */
    public int getTotalOnlineCount() {
        return totalUserCount + totalGuestCount;
    }
    
    public synchronized List getTotalOnlineUserList() {
        List list = new ArrayList();
        // Walks from the highest mode down, so modes 7 and 6 come first and guests (mode 0) come
        // last.
        for (int i = groupArray.length - 1; i >= 0 ; i--) {
            list.addAll(((OnlineUserGroup)groupArray[i]).getAllUsers());
        }
        return list;
    }
    
    /**
     * Returns positions from up to to minus 1 of a fresh snapshot. list.get throws
     * IndexOutOfBoundsException if to exceeds the current total.
     */
    public List getTotalOnlineUserList(int from, int to) {
        List list = getTotalOnlineUserList();        
        List newlist = new ArrayList();
        for (int i = from; i < to; i++) {
            newlist.add(list.get(i));
        }
        return newlist;
    }
    
    /**
     * Copies each group's live values view into a new list, so the caller gets a snapshot of
     * references in the same mode order.
     */
    public synchronized List getOnlineUserList(int forumID) {
        List list = new ArrayList();
        String forumIDKey = String.valueOf(forumID);
        for (int i = groupArray.length - 1; i >= 0; i--) {
            list.addAll(((OnlineUserGroup)groupArray[i]).getUsersByKey(forumIDKey));
        }
        return list;
    }
    
    /**
     * Same bounds rule as the paged total list, applied to one forum's snapshot.
     */
    public List getOnlineUserList(int forumID, int from, int to) {
        List list = getOnlineUserList(forumID);
        List newlist = new ArrayList();
        for (int i = from; i < to; i++) {
            newlist.add(list.get(i));
        }
        return newlist;
    }

    /**
     * 获得在指定版面论坛在线注册用户的总数
     * @param forumID
     * @return
     */
    public int getOnlineUserCount(int forumID) {
        int count = 0;
        int arrayCount = groupArray.length;
        OnlineUserGroup group;
        for (int i = 0; i < arrayCount; i++) {
            group = (OnlineUserGroup)groupArray[i];
            // 非游客
            if (group.userMode != 0) {
                count += group.countUsers(forumID);
            }
        }
        return count;
    }

    /**
     * 获取指定版面论坛在线游客的总数
     * @param forumID
     * @return
     */
    public int getOnlineGuestCount(int forumID) {
        int count = 0;
        int arrayCount = groupArray.length;
        OnlineUserGroup group;
        for (int i = 0; i < arrayCount; i++) {
            group = (OnlineUserGroup)groupArray[i];
            // 游客
            if (group.userMode == 0) {
                count += group.countUsers(forumID);
            }
        }
        return count;
    }
    
    public synchronized void reset() {
        try {
            // 从用户缓存中移除在线注册用户
            List list = getTotalOnlineUserList();
            int length = list.size();
            IOnlineUser onlineUser;
            for (int i = 0; i < length; i++) {
                onlineUser = (IOnlineUser)list.get(i);
                if (onlineUser.getUserMode() > 0) {
                    userCache.removeUser(onlineUser.getAuthorID());
                }
            }
            // removeUsers clears this list, which is a fresh snapshot and not the shared buffer.
            removeUsers(list);
        }
        catch (Exception e) {
            System.err.println("Error when do reset in OnlineUserCache.java: " + e.toString());
        }        
        try {
            int arrayCount = groupArray.length;
            // Empties any buckets that survived the first step, including after an exception
            // there.
            for (int i = 0; i < arrayCount; i++) {
                ((OnlineUserGroup)groupArray[i]).forumMap.clear();
            }
            userForumMap.clear();
            // Replaces every group with a new one, restarts the sweep timer and rereads the
            // inactivity timeout; the counters are not reset here.
            initialize();            
        }
        catch (Exception e) {
            System.err.println("Error when do reset in OnlineUserCache.java: " + e.toString());
        }
    }
    
    
    /**
     * Holds the online users of one mode in two levels: forumID string, then userID string to
     * IOnlineUser.
     */
    private static class OnlineUserGroup {
        
        private short userMode;
        
        /**
         * 将某一身份(userMode)的在线用户按论坛 ID 存放
         */
        private Map forumMap = new HashMap();            // key: forumID
        
        public OnlineUserGroup(short userMode) {
            this.userMode = userMode;
        }
        
        private int getUserMode() {
            return userMode;
        }
        
        private boolean addUser(IOnlineUser onlineUser) {
            String forumKey = String.valueOf(onlineUser.getForumID());
            // A new forum bucket always yields true, since it starts empty.
            if (!forumMap.containsKey(forumKey)) {
                HashMap usersMap = new HashMap();
                usersMap.put(String.valueOf(onlineUser.getUserID()), onlineUser);
                forumMap.put(forumKey, usersMap);
                return true;
            }
            else {
                // HashMap.put returns the old value, so true only when this userID was not already
                // in this forum. A replacement returns false, so the caller does not count it
                // twice.
                Object obj = ((HashMap)forumMap.get(forumKey)).put(String.valueOf(onlineUser.getUserID()), onlineUser);
                if (obj == null) {
                    return true;
                }
                else {
                    return false;
                }
            }
        }
        
        private boolean removeUser(IOnlineUser onlineUser) {
            String forumKey = String.valueOf(onlineUser.getForumID());
            if (forumMap.containsKey(forumKey)) {
                Object obj = ((HashMap)forumMap.get(forumKey)).remove(String.valueOf(onlineUser.getUserID()));
                // Empty buckets are dropped, so countUsers and getUsersByKey see an absent key for
                // a forum with no users.
                if (((HashMap)forumMap.get(forumKey)).size() == 0) {
                    forumMap.remove(forumKey);
                }
                // True only when an entry was actually removed; the caller decrements the counters
                // only then.
                if (obj != null) {
                    return true;
                }
                else {
                    return false;
                }
            }
            return false;
        }
        
        /**
         * 0 for a forum with no bucket.
         */
        private int countUsers(int forumID) {
            String forumKey = String.valueOf(forumID);
            if (!forumMap.containsKey(forumKey)) {
                return 0;
            }
            else {
                return ((HashMap)forumMap.get(forumKey)).size(); 
            }
        }
        
        private IOnlineUser getUser(int forumID, int onlineUserID) {
            String forumKey = String.valueOf(forumID);
            if (!forumMap.containsKey(forumKey)) {
                return null;
            }
            else {
                return (IOnlineUser)((HashMap)forumMap.get(forumKey)).get(String.valueOf(onlineUserID));
            }
        }
        
        private int findUserID(int authorID) {
            Collection col1 = forumMap.values();
            Iterator i = col1.iterator();
            Collection col2;
            Iterator j;
            IOnlineUser onlineUser;
            while (i.hasNext()) {
                col2 = ((HashMap)i.next()).values();
                j = col2.iterator();
                while (j.hasNext()) {
                    onlineUser = (IOnlineUser)j.next(); 
                    if (onlineUser.getAuthorID() == authorID) {
                        // Returns the first match in HashMap iteration order; 0 is the not-found
                        // value.
                        return onlineUser.getUserID();
                    }
                }
            }
            return 0;
        }
        
        private Collection getUsersByForumID(int forumID) {
            String key = String.valueOf(forumID);
            return getUsersByKey(key);
        }
        
        private Collection getUsersByKey(String key) {
            if (!forumMap.containsKey(key)) {
                return new ArrayList();
            }
            else {
                // A live view of the bucket, so callers copy it with addAll instead of keeping it.
                return ((HashMap)forumMap.get(key)).values();
            }
        }
        
        private Collection getAllUsers() {
            // Collects users forum by forum into a new list, so later map changes do not affect
            // it.
            Collection list = new ArrayList();
            Collection col = forumMap.keySet();
            Iterator i = col.iterator();
            String forumID;
            
            while (i.hasNext()) {
                forumID = (String)i.next();
                list.addAll(getUsersByKey(forumID));
            }            
            return list;
        }
    }
    
}
