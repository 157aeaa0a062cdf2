package net.evletor.post.proxy;

import java.sql.SQLException;

import net.evletor.post.bean.ITopic;
import net.evletor.post.dao.jdbc.AdminTopicDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * AdminTopicProxy
 * Proxy class of administrating topic in forum.
 */
public class AdminTopicProxy {
    /**
     * One logger is shared by all the static methods. Errors are logged with e.toString() alone,
     * so the stack trace is never recorded.
     */
    private static Log logger = LogFactory.getLog(AdminTopicProxy.class);

    /**
     * Batch validate posts
     * @param postIDArray the posts to be validated
     */
    public static void batchValidatePost(String[] postIDArray) {
        try {
            // The ID strings go to the DAO as they are. Any parsing or checking of them, including
            // what happens on an empty or null array, is left to the DAO.
            AdminTopicDAO.getInstance().batchValidatePost(postIDArray);
        } catch (SQLException e) {
            // The SQLException is logged and swallowed, so the caller returns normally whether or
            // not the batch was applied. Only SQLException is caught; runtime exceptions thrown by
            // the DAO still reach the caller. Every method in this class follows the same pattern.
            logger.error(new StringBuffer(
                    "Error while do method void batchValidatePost(postIDArray) in AdminTopicProxy.class:\n").
                    append(e.toString()).toString());
        }
    }

