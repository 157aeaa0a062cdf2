/*
 * Keeps one shared icon settings object, loaded through IconDAO when the class initialises and
 * again on each reset(). Callers reach it with getInstance().getIcon(). A failed load is only
 * logged, so the previous value stays, which is null if the very first load fails.
 */
package net.evletor.icon.cache;

import java.sql.SQLException;

import net.evletor.icon.bean.IIcon;
import net.evletor.icon.dao.jdbc.IconDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IconCache {
    private static Log log = LogFactory.getLog(net.evletor.icon.cache.IconCache.class);

    private static IconCache instance = null;

    private static IIcon icon = null;

    private IconCache() {
        loadIcon();
    }

    private void loadIcon() {
        if (log.isInfoEnabled())
            log.info("Initialize the instance of IconCache.");

        try {
            icon = IconDAO.getInstance().getIcon();
        } catch (SQLException e) {
            log.error(
                    new StringBuffer("Error occurs when do method init() in IconCache.class:\n")
                            .append(e.toString()).toString());
        }
    }

    public static IconCache getInstance() {
        if (log.isDebugEnabled())
            log.debug("Gets a instance of IconCache.");

        return instance;
    }

    public IIcon getIcon() {
        if (log.isInfoEnabled())
            log.info("Gets a instance of Icon");

        return icon;
    }

    static {
        // Static initialisers run in textual order, so this runs after instance and icon are set
        // to null above; placed before those fields, their null initialisers would undo this load.
        instance = new IconCache();
    }

    public void reset() {
        loadIcon();
    }
}
