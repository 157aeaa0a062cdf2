package net.evletor.weapon.dao;

import java.sql.SQLException;

import net.evletor.weapon.bean.IWeapon;

/**
 * 冷兵器存取接口
 */
public interface IWeaponDAO {
	/**
	 * 更新冷兵器
	 * 
	 * @param weapon
	 *            冷兵器
	 * @throws SQLException
	 *             sql异常
	 */
	public void updateWeapon(IWeapon weapon) throws SQLException;

	/**
	 * 取得冷兵器
	 * 
	 * @param postID
	 *            主帖ID
	 * @return 冷兵器
	 * @throws SQLException
	 *             sql异常
	 */
	public IWeapon getWeapon(int postID) throws SQLException;
}
