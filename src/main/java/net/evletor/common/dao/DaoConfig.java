/*
 * Builds one iBATIS DaoManager from the dao.xml classpath resource when the class loads, then
 * hands out that manager or the DAOs it registers through static getters.
 */
package net.evletor.common.dao;

import com.ibatis.common.resources.Resources;
import com.ibatis.dao.client.Dao;
import com.ibatis.dao.client.DaoManager;
import com.ibatis.dao.client.DaoManagerBuilder;

import java.io.Reader;

public class DaoConfig
{

	private final static DaoManager daoManager;

	static {
		try {
			String resource = "net/evletor/common/xml/dao.xml";
			Reader reader = Resources.getResourceAsReader (resource);
			try {
				daoManager = DaoManagerBuilder.buildDaoManager(reader);
			} finally {
				// The reader is closed whether building the manager succeeds or throws.
				reader.close();
			}
		} catch (Exception e) {
			// Any failure is rethrown unchecked, so the class fails to initialise and no getter
			// can return an unbuilt manager.
			throw new RuntimeException("Could not initialize DaoConfig.  Cause: " + e);
		}
	}


	public static DaoManager getDaoManager() {
		return daoManager;
	}

	public static Dao getDao(Class daoClass) {
		return daoManager.getDao(daoClass);
	}
}
