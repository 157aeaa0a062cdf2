package net.evletor.style.proxy;

import java.sql.SQLException;
import java.util.List;

import net.evletor.style.bean.IStyle;
import net.evletor.style.cache.StyleCache;
import net.evletor.style.dao.jdbc.StyleDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is used as a proxy between application and the StyleCache.
 */
public class StyleProxy { // (Static)

	// --------------------------------------------------Static Variable
	// Definaions
	private static Log log = LogFactory.getLog(StyleProxy.class);

	// --------------------------------------------------Public Method
	// Definaions
	/**
	 * Gets the style instance of specific styleID.
	 * 
	 * @param styleID
	 *            the ID of a style.
	 * @return the instance of the specific styleID.
	 */
	public static IStyle getStyle(int styleID) {
		if (log.isDebugEnabled()) {
			log.debug("Gets the instance of Style from proxy.");
		}

		// Reads are served only from the cache and never touch the database.
		return StyleCache.getInstance().getStyle(styleID);
	}

	/**
	 * Gets the list of all the styles.
	 * 
	 * @return the list of all the styles.
	 */
	public static List getStyleList() {
		if (log.isDebugEnabled()) {
			log.debug("Gets the list of Styles from proxy.");
		}

		return StyleCache.getInstance().getStyleList();
	}

	/**
	 * Gets the array of all the styles's id.
	 * 
	 * @return the array of Styles's id.
	 */
	public static int[] getStyleIDArray() {
		if (log.isDebugEnabled()) {
			log.debug("Gets an array of Style's id from proxy.");
		}

		return StyleCache.getInstance().getStyleIDArray();
	}

	/**
	 * Gets the array of all the styles's name.
	 * 
	 * @return the array of Styles's name.
	 */
	public static String[] getStyleNameArray() {
		if (log.isDebugEnabled()) {
			log.debug("Gets an array of Style's name from proxy.");
		}

		return StyleCache.getInstance().getStyleNameArray();
	}

	/**
	 * Updates specific style with the given object.
	 * 
	 * @param style
	 *            the object to be updated.
	 */
	public static void updateStyle(IStyle style) {
		if (log.isDebugEnabled()) {
			log.debug("Updates the instance of style from proxy.");
		}

		StyleDAO sd = null;
		try {
			sd = StyleDAO.getInstance();
			// Writes go straight to the database and nothing here resets StyleCache. Cached reads
			// show the change only after StyleCache.reset().
			sd.updateStyle(style);
		} catch (SQLException ex) {
			log
					.error(new StringBuffer(
							"Error while do method void updateStyle(style) in StyleProxy.class:\n")
							.append(ex.toString()).toString());
			throw new RuntimeException(ex);
		}
		return;
	}

	/**
	 * Adds a specific style into database.
	 * 
	 * @param callerID
	 *            the calling object.
	 * @param styleID
	 *            the style id to be added.
	 */
	public static void addStyle(String callerID, int styleID) {
		if (log.isDebugEnabled()) {
			log.debug("Adds a style from proxy.");
		}

		StyleDAO sd = null;
		try {
			sd = StyleDAO.getInstance();
			// As with updateStyle, the cache is not reset and failures are logged and rethrown.
			sd.addStyle(callerID, styleID);
		} catch (SQLException ex) {
			log
					.error(new StringBuffer(
							"Error while do method void addStyle(sql,styleID) in StyleProxy.class:\n")
							.append(ex.toString()).toString());
			throw new RuntimeException(ex);
		}
		return;
	}

	/**
	 * Deletes a specific style.
	 * 
	 * @param styleID
	 *            the style id to be deleted
	 */
	public static void deleteStyle(int styleID) {
		if (log.isDebugEnabled()) {
			log.debug("Deletes a style from proxy.");
		}

		StyleDAO sd = null;
		try {
			sd = StyleDAO.getInstance();
			// The deleted style stays in the cache until StyleCache.reset() is called. Failures
			// are logged and rethrown.
			sd.deleteForumStyle(styleID);
		} catch (SQLException ex) {
			log.error(new StringBuffer(
					"Error while do method void deleteStyle(styleID) in StyleProxy.class:\n")
					.append(ex.toString()).toString());
			throw new RuntimeException(ex);
		}
		return;
	}
}
