package net.evletor.message.dao;

import java.sql.SQLException;
import java.util.List;

import net.evletor.message.bean.IMessage;
import net.evletor.message.bean.IUserMessage;
import net.evletor.util.PageUtils;

public interface IMessageDAO{
	/**
	 * 取出指定用户的发件箱所有信息
	 * @param userToName 用户名
	 * @param pageUtils PageUtils 分页工具
	 * @return List 信息列表
	 */
	public List getOutboxList(String userToName,PageUtils pageUtils)throws SQLException;
	/**
	 * 取出指定用户的收件箱所有信息
	 * @param userFromName 用户名
	 * @param pageUtils PageUtils 分页工具
	 * @return List 信息列表
	 */
	public List getInboxList(String userFromName,PageUtils pageUtils)throws SQLException;
	/**
	 * 取出所有信息
	 * @return List 信息列表
	 */
	public List getAllList()throws SQLException;
	/**
	 * 获得某用户的发件箱信息总数
	 * @param userName 用户名
	 * @return int 总数
	 */
	public int getOutboxCount(String userName)throws SQLException;
	/**
	 * 获得某用户的收件箱信息总数
	 * @param userName 用户名
	 * @return int 总数
	 */
	public int getInboxCount(String userName)throws SQLException;
	/**
	 * 获得所有用户的发件箱信息总数
	 * @return int 总数
	 */
	public int getOutboxCount()throws SQLException;
	/**
	 * 获得所有用户的收件箱信息总数
	 * @return int 总数
	 */
	public int getInboxCount()throws SQLException;
	/**
	 * 获得所有用户的信息总数
	 * @return int 总数
	 */
	public int getAllCount()throws SQLException;
	/**
	 * 获得某用户的新信息总数
	 * @param userName 用户名
	 * @return int 总数
	 */
	public int getNewMsgNumber(String userName)throws SQLException;
	/**
	 * 取得当前信息编号
	 * @return int
	 */
	public int getCurrentID()throws SQLException;
	/**
	 * 依据信息ID返回消息对象
	 * @param msgID 信息ID
	 * @return IMessage 消息接口
	 */
	public IMessage getMessage(int msgID)throws SQLException;
	/**
	 * 依据信息ID删除消息
	 * @param msgID 信息ID 
	 */
	public void deleteMessage(int msgID)throws SQLException;
	/**
	 * 依据用户名删除收件箱的所有记录
	 * @param userName 用户名
	 */
	public void deleteInboxMessage(String userName)throws SQLException;
	/**
	 * 依据用户名删除发件箱的所有记录
	 * @param userName 用户名
	 */
	public void deleteOutboxMessage(String userName)throws SQLException;
	/**
	 * 删除所有用户的收件箱中的信息
	 */
	public void deleteInboxMessage()throws SQLException;
	/**
	 * 删除所有用户的发信箱中的信息
	 */
	public void deleteOutboxMessage()throws SQLException;
	/**
	 * 删除所有用户的信息
	 */
	public void deleteAllMessage()throws SQLException;
	/**
	 * 依据信息ID将数据库中的记录标记为已读
	 * @param msgID 信息编号
	 */
	public void markMessage(int msgID)throws SQLException;
	/**
	 * 依据用户名将数据库中的当前用户所有收件标记为已读
	 * @param userName 用户名
	 */
	public void markMessage(String userName)throws SQLException;
	/**
	 * 新增一条记录
	 * @param message IMessage 消息接口
	 */
	public void addMessage(IMessage message)throws SQLException;
	/**
	 * 依据用户名返回用户信息
	 * @param userName 用户名 
	 * @return UserMessage 用户消息接口对象
	 */
	public IUserMessage getUserMessage(String userName)throws SQLException;
}
