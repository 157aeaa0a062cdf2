/*
 * Static entry point for the public style: reads come from the in-memory PublicStyleCache, while
 * writes go straight to PublicStyleDAO.
 */
package net.evletor.publicstyle.proxy;

import java.sql.SQLException;

import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.publicstyle.cache.PublicStyleCache;
import net.evletor.publicstyle.dao.jdbc.PublicStyleDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;


public class PublicStyleProxy {

    private static Log logger = LogFactory.getLog(PublicStyleProxy.class);

    public static IPublicStyle getPublicStyle() {

        if (logger.isDebugEnabled())
            logger.debug("Gets the instance of PublicStyle from proxy.");
        return PublicStyleCache.getInstance().getPublicStyle();
    }

    /**
     * Leaves the cached style as it was, so readers see the change only after
     * PublicStyleCache.reset() reloads it.
     */
    public static void updatePublicStyle(IPublicStyle publicStyle) {

        if (logger.isDebugEnabled())
            logger.debug("Updates the instance of publicStyle from proxy.");
        try {
            PublicStyleDAO.getInstance().updatePublicStyle(publicStyle);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void updatePublicStyle(publicStyle) in PublicStyleProxy.class:\n")
                .append(e.toString()).toString());
            // Rethrows unchecked with the SQLException kept as the cause, so callers need no
            // checked-exception handling.
            throw new IllegalStateException("Could not update the public style.", e);
        }
    }

}
