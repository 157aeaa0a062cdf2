package net.evletor.catalog.proxy;

import java.sql.SQLException;
import java.util.List;

import net.evletor.catalog.bean.ICatalog;
import net.evletor.catalog.cache.CatalogCache;
import net.evletor.catalog.dao.jdbc.CatalogDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * \u5206\u533aProxy
 *
 */
public class CatalogProxy {
	
	/**
	 * One shared logger for the class; the read methods log at info level only when that level is
	 * enabled.
	 */
	private static Log log = LogFactory.getLog(CatalogProxy.class);

	/**
	 * \u53d6\u5f97\u6240\u6709\u5206\u533a
	 * @return List
	 */
	public static List getCatalogList(){
		if(log.isInfoEnabled()){
			log.info("Gets the list of all the catalogs.");
		}
		// Reads are served from the CatalogCache singleton, not from the DAO.
		CatalogCache catalogCache = CatalogCache.getInstance();
		return catalogCache.getCatalogList();
	}
	
	/**
	 * \u53d6\u5f97\u6307\u5b9acatalogID\u7684catalogBean
	 * @param catalogID
	 * @return
	 */
	public static ICatalog getCatalog(int catalogID){
		if(log.isInfoEnabled()){
			log.info("Gets the instance of the catalog by the input catalogID.");
		}
		CatalogCache catalogCache = CatalogCache.getInstance();
		return catalogCache.getCatalog(catalogID);
	}

	/**
	 * \u6dfb\u52a0\u5206\u533a
	 * @param catalog
	 */
	public static void addCatalog(ICatalog catalog){
		// Writes go straight to CatalogDAO. An SQLException is logged and rethrown as an unchecked
		// exception, so callers learn that the change was not stored.
		CatalogDAO catalogDao;
		try {
			
			catalogDao = CatalogDAO.getInstance();
			catalogDao.addCatalog(catalog);
			
		} catch (SQLException ex) {
			log.error("Error while do method void addCatalog(catalog) in CatalogProxy.class:\n"
					+ ex.toString());
			throw new RuntimeException(ex);
		}
	}

	/**
	 * \u66f4\u65b0\u5206\u533a
	 * @param catalog
	 */
	public static void updateCatalog(ICatalog catalog){
		CatalogDAO catalogDao;
		try {
			
			catalogDao = CatalogDAO.getInstance();
			catalogDao.updateCatalog(catalog);
			
		} catch (SQLException ex) {
			log.error("Error while do method void updateCatalog(catalog) in CatalogProxy.class:\n"
					+ ex.toString());
			throw new RuntimeException(ex);
		}
	}

	/**
	 * \u5220\u9664\u5206\u533a
	 * @param catalogID
	 */
	public static void deleteCatalog(int catalogID){
		CatalogDAO catalogDao;
		try {
			
			catalogDao = CatalogDAO.getInstance();
			catalogDao.deleteCatalog(catalogID);
			
		} catch (SQLException ex) {
			log.error("Error while do method void deleteCatalog(catalogID) in CatalogProxy.class:\n"
					+ ex.toString());
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * \u66f4\u65b0\u7248\u4e3b
	 * @param catalogID
	 * @param catalogAdmin
	 */
	public static void updateCatalogAdmin(int catalogID, String catalogAdmin){
		// Same pattern as the other writes: a database failure is logged and rethrown unchecked.
		CatalogDAO catalogDao;
		try {
			
			catalogDao = CatalogDAO.getInstance();
			catalogDao.updateCatalogAdmin(catalogID, catalogAdmin);
			
		} catch (SQLException ex) {
			log.error("Error while do method void updateCatalogAdmin(catalogID,catalogAdmin) in CatalogProxy.class:\n"
					+ ex.toString());
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * \u66f4\u65b0\u7248\u9762\u6392\u5e8f
	 * @param catalogID
	 * @param catalogOrder
	 */
	public static void updateCatalogOrder(int catalogID, int catalogOrder){
		// Same pattern as the other writes: a database failure is logged and rethrown unchecked.
		CatalogDAO catalogDao;
		try {
			
			catalogDao = CatalogDAO.getInstance();
			catalogDao.updateCatalogOrder(catalogID, catalogOrder);
			
		} catch (SQLException ex) {
			log.error("Error while do method void updateCatalogOrder(catalogID,catalogOrder) in CatalogProxy.class:\n"
					+ ex.toString());
			throw new RuntimeException(ex);
		}
	}
}
