package net.evletor.user.cache;

import net.evletor.user.bean.IBirthdayUser;
import net.evletor.user.dao.jdbc.BirthdayUserDAO;
import net.evletor.util.DateUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 会员生日信息的缓存
 * 
 */
public class BirthdayUserCache {
    private static Log log = LogFactory.getLog(BirthdayUserCache.class);

    /** 数据刷新时间间隔 (六小时) */
    private static final long refreshInterval = 60 * 60 * 6 * 1000;

    /** 数据刷新时间 */
    private static long lastRefreshTime;

    /** 生日信息实例 */
    private static IBirthdayUser birthdayUser;

    /**
     * Must stay below log, and the two static fields above must keep no initializer: the
     * constructor fills them through init(), and a later initializer would overwrite what it
     * loaded.
     */
    private static BirthdayUserCache instance = new BirthdayUserCache();

    /**
     * 缓存生日用户类构造函数
     */
    private BirthdayUserCache() {
        init();
    }

    /**
     * 缓存生日用户类初始化函数
     */
    private void init() {
        if (log.isDebugEnabled()) {
            log.debug("Initialize the instance of BirthdayUserCache.");
        }

        try {
            lastRefreshTime = DateUtils.getCurrentTimeMillis();
            // A failed load leaves null rather than the previous day's data.
            birthdayUser = BirthdayUserDAO.getInstance().getBirthdayUser();
        } catch (Exception e) {
            birthdayUser = null;
            log.error(new StringBuffer("Error occurs when do method init() in BirthdayUserCache.class:\n").append(e.toString()).toString());
        }
    }

    /**
     * 获得BirthdayUserCache类实例
     * 
     * @return BirthdayUserCache类实例
     */
    public static BirthdayUserCache getInstance() {
        if (log.isDebugEnabled()) {
            log.debug("Gets the instance of BirthdayUserCache.");
        }

        return instance;
    }

    /**
     * 获得生日信息实例
     * 
     * @return 生日信息实例
     */
    public IBirthdayUser getBirthdayUser() {
        if (log.isDebugEnabled()) {
            log.debug("Gets the instance of BirthdayUser.");
        }

        // Both conditions must hold: six hours have passed and the cached data is missing or its
        // date is not today's short date.
        if ((DateUtils.getCurrentTimeMillis() - lastRefreshTime > refreshInterval) && (birthdayUser == null || !birthdayUser.getDate().equals(DateUtils.getCurrentFormatDateShort()))) {
            reset();
        }
        return birthdayUser;
    }

    /**
     * 重置方法
     */
    public void reset() {
        init();
    }
}
