/*
 * Holds the single shared public style, loaded through PublicStyleDAO when the class initializes
 * and reloaded on each reset(). Callers reach it through getInstance().getPublicStyle().
 */
package net.evletor.publicstyle.cache;

import java.sql.SQLException;

import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.publicstyle.dao.jdbc.PublicStyleDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PublicStyleCache {

    private static Log logger = LogFactory.getLog(PublicStyleCache.class);

    /**
     * Declared after logger, so the constructor's logging runs with logger already set.
     */
    private static PublicStyleCache instance = new PublicStyleCache();

    private static IPublicStyle publicStyle;

    private PublicStyleCache() {
        loadPublicStyle();
    }

    private void loadPublicStyle() {

        if (logger.isInfoEnabled())
            logger.info("Initialize the instance of PublicStyleCache.");
        try {
            // On SQLException the field keeps its previous value, which is null if the first load
            // failed.
            publicStyle = PublicStyleDAO.getInstance().getPublicStyle();
        } catch (SQLException e) {
            logger.error(
                new StringBuffer(
                    "Error occurs when do method init() in PublicStyleCache.class:\n")
                    .append(e.toString()).toString());
        }
    }

    public static PublicStyleCache getInstance() {
        if (logger.isDebugEnabled())
            logger.debug("Gets a instance of PublicStyleCache.");
        return instance;
    }

    public IPublicStyle getPublicStyle() {
        if (logger.isInfoEnabled())
            logger.info("Gets a instance of PublicStyle.");
        return publicStyle;
    }

    /**
     * Reloads from the database; a failed reload leaves the old style in place.
     */
    public void reset() {
        loadPublicStyle();
    }
}
