package net.evletor.vote.dao;

import java.sql.SQLException;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.vote.bean.IVote;

/**
 * <p>Title: 投票操作DAO接口 </p>
 *
 * <p>Description: 投票操作DAO接口，定义了操作投票所需要的方法。
 *
 */
public interface IVoteDAO {
    /**
     * 获得投票项目最大ID号
     * @return int 元素的ID号
     * @throws SQLException
     */
    int getCurrentVoteID() throws SQLException;

    /**
     * 增加新的投票
     * @param postID int 帖子号
     * @param voteTitleArray String[] 投票主题数组
     * @throws SQLException
     */
    void addVote(int postID,String[] voteTitleArray) throws SQLException;

    /**
     * 添加一个新的投票项目
     * @param postID int 投票帖子ID
     * @param voteTitle String 投票标题
     * @throws SQLException
     */
    void addVoteItem(int postID,String voteTitle) throws SQLException;

    /**
     * 编辑帖子上的一个投票项目
     * @param voteID int 投票项目ID
     * @param newVoteTitle String 新的投票项目标题
     * @throws SQLException
     */
    void editVoteItem(int voteID,String newVoteTitle) throws SQLException;

    /**
     * 删除帖子上的一个投票项目
     * @param voteID int 投票项目ID
     * @throws SQLException
     */
    void deleteVoteItem(int voteID) throws SQLException;


    /**
     * 获取某项投票的投票数量
     * @param dbConnect {@link net.evletor.db.DBConnect}
     * @param voteID int 投票号
     * @throws SQLException
     * @return int 投票数
     */
    int getVoteNumber(DBConnect dbConnect,int voteID) throws SQLException;

    /**
     * 得到某一个帖子的投票项目列表
     * @param postID int 帖子ID
     * @throws SQLException
     * @return List 投票项目列表
     */
    List getVoteList(int postID) throws SQLException;

    /**
     * 得到特定的投票项目
     * @param voteID int 投票项目ID
     * @throws SQLException
     * @return {@link net.evletor.vote.bean.IVote} 投票项目
     */
    IVote getVote(int voteID) throws SQLException;

    /**
     * 获得投票记录最大号
     * @return int 投票记录号
     * @throws SQLException
     */
    int getCurrentVoteRecordID() throws SQLException;

    /**
     * 向数据库中写入一条或多条投票记录
     * @param postID int 帖子ID
     * @param myChoice String[] 投票记录，其中UserName是唯一不可改变的变量
     * @param UserName String 投票用户名
     * @throws SQLException
     */
    void addVoteRecord(int postID,String[] myChoice,String UserName) throws SQLException;

    /**
     * 获取一个投票项目的投票人，返回数组。
     * @param dbConnect {@link net.evletor.db.DBConnect}
     * @param voteID int 投票ID
     * @throws SQLException
     * @return String[] 投票用户名列表
     */
    String[] getVoteAuthorArray(DBConnect dbConnect,int voteID) throws SQLException;

    /**
     * 判断某用户是否已经对某一帖子的投票进行了投票。
     * @param postID int 帖子ID
     * @param UserName String 用户名
     * @throws SQLException
     * @return boolean false没有投票，true 投过票
     */
    boolean isVote(int postID,String UserName) throws SQLException;

    /**
     * 判断某用户是否已经对某一帖子的投票进行了投票。
     * @param dbConnect {@link net.evletor.db.DBConnect}
     * @param postID int 帖子ID
     * @param UserName String 用户名
     * @throws SQLException
     * @return boolean false没有投票，true 投过票
     */
    boolean isVote(DBConnect dbConnect, int postID, String UserName) throws SQLException;
}
