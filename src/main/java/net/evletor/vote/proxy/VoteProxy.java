/*
 * Static facade over forum-post voting. Each method fetches the VoteDAO instance on every call and
 * forwards its arguments unchanged. It catches any SQLException and logs it as an error instead of
 * passing it on. Callers therefore never see a database failure directly: reads fall back to null,
 * writes do nothing, and both isVote variants fall back to true. The methods share no state beyond
 * the class-wide logger, so they may be called in any order.
 */
package net.evletor.vote.proxy;

import java.sql.SQLException;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.vote.bean.IVote;
import net.evletor.vote.dao.jdbc.VoteDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title: 投票业务代理类 </p>
 *
 * <p>Description: 投票操作的业务逻辑代理。它把一切业务都委托给VoteDAO进行处理。   </p>
 *
 * <p> {@link net.evletor.vote.dao.jdbc.VoteDAO}投票数据存取DAO </p>
 */
public class VoteProxy {
	/**
	 * Shared by every method; debug messages are guarded by isDebugEnabled so the text is only
	 * logged when debug output is on.
	 */
	private static Log log = LogFactory.getLog(VoteProxy.class);

    /**
     * 从代理中取一个帖子的投票项目。
     * @param postID int
     * @return List
     */
    public static List getVoteList(int postID) {
        if(log.isDebugEnabled())
            log.debug("从代理中取一个帖子的投票项目。");
        // Stays null when the DAO throws, so callers must cope with a null list as well as an
        // empty one.
        List voteList = null;
        try {
            voteList = VoteDAO.getInstance().getVoteList(postID);
        } catch (SQLException e) {
            log.error("Error occurs when do method List getVoteList(postID) in VoteProxy.class:\n"+e.toString());
        }
        return voteList;
    }

    /**
     * 取得特定的投票项目。
     * @param voteID int 投票项目编号
     * @return IVote
     */
    public static IVote getVote(int voteID) {
        // Left null on a database error; without checking the log a caller cannot tell this from a
        // missing vote.
        IVote aVote = null;
        try {
            aVote = VoteDAO.getInstance().getVote(voteID);
        } catch (SQLException e) {
            log.error(
                    "Error occurs when do method IVote getVote(voteID) in VoteProxy.class:\n" +
                    e.toString());
        }
        return aVote;
    }

    /**
     * 新建一个投票。
     * @param postID int
     * @param voteTitleArray String[]
     */
    public static void addVote(int postID, String[] voteTitleArray) {
        if(log.isDebugEnabled())
            log.debug("从代理中用户新建一个投票");
        // On failure the exception is only logged, so the caller gets no signal that the vote was
        // not stored.
        try {
            VoteDAO.getInstance().addVote(postID, voteTitleArray);
        } catch (SQLException e) {
            log.error("Error occurs when do method void addVote(postID,voteTitleArray) in VoteProxy.class:\n"+e.toString());
        }
    }

    /**
     * 添加一个投票项目，即投票选择
     * @param postID int
     * @param voteTitle String
     */
    public static void addVoteItem(int postID, String voteTitle) {
        try {
            VoteDAO.getInstance().addVoteItem(postID, voteTitle);
        } catch (SQLException e) {
            log.error("Error occurs when do method void addVoteItem(postID,voteTitle) in VoteProxy.class:\n"+e.toString());
        }
    }

    /**
     * 编辑投票项目，即投票选择
     * @param voteID int
     * @param newVoteTitle String
     */
    public static void editVoteItem(int voteID, String newVoteTitle) {
        try {
            VoteDAO.getInstance().editVoteItem(voteID, newVoteTitle);
        } catch (SQLException e) {
            log.error("Error occurs when do method void editVoteItem(voteID,newVoteTitle) in VoteProxy.class:\n"+e.toString());
        }
    }

    /**
     * 删除投票项目，即投票选择
     * @param voteID int
     */
    public static void deleteVoteItem(int voteID) {
        try {
            VoteDAO.getInstance().deleteVoteItem(voteID);
        } catch (SQLException e) {
            log.error("Error occurs when do method void deleteVoteItem(voteID) in VoteProxy.class:\n"+e.toString());
        }
    }

    /**
     * 判断某用户是否投票了。
     * @param dbconnect DBConnect
     * @param postID int
     * @param UserName String
     * @return boolean
     */
    public static boolean isVote(DBConnect dbconnect, int postID,
                                   String UserName) {
    	if(log.isDebugEnabled())
            log.debug("从代理中取一个用户是否已经投票。");
        // The caller's DBConnect is passed straight through so the check can run on a connection
        // it already holds; this method neither opens nor closes it.
        try {
            return VoteDAO.getInstance().isVote(dbconnect, postID, UserName);
        } catch (SQLException e) {
            log.error("Error occurs when do method boolean isVote(dbConnect,postID,userName) in VoteProxy.class:\n"+e.toString());
            // Reporting true on a database error makes the caller treat the user as having already
            // voted, so a failed check blocks a vote rather than allowing a possible duplicate.
            return true;
        }
    }

    /**
     * 判断某用户是否投票了。
     * @param postID int 帖子ID
     * @param userName String 用户名
     * @return boolean false没有投票，true 投过票
     */
    public static boolean isVote(int postID, String userName) {
        if(log.isDebugEnabled())
            log.debug("从代理中取一个用户是否已经投票。");
        try {
            return VoteDAO.getInstance().isVote(postID, userName);
        } catch (SQLException e) {
            log.error("Error occurs when do method boolean isVote(postID,userName) in VoteProxy.class:\n"+e.toString());
            // Same fallback as the variant that takes a DBConnect: a database error reads as
            // "already voted".
            return true;
        }

    }

    /**
     * 增加投票记录
     * @param postID int
     * @param myChoice String[]
     * @param UserName String
     */
    public static void addVoteRecord(int postID, String[] myChoice,
                                     String UserName) {
        if(log.isDebugEnabled())
            log.debug("从代理中向数据库中写入一条或多条投票记录");
        // The whole myChoice array goes to the DAO in one call; if it throws, the error is logged
        // and the caller is not told which choices, if any, were recorded.
        try {
            VoteDAO.getInstance().addVoteRecord(postID, myChoice, UserName);
        } catch (SQLException e) {
            log.error("Error occurs when do method void addVoteRecord(postID,myChoice,userName) in VoteProxy.class:\n"+e.toString());
        }
    }

    /**
     * 获得某一投票项目的投票人
     */
    public static String[] getVoteAuthorArray(DBConnect dbConnect, int voteID) {
    	if(log.isDebugEnabled())
            log.debug("从代理中取一个投票项目的投票人，返回数组。");
        // Null if the DAO throws; otherwise whatever array the DAO built for this voteID.
        String[] s = null;
        try {
            s = VoteDAO.getInstance().getVoteAuthorArray(dbConnect, voteID);
        } catch (SQLException e) {
            log.error("Error occurs when do method String[] getVoteAuthorArray(dbConnect,voteID) in VoteProxy.class:\n"+e.toString());
        }
        return s;
    }
}
