package net.evletor.alliance.proxy;

import java.sql.SQLException;
import java.util.List;

import net.evletor.alliance.bean.IAlliance;
import net.evletor.alliance.cache.AllianceCache;
import net.evletor.alliance.dao.jdbc.AllianceDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static facade: reads are served from AllianceCache, while writes go straight to AllianceDAO. The
 * write methods here never touch the cache themselves.
 */
public class AllianceProxy {
    
    private static Log logger ;
    
    static Class proxyClass;
    
    static {
        // proxyClass is never assigned before this block, so the lookup always runs. A failed
        // lookup surfaces as NoClassDefFoundError and fails class initialisation.
        if (proxyClass == null) {
            try {
                proxyClass = Class.forName("net.evletor.alliance.proxy.AllianceProxy");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // The logger has to exist before any static method runs, because every method uses it
        // without a null check.
        logger = LogFactory.getLog(proxyClass);
    }
    
    /**
     * Gets the list of all the alliances.
     * @return List
     */
    public static List getAllianceList() {
        if(logger.isInfoEnabled())
            logger.info("Gets the list of all the alliances.");
        return AllianceCache.getInstance().getAllianceList();
    }
    
    /**
     * Gets the instance of the alliance by the input allianceID.
     * @param allianceID
     * @return IAlliance
     */
    public static IAlliance getAlliance(int allianceID) {
        if(logger.isInfoEnabled())
            logger.info("Gets the instance of the alliance by the input allianceID.");
        return AllianceCache.getInstance().getAlliance(allianceID);
    }
    
    /**
     * Gets the count of the alliances.
     * @return int
     */
    public static int getAllianceCount() {
        if(logger.isInfoEnabled())
            logger.info("Gets the count of the alliances.");
        return AllianceCache.getInstance().getAllianceCount();
    }
    
    /**
     * Adds a new Alliance
     * @param alliance
     */
    public static void addAlliance(IAlliance alliance) {
        // An SQLException is logged and then rethrown as an unchecked exception, so the caller sees
        // that the insert failed, and the same holds for update and delete below.
        try {
            AllianceDAO.getInstance().addAlliance(alliance);
        } catch (SQLException e) {
            logger.error(new StringBuffer("Error while do method void addAlliance(alliance) in AllianceProxy.class:\n")
                    .append(e.toString()).toString());
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Updates an alliance
     * @param alliance
     */
    public static void updateAlliance(IAlliance alliance) {
        try {
            AllianceDAO.getInstance().updateAlliance(alliance);
        } catch (SQLException e) {
            logger.error(new StringBuffer("Error while do method void updateAlliance(alliance) in AllianceProxy.class:\n")
                    .append(e.toString()).toString());
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Deletes an alliance
     * @param allianceID
     */
    public static void deleteAlliance(int allianceID) {
        try {
            AllianceDAO.getInstance().deleteAlliance(allianceID);
        } catch (SQLException e) {
            logger.error(new StringBuffer("Error while do method void deleteAlliance(allianceID) in AllianceProxy.class:\n")
                    .append(e.toString()).toString());
            throw new RuntimeException(e);
        }
    }
}