    /**
     * Add the topic to jing hua region
     * @param postID the topic to set the status of jing hua
     */
    public static void addJingHua(int postID) {
        // The guard skips the debug call when debug logging is off. The message is a constant, so
        // no string is built either way.
        if (logger.isDebugEnabled()) {
            logger.debug("Sets the status of post to jinghua from proxy.");
        }
        try {
            // As with every single-post method here, a failure is only logged, so callers cannot
            // learn whether the status changed.
            AdminTopicDAO.getInstance().addJingHua(postID);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                    "Error while do method void addJingHua(postID) in AdminTopicProxy.class:\n").
                    append(e.toString()).toString());
        }
    }

    /**
     * Batch set the status of posts to jing hua
     * @param postIDArray the posts to set the status of jing hua
     */
    public static void batchAddJingHua(String[] postIDArray) {
        if (logger.isDebugEnabled()) {
            logger.debug("Batch sets the status of post to jinghua from proxy.");
        }
        try {
            AdminTopicDAO.getInstance().batchAddJingHua(postIDArray);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                    "Error while do method void batchAddJingHua(postIDArray) in AdminTopicProxy.class:\n").
                    append(e.toString()).toString());
        }
    }

    /**
     * Cancel the jing hua
     * @param postID the topic to cancel the status of jinghua
     */
    public static void cancelJingHua(int postID) {
        if (logger.isDebugEnabled()) {
            logger.debug("Cancels the status of jinghua for post from proxy.");
        }
        try {
            AdminTopicDAO.getInstance().cancelJingHua(postID);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void cancelJingHua(postID) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
        }
    }

    /**
     * Add the topic to recommend region
     * @param postID the topic to set the status of recommendation
     */
    public static void addRecommend(int postID) {
        if (logger.isDebugEnabled()) {
            logger.debug("Sets the status of post to recommendation from proxy.");
        }
        try {
            AdminTopicDAO.getInstance().addRecommend(postID);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void addRecommend(postID) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
        }
    }

    /**
     * Cancel the recommendation
     * @param postID the topic to cancel the status of recommendation
     */
    public static void cancelRecommend(int postID) {
        if (logger.isDebugEnabled()) {
            logger.debug("Cancels the status of recommendation for post from proxy.");
        }
        try {
            AdminTopicDAO.getInstance().cancelRecommend(postID);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void cancelRecommend(postID) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
        }
    }

    /**
     * Change the color of topic title
     * @param postID the topic to change the style of title
     * @param color the new color of the title
     * @param boldCode the bold style of the title
     */
    public static void changeColor(int postID, String color, short boldCode) {
        if (logger.isDebugEnabled()) {
            logger.debug("Changes the color of post from proxy.");
        }
        try {
            // color and boldCode reach the DAO unchanged. This method checks neither their format
            // nor their range.
            AdminTopicDAO.getInstance().changeColor(postID, color, boldCode);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void changeColor(postID,color,boldCode) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
        }
    }

    /**
     * Lock the top topic
     * @param postID the topic which to be locked
     * @param isTop locked in which region
     * @param topID locked serial number
     */
    public static void lockTopPost(int postID, byte isTop, int topID) {
        if (logger.isDebugEnabled()) {
            logger.debug("lockTop from proxy.");
        }
        try {
            // isTop and topID go to the DAO unchecked, and this proxy sets no range for either.
            AdminTopicDAO.getInstance().lockTopPost(postID, isTop, topID);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void lockTopPost(postID,isTop,topID) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
        }
    }

    /**
     * Unlock the top topic
     * @param postID the topic to unlock
     */
    public static void unlockTopPost(int postID) {
        if (logger.isDebugEnabled()) {
            logger.debug("UnlockTop from proxy.");
        }
        try {
            AdminTopicDAO.getInstance().unlockTopPost(postID);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void unlockTopPost(postID) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
        }
    }

    /**
     * Lock the topic
     * @param postID the topic which to be locked
     */
    public static void lockPost(int postID) {
        if (logger.isDebugEnabled()) {
            logger.debug("Locks the post from proxy.");
        }
        try {
            AdminTopicDAO.getInstance().lockPost(postID);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void lock(postID) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
        }
    }

    /**
     * Unlock the topic
     * @param postID the topic to be unlocked
     */
    public static void unlockPost(int postID) {
        if (logger.isDebugEnabled()) {
            logger.debug("Unlocks the post from proxy.");
        }
        try {
            AdminTopicDAO.getInstance().unlockPost(postID);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void unlock(postID) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
        }
    }

    /**
     * Logic delete the topic
     * @param postID the topic to be deleted
     */
    public static void logicDeletePost(int postID) {
        if (logger.isDebugEnabled()) {
            logger.debug("Logic deletes the post from proxy.");
        }
        try {
            AdminTopicDAO.getInstance().logicDeletePost(postID);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void logicDeletePost(postID) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
        }
    }

    /**
     * Batch restore the posts from dustbin
     * @param postIDArray the posts to be restored
     */
    public static void batchRestorePost(String[] postIDArray) {
        try {
            AdminTopicDAO.getInstance().batchRestorePost(postIDArray);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void batchRestorePost(String[] postIDArray) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
        }
    }

    /**
     * Batch logic delete posts and replies
     * @param postIDArray the posts to be deleted
     */
    public static void batchLogicDeleteAll(String[] postIDArray) {
        try {
            AdminTopicDAO.getInstance().batchLogicDeleteAll(postIDArray);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void batchLogicDeleteAll(String[] postIDArray) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
        }
    }

    /**
     * Clear the dustbin of a forum
     * @param forumID the specified forum ID
     */
    public static void clearDustbin(int forumID) {
        try {
            // A failed clear is reported only in the log. A caller that then asks getDustbinNumber
            // may still see the old count.
            AdminTopicDAO.getInstance().clearDustbin(forumID);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void clearDustbin(forumID) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
        }
    }

    /**
     * Clear all the posts in the forum
     * @param forumID the specified forum ID
     */
    public static void clearAll(int forumID) {
        try {
            // This method neither retries nor rethrows. Whether a failure leaves the forum partly
            // cleared depends on the DAO.
            AdminTopicDAO.getInstance().clearAll(forumID);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void clearAll(forumID) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
        }
    }

    /**
     * Get the number of posts in the dustbin
     * @param forumID the specified forum ID
     * @return number, 0 on database error
     */
    public static int getDustbinNumber(int forumID) {
        try {
            return AdminTopicDAO.getInstance().getDustbinNumber(forumID);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method int getDustbin(forumID) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
            // Returns 0 when the query fails, so a caller cannot tell a database error from an
            // empty dustbin. The failure shows up only in the log.
            return 0;
        }
    }

    /**
     * Batch physic delete topics
     * @param postIDArray posts to be deleted
     * @param mode the delete mode
     */
    public static void batchPhysicalDeletePost(String[] postIDArray, int mode) {
        try {
            // mode is passed through unchecked, and its meaning is defined by the DAO. The same
            // holds for physicalDeletePost.
            AdminTopicDAO.getInstance().batchPhysicalDeletePost(postIDArray, mode);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void batchPhsicalDeletePost" +
                "(String[] postIDArray) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
        }
    }

    /**
     * Batch physic delete topics and replies
     * @param postIDArray posts to be deleted
     */
    public static void batchPhysicalDeleteAll(String[] postIDArray) {
        try {
            AdminTopicDAO.getInstance().batchPhysicalDeleteAll(postIDArray);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void batchPhsicalDeleteAll" +
                "(String[] postIDArray) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
        }
    }

    /**
     * Batch delete replies of posts
     * @param postIDArray posts to delete its replies
     */
    public static void batchDeleteReply(String[] postIDArray) {
        try {
            AdminTopicDAO.getInstance().batchDeleteReply(postIDArray);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void batchDeleteReply" +
                "(String[] postIDArray) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
        }
    }

    /**
     * Physic delete the topic
     * @param postID postID to be physic deleted
     * @param mode the delete mode
     */
    public static void physicalDeletePost(int postID, int mode) {
        if (logger.isDebugEnabled()) {
            logger.debug("Physic deletes the post from proxy.");
        }
        try {
            AdminTopicDAO.getInstance().physicalDeletePost(postID, mode);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void physicalDeletePost(postID) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
        }
    }

    /**
     * Move topic to another forum
     * @param topic the topic bean to move
     */
    public static void movePost(ITopic topic) {
        if (logger.isDebugEnabled()) {
            logger.debug("Moves the post to another forum from proxy.");
        }
        try {
            // The whole topic bean goes to the DAO, which decides which fields name the target
            // forum.
            AdminTopicDAO.getInstance().movePost(topic);
        } catch (SQLException e) {
            logger.error(new StringBuffer(
                "Error while do method void movePost(topic) in AdminTopicProxy.class:\n").
                append(e.toString()).toString());
        }
    }
}
