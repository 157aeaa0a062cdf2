/*
 * Database access for board-wide status: reading it and updating its stored maximum online and
 * post numbers, each possibly throwing SQLException.
 */
package net.evletor.status.dao;

import java.sql.SQLException;

import net.evletor.status.bean.IBoardStatus;

public interface IBoardStatusDAO {

	public IBoardStatus getBoardStatus() throws SQLException;

	public void updateMaxOnlineNumber() throws SQLException;

	public void updateMaxPostNumber() throws SQLException;

	public void updateBoardStatus() throws SQLException;

}
