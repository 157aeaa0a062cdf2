/*
 * Reads and writes the single evletor_encourage row with id 1 over JDBC, taking a fresh DBConnect
 * from DBConnectManager on each call. getEncourage maps the 23 selected columns by position onto
 * an Encourage bean, and updateEncourage writes the same fields back to the same columns. Each
 * method opens its own connection and releases its resources in finally, and any SQLException is
 * passed to the caller.
 */
package net.evletor.encourage.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.encourage.bean.IEncourage;
import net.evletor.encourage.bean.data.Encourage;
import net.evletor.encourage.dao.IEncourageDAO;

/**
 * 鼓励DAO实现类
 * 
 */
public class EncourageDAO implements IEncourageDAO {
	/**
	 * 实例
	 */
	private static EncourageDAO instance = new EncourageDAO();

	/**
	 * 私有构造函数
	 */
	private EncourageDAO() {

	}

	/**
	 * 获取一个实例
	 * 
	 * @return EncourageDAO的一个实例
	 */
	public static EncourageDAO getInstance() {
		return instance;
	}

	/**
	 * 获取一个鼓励Bean
	 * 
	 * @return a instance of the IEncourage.
	 * @throws SQLException
	 */
	@Override
	public IEncourage getEncourage() throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		ResultSet rs = null;
		// The positional getters below depend on this column order, so adding or reordering a
		// column means renumbering every index after it.
		String strSQL = "select coinname,addrecommendmoney,addrecommendexperience,addrecommendcharm,addmoney,replymoney,loginmoney,delmoney,joinmoney,addexperience,replyexperience,loginexperience,delexperience,joinexperience,addcharm,replycharm,logincharm,delcharm,joincharm,jingmoney,jingexperience,jingcharm,jingindex from evletor_encourage where id=1";
		try {
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(strSQL);
			rs = dbConnect.executeQuery(preStmt);
			// The bean is created before the row check, so when no row with id 1 exists the caller
			// gets an unpopulated Encourage rather than null.
			IEncourage encourage = new Encourage();
			if (rs.next()) {
				encourage.setCoinName(rs.getString(1));
				// Columns 2 to 4 (addrecommendmoney, addrecommendexperience, addrecommendcharm) go
				// to AddIndex, ReplyIndex and DelIndex. updateEncourage writes those getters back
				// to the same three columns, so a read followed by an update keeps each value in
				// place.
				encourage.setAddIndex(rs.getInt(2));
				encourage.setReplyIndex(rs.getInt(3));
				encourage.setDelIndex(rs.getInt(4));
				encourage.setAddMoney(rs.getInt(5));
				encourage.setReplyMoney(rs.getInt(6));
				encourage.setLoginMoney(rs.getInt(7));
				encourage.setDelMoney(rs.getInt(8));
				encourage.setJoinMoney(rs.getInt(9));
				encourage.setAddExperience(rs.getInt(10));
				encourage.setReplyExperience(rs.getInt(11));
				encourage.setLoginExperience(rs.getInt(12));
				encourage.setDelExperience(rs.getInt(13));
				encourage.setJoinExperience(rs.getInt(14));
				encourage.setAddCharm(rs.getInt(15));
				encourage.setReplyCharm(rs.getInt(16));
				encourage.setLoginCharm(rs.getInt(17));
				encourage.setDelCharm(rs.getInt(18));
				encourage.setJoinCharm(rs.getInt(19));
				encourage.setJingMoney(rs.getInt(20));
				encourage.setJingExperience(rs.getInt(21));
				encourage.setJingCharm(rs.getInt(22));
				encourage.setJingIndex(rs.getInt(23));
			}
			return encourage;
		} finally {
			// Resources are released in reverse order of creation even when the query or a getter
			// throws. rs and preStmt are still null if the failure came earlier.
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

	/**
	 * 更新鼓励Bean到数据库
	 * 
	 * @param encourage
	 *            鼓励Bean
	 * @throws SQLException
	 */
	@Override
	public void updateEncourage(IEncourage encourage) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		try {
			StringBuffer strSQL = new StringBuffer();
			// Every field except the coin name is appended into the SQL text, in the same column
			// order as the select in getEncourage. For example, if getAddIndex() returns 5, the
			// text contains addrecommendmoney=5.
			strSQL
					.append(
							new StringBuffer("update evletor_encourage set coinname=?,addrecommendmoney=")
									.append(
									encourage.getAddIndex()).append(
									",addrecommendexperience=").append(
									encourage.getReplyIndex()).append(
									",addrecommendcharm=").append(
									encourage.getDelIndex()).append(
									",addmoney=").append(
									encourage.getAddMoney()).append(
									",replymoney=").append(
									encourage.getReplyMoney()).append(
									",loginmoney=").append(
									encourage.getLoginMoney()).append(
									",delmoney=").append(
									encourage.getDelMoney()).append(
									",joinmoney=").append(
									encourage.getJoinMoney()).append(
									",addexperience=").append(
									encourage.getAddExperience()).append(
									",replyexperience=").append(
									encourage.getReplyExperience()).append(
									",loginexperience=").append(
									encourage.getLoginExperience()).append(
									",delexperience=").append(
									encourage.getDelExperience()).append(
									",joinexperience=").append(
									encourage.getJoinExperience()).append(
									",addcharm=").append(
									encourage.getAddCharm()).append(
									",replycharm=").append(
									encourage.getReplyCharm()).append(
									",logincharm=").append(
									encourage.getLoginCharm()).append(
									",delcharm=").append(
									encourage.getDelCharm()).append(
									",joincharm=").append(
									encourage.getJoinCharm()).append(
									",jingmoney=").append(
									encourage.getJingMoney()).append(
									",jingexperience=").append(
									encourage.getJingExperience()).append(
									",jingcharm=").append(
									encourage.getJingCharm()).append(
									",jingindex=").append(
									encourage.getJingIndex()).append(
									" where id=1").toString());
			// The statement text is built before the connection opens, so a getter that throws
			// above leaves createConnection uncalled.
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(strSQL.toString());
			// 币名通过参数绑定，避免SQL注入
			preStmt.setString(1, encourage.getCoinName());
			// The affected row count is ignored, so if no row with id 1 exists nothing changes and
			// no error is raised.
			preStmt.executeUpdate();
			strSQL = null;
		} finally {
			if (dbConnect != null) {
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}
}
