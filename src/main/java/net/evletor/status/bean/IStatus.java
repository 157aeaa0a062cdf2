package net.evletor.status.bean;

public interface IStatus {
	/**
	 * 返回true如果公告板能用
	 * @return boolean
	 */
	boolean isAnnouncementEnabled();


	/**
	 * 返回true如果头像能用
	 * @return boolean
	 */
	boolean isAvatarEnabled();


	/**
	 * 返回公告板的描述
	 * @return String
	 */
	String getBoardDescription();


	/**
	 * 返回网站的名称
	 * @return String
	 */
	String getBoardName();


	/**
	 * 返回公告板的url
	 * @return String
	 */
	String getBoardUrl();


	/**
	 * 返回公告板的版权信息
	 * @return String
	 */
	String getCopyRight();


	/**
	 * 返回出生日期能否显示
	 * @return boolean
	 */
	boolean isDispBornEnabled();


	/**
	 * 返回true如果emot icon能用
	 * @return boolean
	 */
	boolean isEmotIconEnabled();


	/**
	 * 返回home的名称
	 * @return String
	 */
	String getHomeName();


	/**
	 * 返回首页默认的用户组的id
	 * @return int
	 */
	int getHomePageGroupID();


	/**
	 * 返回首页默认的用户组的名称
	 * @return String
	 */
	String getHomePageGroupName();


	/**
	 * 返回首页的url
	 * @return String
	 */
	String getHomeUrl();


	/**
	 * 返回维护的原因
	 * @return String
	 */
	String getMaintainReason();


	/**
	 * 返回最大消息数
	 * @return int
	 */
	int getMaxMsgNumber();


	/**
	 * 返回主页开放的管理消息
	 * @return boolean
	 */
	boolean isMsgEnabled();


	/**
	 * <pre>
	 * 取得【新用户注册通知】标志
	 * 如果为真，则新用户注册后，通知管理员
	 * 如果为假，则新用户注册后，不通知任何人
	 * 默认为假
	 * </pre>
	 * @return boolean
	 */
	boolean isNewUserNotifyEnabled();


	/**
	 * 返回一个账号在bbs注册的邮箱标志
	 * @return boolean
	 */
	boolean isOneAccountPerEmailEnabled();


	/**
	 * 返回true，如果公告板是开放的
	 * @return boolean
	 */
	boolean isOpenEnabled();


	/**
	 * 返回true，如果注册是开放的
	 * @return boolean
	 */
	boolean isRegisterEnabled();


	/**
	 * 返回注册的原因
	 * @return String
	 */
	String getRegisterReason();


	/**
	 * 取得用于首页的BbsCatalogId
	 * @return int
	 */
	int getHomePageCatalogID();


	/**
	 * 更新公告板是否开放
	 * @param announcementEnabled boolean
	 */
	void setAnnouncementEnabled(boolean announcementEnabled);


	/**
	 * 更新头像是否可用
	 * @param avatarEnabled boolean
	 */
	void setAvatarEnabled(boolean avatarEnabled);


	/**
	 * 更新公告的描述
	 * @param boardDescription String
	 */
	void setBoardDescription(String boardDescription);


	/**
	 * 更新网站的名称
	 * @param boardName String
	 */
	void setBoardName(String boardName);


	/**
	 * 更新公告板的url
	 * @param boardUrl String
	 */
	void setBoardUrl(String boardUrl);


	/**
	 * 更新公告板的版权信息
	 * @param copyRight String
	 */
	void setCopyRight(String copyRight);


	/**
	 * 更新出生日期的显示标志
	 * @param dispBornEnabled boolean
	 */
	void setDispBornEnabled(boolean dispBornEnabled);


	/**
	 * 更新emot icon是否可用
	 * @param emotIconEnabled boolean
	 */
	void setEmotIconEnabled(boolean emotIconEnabled);


	/**
	 * 更新首页的名称
	 * @param homeName String
	 */
	void setHomeName(String homeName);


	/**
	 * 更新首页的用户组的id
	 * @param homePageGroupID int
	 */
	void setHomePageGroupID(int homePageGroupID);


	/**
	 * 更新首页的用户组的名称
	 * @param homePageGroupName String
	 */
	void setHomePageGroupName(String homePageGroupName);


	/**
	 * 更新首页的url
	 * @param homeUrl String
	 */
	void setHomeUrl(String homeUrl);


	/**
	 * 存储维护公告板的原因
	 * @param maintainReason String
	 */
	void setMaintainReason(String maintainReason);


	/**
	 * 设置最大消息数
	 * @param maxMsgNumber int
	 */
	void setMaxMsgNumber(int maxMsgNumber);


	/**
	 * 设置主页是否开放管理信息
	 * @param msgEnabled boolean
	 */
	void setMsgEnabled(boolean msgEnabled);


	/**
	 * <pre>
	 * 设置【新用户注册通知】的标志
	 * 如果为真，则新用户注册后，通知管理员
	 * 如果为假，则新用户注册后，不通知任何人
	 * 默认为假
	 * </pre>
	 * @param newUserNotifyEnabled boolean
	 */
	void setNewUserNotifyEnabled(boolean newUserNotifyEnabled);


	/**
	 * 设置一个账号在bbs注册的邮箱设置标志
	 * @param oneAccountPerEmailEnabled boolean
	 */
	void setOneAccountPerEmailEnabled(boolean oneAccountPerEmailEnabled);


	/**
	 * 设置公告板是否开放
	 * @param openEnabled boolean
	 */
	void setOpenEnabled(boolean openEnabled);


	/**
	 * 设置注册是否开放
	 * @param registerEnabled boolean
	 */
	void setRegisterEnabled(boolean registerEnabled);


	/**
	 * 存储注册的原因
	 * @param registerReason String
	 */
	void setRegisterReason(String registerReason);


	/**
	 * 设置用于主页的BbsCatalogID
	 * @param homePageCatalogID int
	 */
	void setHomePageCatalogID(int homePageCatalogID);
}
