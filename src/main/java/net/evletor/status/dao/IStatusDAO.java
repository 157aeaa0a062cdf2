/*
 * Reads the last status record and resets today's values from a given one; both methods may throw
 * SQLException.
 */
package net.evletor.status.dao;

import java.sql.SQLException;

import net.evletor.status.bean.ILastStatus;

public interface IStatusDAO {
	public ILastStatus getLastStatus() throws SQLException;

	public void resetTodayStatus(ILastStatus status) throws SQLException;
}
