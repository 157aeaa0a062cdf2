package net.evletor.style.cache;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evletor.style.bean.IStyle;
import net.evletor.style.dao.jdbc.StyleDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * In order to improve perfomance,all style datas are loaded into cache when
 * the class is initialized.The cache is a singleton.
 * </p>
 * <p>
 * If style was changed, the cache must be reloaded by reset().
 * </p>
 * 
 * @see net.evletor.style.proxy.StyleProxy
 */
public class StyleCache { // (Static)

	// --------------------------------------------------Static Variable
	// Definaions
	private static Log log = LogFactory.getLog(StyleCache.class);

	// --------------------------------------------------Class Variable
	// Definaions
	private static Map styleMap = new HashMap(30);

	private static int[] styleIDs;

	private static String[] styleNames;

	/**
	 * This must stay below log and styleMap. Static fields initialize in textual order, and
	 * init11() uses both while this instance is built.
	 */
	private static StyleCache instance = new StyleCache();

	// --------------------------------------------------Constructor
	private StyleCache() {
		this.init11();
	}

	// --------------------------------------------------Private Method
	// Definaions
	private synchronized void init11() {
		if (log.isInfoEnabled()) {
			log.info("Initialize the instance of StyleCache.");
		}

		StyleDAO sd = null;
		try {
			sd = StyleDAO.getInstance();
			List styles = sd.getStyleList();
			// Clearing before filling means styles deleted from the database do not survive a reset().
			styleMap.clear();

			int count = styles.size();
			// New arrays are assigned, not filled in place, so arrays handed out earlier keep the
			// old contents.
			styleIDs = new int[count];
			styleNames = new String[count];
			for (int i = 0; i < count; i++) {
				IStyle style = (IStyle) styles.get(i);
				styleIDs[i] = style.getStyleID();
				styleNames[i] = style.getStyleTitle();
				// Keys are the decimal string of the ID, and getStyle() must build its key the
				// same way. A duplicate ID overwrites the map entry but appears twice in the
				// arrays.
				styleMap.put(String.valueOf(style.getStyleID()), style);
			}

		} catch (SQLException ex) {
			log.error(new StringBuffer(
					"Error occurs when do method init() in StyleCache.class:\n")
					.append(ex.toString()).toString());
		}
		return;
	}

	// --------------------------------------------------Public Method
	// Definaions
	/**
	 * Gets the unique instance of the StyleCache.
	 * 
	 * @return the only one instance of StyleCache
	 */
	public static StyleCache getInstance() {
		if (log.isDebugEnabled()) {
			log.debug("Gets a instance of StyleCache.");
		}
		return instance;
	}

	/**
	 * Loads all the style datas in the forum into the cache. The method will
	 * clear the older version first.
	 */
	public void reset() {
		this.init11();
		return;
	}

	/**
	 * Gets the style instance of specific styleID.
	 * 
	 * @param styleID
	 *            the ID of a style.
	 * @return the instance of the specific styleID, or null if it is not cached.
	 */
	public synchronized IStyle getStyle(int styleID) {
		if (log.isInfoEnabled()) {
			log.info(new StringBuffer("Gets a instance of style with styleID: ")
					.append(styleID).toString());
		}
		
		// The key form must match the String.valueOf key used in init11().
		String key = String.valueOf(styleID);
		if (styleMap.containsKey(key)) {
			if (log.isDebugEnabled()) {
				log.debug("This styleID exists, will return from cache.");
			}
			
			return (IStyle) styleMap.get(key);
		} else {
			if (log.isWarnEnabled()) {
				log.warn("This styleID doesn't exist, will return a new one.");
			}
			// Unknown IDs return null, so callers must check the result.
			return null;
		}
	}

	/**
	 * Get a list of all the styles.
	 * 
	 * @return a list of all the style in the cache.
	 */
	public synchronized List getStyleList() {
		if (log.isInfoEnabled()) {
			log.info("Gets a list of all the style");
		}
		// Each call returns a fresh copy in HashMap order, which need not match the order of the
		// ID and name arrays.
		return new ArrayList(styleMap.values());
	}

	/**
	 * Gets an array of all the styles's id.
	 * 
	 * @return an array of all the styles's id.
	 */
	public synchronized int[] getStyleIDArray() {
		if (log.isInfoEnabled()) {
			log.info("Gets an array of id");
		}
		// This returns the cached array itself, not a copy. It is null if the first load failed.
		return styleIDs;
	}

	/**
	 * Gets an array of all the styles's name.
	 * 
	 * @return an array of all the style's name.
	 */
	public synchronized String[] getStyleNameArray() {
		if (log.isInfoEnabled()) {
			log.info("Gets an array of name");
		}
		return styleNames;
	}
}
