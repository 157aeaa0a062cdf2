/*
 * Keeps the alliance rows from AllianceDAO in one static list, loaded when the class builds its
 * singleton and reloaded by reset. Lookups scan that list by ID, and getAllianceList hands out a
 * copy.
 */
package net.evletor.alliance.cache;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.alliance.bean.IAlliance;
import net.evletor.alliance.bean.data.Alliance;
import net.evletor.alliance.dao.jdbc.AllianceDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 联盟论坛缓存
 */
public class AllianceCache
{
	private static Log log = LogFactory.getLog(AllianceCache.class);

	private static List alliances = new ArrayList();
	/**
	 * Declared after alliances because static fields initialize in order, and this constructor
	 * loads into that list, which must already exist.
	 */
	private static AllianceCache instance = new AllianceCache();

	private AllianceCache()
	{
		loadAlliances();
	}

	private void loadAlliances()
	{
		if (log.isInfoEnabled())
			log.info("Initialize the instance of AllianceCache.");
		try
		{
			// Since the list is cleared before the query, a failing query leaves the cache empty,
			// and the SQLException is only logged.
			alliances.clear();
			alliances.addAll(AllianceDAO.getInstance().getAllianceList());
		}
		catch (SQLException e)
		{
			log.error(new StringBuffer(
					"Error occurs when do method init() in AllianceCache.class:\n")
					.append(e.toString()).toString());
		}
	}

	public static AllianceCache getInstance()
	{
		return instance;
	}

	/**
	 * 根据联盟论坛编号获得联盟论坛实例
	 * 
	 * @param allianceID
	 *            联盟论坛编号
	 * @return 联盟论坛实例
	 */
	public synchronized IAlliance getAlliance(int allianceID)
	{
		int len = alliances.size();
		for (int i = 0; i < len; i++)
		{
			IAlliance alliance = (IAlliance) alliances.get(i);
			if (allianceID == alliance.getAllianceID())
			{
				return alliance;
			}
		}
		if (log.isWarnEnabled())
			log.warn(new StringBuffer(
					"Can't find the instance of alliance from cache. allianceID: ")
					.append(allianceID).toString());
		// An unknown ID yields a new Alliance with ID 0 and empty strings, not null.
		return new Alliance();
	}

	/**
	 * 获得联盟论坛列表
	 * 
	 * @return 联盟论坛列表
	 */
	public synchronized List getAllianceList()
	{
		// Returns a copy, so a reset that clears and refills the cached list cannot change it.
		return new ArrayList(alliances);
	}

	public int getAllianceCount()
	{
		return alliances.size();
	}

	/**
	 * 重新从数据库加载联盟论坛列表
	 */
	public synchronized void reset()
	{
		loadAlliances();
	}

}
