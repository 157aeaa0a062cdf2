/*
 * Builds forum totals and daily post counts from the author and posts tables, through one shared
 * instance. getLastStatus runs several queries on one connection and returns a new bean. Before
 * each new query it closes the previous result set and statement. resetTodayStatus fills a bean
 * supplied by the caller with today's and yesterday's post counts.
 */
package net.evletor.status.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.status.bean.ILastStatus;
import net.evletor.status.bean.data.LastStatus;
import net.evletor.status.dao.IStatusDAO;
import net.evletor.util.DateUtils;

public class StatusDAO implements IStatusDAO {
	
	private static StatusDAO instance = new StatusDAO();
	
	private StatusDAO(){}
	
	public static StatusDAO getInstance(){
		return instance;
	}
	
	/**
	 * return lastest status information from memory database
	 * 
	 */
	public ILastStatus getLastStatus() throws SQLException {
		DBConnect oDbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			oDbConnect.createConnection();
			ILastStatus oStatus = new LastStatus();
			// select authors number
			int lastAuthorID = 0;
			// max(id) is taken as the latest registered author; on an empty table, getInt reads it
			// back as 0.
			ps = oDbConnect.createPreparedStatement("select count(id),max(id) from evletor_author");
			rs = oDbConnect.executeQuery(ps);
			if (rs.next()) {
				oStatus.setTotalAuthorNumber(rs.getInt(1));
				lastAuthorID = rs.getInt(2);
				oStatus.setLastAuthorID(lastAuthorID);
				
				// Closed here because the finally block only closes whatever ps and rs hold at the
				// end.
				oDbConnect.closeResultSet(rs);
				oDbConnect.closePreStmt(ps);
				// select last registed author name
				ps = oDbConnect.createPreparedStatement("select username from evletor_author where id=?");
				ps.setInt(1, lastAuthorID);
				rs = oDbConnect.executeQuery(ps);
				if (rs.next()) {
					oStatus.setLastAuthorName(rs.getString(1));
				}
			}
			oDbConnect.closeResultSet(rs);
			oDbConnect.closePreStmt(ps);
			
			// topics number
			ps = oDbConnect.createPreparedStatement("select count(*) from evletor_posts where parentid=0");
			rs = oDbConnect.executeQuery(ps);
			if (rs.next()) {
				oStatus.setTotalTopicNumber(rs.getInt(1));
			}
			oDbConnect.closeResultSet(rs);
			oDbConnect.closePreStmt(ps);
			
			// posted replies number
			ps = oDbConnect.createPreparedStatement("select count(*) from evletor_posts where parentid>0");
			rs = oDbConnect.executeQuery(ps);
			if (rs.next()) {
				oStatus.setTotalReplyNumber(rs.getInt(1));
			}
			return oStatus;
		} finally {
			if (oDbConnect != null) {
				oDbConnect.closeResultSet(rs);
				oDbConnect.closePreStmt(ps);
				oDbConnect.close();
			}
		}
	}

	/**
	 * get today's status information from database and put it into memory database
	 * 
	 */
	public void resetTodayStatus(ILastStatus oStatus) throws SQLException {
		DBConnect oDbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			oDbConnect.createConnection();
			String sql = null;
			// posts number of today
			sql = "select count(*) from evletor_posts where TO_DAYS(postat)=TO_DAYS(?)";
			ps = oDbConnect.createPreparedStatement(sql);
			ps.setString(1, DateUtils.today);
			rs = oDbConnect.executeQuery(ps);
			if(rs.next()){
				oStatus.setTodayPostNumber(rs.getInt(1));
			}
			oDbConnect.closeResultSet(rs);
			// posts number of yesterday
			ps.setString(1, DateUtils.yesterday);
			rs = oDbConnect.executeQuery(ps);
			if(rs.next()){
				oStatus.setYesterdayPostNumber(rs.getInt(1));
			}
		} finally {
			if (oDbConnect != null) {
				oDbConnect.closeResultSet(rs);
				oDbConnect.closePreStmt(ps);
				oDbConnect.close();
			}
		}
	}

}
