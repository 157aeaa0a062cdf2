/*
 * Serializable per-session snapshot of a user, kept in the HTTP session under "userBean";
 * UserLogout reads it there and uses userMode with userID to find the matching online-user entry.
 * All fields are plain values with matching getters and setters, so whatever code fills the
 * session decides what they hold. Being Serializable lets the container store or move the session
 * with the bean inside.
 */
package net.evletor.user.bean.session;

import java.io.Serializable;

public class UserSession implements Serializable {

    /**
     * Paired with userMode as the lookup key into OnlineUserCache on logout, so the two must be
     * set together.
     */
    private int userID ;
    private int authorID ;
    private int userGroupID ;
    private short userMode ;
    private short userCatalogMode ;
    private String userName ;
    private String userOS ;
    private String userBrowser ;
    private String userIP ;
	private int styleID ;
    private int skin ;
    /**
     * Starts as "0" rather than null, so a new session returns a non-null string before any setter
     * runs.
     */
    private String onlineView = "0" ;
    private long lastWeaponTime ;

    public int getUserID() { return userID ;}
    public int getAuthorID() { return authorID ;}
    public int getUserGroupID() { return userGroupID ;}
    public int getStyleID() { return styleID ;}
    public int getSkin() { return skin ;}
    public String getUserName() { return userName ;}
    public short getUserMode() { return userMode ;}
    public short getUserCatalogMode() { return userCatalogMode ;}
    public String getUserOS() { return userOS ;}
    public String getUserBrowser() { return userBrowser ;}
    public String getUserIP() { return userIP ;}
    public String getOnlineView() { return onlineView ;}
    public long getLastWeaponTime() { return lastWeaponTime ;}

    public void setUserID(int pUserID) { this.userID = pUserID ;}
    public void setAuthorID(int pAuthorID) { this.authorID = pAuthorID ;}
    public void setStyleID(int pStyleID) { this.styleID = pStyleID ;}
    public void setSkin(int pSkin) { this.skin = pSkin ;}
    public void setUserGroupID(int pUserGroupID) { this.userGroupID = pUserGroupID ;}
    public void setUserName(String pUserName) { this.userName = pUserName ;}
    public void setUserMode(short pUserMode) { this.userMode = pUserMode ;}
    public void setUserCatalogMode(short pUserCatalogMode) { this.userCatalogMode = pUserCatalogMode ;}
    public void setUserOS(String pUserOS) { this.userOS = pUserOS ;}
    public void setUserBrowser(String pUserBrowser) { this.userBrowser = pUserBrowser ;}
    public void setUserIP(String pUserIP) { this.userIP = pUserIP ;}
    public void setOnlineView(String pOnlineView) { this.onlineView = pOnlineView ;}
    public void setLastWeaponTime(long pLastWeaponTime) { this.lastWeaponTime = pLastWeaponTime ;}

}
