package net.evletor.catalog.bean;

/**
 * Catalog接口标记了一个版块所要实现的基本功能.
 * 
 * 这些基本功能有: 设置、获取ID值、设置、获取版块在论坛中的排列的显示序号(order)、
 *               设置、获取版块名称、设置、获取版块扩展文本、设置、获取版块管理员.
 */
public interface ICatalog
{
	/**
	 * 获取ID
	 * @return ID
	 */
	public int getCatalogID();
	
	/**
	 * 获取板块在论坛中的显示顺序
	 * @return 显示顺序
	 */
	public int getCatalogOrder();
	
	/**
	 * 获取板块的名称
	 * @return 板块名称
	 */
	public String getCatalogName();
	
	/**
	 * 获取板块扩展内容
	 * @return 板块扩展
	 */
	public String getCatalogExpand();
	
	/**
	 * 获取板块管理人
	 * @return 板块管理人
	 */
	public String getCatalogAdmin();
	
	/**
	 * 设置板块ID
	 * @param id 板块ID
	 */
	public void setCatalogID(int id);
	
	/**
	 * 设置板块显示顺序
	 * @param order 板块显示顺序
	 */
	public void setCatalogOrder(int order);
	
	/**
	 * 设置板块名称
	 * @param name 板块名称
	 */
	public void setCatalogName(String name);
	
	/**
	 * 设置板块扩展内容
	 * @param expand 板块扩展内容
	 */
	public void setCatalogExpand(String expand);
	
	/**
	 * 设置板块管理人
	 * @param admin 板块管理人
	 */
	public void setCatalogAdmin(String admin);
}
