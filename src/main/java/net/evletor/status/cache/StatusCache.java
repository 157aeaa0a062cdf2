/*
 * Keeps one in-memory Status holding the board's basic settings. It is filled from
 * evletor_config.properties in the PropertiesCache directory and written back to that same file.
 * The single instance is built when the class loads, and its constructor reads the file at once.
 * reset() reads the file again into that same object, and save() overwrites the file with the
 * object's current values. Read and write errors are logged and never thrown.
 */
package net.evletor.status.cache;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import net.evletor.group.bean.IGroup;
import net.evletor.group.proxy.GroupProxy;
import net.evletor.status.bean.IStatus;
import net.evletor.status.bean.data.Status;
import net.evletor.util.PropertiesCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 大部分配置项
 */
public class StatusCache {
	/**
	 * Must stay declared before instance: static fields initialise in text order, and the
	 * constructor's loadConfig call needs log to be non-null.
	 */
	private static Log log = LogFactory.getLog(StatusCache.class);

	/**
	 * The one settings object; loadConfig overwrites its fields in place, so references already
	 * handed out by getStatus see later reloads.
	 */
	private IStatus status = new Status();

	private static StatusCache instance = new StatusCache();

	private StatusCache() {
		loadConfig();
	}

	/**
	 * Reads the whole file and closes it before copying each key into status, using the default
	 * shown for any missing key.
	 */
	private void loadConfig() {
		if (log.isInfoEnabled()){
			log.info("Starts to parse the config file named evletor_config.properties, and read it to Memory.");
		}
		try {
			FileInputStream fis = new FileInputStream(PropertiesCache.getInstance().getPropertiesDirectory()+"/evletor_config.properties");
			Properties p = new Properties();
			try {
				p.load(fis);
			} finally {
				fis.close();
			}
			// Integer.parseInt throws on text such as "abc"; the catch then ends the load, so
			// fields set after this line keep their earlier values.
			status.setMaxMsgNumber(Integer.parseInt(p.getProperty("maxMsgNumber", "50")));
			// Boolean.valueOf gives true only for "true" in any letter case, so "yes" or "1" turns
			// a flag off.
			status.setOpenEnabled(Boolean.valueOf(p.getProperty("openEnabled", "true")).booleanValue());

			status.setRegisterEnabled(Boolean.valueOf(p.getProperty("registerEnabled", "true"))
					.booleanValue());
			status.setEmotIconEnabled(Boolean.valueOf(p.getProperty("emotIconEnabled", "true"))
					.booleanValue());
			status.setAvatarEnabled(Boolean.valueOf(p.getProperty("avatarEnabled", "true"))
					.booleanValue());
			status.setMsgEnabled(Boolean.valueOf(p.getProperty("msgEnabled", "true"))
					.booleanValue());
			status.setNewUserNotifyEnabled(Boolean.valueOf(p.getProperty("newUserNotifyEnabled",
							"false")).booleanValue());
			status.setOneAccountPerEmailEnabled(Boolean.valueOf(p.getProperty("oneAccountPerEmailEnabled",
							"true")).booleanValue());
			status.setAnnouncementEnabled(Boolean.valueOf(p.getProperty("announcementEnabled", "true"))
					.booleanValue());
			status.setDispBornEnabled(Boolean.valueOf(p.getProperty("dispBornEnabled", "true"))
					.booleanValue());
			status.setMaintainReason(p.getProperty("maintainReason", ""));
			status.setRegisterReason(p.getProperty("registerReason", ""));
			status.setBoardName(p.getProperty("boardName", ""));
			status.setBoardDescription(p.getProperty("boardDescription", ""));
			status.setBoardUrl(p.getProperty("boardUrl", ""));
			status.setHomeName(p.getProperty("homeName", ""));
			status.setHomeUrl(p.getProperty("homeUrl", ""));
			status.setCopyRight(p.getProperty("copyRight", ""));

			// The group name is looked up, not read from the file: homePageGroupID=12 fetches
			// group 12 through GroupProxy and copies its name if found, while 0 or below sets the
			// name to "".
			int homePageGroupID = Integer.parseInt(p.getProperty("homePageGroupID", "0"));
			status.setHomePageCatalogID(Integer.parseInt(p.getProperty("homePageCatalogID", "0")));
			status.setHomePageGroupID(homePageGroupID);
			if (homePageGroupID > 0) {
				IGroup group = GroupProxy.getGroup(homePageGroupID);
				if (group != null) {
					status.setHomePageGroupName(group.getGroupName());
				}
			} else {
				status.setHomePageGroupName("");
			}

			p.clear();
		} catch (Exception e) {
			log.fatal(new StringBuffer().append("Error occurs while doing the method of void init() in StatusCache.class: ").append(e.toString()).toString());
		}
	}

