/*
 * Declares the moderator operations on topics: marking valid, featuring, recommending, styling,
 * locking, moving, and logical or physical deletion with a per-forum dustbin. Batch methods take
 * topic or reply ids as a String array, single-topic methods take an int id, and every method
 * reports database failures as SQLException.
 */
package net.evletor.post.dao;

import java.sql.SQLException;

import net.evletor.post.bean.ITopic;

public interface IAdminTopicDAO {

	//批量有效化
	public void batchValidatePost(String[] topicids) throws SQLException;

	//帖子精华区
	public void batchAddJingHua(String[] topicids) throws SQLException;

	/**
	 * Single-topic counterpart of batchAddJingHua; cancelJingHua below takes the same id to
	 * reverse it.
	 */
	public void addJingHua(int topicid) throws SQLException;

	public void cancelJingHua(int topicid) throws SQLException;

	//帖子推荐
	public void addRecommend(int topicid) throws SQLException;

	public void cancelRecommend(int topicid) throws SQLException;

	//帖子颜色
	public void changeColor(int topicid, String color, short size) throws SQLException;

	//锁定帖子
	public void lockTopPost(int topicid, byte islockAnnounce, int lockasLong) throws SQLException;

	/**
	 * Takes only the topic id, unlike lockTopPost, which also carries an announce flag and a
	 * duration.
	 */
	public void unlockTopPost(int topicid) throws SQLException;

	public void lockPost(int topicid) throws SQLException;

	public void unlockPost(int topicid) throws SQLException;

	//批量恢复
	public void batchRestorePost(String[] topicids) throws SQLException;

	//批量逻辑删除
	public void batchLogicDeleteAll(String[] topicids) throws SQLException;
	
	//回收站
	public int getDustbinNumber(int forumid) throws SQLException;
	public void clearAll(int forumid) throws SQLException;
	public void clearDustbin(int forumid) throws SQLException;
	
	
	//批量物理删除
	public void batchPhysicalDeleteAll(String[] topicids) throws SQLException;
	/**
	 * Unlike batchPhysicalDeleteAll, this variant also takes the forum id, as physicalDeletePost
	 * does for a single topic.
	 */
	public void batchPhysicalDeletePost(String[] topicids, int forumid) throws SQLException;
	public void batchDeleteReply(String[] replyids) throws SQLException;
	
	
	//删除单个帖子（物理删除）
	public void physicalDeletePost(int topicid, int forumid) throws SQLException;

	//删除单个帖子（逻辑删除）
	public void logicDeletePost(int topicid) throws SQLException;

	//移动帖子
	public void movePost(ITopic post) throws SQLException;
}
