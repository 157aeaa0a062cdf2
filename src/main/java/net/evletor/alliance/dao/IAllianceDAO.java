package net.evletor.alliance.dao;

import java.sql.SQLException;
import java.util.List;

import net.evletor.alliance.bean.IAlliance;

/**
 * 联盟论坛DAO接口
 */
public interface IAllianceDAO
{
	/**
	 * 获得当前最大联盟论坛编号
	 * @return 联盟论坛编号
	 * @throws SQLException
	 */
	public int getCurrentID() throws SQLException;

	/**
	 * 获得联盟论坛列表
	 * @return 联盟论坛列表
	 * @throws SQLException
	 */
	public List getAllianceList() throws SQLException;

	/**
	 * 增加一个联盟论坛
	 * @param alliance 联盟论坛实例
	 * @throws SQLException
	 */
	public void addAlliance(IAlliance alliance) throws SQLException;

	/**
	 * 更新一个联盟论坛
	 * @param alliance 联盟论坛实例
	 * @throws SQLException
	 */
	public void updateAlliance(IAlliance alliance) throws SQLException;

	/**
	 * 删除一个联盟论坛
	 * 
	 * @param allianceID
	 *            联盟论坛编号
	 * @throws SQLException
	 */
	public void deleteAlliance(int allianceID) throws SQLException;
}
