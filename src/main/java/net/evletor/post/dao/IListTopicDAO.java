/*
 * Declares the read queries behind a forum's topic listing: pinned topics, counts, paged lists
 * sized by PageUtils, and latest, featured, recommended and reply-filtered lists. The list queries
 * return raw List values, and every method throws SQLException on database errors.
 */
package net.evletor.post.dao;

import java.sql.SQLException;
import java.util.List;

import net.evletor.post.bean.IListTopic;
import net.evletor.util.PageUtils;

public interface IListTopicDAO {
	//版面置顶帖子
	public List getTopTopicList(int forumid, int topicOrderby) throws SQLException;

	//版面帖子总数
	public int getListTopicNumber(int forumid, int isValidate) throws SQLException;

	//版面帖子简单信息
	public IListTopic getListTopic(int topicid) throws SQLException;

	//版面帖子列表 
	public List getListTopicList(int forumid, PageUtils pageUtils, int topicOrderby) throws SQLException;

	//最新话题
	public List getNewTopicList(int forumid) throws SQLException;

	//最新精华
	public List getNewJingHuaList(int forumid) throws SQLException;

	//最新推荐
	public List getNewRecommendList(int forumid) throws SQLException;

	//最新无回复
	public List getNoReplyList(int forumid, int userid) throws SQLException;

	//最新有回复
	public List getReplyNotSelfList(int forumid, int userid,int number) throws SQLException;

	//今日热点
	public IListTopic getTodayHotTopic() throws SQLException;
}
