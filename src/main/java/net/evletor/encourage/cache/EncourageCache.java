/*
 * Holds one IEncourage bean in a static field, loaded through EncourageDAO when the class is
 * initialized and reloaded by reset. A failed load is logged, and the bean already held stays in
 * place, which is null after a failed first load.
 */
package net.evletor.encourage.cache;

import java.sql.SQLException;

import net.evletor.encourage.bean.IEncourage;
import net.evletor.encourage.dao.jdbc.EncourageDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Encourage缓存实现类
 * 
 */
public class EncourageCache {
	/**
	 * 日志
	 */
	private static Log logger = LogFactory.getLog(EncourageCache.class);
	/**
	 * 实例
	 */
	private static EncourageCache instance = new EncourageCache();
	/**
	 * 鼓励Bean
	 */
	private static IEncourage encourage;

	/**
	 * 私有构造函数
	 */
	private EncourageCache() {
		// This runs during static initialization of instance. logger is declared above instance,
		// so it is already set here, and encourage has no initializer, so the value assigned here
		// is not overwritten afterwards.
		this.loadEncourage();
	}

	/**
	 * 加载鼓励信息到内存
	 */
	private void loadEncourage() {
		if (logger.isDebugEnabled()) {
			logger.debug("Initialize the instance of EncourageCache.");
		}
		try {
			encourage = EncourageDAO.getInstance().getEncourage();
		} catch (SQLException e) {
			logger.error(new StringBuffer(
					"Error occurs when do method init() in EncourageCache.class:\n")
					.append(e.toString()).toString());
		}
	}

	/**
	 * 获取一个EncourageCache 实例
	 * 
	 */
	public static EncourageCache getInstance() {
		if (logger.isDebugEnabled()) {
			logger.debug("Gets a instance of EncourageCache.");
		}
		return instance;
	}

	/**
	 * 获取一个鼓励Bean
	 * 
	 * @return a instance of the IEncourage.
	 */
	public IEncourage getEncourage() {
		if (logger.isDebugEnabled()) {
			logger.debug("Gets a instance of Encourage");
		}
		return encourage;
	}

	/**
	 * 重置鼓励Bean
	 */
	public void reset() {
		this.loadEncourage();
	}
}
