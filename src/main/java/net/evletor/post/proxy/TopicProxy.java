/*
 * Thin static front over the topic DAOs (TopicDAO, ListTopicDAO, LastTopicDAO) and the two topic
 * caches. Each data method fetches the DAO singleton through getInstance on every call and
 * forwards its arguments unchanged. It catches the checked SQLException, plus IOException where
 * the DAO call declares it, logs the error, and returns a fallback value: null, 0, false or an
 * empty string. As a result, callers see a failed query the same way as an empty or negative
 * result, and write methods report failure only through the log. The class keeps no state besides
 * its logger and imposes no call order of its own.
 */
package net.evletor.post.proxy;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.forum.bean.IForum;
import net.evletor.post.bean.ILastTopic;
import net.evletor.post.bean.IListTopic;
import net.evletor.post.bean.ITopic;
import net.evletor.post.cache.ListTopicCache;
import net.evletor.post.cache.TopTopicCache;
import net.evletor.post.dao.jdbc.LastTopicDAO;
import net.evletor.post.dao.jdbc.ListTopicDAO;
import net.evletor.post.dao.jdbc.TopicDAO;
import net.evletor.util.PageUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TopicProxy {
    /**
     * Shared by every method. The isDebugEnabled guards only skip the debug call when that level
     * is off; error logging is never guarded.
     */
    private static Log logger = LogFactory.getLog(TopicProxy.class);

    /**
     * Reads the forum's latest topic from LastTopicDAO. The forum is passed through without a null
     * check. Null comes back both when the DAO finds nothing and when it throws SQLException.
     */
    public static ILastTopic getLastTopic(IForum forum) {
        if (logger.isDebugEnabled())
            logger.debug("Gets the instance of the topic that last posted from proxy.");
        // Null is the fallback returned if the DAO call throws before assigning.
        ILastTopic lastTopic = null;
        try {
            lastTopic = LastTopicDAO.getInstance().getLastTopic(forum);
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method void getLastTopic(forum) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
        return lastTopic;
    }

    /**
     * Unlike the forum overload, this one goes through TopicDAO.getLastReply, keyed by a post id,
     * and must handle IOException as well as SQLException. Both failures end in a null return.
     */
    public static ILastTopic getLastTopic(int postID) {
        if (logger.isDebugEnabled())
            logger.debug("Gets the instance of the topic that last posted from proxy.");
        ILastTopic lastTopic = null;
        try {
            lastTopic = TopicDAO.getInstance().getLastReply(postID);
        } catch (IOException ioe) {
            logger.error(new StringBuffer().append("Error while do method ILastTopic getLastTopic(postID) in TopicProxy.class:\n")
                    .append(ioe.toString()).toString());
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method void getLastTopic(forum) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
        return lastTopic;
    }

    /**
     * Returns the cache singleton directly with no database access or exception handling, so every
     * caller shares the same instance.
     */
    public static TopTopicCache getTopTopicCache() {
        if (logger.isDebugEnabled())
            logger.debug("Gets the cache of the topic that listed by bbs_forum.do and locked top from proxy.");
        return TopTopicCache.getInstance();
    }

    /**
     * Same pattern as getTopTopicCache: a shared singleton, returned without touching the DAOs.
     */
    public static ListTopicCache getListTopicCache() {
        if (logger.isDebugEnabled())
            logger.debug("Gets the cache of the topic that listed by bbs_forum.do from proxy.");
        return ListTopicCache.getInstance();
    }

    /**
     * Reply ids come back as strings. On SQLException the result is null rather than an empty
     * array, so callers must check for null before reading its length or iterating.
     */
    public static String[] getReplyIDArray(int postID) {
        if (logger.isDebugEnabled())
            logger.debug("Gets the reply's id of topic from proxy.");
        String[] replyIDArray = null;
        try {
            replyIDArray = TopicDAO.getInstance().getReplyIDArray(postID);
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method String[] getReplyIDArray(int postID) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
        return replyIDArray;
    }

    /**
     * A failed count returns 0, which cannot be told apart from a forum with no matching topics.
     * For example, a forum holding 25 topics for this readFlag yields 25 when the query succeeds
     * but 0 if it throws.
     */
    public static int getListTopicNumber(int forumID, int readFlag) {
        if (logger.isDebugEnabled())
            logger.debug("Gets the list of topic by readFlag from proxy.");
        int topicNum = 0;
        try {
            topicNum = ListTopicDAO.getInstance().getListTopicNumber(forumID, readFlag);
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method int getListTopicNumber(forumID,pageUtils,forumIsValidate,readFlag) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
        return topicNum;
    }

    /**
     * Paging is decided entirely by the PageUtils object handed to the DAO, and this method does
     * not adjust it. The raw List is null on SQLException; its element type is set by
     * ListTopicDAO.
     */
    public static List getListTopicList(int forumID, PageUtils pageUtils, int readFlag) {
        if (logger.isDebugEnabled())
            logger.debug("Gets the list of topic by readFlag from proxy.");
        List ListTopicList = null;
        try {
            ListTopicList = ListTopicDAO.getInstance().getListTopicList(forumID, pageUtils, readFlag);
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method List getListTopicList(forumID,pageUtils,forumIsValidate,readFlag) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
        return ListTopicList;
    }

    /**
     * Returns the list-view record for one post. Null means either no such post or a SQLException;
     * only the log tells them apart.
     */
    public static IListTopic getListTopic(int postID) {
        if (logger.isDebugEnabled())
            logger.debug("Gets the instance of ListTopic from proxy.");
        IListTopic listTopic = null;
        try {
            listTopic = ListTopicDAO.getInstance().getListTopic(postID);
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method IListTopic getListTopic(postID) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
        return listTopic;
    }

    /**
     * The number argument is forwarded unchanged to ListTopicDAO, which decides how it limits the
     * result. Null is returned on failure.
     */
    public static List getNoReplyList(int forumID, int number) {
        if (logger.isDebugEnabled())
            logger.debug("Gets the list of no reply topic from proxy.");
        List noReplyList = null;
        try {
            noReplyList = ListTopicDAO.getInstance().getNoReplyList(forumID, number);
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method List getNoReplyList(forumID,number) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
        return noReplyList;
    }

    /**
     * The forum, author and count are all forwarded as given. A SQLException leaves the result
     * null rather than an empty list.
     */
    public static List getReplyNotSelfList(int forumID, int authorID, int number) {
        if (logger.isDebugEnabled())
            logger.debug("Gets the list of not self topic from proxy.");
        List noSelfList = null;
        try {
            noSelfList = ListTopicDAO.getInstance().getReplyNotSelfList(forumID, authorID, number);
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method List getReplyNotSelfList(forumID,authorID,number) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
        return noSelfList;
    }

    /**
     * Reply paging is driven by the caller's PageUtils. Both IOException and SQLException are
     * caught, and either one leaves the result null.
     */
    public static List getReplyList(int parentID, PageUtils pageUtils) {
        if (logger.isDebugEnabled())
            logger.debug("Gets the list of topic by readFlag from proxy.");
        List ReplyList = null;
        try {
            ReplyList = TopicDAO.getInstance().getReplyList(parentID, pageUtils);
        } catch (IOException ioe) {
            // The IOException path writes two error entries, this fixed message followed by the
            // detailed one, while the SQLException path writes only the detailed one.
            logger.error("Error getting the content from oracle database.");
            logger.error(new StringBuffer().append("Error while do method List getReplyList(parentID,pageUtils) in TopicProxy.class:\n")
                    .append(ioe.toString()).toString());
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method List getReplyList(parentID,pageUtils) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
        return ReplyList;
    }

    /**
     * Mirrors getReplyList but calls TopicDAO.getTreeReplyList. The arguments and fallbacks are
     * the same: null on either checked exception.
     */
    public static List getTreeReplyList(int parentID, PageUtils pageUtils) {
        if (logger.isDebugEnabled())
            logger.debug("Gets the list of topic by readFlag from proxy.");
        List ReplyList = null;
        try {
            ReplyList = TopicDAO.getInstance().getTreeReplyList(parentID, pageUtils);
        } catch (IOException ioe) {
            logger.error("Error getting the content from oracle database.");
            logger.error(new StringBuffer().append("Error while do method List getTreeReplyList(parentID,pageUtils) in TopicProxy.class:\n")
                    .append(ioe.toString()).toString());
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method List getTreeReplyList(parentID,pageUtils) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
        return ReplyList;
    }

    /**
     * Only SQLException can escape this DAO call, unlike getTopic, which also handles IOException.
     * Null is returned on failure or when nothing is found.
     */
    public static ITopic getSimpleTopic(int postID) {
        if (logger.isDebugEnabled())
            logger.debug("Gets the instance of Simple Topic by postID from proxy.");
        ITopic topic = null;
        try {
            topic = TopicDAO.getInstance().getSimpleTopic(postID);
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method ITopic getSimpleTopic(postID) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
        return topic;
    }

    /**
     * Full topic load by post id. Both checked exceptions are logged and turned into a null
     * return, so callers must null-check before using the topic.
     */
    public static ITopic getTopic(int postID) {
        if (logger.isDebugEnabled())
            logger.debug("Gets the instance of Topic by postID from proxy.");
        ITopic topic = null;
        try {
            topic = TopicDAO.getInstance().getTopic(postID);
        } catch (IOException ioe) {
            logger.error("Error getting the content from oracle database.");
            logger.error(new StringBuffer().append("Error while do method ITopic getTopic(postID) in TopicProxy.class:\n")
                    .append(ioe.toString()).toString());
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method ITopic getTopic(postID) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
        return topic;
    }

    /**
     * Variant that also passes readFlag to the DAO, with the same null-on-failure contract as the
     * single-argument getTopic.
     */
    public static ITopic getTopic(int postID, int readFlag) {
        if (logger.isDebugEnabled())
            logger.debug("Gets the instance of Topic by postID and readFlag from proxy.");
        ITopic topic = null;
        try {
            topic = TopicDAO.getInstance().getTopic(postID, readFlag);
        } catch (IOException ioe) {
            // Fixed message logged first, then the exception detail, matching the other
            // IOException handlers in this class.
            logger.error("Error getting the content from oracle database.");
            logger.error(new StringBuffer().append("Error while do method ITopic getTopic(postID,readFlag) in TopicProxy.class:\n")
                    .append(ioe.toString()).toString());
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method ITopic getTopic(postID,readFlag) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
        return topic;
    }

    /**
     * Insert is fire-and-forget from the caller's view: the method returns normally whether or not
     * the DAO succeeded. Any exception other than IOException or SQLException still propagates.
     */
    public static void addTopic(ITopic topic) {
        if (logger.isDebugEnabled())
            logger.debug("Adds a record of Topic to database from proxy.");
        try {
            TopicDAO.getInstance().addTopic(topic);
        } catch (IOException ioe) {
            logger.error("Error adding a record to database.");
            logger.error(new StringBuffer().append("Error while do method addTopic(topic) in TopicProxy.class:\n")
                    .append(ioe.toString()).toString());
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method addTopic(topic) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
    }

    /**
     * Delegates the move to TopicDAO. Only SQLException is caught, and a failed move is visible
     * only in the log.
     */
    public static void moveTopic(ITopic topic) {
        if (logger.isDebugEnabled())
            logger.debug("Moves a record of Topic to database from proxy.");
        try {
            TopicDAO.getInstance().moveTopic(topic);
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method moveTopic(topic) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
    }

    /**
     * Overload that adds readFlag to the DAO move call. The same rule applies: a SQLException is
     * logged and the method returns normally.
     */
    public static void moveTopic(ITopic topic, int readFlag) {
        if (logger.isDebugEnabled())
            logger.debug("Moves a record of Topic from evletor_posts to evletor_postdelete from proxy.");
        try {
            TopicDAO.getInstance().moveTopic(topic, readFlag);
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method moveTopic(topic,readFlag) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
    }

    /**
     * Update through TopicDAO. IOException gets the fixed message plus the detail, SQLException
     * only the detail, and neither reaches the caller.
     */
    public static void updateTopic(ITopic topic) {
        if (logger.isDebugEnabled())
            logger.debug("Updates a record of Topic to database from proxy.");
        try {
            TopicDAO.getInstance().updateTopic(topic);
        } catch (IOException ioe) {
            logger.error("Error updating a record to database.");
            logger.error(new StringBuffer().append("Error while do method updateTopic(topic) in TopicProxy.class:\n")
                    .append(ioe.toString()).toString());
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method updateTopic(topic) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
    }

    /**
     * Insert overload that forwards readFlag to TopicDAO.addTopic. Failure handling is identical
     * to the single-argument addTopic.
     */
    public static void addTopic(ITopic topic, int readFlag) {
        if (logger.isDebugEnabled())
            logger.debug("Adds a record of Topic that not validate to database from proxy.");
        try {
            TopicDAO.getInstance().addTopic(topic, readFlag);
        } catch (IOException ioe) {
            logger.error("Error adding a record to database.");
            logger.error(new StringBuffer().append("Error while do method addTopic(topic,readFlag) in TopicProxy.class:\n")
                    .append(ioe.toString()).toString());
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method addTopic(topic,readFlag) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
    }

    /**
     * Forwards to TopicDAO.updateLastPost, a differently named DAO method, with isPlus passed
     * unchanged. A SQLException is logged and swallowed.
     */
    public static void updateLastTopic(int postID, ILastTopic lastTopic, boolean isPlus) {
        if (logger.isDebugEnabled())
            logger.debug("Updates the lastTopic of topic where id is postID.");
        try {
            TopicDAO.getInstance().updateLastPost(postID, lastTopic, isPlus);
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method void updateLastTopic(postID,lastTopic,isPlus) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
    }

    /**
     * Increment is done by the DAO. If it throws SQLException, the click is silently lost apart
     * from the log entry.
     */
    public static void plusClickTimes(int postID) {
        if (logger.isDebugEnabled())
            logger.debug("Pluses clicktimes of Topic by postID from proxy.");
        try {
            TopicDAO.getInstance().plusClickTimes(postID);
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method void plusClickTimes(postID) in TopicProxy.class:\n")
                    .append(e.toString()).toString());

        }
    }

    /**
     * voteNumber is forwarded as given, so whether zero or negative values are accepted is decided
     * by TopicDAO.
     */
    public static void plusVoteNumber(int postID, int voteNumber) {
        if (logger.isDebugEnabled())
            logger.debug("Pluses voteNumber of Topic by postID from proxy.");
        try {
            TopicDAO.getInstance().plusVoteNumber(postID, voteNumber);
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method void plusVoteNum(postID,voteNumber) in TopicProxy.class:\n")
                    .append(e.toString()).toString());

        }
    }

    /**
     * Defaults to false, so a failed lookup reads the same as "not bought" for this post and
     * author.
     */
    public static boolean isBuy(int postID, int authorID) {
        if (logger.isDebugEnabled())
            logger.debug("This author buy this post or not from proxy.");
        boolean isBuy = false;
        try {
            isBuy = TopicDAO.getInstance().isBuy(postID, authorID);
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method boolean isBuy(postID,authorID) in TopicProxy.class:\n")
                    .append(e.toString()).toString());

        }
        return isBuy;
    }

    /**
     * Unlike most methods here it writes no debug entry. fromPostID and number go straight to the
     * DAO, and the list is null on IOException or SQLException.
     */
    public static List getSearchTopicList(int fromPostID, int number) {
        List searchTopicList = null;
        try {
            searchTopicList = TopicDAO.getInstance().getSearchTopicList(fromPostID, number);
        } catch (IOException ioe) {
            logger.error(new StringBuffer().append("Error while do method List getSearchTopicList(fromPostID) in TopicProxy.class:\n")
                    .append(ioe.toString()).toString());
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method List getSearchTopicList(fromPostID) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
        return searchTopicList;
    }

    /**
     * Works on the caller's DBConnect rather than letting the DAO open its own. The connection
     * therefore stays the caller's to manage, and this method writes no debug entry.
     */
    public static String getTitleByID(DBConnect dbConnect, int postID) {
        // An empty string rather than null is the fallback, so a failure yields "" while most
        // other getters here return null.
        String title = "";
        try {
            title = TopicDAO.getInstance().getTitleByID(dbConnect, postID);
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method String getTitleByID(dbConnect,postID) in TopicProxy.class:\n")
                    .append(e.toString()).toString());

        }
        return title;
    }

    /**
     * Count paired with getSearchTopicList. It returns 0 on SQLException, indistinguishable from
     * no matching topics, and writes no debug entry.
     */
    public static int getSearchTopicNumber(int fromPostID) {
        int searchTopicNumber = 0;
        try {
            searchTopicNumber = TopicDAO.getInstance().getSearchTopicNumber(fromPostID);
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method int getSearchTopicNumber(fromPostID) in TopicProxy.class:\n")
                    .append(e.toString()).toString());

        }
        return searchTopicNumber;
    }

    
    /**
     * Records a row through TopicDAO.addMoneyHiddenInfo for this post and author. Failure is
     * logged only, so the caller cannot tell whether the row was written.
     */
    public static void addMoneyHiddenInfo(int postID, int authorID) {
        if (logger.isDebugEnabled())
            logger.debug("Adds record to moneyhiddeninfo from proxy.");
        try {
            TopicDAO.getInstance().addMoneyHiddenInfo(postID, authorID);
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method void addMoneyHiddenInfo(postID,authorID) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
    }

    /**
     * Defaults to false, so a SQLException is reported to the caller exactly as if this author had
     * not replied to the post.
     */
    public static boolean isReply(int postID, int authorID) {
        if (logger.isDebugEnabled())
            logger.debug("Gets isReply of the postID and authorID from proxy.");
        boolean isReply = false;
        try {
            isReply = TopicDAO.getInstance().isReply(postID, authorID);
        } catch (SQLException e) {
            logger.error(new StringBuffer().append("Error while do method boolean isReply(postID,authorID) in TopicProxy.class:\n")
                    .append(e.toString()).toString());
        }
        return isReply;
    }
}
