/*
 * Holds one forum section's ID, display order, name, admin and extra text as a mutable bean.
 * CatalogDAO.getCatalogList builds these from database rows and CatalogCache hands them out,
 * including an empty one when an ID is not found.
 */
package net.evletor.catalog.bean.data;

import net.evletor.catalog.bean.ICatalog;

/**
 * Catalog表示了一个论坛版块
 * 
 * 表述论坛版块的信息包括: ID值、显示顺序(order)、版块名称、管理人、扩展内容
 *                        它们分别通过 getCatalogID, getCatalogOrder, getCatalogName, getCatalogAdmin, getCatalogExpand
 *                        方法来获取，通过setCatalogID, setCatalogOrder, setCatalogName, setCatalogAdmin, setCatalogExpand
 *                        方法来设置. 
 */

public class Catalog implements ICatalog
{
	private int    id;
	private int    order;
	private String name;
	private String admin;
	private String expand;
	
	/**
	 * Leaves both ints at 0 and all strings null; CatalogCache returns such an object, with ID 0,
	 * when a lookup misses.
	 */
	public Catalog()
	{
		super();
	}
	
	/**
	 * Argument order is id, order, name, expand, admin, matching the column order CatalogDAO
	 * reads; expand comes before admin here.
	 */
	public Catalog(int id,int order,String name,String expand,String admin)
	{
		this.id=id;
		this.order=order;
		this.name=name;
		this.expand=expand;
		this.admin=admin;
	}

	public void setCatalogID(int id)
	{
		this.id=id;
	}
	
	public void setCatalogOrder(int order)
	{
		this.order=order;
	}
	
	public void setCatalogName(String name)
	{
		this.name=name;
	}
	
	public void setCatalogAdmin(String admin)
	{
		this.admin=admin;
	}
	
	public void setCatalogExpand(String expand)
	{
		this.expand=expand;
	}
	
	public int getCatalogID()
	{
		return this.id;
	}
		
	public int getCatalogOrder()
	{
		return this.order;
	}
    
	public String getCatalogName()
	{
		return this.name;
	}
	
	public String getCatalogAdmin()
	{
		// A null admin reads as an empty string, so a default-built Catalog returns "" here while
		// name and expand still come back null.
		return this.admin==null?"":this.admin;
	}
	
	public String getCatalogExpand()
	{
		return this.expand;
	}
}
