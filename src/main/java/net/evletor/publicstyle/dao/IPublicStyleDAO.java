/*
 * Contract for reading and writing the single public style, reporting database errors as
 * SQLException.
 */
package net.evletor.publicstyle.dao;

import java.sql.SQLException;

import net.evletor.publicstyle.bean.IPublicStyle;

public interface IPublicStyleDAO {

    IPublicStyle getPublicStyle() throws SQLException;

    void updatePublicStyle(IPublicStyle publicStyle) throws SQLException;
}
