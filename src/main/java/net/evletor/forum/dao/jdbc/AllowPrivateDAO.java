/*
 * Reads and writes per-author, per-forum access rows in the evletor_allowprivate table, each row
 * holding an id, authorid, dbid and a checkpass string. Every public method takes a connection
 * from DBConnectManager, opens it, runs its statements, and closes the result set, statement and
 * connection in a finally block. updateCheckPass works as an upsert: it selects the row's id
 * first, then passes the same open connection to a private update or insert helper, so those
 * helpers must only run inside an already-open connection.
 */
package net.evletor.forum.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.forum.dao.IAllowPrivateDAO;
import net.evletor.util.IDGeneratorManager;

public class AllowPrivateDAO implements IAllowPrivateDAO
{
	/**
	 * Created eagerly; because the constructor is private, getInstance is the only way to reach
	 * this object.
	 */
	private static AllowPrivateDAO instance=new AllowPrivateDAO();
	private AllowPrivateDAO(){}
	public static AllowPrivateDAO getInstance()
	{
		return instance;
	}
	/**
	 * 主要功能是从数据库中取出某userID对forumID的checkpass的值，根据值的情况进行判断
	 * 
	 * @param authorID
	 * @param forumID
	 * @return
	 */
	public boolean isCheckPass(int authorID,int forumID) throws SQLException {
		DBConnect dbConnect=DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt=null;
		ResultSet rs=null;
		try {
			dbConnect.createConnection();
			//check is allow to enter this private forum
			String sql="select checkpass from evletor_allowprivate where authorid=? and dbid=?";
			preStmt=dbConnect.createPreparedStatement(sql);
			preStmt.setInt(1,authorID);
			preStmt.setInt(2,forumID);
			rs=dbConnect.executeQuery(preStmt);
			// Only the first matching row is read. If there is no row, or the value is anything
			// other than the exact string "1" (for example "0" or " 1"), the method falls through
			// to false.
			if(rs.next())
			{
				String passed=rs.getString(1);
				if(passed.equals("1"))
				{
					return true;//check passed
				}
			}
			
			return false;
		}finally{
			if(dbConnect != null){
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}
	
	public int getCurrentID() throws SQLException {
		DBConnect dbConnect=DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt=null;
		ResultSet rs=null;
		try {
			dbConnect.createConnection();
			String sql="select max(id) from evletor_allowprivate";
			preStmt=dbConnect.createPreparedStatement(sql);
			rs=dbConnect.executeQuery(preStmt);
			// max over the whole table always returns one row, even when the table is empty. JDBC
			// getInt maps that SQL NULL to 0, so an empty table and the fallback both give 0.
			if(rs.next())
			{
			    return rs.getInt(1);//get the max currentID
			}
			return 0;
		} finally{
			if(dbConnect != null){
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}


	/**
	 * 根据用户输入的authorID,forumID,checkPass对数据库锁定表中相应用户的checkPass的值进行更新或是插入
	 * 
	 * @param authorID
	 * @param forumID
	 * @param checkPass
	 */
	public void updateCheckPass(int authorID,int forumID,String checkPass) throws SQLException {
		DBConnect dbConnect=DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt=null;
		ResultSet rs=null;
		try {
			dbConnect.createConnection();
			//judge is need update value?
			String sql="select id from evletor_allowprivate where authorid=? and dbid=?";
			preStmt=dbConnect.createPreparedStatement(sql);
			preStmt.setInt(1,authorID);
			preStmt.setInt(2,forumID);
			rs=dbConnect.executeQuery(preStmt);
			// When a row already exists for this author and forum, only its checkpass is changed,
			// located by its id. Otherwise a new row is inserted.
			if(rs.next()) {
				int id=rs.getInt(1);
				updateCheckPassById(dbConnect,id,checkPass);
			}else {
				insertCheckPass(dbConnect,authorID,forumID,checkPass);
			}
			
		}finally{
			if(dbConnect != null){
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}

	}
	/**
	 * Runs on the caller's open connection and closes only its own statement; the connection is
	 * left for updateCheckPass's finally block to close.
	 */
	private void insertCheckPass(DBConnect dbConnect,int authorID,int forumID,String checkPass) throws SQLException {
		// The primary key comes from the "allowPrivateID" generator, not from the table itself.
		int id=IDGeneratorManager.getInstance("allowPrivateID").getNextID();
		String insertCheckPass="insert into evletor_allowprivate (id,authorid,dbid,checkpass) values (?,?,?,?)";
		PreparedStatement preStmt=dbConnect.createPreparedStatement(insertCheckPass);
		preStmt.setInt(1,id);
		preStmt.setInt(2,authorID);
		preStmt.setInt(3,forumID);
	    preStmt.setString(4,checkPass);
	    dbConnect.executeUpdate(preStmt);
	    dbConnect.closePreStmt(preStmt);
	}
	/**
	 * Follows the same connection rule as insertCheckPass; id is the key found by the select in
	 * updateCheckPass.
	 */
	private void updateCheckPassById(DBConnect dbConnect,int id,String checkPass) throws SQLException {
		String updateCheckPass="update evletor_allowprivate set checkpass=? where id=?";
		PreparedStatement preStmt=dbConnect.createPreparedStatement(updateCheckPass);
		preStmt.setString(1,checkPass);
		preStmt.setInt(2,id);
		dbConnect.executeUpdate(preStmt);
		dbConnect.closePreStmt(preStmt);
	}
}
