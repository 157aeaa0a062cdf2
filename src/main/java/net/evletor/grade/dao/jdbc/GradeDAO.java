/*
 * Reads and writes the rows of evletor_grade over JDBC through one shared instance. getGradeList
 * selects every row, ordered by usermode and then by grade, and turns each row into a Grade bean.
 * updateGrade opens one connection and sends each list entry to one of two private helpers, chosen
 * by its user mode. Both helpers build, run and close their own prepared statement on that
 * connection, so the caller must have created the connection first. The finally blocks close the
 * connection even when a statement throws.
 */
package net.evletor.grade.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.grade.bean.IGrade;
import net.evletor.grade.bean.data.Grade;
import net.evletor.grade.dao.IGradeDAO;

/**
 * GradeDAO为接口IGradeDAO的实现，以JDBC方式存取表“evletor_grade”中的数据。
 * 
 */
public class GradeDAO implements IGradeDAO {
	
	/**
	 * Created eagerly when the class loads. The private constructor below makes getInstance the
	 * only way to obtain a GradeDAO.
	 */
	private static GradeDAO instance = new GradeDAO();
	
	private GradeDAO(){}
	public static GradeDAO getInstance() {
		return instance;
	}
	
	public List getGradeList()throws SQLException {
		DBConnect dbConnect = null;
 		PreparedStatement preStmt = null;
 		ResultSet rs = null;;
		String sql = "select usermode,grade,mpostmark,mname,mgraphic from evletor_grade order by usermode,grade";
		/** 从连接池中取得一个数据库连接实例 */
		dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(sql);
			rs = dbConnect.executeQuery(preStmt);
			List list = new ArrayList();
			while (rs.next()) {
				// Columns are read by position, so the indexes 1 to 5 must keep the order of the
				// select list: usermode, grade, mpostmark, mname, mgraphic.
				IGrade grade = new Grade(rs.getInt(1), rs.getInt(2), rs.getInt(3),rs.getString(4),rs.getString(5));
				list.add(grade);
			}
			return list;
		} finally {
			// The result set and statement may still be null if createConnection or
			// createPreparedStatement threw, and they are passed to the close helpers as they are.
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}
	
	public void updateGrade(List gradeList)throws SQLException {
		/** 从连接池中取得一个数据库连接实例 */
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		/** 从IGrade类中取得对应字段 */
		try {
			dbConnect.createConnection();
			// An empty list runs no statements, but the connection is still created and then
			// closed.
			final int len = gradeList.size();
			for (int i = 0; i < len; i++) {
				IGrade hs = (IGrade)gradeList.get(i);
				int userMode = hs.getUserMode();
				int grade = hs.getGrade();
				// A usermode 0 entry updates only the row with its grade, including the post mark.
				// Any other mode rewrites name and graphic on every row of that mode. For example,
				// an entry with usermode 2 changes all usermode 2 rows, whatever their grade.
				if(userMode == 0){
					this.updateGradeByGrade(dbConnect,hs);
				}else{
					this.updateNameAndGraphicByUserMode(dbConnect,hs);
				}
			}
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}
	
	private void updateGradeByGrade(DBConnect dbConnect,IGrade hs) throws SQLException{
		// Matches the usermode 0 row with this grade, and sets the post mark as well
		// as the name and graphic.
		String sql = "update evletor_grade set mpostmark=?,mname=?,mgraphic=? where grade=? and usermode=0";
		PreparedStatement preStmt = dbConnect.createPreparedStatement(sql);
		preStmt.setInt(1, hs.getMPostMark());
		preStmt.setString(2, hs.getMName());
		preStmt.setString(3, hs.getMGraphic());
		preStmt.setInt(4, hs.getGrade());
		dbConnect.executeUpdate(preStmt);
		dbConnect.closePreStmt(preStmt);
	}
	
	/**
	 * Only mname and mgraphic are set here, so mpostmark and grade on the matched rows keep their
	 * stored values.
	 */
	private void updateNameAndGraphicByUserMode(DBConnect dbConnect,IGrade hs)throws SQLException{
		String sql = "update evletor_grade set mname=?,mgraphic=? where usermode=?";
		PreparedStatement preStmt = dbConnect.createPreparedStatement(sql);
		preStmt.setString(1, hs.getMName());
		preStmt.setString(2, hs.getMGraphic());
		preStmt.setInt(3, hs.getUserMode());
		dbConnect.executeUpdate(preStmt);
		dbConnect.closePreStmt(preStmt);
	}
}
