/*
 * Keeps logged-in users in a static HashMap keyed by the decimal string of their id, behind one
 * instance. addUser stores users and getUser reads them. removeUser, updateUser and save pass
 * users through logoutUser, which credits online-time experience, writes the user through
 * UserProxy.updateLogoutUser and stamps the last-active time; removeUser also drops the entry. The
 * public methods are synchronized on the instance, so map changes and these writes run one thread
 * at a time.
 */
package net.evletor.user.cache;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.evletor.common.cache.OthersCache;
import net.evletor.user.bean.IUser;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.DateUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 会员信息缓存类
 * 
 */
public class UserCache {
    private static Log log = LogFactory.getLog(UserCache.class);

    /** HashMap的实例变量 */
    private static Map users;

    /**
     * The instance is built before the static block assigns the map, so the constructor must not
     * touch users; init only logs.
     */
    private static UserCache instance = new UserCache();

    static {
        users = new HashMap();
    }

    private UserCache() {
        init();
    }

    /**
     * 缓存会员构造函数初始化操作
     */
    private void init() {
        if (log.isDebugEnabled()) {
            log.debug("Initialize the instance of UserCache.");
        }
    }

    /**
     * 获得缓存会员的实例
     * 
     * @return 缓存会员的实例
     */
    public static UserCache getInstance() {
        return instance;
    }

    /**
     * 加入用户到cache
     * 
     * @param user 待缓存的用户实例
     * @param userId 用户主键
     */
    public synchronized void addUser(IUser user, int userId) {
        if (log.isDebugEnabled()) {
            log.debug("Adds a instance of User to cache.");
        }

        // A second add under the same id replaces the earlier entry.
        users.put(String.valueOf(userId), user);
    }

    /**
     * 将用户信息从cache删除
     *
     * @param userId 待删除的用户主键
     */
    public synchronized void removeUser(int userId) {
        if (log.isDebugEnabled()) {
            log.debug("Removes a instance of User from cache.");
        }

        String id = String.valueOf(userId);
        // Ids that are missing, or mapped to null, are left as they are.
        if (users.containsKey(id)) {
            IUser user = getUser(id);
            if (user != null) {
                logoutUser(user);
                users.remove(id);
                user = null;
            }
        }
    }

    /**
     * 根据用户的id更新其入数据库
     * @param userId 待更新信息的用户主键
     */
    public synchronized void updateUser(int userId) {
        if (log.isDebugEnabled()) {
            log.debug("Updates an instance of User from cache to db.");
        }

        String id = String.valueOf(userId);
        if (users.containsKey(id)) {
            IUser user = getUser(id);
            if (user != null) {
                // Unlike removeUser, the entry stays cached after it is written.
                logoutUser(user);
            }
        }
    }

    /**
     *  将所有在线会员的统计信息写入数据库
	 */
    public synchronized void save() {
        IUser user;
        // logoutUser does not change the map, so iterating over this live view while writing each
        // user is fine; nothing is removed.
        Collection c = users.values();
        Iterator it = c.iterator();
        while (it.hasNext()) {
            user = (IUser) it.next();
            if (user != null) {
                logoutUser(user);
            }
        }
    }

    private void logoutUser(IUser user) {
        this.addExperience(user);
        UserProxy.updateLogoutUser(user);
        // The new stamp is set only after UserProxy.updateLogoutUser returns.
        user.setLastActiveTime(DateUtils.getCurrentFormatDateLong());
    }

    private void addExperience(IUser user) {
        if (OthersCache.getInstance().isExperienceOnlineEnabled()) {
            short onlineExperiencePerHour = OthersCache.getInstance().getExperiencePerHour();
            // A rate of zero or less skips the credit, which also keeps the division below from
            // dividing by zero.
            if (onlineExperiencePerHour > 0) {
                int offLineMinutes = DateUtils.getOffMinutes(user.getLoginTimeByLong());
                // Example: 90 minutes at 20 per hour gives 90 * 20 / 60 = 30, and the login time
                // then moves 30 * 3600000 / 20 = 5,400,000 ms, the full 90 minutes. With 50
                // minutes at 1 per hour, the result is 0, so the login time stays and those
                // minutes count at the next save.
                int experience = offLineMinutes * onlineExperiencePerHour / 60;
                user.setExperience(user.getExperience() + experience);
                // Moves the start on by the time just counted, so a later save adds only the rest.
                user.setLoginTimeByLong(user.getLoginTimeByLong()
                        + experience * 3600000L / onlineExperiencePerHour);
            }
        }
    }

    /**
     * 取出指定id的用户信息
     * @param userId 用户主键
     * @return 用户信息实例
     */
    public synchronized IUser getUser(int userId) {
        // Turns the id into the same string key that addUser stores under.
        return this.getUser(String.valueOf(userId));
    }

    /**
     * 取出指定id的用户信息
     * @param userId 用户id
     * @return 用户信息实例
     */
    private IUser getUser(String userId) {
        if (log.isDebugEnabled()) {
            log.debug("Gets a instance of User from cache.");
        }

        // Returns null both when the id is absent and when null is stored under it.
        if (users.containsKey(userId))
            return (IUser) users.get(userId);

        return null;
    }
}
