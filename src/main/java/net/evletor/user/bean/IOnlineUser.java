/*
 * Declares the read and write contract for one online user's session: identity, client OS, browser
 * and IP, login and last-active times, and the forum and position being viewed. OnlineUser
 * implements it with plain fields.
 */
package net.evletor.user.bean;

/**
 * 在线用户数据Bean接口
 */
public interface IOnlineUser {

    public abstract int getUserID();

    public abstract int getAuthorID();

    public abstract String getUserName();

    public abstract short getUserMode();

    public abstract String getUserOS();

    public abstract String getUserBrowser();

    public abstract String getUserIP();

    /**
     * Hidden is a String flag. OnlineUser starts it at "0" and ignores an empty string passed to
     * setHidden.
     */
    public abstract String getHidden();

    public abstract long getLoginTime();

    public abstract long getLastActiveTime();

    public abstract int getForumID();

    public abstract String getPosition();

    public abstract void setUserID(int userID);

    public abstract void setAuthorID(int authorID);

    public abstract void setUserName(String userName);

    public abstract void setUserMode(short userMode);

    public abstract void setUserOS(String userOS);

    public abstract void setUserBrowser(String userBrowser);

    public abstract void setUserIP(String userIP);

    public abstract void setHidden(String hidden);

    public abstract void setLoginTime(long loginTime);

    public abstract void setLastActiveTime(long lastActiveTime);

    public abstract void setForumID(int forumID);

    public abstract void setPosition(String position);

}
