/*
 * Serializable value bean for one admin assignment: a user ID and name tied to a catalog ID or
 * forum ID, with a userMode. AdminCache reads mode 0 rows as forum admins and mode 1 rows as
 * catalog admins.
 */
package net.evletor.admin.bean;

import java.io.Serializable;

public class Admin implements Serializable{

	private int adminID;
	private int userID;
	private int catalogID;
	private int forumID;
	private short userMode;
	private String userName;
	
	public Admin(){}
	
	/**
	 * Parameter order differs from field order: userName comes third, between userID and
	 * catalogID, so positional calls must follow this signature.
	 */
	public Admin(int adminID, int userID, String userName,int catalogID, int forumID, short userMode){
		this.adminID = adminID;
		this.userID = userID;
		this.catalogID = catalogID;
		this.forumID = forumID;
		this.userMode = userMode;
		this.userName = userName;
	}
	
	public int getAdminID() {
		return adminID;
	}
	public int getCatalogID() {
		return catalogID;
	}
	public int getForumID() {
		return forumID;
	}
	public int getUserID() {
		return userID;
	}
	public short getUserMode() {
		return userMode;
	}
	public String getUserName() {
		return userName;
	}

	public void setAdminID(int adminID) {
		this.adminID = adminID;
	}

	public void setCatalogID(int catalogID) {
		this.catalogID = catalogID;
	}

	public void setForumID(int forumID) {
		this.forumID = forumID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setUserMode(short userMode) {
		this.userMode = userMode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
