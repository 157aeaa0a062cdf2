package net.evletor.status.bean.data;

import net.evletor.status.bean.IStatus;

/**
 * Status数据类
 */
public class Status implements IStatus {

	// 维护原因
	private String maintainReason;

	// 注册原因
	private String registerReason;

	// 是否允许注册
	private boolean registerEnabled;

	// 版面名字
	private String boardName;

	// 版面描述
	private String boardDescription;

	// 版面链接
	private String boardUrl;

	// 首页名字
	private String homeName;

	// 首页链接
	private String homeUrl;

	// 版权声明
	private String copyRight;

	// 首页文章组ID
	private int homePageGroupID;

	// 首页文章组名
	private String homePageGroupName;

	// 首页目录ID
	private int homePageCatalogID;

	// 最大消息数
	private int maxMsgNumber;

	// 是否启用新用户通知
	private boolean newUserNotifyEnabled;

	// 是否启用消息
	private boolean msgEnabled;

	// 是否开启情感图标
	private boolean emotIconEnabled;

	// 是否显示生日
	private boolean dispBornEnabled;

	// 是否开启或关闭(维护)BBS
	private boolean openEnabled;

	// 是否启用头像
	private boolean avatarEnabled;

	// 是否启用公告
	private boolean announcementEnabled;
	// 是否启用一个邮箱只能注册一个账号的功能
	private boolean oneAccountPerEmailEnabled;

	/**
	 * @return the announcementEnabled
	 */
	public boolean isAnnouncementEnabled() {
		// Every boolean flag in this holder reads false until its setter is called.
		return announcementEnabled;
	}

	/**
	 * @return the avatarEnabled
	 */
	public boolean isAvatarEnabled() {
		return avatarEnabled;
	}

	/**
	 * @return the boardDescription
	 */
	public String getBoardDescription() {
		return boardDescription;
	}

	/**
	 * @return the boardName
	 */
	public String getBoardName() {
		return boardName;
	}

	/**
	 * @return the boardUrl
	 */
	public String getBoardUrl() {
		return boardUrl;
	}

	/**
	 * @return the copyRight
	 */
	public String getCopyRight() {
		return copyRight;
	}

	/**
	 * @return the dispBornEnabled
	 */
	public boolean isDispBornEnabled() {
		return dispBornEnabled;
	}

	/**
	 * @return the emotIconEnabled
	 */
	public boolean isEmotIconEnabled() {
		return emotIconEnabled;
	}

	/**
	 * @return the homeName
	 */
	public String getHomeName() {
		return homeName;
	}

	/**
	 * @return the homePageGroupID
	 */
	public int getHomePageGroupID() {
		// Reads 0 until set, and nothing here checks that a group with this ID exists.
		return homePageGroupID;
	}

	/**
	 * @return the homePageGroupName
	 */
	public String getHomePageGroupName() {
		return homePageGroupName;
	}

	/**
	 * @return the homeUrl
	 */
	public String getHomeUrl() {
		return homeUrl;
	}

	/**
	 * @return the maintainReason
	 */
	public String getMaintainReason() {
		// Null until setMaintainReason is called; no default text is supplied here.
		return maintainReason;
	}

	/**
	 * @return the maxMsgNumber
	 */
	public int getMaxMsgNumber() {
		// Reads 0 until set; the setter takes any int, including zero or negative, without a range
		// check.
		return maxMsgNumber;
	}

	/**
	 * @return the msgEnabled
	 */
	public boolean isMsgEnabled() {
		return msgEnabled;
	}

	/**
	 * @return the newUserNotifyEnabled
	 */
	public boolean isNewUserNotifyEnabled() {
		return newUserNotifyEnabled;
	}

	/**
	 * @return the oneAccountPerEmailEnabled
	 */
	public boolean isOneAccountPerEmailEnabled() {
		// Defaults to false, so the one-account-per-email rule is off until it is set.
		return oneAccountPerEmailEnabled;
	}

	/**
	 * @return the openEnabled
	 */
	public boolean isOpenEnabled() {
		// Defaults to false, so a freshly built Status reports the board as closed until
		// openEnabled is set.
		return openEnabled;
	}

	/**
	 * @return the registerEnabled
	 */
	public boolean isRegisterEnabled() {
		return registerEnabled;
	}

	/**
	 * @return the registerReason
	 */
	public String getRegisterReason() {
		return registerReason;
	}

