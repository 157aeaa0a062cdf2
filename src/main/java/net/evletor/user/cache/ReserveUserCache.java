/*
 * Caches four comma-separated lists that come from one UserDAO call: reserved user names, reserved
 * emails, IPs barred from registering and IPs barred from visiting. They are held as static arrays
 * behind one instance created in the static block. reset reloads all four. The check methods scan
 * their array one entry at a time: names and emails must match whole, ignoring case, while IPs
 * match by prefix.
 */
package net.evletor.user.cache;

import java.sql.SQLException;

import net.evletor.user.dao.jdbc.UserDAO;
import net.evletor.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 保留会员缓存类
 * 
 * 
 */
public class ReserveUserCache {
    private static Log log = LogFactory.getLog(ReserveUserCache.class);

    /** 保留会员名数组 */
    private static String[] reserveUserNames;

    /** 保留Email数组 */
    private static String[] reserveEmails;

    /** 禁止注册Ip数组 */
    private static String[] registerIps;

    /** 禁止访问Ip数组 */
    private static String[] visitIps;

    /** 保留会员缓存类实例 */
    private static ReserveUserCache instance = null;

    static {
        instance = new ReserveUserCache();
    }

    /**
     * 构造函数
     */
    private ReserveUserCache() {
        // 初始化操作
        init();
    }

    /**
     * 初始化操作
     */
    private void init() {
        if (log.isDebugEnabled()) {
            log.debug("Initialize the instance of ReserveUserCache.");
        }

        try {
            // The returned array is read at indexes 0 to 3 in this fixed order, so it must hold at
            // least four entries.
            String[] reserveUsers = UserDAO.getInstance().getReserveUser();
            reserveUserNames = StringUtils.split(reserveUsers[0], ",");
            reserveEmails = StringUtils.split(reserveUsers[1], ",");
            registerIps = StringUtils.split(reserveUsers[2], ",");
            visitIps = StringUtils.split(reserveUsers[3], ",");
        } catch (SQLException e) {
            log.error(new StringBuffer("Error occurs when do method void init() in ReserveUserCache.class:\n").append(e.toString()).toString());
            // Only a failure on the very first load reaches this branch, and it makes all four
            // fields share one empty array so the checks return false instead of throwing. After
            // an earlier success, the old lists stay in use.
            if (reserveUserNames == null) {
                reserveUserNames = reserveEmails = registerIps = visitIps = new String[0];
            }
        }
    }

    /**
     * 	获得论坛缓存类实例
	 * @return 论坛缓存类实例
	 */
    public static ReserveUserCache getInstance() {
        return instance;
    }

    /**
     * 重置方法
     */
    public void reset() {
        init();
    }

    /**
     * 获得保留注册会员名
     * 
     * @return 保留注册会员名
     */
    public String[] getReserveUserName() {
        // The getters return the cached arrays themselves, so a caller that writes into one
        // changes what every later check sees.
        return reserveUserNames;
    }

    /**
     * 获得保留注册会员Email
     * 
     * @return 保留注册会员Email
     */
    public String[] getReserveEmail() {
        return reserveEmails;
    }

    /**
     * 获得禁止注册Ip
     * 
     * @return 禁止注册Ip
     */
    public String[] getRegisterIp() {
        return registerIps;
    }

    /**
     * 获得禁止访问Ip
     * 
     * @return 禁止访问Ip
     */
    public String[] getVisitIp() {
        return visitIps;
    }

    /**
     * 检测该用户名是否保留
     * 
     * @param userName 待检测的用户名
     * @return true/false. 该用户名是/否保留
     */
    public boolean isUserNameExist(String userName) {
        for (int i = 0; i < reserveUserNames.length; i++) {
            // The comparison ignores case, so a reserved "admin" also blocks "Admin"; a null
            // userName matches nothing.
            if (reserveUserNames[i].equalsIgnoreCase(userName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 检测该Email是否保留
     * 
     * @param email 待检测的Email
     * @return true/false. 该Email是/否保留
     */
    public boolean isEmailExist(String email) {
        for (int i = 0; i < reserveEmails.length; i++) {
            if (reserveEmails[i].equalsIgnoreCase(email)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 检测该Ip是否禁止注册
     * 
     * @param ip 待检测的ip
     * @return true/false. 该用户Ip是/否禁止注册
     */
    public boolean isRegisterIpExist(String ip) {
        for (int i = 0; i < registerIps.length; i++) {
            if (ip.startsWith(registerIps[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * 检测该Ip是否禁止访问
     * 
     * @param ip 待检测的ip
     * @return true/false. 该用户Ip是/否禁止访问
     */
    public boolean isVisitIpExist(String ip) {
        for (int i = 0; i < visitIps.length; i++) {
            // Uses the same prefix rule as isRegisterIpExist, applied to the visit list.
            if (ip.startsWith(visitIps[i])) {
                return true;
            }
        }

        return false;
    }
}
