/*
 * Serves the shared icon set from the IconCache singleton and writes changes back through IconDAO.
 * getForumIcon picks one icon string from the current set, based on a forum's type and level.
 * updateIcon logs a SQLException and then returns normally, so a caller cannot tell that a write
 * failed.
 */
package net.evletor.icon.proxy;

import java.sql.SQLException;

import net.evletor.icon.bean.IIcon;
import net.evletor.icon.cache.IconCache;
import net.evletor.icon.dao.jdbc.IconDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Title: IconProxy
 * </p>
 * <p>
 * Description: 图标代理
 * </p>
 */
public class IconProxy {
	private static Log log = LogFactory.getLog(IconProxy.class);

	public static IIcon getIcon() {
		if (log.isDebugEnabled()) {
			log.debug("Gets the instance of Icon from proxy.");
		}
		return IconCache.getInstance().getIcon();
	}

	/**
	 * A forumType of "1" takes precedence over any level. A level that matches none of the
	 * branches returns the empty string, and a null forumType throws NullPointerException from
	 * equals. Example: type "2" with level "all" returns getKf_NoNew().
	 */
	public static String getForumIcon(String forumType, String forumLevel) {
		String forumIcon = "";
		IIcon icon = getIcon();
		if (forumType.equals("1")) {
			forumIcon = icon.getBm_NoNew();
		} else if (forumLevel.equals("yes")) {
			forumIcon = icon.getZg_NoNew();
		} else if (forumLevel.equals("all")) {
			forumIcon = icon.getKf_NoNew();
		} else if (forumLevel.equals("follow")) {
			forumIcon = icon.getPl_NoNew();
		} else if (forumLevel.equals("no")) {
			forumIcon = icon.getJh_Pic();
		} else if (forumLevel.equals("cert")) {
			forumIcon = icon.getRz_NoNew();
		}
		return forumIcon;
	}

	public static void updateIcon(IIcon icon) {
		if (log.isDebugEnabled()) {
			log.debug("Updates the instance of icon from proxy.");
		}
		try {
			IconDAO.getInstance().updateIcon(icon);
		} catch (SQLException se) {
			log.error(new StringBuffer("Error while do method void updateIcon(icon) in IconProxy.class:\n").append(se.toString()).toString());
		}
	}
}
