/*
 * Reads and writes operation-log rows in table evletor_log through plain JDBC, using one shared
 * instance. Each method gets a DBConnect from DBConnectManager, opens a connection, runs one
 * prepared statement, and releases the result set, statement and connection in a finally block.
 * getLogList and getLogCount build the same filter from level and user, so a page of rows and its
 * total count cover the same set. addLog inserts whatever ID the Logger carries, and getCurrentID
 * reports the highest ID currently stored.
 */
package net.evletor.log.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.log.bean.Logger;
import net.evletor.log.dao.ILoggerDAO;
import net.evletor.util.DateUtils;
import net.evletor.util.PageUtils;

public class LoggerDAO implements ILoggerDAO {

	/**
	 * Created eagerly at class load; the private constructor keeps this the only instance.
	 */
	private static LoggerDAO instance=new LoggerDAO();
	
	private LoggerDAO(){
	}
	
	public static LoggerDAO getInstance(){
		return instance;
	}

	/**
	 * 获取当前日志编辑号
	 */
	public int getCurrentID() throws SQLException {
		DBConnect db = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement stmt=null;//获取PreparedStatement(包括并不局限于此处)请使用db.createPreparedStatement()
		ResultSet rs=null;
		try{
	        db.createConnection();
	        // On an empty table max(id) returns one row holding NULL, and getInt reads NULL as 0,
	        // so the result is 0 either way.
	        stmt =db.createPreparedStatement("select max(id) from evletor_log");
	        rs = db.executeQuery(stmt);
	        if (rs.next()) {
	        	return rs.getInt(1);
	        }else{
	        	return 0;
	        }
		}finally{
			if (db != null) {
				db.closeResultSet(rs);
				db.closePreStmt(stmt);
				db.close();
			}
		}
	}
	
	public void addLog(Logger logger) throws SQLException {
		DBConnect db = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement stmt=null;
		try{
			db.createConnection();
			stmt=db.createPreparedStatement("insert into evletor_log"+" (id,loglevel,logaction,logcontent,loguser,logip,logtime)"+" values (?,?,?,?,?,?,?)");
			stmt.setInt(1, logger.getLogID());
			stmt.setShort(2, logger.getLogLevel());
			stmt.setString(3, logger.getLogAction());
			stmt.setString(4, logger.getLogContent());
			stmt.setString(5,logger.getLogUser());
			stmt.setString(6, logger.getLogIp());
			// Time is stored as a long, the same unit that delete compares against.
			stmt.setLong(7,logger.getLogTimeByLong());
			db.executeUpdate(stmt);
		}finally{
			if (db != null){
				db.closePreStmt(stmt);
				db.close();
			}
		}
	}
	
	public List getLogList(short logLevel, String logUser,
			PageUtils pageUtils) throws SQLException {
		DBConnect db = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement stmt=null;
		ResultSet rs=null;
		try{
			db.createConnection();
			StringBuffer sql=new StringBuffer();
			// getFrom is treated as 1-based and turned into the zero-based offset of "limit
			// offset,count"; for example, from 21 with 10 per page gives limit 20,10.
			int start=pageUtils.getFrom()-1;
			int len=pageUtils.getNumPerPage();
			sql.append("select id,loglevel,logaction,logcontent,loguser,logip,logtime from evletor_log");
			// A level of 0 or below means no level filter, and an empty user means no user filter;
			// logUser must not be null because length() is called on it. The level is written into
			// the SQL as a number, while the user is bound as a parameter.
			if(logLevel>0||logUser.length()>0){
				sql.append(" where");
				if(logLevel>0&&logUser.length()>0){
					sql.append(" loglevel=");
					sql.append(logLevel);
					sql.append(" and loguser=?");
				}else if(logLevel>0){
					sql.append(" loglevel=");
					sql.append(logLevel);
				}else if(logUser.length()>0){
					sql.append(" loguser=?");
				}
			}
			sql.append(" order by id desc limit ?,?");
			stmt=db.createPreparedStatement(sql.toString());
			int index=1;
			// Indexes follow placeholder order: with a user the parameters are user=1, offset=2,
			// count=3; without a user they are offset=1, count=2.
			if(logUser.length()>0){
				stmt.setString(index++, logUser);
			}
			stmt.setInt(index++, start);
			stmt.setInt(index, len);
			rs=db.executeQuery(stmt);
			List loggers=new ArrayList();
			while(rs.next()){
				Logger logger=new Logger();
				logger.setLogID(rs.getInt(1));
				logger.setLogLevel(rs.getShort(2));
				logger.setLogAction(rs.getString(3));
				logger.setLogContent(rs.getString(4));
				logger.setLogUser(rs.getString(5));
				logger.setLogIp(rs.getString(6));
				// The stored long is turned into a display string before it is set on the bean.
				logger.setLogTime(DateUtils.getLong2LongString(rs.getLong(7)));
				loggers.add(logger);
			}
			return loggers;
		}finally{
			if (db != null){
				db.closeResultSet(rs);
				db.closePreStmt(stmt);
				db.close();
			}
		}
	}

	public int getLogCount(short logLevel, String logUser) throws SQLException {
		DBConnect db = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement stmt=null;
		ResultSet rs=null;
		try{
			int logcount=0;
			db.createConnection();
			StringBuffer sql=new StringBuffer();
			sql.append("select count(*) from evletor_log");
			if(logLevel>0||logUser.length()>0){
				sql.append(" where");
				if(logLevel>0&&logUser.length()>0){
					sql.append(" loglevel=");
					sql.append(logLevel);
					sql.append(" and loguser=?");
				}else if(logLevel>0){
					sql.append(" loglevel=");
					sql.append(logLevel);
				}else if(logUser.length()>0){
					sql.append(" loguser=?");
				}
			}
			stmt=db.createPreparedStatement(sql.toString());
			// The user is the only placeholder this query can hold, so it is always index 1.
			if(logUser.length()>0){
				stmt.setString(1, logUser);
			}
			rs=db.executeQuery(stmt);
			if (rs.next()){
				logcount=rs.getInt(1);
			}
			return logcount;
		}finally{
			if (db != null){
				db.closeResultSet(rs);
				db.closePreStmt(stmt);
				db.close();
			}
		}
	}
	
	public void delete(long logTime) throws SQLException {
		DBConnect db  = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement stmt=null;
		try{
	        db.createConnection();
	        // Only rows strictly older than logTime are removed; a row whose time equals logTime
	        // is kept.
	        stmt=db.createPreparedStatement("delete from evletor_log where logtime<?");
	        stmt.setLong(1,logTime);
	        db.executeUpdate(stmt);
		}finally{
			if (db!=null){
				db.closePreStmt(stmt);
				db.close();
			}
		}
	}
}
