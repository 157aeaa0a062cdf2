/*
 * Static entry point for the encourage settings: reads return the bean held by EncourageCache, and
 * writes go straight to EncourageDAO.
 */
package net.evletor.encourage.proxy;

import java.sql.SQLException;

import net.evletor.encourage.bean.IEncourage;
import net.evletor.encourage.cache.EncourageCache;
import net.evletor.encourage.dao.jdbc.EncourageDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Encourage代理控制处理类
 * 
 */
public class EncourageProxy {
	/**
	 * 日志
	 */
	private static Log logger = LogFactory.getLog(EncourageProxy.class);

	/**
	 * 获取一个鼓励Bean
	 * 
	 * @return a instance of the IEncourage.
	 */
	public static IEncourage getEncourage() {
		if (logger.isDebugEnabled()) {
			logger.debug("Gets the instance of Encourage from proxy.");
		}
		// This may be null if the cache's first load failed.
		return EncourageCache.getInstance().getEncourage();
	}

	/**
	 * 更新鼓励Bean
	 * 
	 * @param encourage
	 *            将被更新的鼓励Bean
	 */
	public static void updateEncourage(IEncourage encourage) {
		if (logger.isDebugEnabled()) {
			logger.debug("Updates the instance of encourage from proxy.");
		}
		try {
			// Writes only to the database, so getEncourage shows the change only after
			// EncourageCache.reset. A failed write is logged, not rethrown.
			EncourageDAO.getInstance().updateEncourage(encourage);
		} catch (SQLException e) {
			logger
					.error(new StringBuffer(
							"Error while do method void updateEncourage(encourage) in EncourageProxy.class:\n")
							.append(e.toString()).toString());
		}
	}
}
