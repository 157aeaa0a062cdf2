/*
 * Exposes the bulletin cache through one static accessor that returns whatever
 * BulletinCache.getInstance() hands back, keeping no state of its own.
 */
package net.evletor.bulletin.proxy;

import net.evletor.bulletin.cache.BulletinCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * BulletinProxy类实现了 对bulletin的某些代理服务. 
 * 
 * 目前直接提供对缓存类BulletinCache实例的句柄.  
 */
public class BulletinProxy {
	private static Log log=LogFactory.getLog( BulletinProxy.class );
	
	/**
	 * 获得公文缓存实例句柄
	 * @return
	 */
	public static BulletinCache getBulletinCache()
	{
		return BulletinCache.getInstance();
	}
}