	/**
	 * @return Returns a instance of StatusCache;
	 */
	public static StatusCache getInstance() {
		if (log.isDebugEnabled()) {
			log.debug("Gets a instance of StatusCache.");
		}
		return instance;
	}

	/**
	 * @return Returns a instance of Status;
	 */
	public IStatus getStatus() {
		if (log.isInfoEnabled()) {
			log.info("Gets a instance of Status");
		}
		// Hands out the shared object itself, so changes callers make to it are what save() later
		// writes.
		return status;
	}

	/**
	 * 重新配置。
	 */
	public void reset() {
		// Reloads into the existing status object, replacing unsaved in-memory changes with the
		// file's values or the defaults.
		loadConfig();
	}

	/**
	 * 存储基本配置到配置文件。
	 */
	public void save() {
		try {
			// Starts from an empty Properties, so any key in the file that is not set below is
			// lost when the file is rewritten.
			Properties p = new Properties();
			p.setProperty("maxMsgNumber", String.valueOf(status.getMaxMsgNumber()));

			p.setProperty("openEnabled", String.valueOf(status.isOpenEnabled()));

			p.setProperty("registerEnabled", String.valueOf(status.isRegisterEnabled()));
			p.setProperty("emotIconEnabled", String.valueOf(status.isEmotIconEnabled()));
			p.setProperty("avatarEnabled", String.valueOf(status.isAvatarEnabled()));
			p.setProperty("msgEnabled", String.valueOf(status.isMsgEnabled()));
			p.setProperty("newUserNotifyEnabled", String.valueOf(status.isNewUserNotifyEnabled()));
			p.setProperty("oneAccountPerEmailEnabled", String.valueOf(status.isOneAccountPerEmailEnabled()));
			p.setProperty("announcementEnabled", String.valueOf(status.isAnnouncementEnabled()));
			p.setProperty("dispBornEnabled", String.valueOf(status.isDispBornEnabled()));
			p.setProperty("maintainReason", status.getMaintainReason());
			p.setProperty("registerReason", status.getRegisterReason());
			p.setProperty("boardName", status.getBoardName());
			p.setProperty("boardDescription", status.getBoardDescription());
			p.setProperty("boardUrl", status.getBoardUrl());
			p.setProperty("homeName", status.getHomeName());
			p.setProperty("homeUrl", status.getHomeUrl());
			p.setProperty("copyRight", status.getCopyRight());
			p.setProperty("homePageGroupID", String.valueOf(status.getHomePageGroupID()));
			// loadConfig never reads this key back; it rebuilds the name from the group ID
			// instead.
			p.setProperty("homePageGroupName", status.getHomePageGroupName());
			p.setProperty("homePageCatalogID", String.valueOf(status.getHomePageCatalogID()));
			// FileOutputStream empties the file before store writes the new contents.
			FileOutputStream fos = new FileOutputStream(PropertiesCache.getInstance().getPropertiesDirectory()+"/evletor_config.properties");
			try {
				p.store(fos, "Config specific configuration options\r\n#Warning: Please modifies the values from admincenter,not here.");
			} finally {
				fos.close();
			}
			p.clear();
		} catch (Exception e) {
			log.fatal(new StringBuffer().append("Error occurs while doing the method of void save() in StatusCache.class: ").append(e.toString()).toString());
		}
	}
}
