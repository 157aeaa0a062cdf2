package net.evletor.encourage.dao;

import java.sql.SQLException;

import net.evletor.encourage.bean.IEncourage;

/**
 * 鼓励DAO接口
 * 
 */
public interface IEncourageDAO {
	/**
	 * 获取鼓励Bean
	 * 
	 * @return IEncourage Bean
	 * @throws SQLException
	 */
	public IEncourage getEncourage() throws SQLException;

	/**
	 * 更新鼓励Bean到数据库
	 * 
	 * @param encourage
	 *            鼓励Bean
	 * @throws SQLException
	 */
	public void updateEncourage(IEncourage encourage) throws SQLException;
}
