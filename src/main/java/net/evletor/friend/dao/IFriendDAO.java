package net.evletor.friend.dao;

import java.sql.SQLException;

/**
 * Friend records are keyed by author id and friend name. addFriend takes the record id from the
 * caller and does not generate one.
 */
public interface IFriendDAO {

    /**
     * 通过用户编号，获取好友数组
     *
     * @param authorID 用户id
     * @return 好友数组
     * @throws SQLException
     */
    public String[] getFriendArray(int authorID) throws SQLException;

    /**
     * 获取当前编号
     *
     * @return int 当前朋友编号
     * @throws SQLException
     */
    public int getCurrentID() throws SQLException;

    /**
     * 删除好友
     * @param authorid 用户编号
     * @param friendName 好友
     */
    public void deleteFriend(int authorid, String friendName) throws SQLException;

    /**
     * 添加一个新的好友
     * @param id int 好友记录编号
     * @param authorID int 用户编号
     * @param friendName String 好友名字
     */
    public void addFriend(int id,int authorID,String friendName) throws
            SQLException;
}