	/**
	 * @return the homePageCatalogID
	 */
	public int getHomePageCatalogID() {
		// Reads 0 until set, and it is kept apart from homePageGroupID; setting one never changes
		// the other.
		return homePageCatalogID;
	}

	/**
	 * @param announcementEnabled
	 *            the announcementEnabled to set
	 */
	public void setAnnouncementEnabled(boolean announcementEnabled) {
		// Setters store the value as given, including null or empty strings, with no check and no
		// side effect on other fields.
		this.announcementEnabled = announcementEnabled;
	}

	/**
	 * @param avatarEnabled
	 *            the avatarEnabled to set
	 */
	public void setAvatarEnabled(boolean avatarEnabled) {
		this.avatarEnabled = avatarEnabled;
	}

	/**
	 * @param boardDescription
	 *            the boardDescription to set
	 */
	public void setBoardDescription(String boardDescription) {
		this.boardDescription = boardDescription;
	}

	/**
	 * @param boardName
	 *            the boardName to set
	 */
	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	/**
	 * @param boardUrl
	 *            the boardUrl to set
	 */
	public void setBoardUrl(String boardUrl) {
		this.boardUrl = boardUrl;
	}

	/**
	 * @param copyRight
	 *            the copyRight to set
	 */
	public void setCopyRight(String copyRight) {
		this.copyRight = copyRight;
	}

	/**
	 * @param dispBornEnabled
	 *            the dispBornEnabled to set
	 */
	public void setDispBornEnabled(boolean dispBornEnabled) {
		this.dispBornEnabled = dispBornEnabled;
	}

	/**
	 * @param emotIconEnabled
	 *            the emotIconEnabled to set
	 */
	public void setEmotIconEnabled(boolean emotIconEnabled) {
		this.emotIconEnabled = emotIconEnabled;
	}

	/**
	 * @param homeName
	 *            the homeName to set
	 */
	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}

	/**
	 * @param homePageGroupID
	 *            the homePageGroupID to set
	 */
	public void setHomePageGroupID(int homePageGroupID) {
		this.homePageGroupID = homePageGroupID;
	}

	/**
	 * @param homePageGroupName
	 *            the homePageGroupName to set
	 */
	public void setHomePageGroupName(String homePageGroupName) {
		this.homePageGroupName = homePageGroupName;
	}

	/**
	 * @param homeUrl
	 *            the homeUrl to set
	 */
	public void setHomeUrl(String homeUrl) {
		this.homeUrl = homeUrl;
	}

	/**
	 * @param maintainReason
	 *            the maintainReason to set
	 */
	public void setMaintainReason(String maintainReason) {
		this.maintainReason = maintainReason;
	}

	/**
	 * @param maxMsgNumber
	 *            the maxMsgNumber to set
	 */
	public void setMaxMsgNumber(int maxMsgNumber) {
		this.maxMsgNumber = maxMsgNumber;
	}

	/**
	 * @param msgEnabled
	 *            the msgEnabled to set
	 */
	public void setMsgEnabled(boolean msgEnabled) {
		this.msgEnabled = msgEnabled;
	}

	/**
	 * @param newUserNotifyEnabled
	 *            the newUserNotifyEnabled to set
	 */
	public void setNewUserNotifyEnabled(boolean newUserNotifyEnabled) {
		this.newUserNotifyEnabled = newUserNotifyEnabled;
	}

	/**
	 * @param oneAccountPerEmailEnabled
	 *            the oneAccountPerEmailEnabled to set
	 */
	public void setOneAccountPerEmailEnabled(boolean oneAccountPerEmailEnabled) {
		this.oneAccountPerEmailEnabled = oneAccountPerEmailEnabled;
	}

	/**
	 * @param openEnabled
	 *            the openEnabled to set
	 */
	public void setOpenEnabled(boolean openEnabled) {
		this.openEnabled = openEnabled;
	}

	/**
	 * @param registerEnabled
	 *            the registerEnabled to set
	 */
	public void setRegisterEnabled(boolean registerEnabled) {
		this.registerEnabled = registerEnabled;
	}

	/**
	 * @param registerReason
	 *            the registerReason to set
	 */
	public void setRegisterReason(String registerReason) {
		this.registerReason = registerReason;
	}

	/**
	 * @param homePageCatalogID
	 *            the homePageCatalogID to set
	 */
	public void setHomePageCatalogID(int homePageCatalogID) {
		this.homePageCatalogID = homePageCatalogID;
	}

}
