/*
 * Holds today's and this month's star users, loaded through UserProxy into one instance created
 * when the class loads. getTodayStarUser calls check first, which reloads both values through
 * reset and init once the interval from OthersCache has passed since lastFreshTime.
 * getMonthStarUser returns the stored value without checking, so the month star is refreshed only
 * as a side effect of a today-star read or an explicit reset.
 */
package net.evletor.user.cache;

import net.evletor.common.cache.OthersCache;
import net.evletor.user.bean.IUser;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.DateUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 论坛主页明星缓存
 * 
 */
public class HomePageStarCache {
    /** 缓存日志器 */
    private static final Log log = LogFactory.getLog(HomePageStarCache.class);

    /** 今日明星实例 */
    private IUser todayStarUser;

    /** 本月明星实例 */
    private IUser monthStarUser;

    /** 实例 */
    private static HomePageStarCache instance;

    /** 刷新时间 */
    private static long lastFreshTime;

    static {
        // The constructor loads both users before lastFreshTime is set, so the first interval is
        // timed from the end of that first load.
        instance = new HomePageStarCache();
        lastFreshTime = DateUtils.getCurrentTimeMillis();
    }

    /**
     * 构造函数
     */
    private HomePageStarCache() {
        init();
    }

    /**
     * 初始化操作
     */
    private void init() {
        if (log.isInfoEnabled()) {
            log.info("Initialize the instance of HomePageStarCache.");
        }

        todayStarUser = UserProxy.getTodayStarUser();
        monthStarUser = UserProxy.getMonthStarUser();
    }

    /**
     * 获得论坛主页明星缓存的实例
     * 
     * @return 论坛主页明星缓存的实例
     */
    public static HomePageStarCache getInstance() {
        return instance;
    }

    /**
     * 获得今日明星实例
     * 
     * @return 今日明星实例
     */
    public IUser getTodayStarUser() {
        check();
        return todayStarUser;
    }

    /**
     * 获得本月明星实例
     * 
     * @return 本月明星实例
     */
    public IUser getMonthStarUser() {
        return monthStarUser;
    }

    /**
     * 检测并动态重载数据库.
     */
    private void check() {
        // The setting is in minutes; for example, 30 becomes 30 * 60 * 1000 = 1,800,000 ms.
        long interval = OthersCache.getInstance().getHomePageStarInterval() * 60 * 1000;
        long currentTime = DateUtils.getCurrentTimeMillis();

        if (currentTime - lastFreshTime > interval) {
            reset();
            // The time recorded is the one read before the reload.
            lastFreshTime = currentTime;
        }
    }

    /**
     * 重置方法
     */
    public void reset() {
        init();
    }
}
