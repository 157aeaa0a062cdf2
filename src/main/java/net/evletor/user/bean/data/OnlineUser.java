package net.evletor.user.bean.data;

import net.evletor.user.bean.IOnlineUser;

/**
 * 在线用户数据Bean
 */
public class OnlineUser implements IOnlineUser {


    private int userID;
    private int authorID;

    private int forumID;
    /**
     * Times are stored exactly as supplied; no unit conversion is applied.
     */
    private long loginTime;
    private long lastActiveTime;

    private short userMode;
    private String userName, userOS, userBrowser, userIP;

    /**
     * Defaults to "0". setHidden never stores an empty string and throws on null, so this field is
     * never null or empty.
     */
    private String hidden = "0";

    /**
     * Sessions start at the home-page label. setPosition may later store null, which getPosition
     * reports as an empty string.
     */
    private String position = "首页";

    /**
     * 获得在线用户ID
     *
     * @return int 返回在线用户ID
     */
     @Override
    public int getUserID() {
        return this.userID;
    }

    /**
     * 获得在线用户作者ID
     *
     * @return int 返回在线用户作者ID
     */
     @Override
    public int getAuthorID() {
        return this.authorID;
    }

    /**
     * 获得在线用户名称
     *
     * @return String 返回在线用户名称
     */
     @Override
    public String getUserName() {
        return this.userName;
    }

    /**
     * 获得在线用户模式
     *
     * @return short 在线用户模式
     */
     @Override
    public short getUserMode() {
        return this.userMode;
    }

    /**
     * 获得在线用户操作系统信息
     *
     * @return String 返回在线用户操作系统信息
     */
     @Override
    public String getUserOS() {
        // Null is reported as an empty string so callers can append or compare without a null
        // check. userName gets no such treatment and may return null.
        return userOS == null ? "" : userOS;
    }

    /**
     * 获得在线用户浏览器信息
     *
     * @return String 返回在线用户浏览器信息
     */
     @Override
    public String getUserBrowser() {
        return userBrowser == null ? "" : userBrowser;
    }

    /**
     * 获得在线用户IP信息
     *
     * @return String 返回在线用户IP信息
     */
     @Override
    public String getUserIP() {
        return userIP == null ? "" : userIP;
    }

    /**
     * 获得在线用户隐身标志
     *
     * @return String 返回在线用户隐身标志:默认为0
     */
     @Override
    public String getHidden() {
        return hidden;
    }

    /**
     * 获得在线用户登录时间
     *
     * @return long 返回在线用户登录时间
     */
     @Override
    public long getLoginTime() {
        return loginTime;
    }

    /**
     * 获得在线用户的活动时间
     *
     * @return long 返回在线用户的活动时间
     */
     @Override
    public long getLastActiveTime() {
        return lastActiveTime;
    }

    /**
     * 获得在线用户所关注的论坛ID
     *
     * @return int 返回在线用户所关注的论坛ID
     */
     @Override
    public int getForumID() {
        return forumID;
    }

    /**
     * 获得在线用户所关注位置
     *
     * @return String 返回在线用户所关注的论坛位置
     */
     @Override
    public String getPosition() {
        return position == null ? "" : position;
    }

    /**
     * 设置在线用户ID
     *
     * @param userID int 用户ID
     */
     @Override
    public void setUserID(int userID) {
        this.userID = userID;
    }

    /**
     * 设置在线用户作者ID
     *
     * @param authorID int 用户的作者ID
     */
     @Override
    public void setAuthorID(int authorID) {
        this.authorID = authorID;
    }

    /**
     * 设置在线用户名称
     *
     * @param userName String 用户名称
     */
     @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 设置在线用户模式
     *
     * @param userMode short 用户模式
     */
     @Override
    public void setUserMode(short userMode) {
        this.userMode = userMode;
    }

    /**
     * 设置在线用户操作系统信息
     *
     * @param userOS String 客户端操作系统信息
     */
     @Override
    public void setUserOS(String userOS) {
        this.userOS = userOS;
    }

    /**
     * 设置在线用户浏览器信息
     *
     * @param userBrowser String 客户端浏览器信息
     */
     @Override
    public void setUserBrowser(String userBrowser) {
        this.userBrowser = userBrowser;
    }

    /**
     * 设置在线用户IP信息
     *
     * @param userIP String 客户端IP信息
     */
     @Override
    public void setUserIP(String userIP) {
        this.userIP = userIP;
    }

    /**
     * 设置在线用户隐身标志
     *
     * @param hidden String 隐身标志:默认为"0";空字符串不被接受
     */
     @Override
    public void setHidden(String hidden) {
        // Empty input is ignored and the previous value kept. A null argument throws
        // NullPointerException here.
        if (!hidden.equals("")) {
            this.hidden = hidden;
        }
    }

    /**
     * 设置在线用户登录时间
     *
     * @param loginTime long 在线用户登录时间
     */
     @Override
    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * 设置在线用户的活动时间
     *
     * @param lastActiveTime long 在线用户的活动时间
     */
     @Override
    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    /**
     * 设置在线用户所关注的论坛ID
     *
     * @param forumID int 在线用户所关注的论坛ID
     */
     @Override
    public void setForumID(int forumID) {
        this.forumID = forumID;
    }

    /**
     * 设置在线用户所关注位置
     *
     * @param position String 在线用户所关注的论坛位置
     */
     @Override
    public void setPosition(String position) {
        // Null is stored as given; getPosition turns it into an empty string.
        this.position = position;
    }
}
