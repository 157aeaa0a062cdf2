/*
 * Declares the one lookup that returns today's birthday users as a single bundled object.
 */
package net.evletor.user.dao;

import java.sql.SQLException;

import net.evletor.user.bean.IBirthdayUser;

public interface IBirthdayUserDAO {
	public IBirthdayUser getBirthdayUser() throws SQLException;
}
