/*
 * Contract for reading and writing the single stored icon settings record.
 */
package net.evletor.icon.dao;

import java.sql.SQLException;

import net.evletor.icon.bean.IIcon;

public interface IIconDAO {

    public IIcon getIcon() throws SQLException;

    public void updateIcon(IIcon icon) throws SQLException;

}
