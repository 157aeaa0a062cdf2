/*
 * Static entry points for the message pages, each forwarding to the MessageDAO singleton. An
 * operation string of "inbox" or "outbox" picks which DAO query runs, and other values fall to a
 * default branch that differs from method to method. Every SQLException is caught and logged, and
 * the caller then gets null, 0 or nothing, so a failed query looks like an empty result. The plus
 * methods instead change the in-memory message counters of users reached through UserProxy and
 * leave the database alone.
 */
package net.evletor.message.proxy;

import java.sql.SQLException;
import java.util.List;

import net.evletor.message.bean.IMessage;
import net.evletor.message.bean.IUserMessage;
import net.evletor.message.dao.jdbc.MessageDAO;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.IDGeneratorManager;
import net.evletor.util.PageUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MessageProxy{
	/**
	 * Shared by every static method and set once in the static block when the class loads.
	 */
	private static Log log;
	static{
		log=LogFactory.getLog(MessageProxy.class);
	}
	
	/**
	 * 取得短信息链表，符合指定的过滤条件
	 * @param userName 当前的用户名
	 * @param operation 分发操作
	 * @param pageUtils 分页工具的实体类
	 * @return List 短信息链表
	 */
	public static List getMessageList(String userName,String operation,PageUtils pageUtils){
		if(log.isDebugEnabled()){
			log.debug("Gets a list of message from proxy.");
		}
		try{
			List messageList=null;
			// Only the exact value "outbox" selects the outbox list; every other value takes the
			// second branch.
			if(operation.equals("outbox")){
				messageList=MessageDAO.getInstance().getOutboxList(userName,pageUtils);
			}else{
				messageList=MessageDAO.getInstance().getAllList();
				messageList.addAll(MessageDAO.getInstance().getInboxList(userName,pageUtils));
			}
			return messageList;
		}catch(SQLException ex){
			log.error(new StringBuffer("Error while do method List getMessageList(userName,operation) in MessageProxy.class:\n").append(ex.toString()).toString());
			return null;
		}
	}
	
	/**
	 * 取得短信息的总数，符合指定的过滤条件
	 * @param userName 当前的用户名
	 * @param operation 分发操作
	 * @return int 短信息的个数
	 */
	public static int getMessageCount(String userName,String operation){
		if(log.isDebugEnabled()){
			log.debug("Gets the count of messages from proxy.");
		}
		try{
			// Any value other than "outbox", whether "inbox" or unknown, counts the user's inbox.
			if(operation.equals("outbox")){
				return MessageDAO.getInstance().getOutboxCount(userName);
			}else{
				return MessageDAO.getInstance().getInboxCount(userName);
			}
		}catch(SQLException ex){
			log.error(new StringBuffer("Error while do method List getMessageList(userName,operation) in MessageProxy.class:\n").append(ex.toString()).toString());
			return 0;
		}
	}
	
	/**
	 * 取出指定用户新短信息的总数
	 * @param userName 用户名
	 * @return int 新短信息的个数
	 */
	public static int getNewMsgNumber(String userName){
		if(log.isDebugEnabled())
			log.debug("Gets the count of new messages from proxy.");
		try{
			return MessageDAO.getInstance().getNewMsgNumber(userName);
		}catch(SQLException ex){
			log.error(new StringBuffer("Error while do method int getNewMsgNumber(userName) in MessageProxy.class:\n").append(ex.toString()).toString());
			return 0;
		}
	}
	
	/**
	 * 判断指定的短信息是否在相应的区域当中
	 * @param msgID 短信息的ID
	 * @param userName 用户名
	 * @return true or false
	 */
	public static boolean isMessageExist(int msgID,String userName){
		// Gives true when the user is either recipient or sender, whichever box the message sits
		// in. A failed lookup yields null and so false.
		IMessage message=MessageProxy.getMessage(msgID);
		if(message!=null){
			if(message.getMsgToName().equals(userName)||message.getMsgFromName().equals(userName)){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * 判断指定的短信息是否在相应的区域当中
	 * @param msgID 短信息的ID
	 * @param userName 用户名
	 * @param operation 分发的操作
	 * @return true or false
	 */
	public static boolean isMessageExist(int msgID,String userName,String operation){
		IMessage message=MessageProxy.getMessage(msgID);
		if(message!=null){
			// Unlike the two-argument form, the operation limits the match to one side: "inbox"
			// checks the recipient, "outbox" the sender, and any other operation falls through to
			// false.
			if(operation.equals("inbox")){
				if(message.getMsgToName().equals(userName)) return true;
			}else if(operation.equals("outbox")){
				if(message.getMsgFromName().equals(userName)) return true;
			}
		}else{
			return false;
		}
		
		return false;
	}
	
	/**
	 * 根据一个信息编号取得信息实体类
	 * @param msgID 微编号
	 */
	public static IMessage getMessage(int msgID){
		if(log.isDebugEnabled())
			log.debug("Gets a instance of message by msgID from proxy.");
		try{
			return MessageDAO.getInstance().getMessage(msgID);
		}catch(SQLException ex){
			log.error(new StringBuffer("Error while do method IMessage getMessage(msgID) in MessageProxy.class:\n").append(ex.toString()).toString());
			return null;
		}
	}
	
	/**
	 * 根据信息编号删除一条信息
	 * @param msgID 信息编号
	 */
	public static void deleteMessage(int msgID){
		if(log.isDebugEnabled())
			log.debug("Deletes a message by msgID from proxy.");
		try{
			MessageDAO.getInstance().deleteMessage(msgID);
		}catch(SQLException ex){
			log.error(new StringBuffer("Error while do method void deleteMessage(msgID) in MessageProxy.class:\n").append(ex.toString()).toString());
		}
	}
	
	/**
	 * 根据操作和用户名删除该用户的所有短信息
	 * @param userName 用户名
	 * @param action 操作
	 */
	public static void deleteMessage(String userName,String action){
		if(log.isDebugEnabled())
			log.debug("Deletes a message by userName from proxy.");
		try{
			// Any action other than "inbox" or "outbox" deletes nothing here, whereas
			// deleteMessage(String action) deletes every message in that case.
			if(action.equals("inbox")){
				MessageDAO.getInstance().deleteInboxMessage(userName);
			}else if(action.equals("outbox")){
				MessageDAO.getInstance().deleteOutboxMessage(userName);
			}			
		}catch(SQLException ex){
			log.error(new StringBuffer("Error while do method void deleteMessage(userName,action) in MessageProxy.class:\n").append(ex.toString()).toString());
		}
	}
	
	/**
	 * 按操作删除所有的短信息
	 * @param action 操作
	 */
	public static void deleteMessage(String action){
		if(log.isDebugEnabled())
			log.debug("Deletes a message from proxy.");
		try{
			// Any action other than "inbox" or "outbox", whether "all" or unknown, removes every
			// message of every user.
			if(action.equals("inbox")){
				MessageDAO.getInstance().deleteInboxMessage();
			}else if(action.equals("outbox")){
				MessageDAO.getInstance().deleteOutboxMessage();
			}else{
				MessageDAO.getInstance().deleteAllMessage();
			}			
		}catch(SQLException ex){
			log.error(new StringBuffer("Error while do method void deleteMessage(action) in MessageProxy.class:\n").append(ex.toString()).toString());
		}
	}
	
	/**
	 * 改变一条信息的状态为已读;
	 * @param msgID 信息编号
	 */
	public static void markMessage(int msgID){
		if(log.isDebugEnabled())
			log.debug("Marks the state of a message to have read by userName from proxy.");
		try{
			MessageDAO.getInstance().markMessage(msgID);
		}catch(SQLException ex){
			log.error(new StringBuffer("Error while do method void markMessage(msgID) in MessageProxy.class:\n").append(ex.toString()).toString());
		}		
	}
	
	/**
	 * 改变指定用户的信息状态为已读
	 * @param userName 用户名
	 */
	public static void markMessage(String userName){
		if(log.isDebugEnabled())
			log.debug("Marks the state of a message to have read by userName from proxy.");
		try{
			MessageDAO.getInstance().markMessage(userName);
		}catch(SQLException ex){
			log.error(new StringBuffer("Error while do method void markMessage(userName) in MessageProxy.class:\n").append(ex.toString()).toString());
		}		
	}
	
	/**
	 * 增加一条短信息
	 * @param message
	 */
	public static void addMessage(IMessage message,boolean saveOutbox){
		if(log.isDebugEnabled())
			log.debug("Adds a message to db from proxy.");
		try{
			// Each insert takes its own ID from the "msgID" generator. The same object serves both
			// inserts. The first row is stored with the caller's operation, and then the ID and
			// operation are overwritten with "send" for the copy. Afterwards the caller's object
			// holds the second ID and "send".
			message.setMsgID(IDGeneratorManager.getInstance("msgID").getNextID());
			MessageDAO.getInstance().addMessage(message);
			if(saveOutbox){
				message.setMsgID(IDGeneratorManager.getInstance("msgID").getNextID());
				message.setMsgOperation("send");
				MessageDAO.getInstance().addMessage(message);
			}
		}catch(SQLException ex){
			log.error(new StringBuffer("Error while do method void markMessage(userName) in MessageProxy.class:\n").append(ex.toString()).toString());
		}
	}

	/**
	 * 取得短信息的总数，符合指定的过滤条件
	 * @param operation 分发操作
	 * @return int 短信息的个数
	 */
	public static int getMessageCount(String operation){
		try{
			if(log.isDebugEnabled())
				log.debug("Gets the count of messages from proxy.");
			// Unlike the per-user getMessageCount, "inbox" is tested explicitly here, and any
			// other value counts all messages.
			if(operation.equals("outbox"))
				return MessageDAO.getInstance().getOutboxCount();
			else if(operation.equals("inbox"))
				return MessageDAO.getInstance().getInboxCount();
			else
				return MessageDAO.getInstance().getAllCount();
		}catch(SQLException ex){
			log.error(new StringBuffer("Error while do method int getMessageCount(operation) in MessageProxy.class:\n").append(ex.toString()).toString());
			return 0;
		}
	}
	
	/**
	 * 获得用户消息接口对象
	 * @param userName 用户名
	 */
	public static IUserMessage getUserMessage(String userName){
		if(log.isDebugEnabled())
			log.debug("Gets the instance of UserMessage, including inboxNumber/outboxNumber/newMsgNumber from proxy.");
		try{
			return MessageDAO.getInstance().getUserMessage(userName);
		}catch(SQLException ex){
			log.error(new StringBuffer("Error while do method IUserMessage getUserMessage(userName) in MessageProxy.class:\n").append(ex.toString()).toString());
			return null;
		}
	}
	
	/**
	 * 加1收件箱
	 * @param userName
	 */
	public static void plusInboxNumber(String userName){
		// Only an online user with a positive ID has cached counters to update. The inbox and
		// new-message counts both rise by one, so 5 and 2 become 6 and 3. The database is not
		// touched.
		int userID = UserProxy.getUserIDByUserName(userName);
		if(userID>0&&UserProxy.isUserOnline(userID)){
			IUserMessage userMessage=UserProxy.getUser(userID).getUserMessage();
			if(userMessage!=null){
				userMessage.setInboxNumber(userMessage.getInboxNumber()+1);
				userMessage.setNewMsgNumber(userMessage.getNewMsgNumber()+1);
			}
		}
	}
	
	/**
	 * 加1发件箱
	 * @param userID
	 */
	public static void plusOutboxNumber(int userID){
		// Changes only the cached outbox count, so 4 becomes 5; the database is not updated here.
		IUserMessage userMessage=UserProxy.getUser(userID).getUserMessage();
		if(userMessage!=null){
			userMessage.setOutboxNumber(userMessage.getOutboxNumber()+1);
		}
	}
}
