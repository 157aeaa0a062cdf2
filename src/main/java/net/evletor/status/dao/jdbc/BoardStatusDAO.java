/*
 * Reads and writes the single board-status row (id=1) of evletor_boardstatus through one shared
 * instance. getBoardStatus loads that row into a new bean. The three update methods take the live
 * bean from StatusProxy and write parts of it back. Writes of the peak online count and the peak
 * post count are throttled by static last-written values, so those two peaks reach the database
 * only after a large enough rise.
 */
package net.evletor.status.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.status.bean.IBoardStatus;
import net.evletor.status.bean.data.BoardStatus;
import net.evletor.status.dao.IBoardStatusDAO;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.util.DateUtils;

public class BoardStatusDAO implements IBoardStatusDAO {

	/**
	 * The peak online count last accepted for writing. A value of 0 means nothing has been
	 * accepted yet, so the next call always writes; the field is static and shared by all callers.
	 */
	private static int lastMaxOnlineNumber;
	private static int lastMaxPostNumber;
	/**
	 * Shared by both peak updates: a write happens only when the peak has risen by more than this
	 * amount, so after a last value of 20 the count must reach at least 26.
	 */
	private static int updateThreshold = 5;

	private static BoardStatusDAO instance = new BoardStatusDAO();

	private BoardStatusDAO() {
	}

	public static BoardStatusDAO getInstance() {
		return instance;
	}

	/**
	 * get latest status information from memory database
	 * 
	 */
	public IBoardStatus getBoardStatus() throws SQLException {
		DBConnect oDbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			oDbConnect.createConnection();

			StringBuffer oSqlBuffer = new StringBuffer();
			oSqlBuffer.append("select visittimes,clicktimes,maxonlinenumber,recordat,maxpostnumber,postrecordat");
			oSqlBuffer.append(" from evletor_boardstatus where id=1");

			ps = oDbConnect.createPreparedStatement(oSqlBuffer.toString());
			rs = oDbConnect.executeQuery(ps);

			IBoardStatus oStatus = new BoardStatus();
			// With no id=1 row, the bean keeps its default values and is still returned.
			if (rs.next()) {
				oStatus.setVisitTimes(rs.getLong(1));
				// Copies the loaded visit count into the start value, so the two begin equal.
				oStatus.setStartVisitTimes(oStatus.getVisitTimes());
				oStatus.setClickTimes(rs.getLong(2));
				oStatus.setMaxOnlineNumber(rs.getInt(3));
				// Each stored timestamp is turned into epoch milliseconds and then into the short
				// date string that the bean holds.
				oStatus.setRecordAt(DateUtils.getLong2ShortString(rs.getTimestamp(
						4).getTime()));
				oStatus.setMaxPostNumber(rs.getInt(5));
				oStatus.setPostRecordAt(DateUtils.getLong2ShortString(rs.getTimestamp(
						6).getTime()));
			}

			return oStatus;
		} finally {
			// Runs on both a normal return and an exception, closing the result set and the
			// statement before the connection.
			if (oDbConnect != null) {
				oDbConnect.closeResultSet(rs);
				oDbConnect.closePreStmt(ps);
				oDbConnect.close();
			}
		}
	}

	/**
	 * update status information from memory database
	 * 
	 * 
	 */
	@Override
	public void updateMaxOnlineNumber() throws SQLException {
		IBoardStatus boardStatus = StatusProxy.getBoardStatus();
		// 在线人数增长了阀值数才更新到数据库
		int currentNumber = boardStatus.getMaxOnlineNumber();
		// With a last value of 20, a current value of 25 gives a rise of 5, which is not above the
		// threshold, so the method returns; 26 writes. A current value of 0 leaves the last value
		// at 0, so every later call writes until the count rises.
		if (lastMaxOnlineNumber == 0
				|| (currentNumber - lastMaxOnlineNumber) > updateThreshold) {
			// The remembered value is set before the database write is attempted.
			lastMaxOnlineNumber = currentNumber;
		} else {
			return;
		}
		// 更新到数据库
		DBConnect oDbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		try {
			StringBuffer oSqlBuffer = new StringBuffer();
			oSqlBuffer.append("update evletor_boardstatus set maxonlinenumber=?,recordat=now() where id=1");

			oDbConnect.createConnection();
			ps = oDbConnect.createPreparedStatement(oSqlBuffer.toString());
			ps.setInt(1, currentNumber);
			oDbConnect.executeUpdate(ps);

			// The in-memory record time comes from the application clock, while the row gets the
			// database's now().
			boardStatus.setRecordAt(DateUtils.getCurrentFormatDateShort());
			oSqlBuffer = null;
		} finally {
			if (oDbConnect != null) {
				oDbConnect.closePreStmt(ps);
				oDbConnect.close();
			}
		}
	}

	/**
	 * update status information from memory database
	 * 
	 */
	public void updateMaxPostNumber() throws SQLException {
		IBoardStatus oStatus = StatusProxy.getBoardStatus();
		// 发帖数增长了阀值数才更新到数据库
		int now = oStatus.getMaxPostNumber();
		// Same throttle as the online peak, with the same threshold but its own remembered value.
		if (lastMaxPostNumber == 0 || (now - lastMaxPostNumber) > updateThreshold) {
			lastMaxPostNumber = now;
		}else{
			return;
		}
		// 更新到数据库
		DBConnect oDbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		try {
			String sql = null;
			sql = "update evletor_boardstatus set maxpostnumber=?,postrecordat=now() where id=1";

			oDbConnect.createConnection();
			ps = oDbConnect.createPreparedStatement(sql);
			ps.setInt(1, now);
			oDbConnect.executeUpdate(ps);

			oStatus.setPostRecordAt(DateUtils.getCurrentFormatDateShort());
		} finally {
			if (oDbConnect != null) {
				oDbConnect.closePreStmt(ps);
				oDbConnect.close();
			}
		}
	}

	/**
	 * 保存用户的activity信息到数据库里
	 * 
	 */
	@Override
	public void updateBoardStatus() throws SQLException {
		DBConnect oDbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		try {
			// Visit and click counts are written on every call with no threshold, taken straight
			// from the in-memory bean.
			IBoardStatus oStatus = StatusProxy.getBoardStatus();

			oDbConnect.createConnection();
			ps = oDbConnect.createPreparedStatement("update evletor_boardstatus set visittimes=?,clicktimes=? where id=1");

			ps.setLong(1, oStatus.getVisitTimes());
			ps.setLong(2, oStatus.getClickTimes());

			oDbConnect.executeUpdate(ps);
		} finally {
			if (oDbConnect != null) {
				oDbConnect.closePreStmt(ps);
				oDbConnect.close();
			}
		}
	}
}
