package net.evletor.log.dao;

import java.sql.SQLException;
import java.util.List;

import net.evletor.log.bean.Logger;
import net.evletor.util.PageUtils;

/**
 * <p>Title: 接口,操作日志信息</p>
 * <p>Description: 接口,操作日志信息</p>
 *
 */
public interface ILoggerDAO {

	/**
	 * 获取当前日志编辑号
	 */
    public int getCurrentID() throws SQLException;
	
	/**
	 * 添加一条日志
	 */
	public void addLog(Logger logger) throws SQLException;
	
	/**
	 * 获取日志列表
	 */
	public List getLogList(short logLevel,String logUser,PageUtils pageUtils) throws SQLException;

	/**
	 * 获取日志总数
	 */
	public int getLogCount(short logLevel,String logUser) throws SQLException;
	
	/**
	 * 删除logTime以前的日志
	 */
	public void delete(long logTime) throws SQLException;
	

}
