/*
 * Declares the data operations on a single topic and its replies: reading topics and reply lists
 * (flat or tree, paged by PageUtils), posting, editing and moving, updating a forum's last-post
 * data, counting votes and clicks, and purchase records for paid hidden content. Reads that load
 * post content also throw IOException alongside SQLException.
 */
package net.evletor.post.dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.post.bean.ILastTopic;
import net.evletor.post.bean.ITopic;
import net.evletor.util.PageUtils;

/**
 * addTopic and moveTopic are each overloaded: the extra parentid argument turns a new topic into a
 * reply, and the extra hiddendt argument turns a move into a move to the dustbin.
 */
public interface ITopicDAO {

	//取得当前最大帖子ID号
	public int getCurrentID() throws SQLException;

	//回复帖子的ID号数组
	public String[] getReplyIDArray(int topicid) throws SQLException;

	//话题最后一次回复
	public ILastTopic getLastReply(int topicid) throws SQLException, IOException;

	/**
	 * This overload runs on a DBConnect the caller supplies, so the lookup can use a connection
	 * already open; getTitleByID takes one the same way.
	 */
	public ILastTopic getLastReply(DBConnect dbObj, int topicid) throws SQLException, IOException;

	//树形模式的回帖列表
	public List getTreeReplyList(int topicid, PageUtils pageUtils) throws SQLException, IOException;

	//话题的回复帖子列表
	public List getReplyList(int topicid, PageUtils pageUtils) throws SQLException, IOException;

	//话题的主题简单信息
	public ITopic getSimpleTopic(int topicid) throws SQLException;

	//话题的主题信息
	public ITopic getTopic(int topicid) throws SQLException, IOException;

	//话题的主题信息
	public ITopic getTopic(int forumid, int topicid) throws SQLException, IOException;

	//发表主题
	public void addTopic(ITopic topic) throws SQLException, IOException;

	//移动主题
	public void moveTopic(ITopic topic) throws SQLException;

	//进入回收站
	public void moveTopic(ITopic topic, int hiddendt) throws SQLException;

	//发表回复
	public void addTopic(ITopic topic, int parentid) throws SQLException, IOException;

	//更新主题
	public void updateTopic(ITopic topic) throws SQLException, IOException;

	//更新话题发表信息
	public void updateLastPost(int forumid, ILastTopic lastTopic, boolean isnew) throws SQLException;

	//增加投票次数
	public void plusVoteNumber(int topicid, int voteNumber) throws SQLException;

	//增加点击量
	public void plusClickTimes(int topicid) throws SQLException;

	//搜索帖子数
	public int getSearchTopicNumber(int forumid) throws SQLException;

	//搜索帖子列表
	public List getSearchTopicList(int topicid, int forumid) throws SQLException, IOException;

	//根据ID返回帖子的标题
	public String getTitleByID(DBConnect dbConnect, int topicid) throws SQLException;

	//当前隐藏信息ID
	public int getCurrentMoneyHiddenInfoID() throws SQLException;

	//用户是否购买过帖子
	public boolean isBuy(int topicid, int userid) throws SQLException;

	//帖子销售量
	public int getBuyNumber(int topicid) throws SQLException;

	//添加购买记录
	public void addMoneyHiddenInfo(int topicid, int userid) throws SQLException;

	//用户是否回复过
	public boolean isReply(int topicid, int userid) throws SQLException;
}
