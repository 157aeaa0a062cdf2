package net.evletor.post.dao;

import java.sql.SQLException;

import net.evletor.forum.bean.IForum;
import net.evletor.post.bean.ILastTopic;

/**
 * LastTopicDAO implements this with per-forum counts from evletor_posts.
 */
public interface ILastTopicDAO {
	//取得版中的话题信息 版面中的最新话题、回复、会员等信息
	public ILastTopic getLastTopic(IForum forum) throws SQLException;

	//发表帖子后，需要更新版面的信息。
	public void resetTodayTopic(int forumid, ILastTopic lastTopic) throws SQLException;
}
