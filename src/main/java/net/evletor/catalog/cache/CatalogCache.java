package net.evletor.catalog.cache;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.evletor.catalog.bean.ICatalog;
import net.evletor.catalog.bean.data.Catalog;
import net.evletor.catalog.dao.jdbc.CatalogDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * CatalogCache实现了对论坛板块版块信息表的缓存. 该类采用了单例设计模式, 采用私有构造方法. 
 * 只能通过getInstance方法获得 该类的一个实例. <br><br>
 * 对板块信息缓存的初始化在私有构造方法中实现 ( 通过调用init()方法). 对板块缓存的重新初始化(
 * 对已缓存对象信息重新从数据库的读入) 通过 (synchronized) reset() 方法实现. <br><br>
 * 提供了(net.evletor.catalog.bean.ICatalog) getCatalog(int) 方法来
 * 获得某个 CatalogID 所对应 的板块 ( ICatalog 对象 )
 */ 
public class CatalogCache
{
	private static Log log=LogFactory.getLog( CatalogCache.class );
	/**
	 * Must stay declared above instance. Static fields initialise in source order, and the
	 * constructor fills this list, so moving it below would leave it null during init().
	 */
	private static List catalogs= Collections.synchronizedList(new ArrayList());
	private static CatalogCache instance=new CatalogCache();
	
	/**
	 * 返回Catalog缓存单例， 在一台服务器上有且建立一个 Catalog缓存实例.
	 */
	public static CatalogCache getInstance()
	{
		return instance;
	}
	
	/**
	 * 设置缓存实例，初始化缓存
	 */
	private CatalogCache()
	{
		init();
	}
	
	private void init()
	{
	  if(log.isInfoEnabled())
	    log.info("Initialize the instance of CatalogCache.");
	  
	  try
      {
        // Clearing comes before the read, so a failed read leaves the cache empty rather than
        // holding the previous entries.
        synchronized (catalogs)
        {
          catalogs.clear();
          catalogs.addAll(CatalogDAO.getInstance().getCatalogList());
        }
      }
      catch (SQLException e)
      {
        log.error(new StringBuffer("Error occurs when do method init() in CatalogCache.class:\n")
        		  .append(e.toString()).toString());
      }
	}
	
	/**
	 * 获得catalogID所对应论坛版块信息，如存在则以对应的
	 * 论坛版块对象返回，否则返回一个空论坛版块对象.
	 */
	public ICatalog getCatalog( int catalogID )
	{
		ICatalog catalog=null;
		synchronized (catalogs)
		{
			final int size = catalogs.size();
	
			for(int i=0;i<size;i++)
			{
				catalog=(ICatalog)catalogs.get(i);	
				if(catalogID==catalog.getCatalogID())
					return catalog;
			}
		}
		
		if(log.isWarnEnabled())
		   log.warn(new StringBuffer("Can't find the instance of catalog from cache. catalogID: ")
		   .append(catalogID).toString());
		// A miss yields a blank Catalog with ID 0, never null.
		return new Catalog();
	}
  
	/**
	 * 返回现存论坛版块列表. 该列表中的 ICatalog对象是基类
	 * net.evletor.catalog.bean.data.Catalog的实例.
	 * @return  版块列表
	 */
	public List getCatalogList()
	{
		// Returns a copy taken under the list's lock, so a later reset() leaves what callers
		// already hold unchanged.
		synchronized (catalogs)
		{
			return new ArrayList(catalogs);
		}
	}
	
	/**
	 * 重新从数据库读入版块信息来初始化缓存中对版块表的存储.
	 */
	public synchronized void reset()
	{
		init();
	}
}
