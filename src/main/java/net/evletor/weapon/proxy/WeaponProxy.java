package net.evletor.weapon.proxy;

import java.sql.SQLException;

import net.evletor.weapon.bean.IWeapon;
import net.evletor.weapon.dao.jdbc.WeaponDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WeaponProxy {

    private static Log logger = LogFactory.getLog(WeaponProxy.class);

    /**
     * Gets the instance of weapon by postID
     * 
     * @param postID
     * @return IWeapon
     */
    public static IWeapon getWeapon(int postID) {
	if (logger.isDebugEnabled()) {
	    logger.debug("Gets the instance of weapon by postID from proxy");
	}

	try {
	    return WeaponDAO.getInstance().getWeapon(postID);
	} catch (SQLException ex) {
	    logger
		    .error("Error occurs when do method IWeapon getWeapon(postID) in WeaponProxy.class:\n"
			    + ex.toString());
	}
	// Reached only after a SQLException, which is logged and not rethrown, so callers must treat
	// null as a failed lookup.
	return null;
    }

    /**
     * Update the values of weapon
     * 
     * @param weapon
     */
    public static void updateWeapon(IWeapon weapon) {

	if (logger.isDebugEnabled()) {
	    logger.debug("Updates the values of weapon from proxy");
	}
	try {
	    WeaponDAO.getInstance().updateWeapon(weapon);
	} catch (SQLException ex) {
	    // The SQLException is logged and rethrown unchecked, so the caller learns that the update
	    // failed.
	    logger
		    .error("Error occurs when do method void updateWeapon(weapon) in WeaponProxy.class:\n"
			    + ex.toString());
	    throw new RuntimeException(ex);
	}

    }

}
