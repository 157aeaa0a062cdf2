package net.evletor.catalog.dao;

import java.sql.SQLException;
import java.util.List;

import net.evletor.catalog.bean.ICatalog;

/**
 * ICatalogDAO接口提供了对版块数据库操作的操作方法 <br><br>
 * getCurrentID: 获取论坛存在最大版块ID      <br>
 * addCatalog:   添加新版块                <br>
 * deleteCatalog:删除现存的一个版块          <br>
 * updateCatalog:更改某个已存在版块的设置      <br>
 * updateCatalogAdmin:更改某个版块的管理人    <br>
 * getCatalogList:获取论坛版块列表           <br>
 */
public interface ICatalogDAO
{
	/**
	 * 获取论坛中最大CatalogID. 当论坛中无任何板块时, 返回0值.
	 * @return 论坛中最大版块ID值
	 * @throws SQLException 
	 */
	public int getCurrentID() throws SQLException;
  
	/**                      
	 * 返回论坛现有版块列表
	 * @return 论坛现有版块列表
	 * @throws SQLException
	 */
	public List getCatalogList() throws SQLException;
  
	/**
	 * 向论坛中添加新的板块
	 * @param catalog 要存入数据库中的论坛版块对象
	 * @throws SQLException
	 */
	public void addCatalog(ICatalog catalog) throws SQLException;
  
	/**
	 * 修改ICatalog对象所指定的论坛版块
	 * @param catalog 论坛版块对象(对该对象中每一个值都一视同仁：一定要存在)
	 * @throws SQLException
	 */
	public void updateCatalog(ICatalog catalog) throws SQLException;
    
	/**
	 * 删除指定的论坛版块。 论坛版块由ID值来标示. 
	 * 
	 * @param id 现存论坛版块的ID值
	 * @throws SQLException
	 */
	public void deleteCatalog(int id) throws SQLException;
	
	/**
	 * 指定论坛版块管理人.
	 * @param id 论坛版块ID
	 * @param admin 论坛版块管理人
	 * @throws SQLException
	 */
	public void updateCatalogAdmin(int id,String admin) throws SQLException;
	
	/**
	 * 更改论坛版块的显示顺序. <br><br>
	 * @param catalogID 要改变顺序的版块的ID
	 * @param order 论坛版块要显示的位置
	 * @throws SQLException
	 */
	public void updateCatalogOrder(int catalogID,int order) throws SQLException;
}
