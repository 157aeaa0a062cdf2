/*
 * Reads, copies and updates forum posts, where a reply is a post row whose parentid holds its
 * topic's id and each post's text is joined from a content row keyed by the same id. Every query
 * maps result columns onto Topic or LastTopic beans by position, so a select list and its getter
 * indexes must always change together. Writes that touch two tables turn off auto-commit, commit
 * both statements together and roll back on SQLException, while single-statement writes run in
 * auto-commit. Posts are copied between evletor_posts, evletor_postvalidate and evletor_postdelete
 * under the same id, which is why getCurrentID looks at all three tables. Overloads that take a
 * DBConnect leave opening and closing it to the caller, so several queries can share one
 * connection.
 */
package net.evletor.post.dao.jdbc;

import java.io.IOException;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.post.bean.ILastTopic;
import net.evletor.post.bean.ITopic;
import net.evletor.post.bean.data.LastTopic;
import net.evletor.post.bean.data.Topic;
import net.evletor.post.dao.ITopicDAO;
import net.evletor.user.dao.IUserDAO;
import net.evletor.user.dao.jdbc.UserDAO;
import net.evletor.util.DateUtils;
import net.evletor.util.IDGeneratorManager;
import net.evletor.util.PageUtils;
import net.evletor.util.PropertiesCache;
import net.evletor.util.SqlUtils;
import net.evletor.util.StringUtils;
import net.evletor.vote.dao.jdbc.VoteDAO;

/**
 * Data access for posts kept in evletor_posts, evletor_postvalidate and evletor_postdelete, with their
 * text in evletor_postcontent, plus rows of evletor_moneyhiddeninfo. Public methods without a
 * DBConnect argument open and close their own connection.
 */
public class TopicDAO implements ITopicDAO {

    /**
     * The only instance, created when the class loads. The class keeps no other fields, so each
     * call works only on the DBConnect it opens or is given.
     */
    private static TopicDAO instance = new TopicDAO();

    /**
     * Private, so getInstance is the only way to reach this DAO.
     */
    private TopicDAO() {
        super();
    }

    public static TopicDAO getInstance() {
        return instance;
    }

    /**
     * Returns the highest post id across evletor_posts, evletor_postvalidate and evletor_postdelete
     * together, since a post keeps its id when it is copied between these tables. max(id) on an
     * empty table is SQL NULL, which getInt reads as 0, so three empty tables give 0.
     */
    public int getCurrentID() throws SQLException {
        DBConnect dbConnect = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            int maxnum = 0;
            int maxnum0 = 0;
            int maxnum1 = 0;
            int maxnum2 = 0;
            dbConnect = DBConnectManager.getInstance().getDBConnect();
            dbConnect.createConnection();
            pstmt = dbConnect.createPreparedStatement("select max(id) from evletor_posts");
            rs = dbConnect.executeQuery(pstmt);
            if (rs.next()) {
                maxnum0 = rs.getInt(1);
            }
            // The statement and result set are closed here because the same variables are reused
            // for the next query. Only the last pair is left for the finally block to close.
            dbConnect.closeResultSet(rs);
            dbConnect.closePreStmt(pstmt);
            pstmt = dbConnect.createPreparedStatement("select max(id) from evletor_postvalidate");
            rs = dbConnect.executeQuery(pstmt);
            if (rs.next()) {
                maxnum1 = rs.getInt(1);
            }
            dbConnect.closeResultSet(rs);
            dbConnect.closePreStmt(pstmt);
            pstmt = dbConnect.createPreparedStatement("select max(id) from evletor_postdelete");
            rs = dbConnect.executeQuery(pstmt);
            if (rs.next()) {
                maxnum2 = rs.getInt(1);
            }

            // Takes the largest of the three maxima. For example, 40, 55 and 12 fail the first
            // test (40 > 55), pass 55 > 12, and give 55. On ties the later value wins, and that is
            // still the maximum.
            if (maxnum0 > maxnum1) {
                if (maxnum0 > maxnum2) {
                    maxnum = maxnum0;
                } else {
                    maxnum = maxnum2;
                }
            } else {
                if (maxnum1 > maxnum2) {
                    maxnum = maxnum1;
                } else {
                    maxnum = maxnum2;
                }
            }
            return maxnum;
        } finally {
            if (dbConnect != null) {
                dbConnect.closeResultSet(rs);
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * Returns the ids of the direct replies to parentID that are in evletor_posts, as strings.
     * Replies in the other two post tables are not included. The ids are in whatever order the
     * database returns them.
     */
    public String[] getReplyIDArray(int parentID) throws SQLException {
        DBConnect dbConnect = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            dbConnect = DBConnectManager.getInstance().getDBConnect();
            dbConnect.createConnection();
            pstmt = dbConnect.createPreparedStatement("select id from evletor_posts where parentid=?");
            pstmt.setInt(1, parentID);
            rs = dbConnect.executeQuery(pstmt);
            StringBuffer buffer = new StringBuffer();
            while (rs.next()) {
                // Each id is followed by a comma, so replies 12 and 15 build "12,15," before
                // StringUtils.split breaks the text on commas.
                buffer.append(rs.getInt(1)).append(",");
            }
            return StringUtils.split(buffer.toString(), ",");
        } finally {
            if (dbConnect != null) {
                dbConnect.closeResultSet(rs);
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * Opens a connection only for the count, then delegates to the overload that takes a
     * connection and closes it afterwards.
     */
    private int getReplyCount(int parentID) throws SQLException {
        DBConnect dbConnect = null;
        try {
            dbConnect = DBConnectManager.getInstance().getDBConnect();
            dbConnect.createConnection();
            return getReplyCount(dbConnect, parentID);
        } finally {
            if (dbConnect != null) {
                dbConnect.close();
            }
        }
    }

    /**
     * Counts rows in evletor_posts with this parentid on the caller's connection, closing only its
     * own statement and result set. The count is taken from the rows themselves, not from the
     * stored replynum column.
     */
    private int getReplyCount(DBConnect dbConnect, int parentID) throws SQLException {
        int num = 0;
        PreparedStatement pstmt = dbConnect.createPreparedStatement("select count(*) from evletor_posts where parentid=?");
        pstmt.setInt(1, parentID);
        ResultSet rs = dbConnect.executeQuery(pstmt);
        if (rs.next()) {
            num = rs.getInt(1);
        }
        dbConnect.closeResultSet(rs);
        dbConnect.closePreStmt(pstmt);
        return num;
    }

    /**
     * Wraps the connection-taking overload in its own connection and closes it even when the
     * lookup throws.
     */
    public ILastTopic getLastReply(int parentID) throws SQLException, IOException {
        DBConnect dbConnect = null;
        try {
            dbConnect = DBConnectManager.getInstance().getDBConnect();
            dbConnect.createConnection();
            return getLastReply(dbConnect, parentID);
        } finally {
            if (dbConnect != null) {
                dbConnect.close();
            }
        }
    }

    /**
     * Builds the summary of a topic: newest reply, reply count and vote count. The caller owns
     * dbConnect. The result set stays open until the reply and vote counts have run on the same
     * connection.
     */
    public ILastTopic getLastReply(DBConnect dbConnect, int parentID) throws SQLException,
            IOException {
        String content = null;
        ILastTopic lastTopic = new LastTopic();
        // SqlUtils.getSQL turns the query into one that takes a row limit as a second placeholder.
        // That placeholder is bound to 1 below, so only the newest reply by postat descending is
        // read.
        PreparedStatement pstmt = dbConnect.createPreparedStatement(SqlUtils
                .getSQL("select a.id,a.authorid,a.author,a.postat,b.content from evletor_posts a,evletor_postcontent b where a.id=b.postID and a.parentid=? order by a.postat desc",
                                false, 0, 1));
        pstmt.setInt(1, parentID);
        pstmt.setInt(2, 1);
        ResultSet rs = dbConnect.executeQuery(pstmt);
        if (rs.next()) {
            lastTopic.setLastPostID(rs.getInt(1));
            lastTopic.setLastPostAuthorID(rs.getInt(2));
            lastTopic.setLastPostAuthor(rs.getString(3));
            // The raw millisecond time is stored first, then formatted from that stored value, so
            // both fields always describe the same instant.
            lastTopic.setLastPostAtByLong(rs.getTimestamp(4).getTime());
            lastTopic.setLastPostAt(DateUtils.getLong2MediumString(lastTopic.getLastPostAtByLong()));
            content = rs.getString(5);
            lastTopic.setLastPostClue(StringUtils.getLastPostClue(content));
        } else {
            // no replies yet: the topic itself is the last post
            ITopic topic = getTopic(parentID);
            lastTopic.setLastPostID(topic.getPostID());
            lastTopic.setLastPostAuthorID(topic.getAuthorID());
            lastTopic.setLastPostAuthor(topic.getAuthor());
            lastTopic.setLastPostAtByLong(topic.getPostAtByLong());
            lastTopic.setLastPostAt(DateUtils.getLong2MediumString(topic.getPostAtByLong()));
            lastTopic.setLastPostClue(StringUtils.getLastPostClue(topic.getContent()));
        }

        // The reply count is recounted from the reply rows on every call rather than read from the
        // replynum column.
        lastTopic.setReplyNumber(getReplyCount(dbConnect, parentID));

        // The vote count comes from VoteDAO on the same connection, keyed by the topic id.
        lastTopic.setVoteNumber(VoteDAO.getInstance().getVoteNumber(dbConnect, parentID));
        // These are closed only now, after the count and vote queries have run on the same
        // connection.
        dbConnect.closeResultSet(rs);
        dbConnect.closePreStmt(pstmt);
        return lastTopic;
    }

    /**
     * Returns one page of replies with just the fields a tree view needs. It sets no clicks,
     * flags, IP, attachment or author profile, and only the formatted postat string is filled.
     */
    public List getTreeReplyList(int parentID, PageUtils pageUtils) throws SQLException,
            IOException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            // The page bounds come from PageUtils. They are passed to SqlUtils.getSQL to build the
            // paged query and are also bound as its second and third placeholders, after parentid.
            int from = pageUtils.getSqlFrom();
            int to = pageUtils.getSqlTo();
            PropertiesCache.getInstance().getEvletorPath();
            dbConnect.createConnection();
            pstmt = dbConnect
                    .createPreparedStatement(SqlUtils
                            .getSQL("select a.id,a.db,a.parentid,a.titleimage,a.authorid,a.author,a.title,a.postat,b.content from evletor_posts a,evletor_postcontent b where a.id=b.postID and a.parentid=? order by postat",
                                            true, from, to));
            pstmt.setInt(1, parentID);
            pstmt.setInt(2, from);
            pstmt.setInt(3, to);

            rs = dbConnect.executeQuery(pstmt);
            List list = new ArrayList();
            UserDAO.getInstance();
            while (rs.next()) {
                ITopic topic = new Topic();
                topic.setPostID(rs.getInt(1));
                topic.setForumID(rs.getInt(2));
                topic.setParentID(rs.getInt(3));
                topic.setTitleImage(rs.getString(4));
                topic.setAuthorID(rs.getInt(5));
                topic.setAuthor(rs.getString(6));
                topic.setTitle(rs.getString(7));
                // Only the formatted time is stored. postAtByLong is not set on topics from this
                // list.
                topic.setPostAt(DateUtils.getLong2LongString(rs.getTimestamp(8).getTime()));
                topic.setContent(rs.getString(9));
                list.add(topic);
            }
            return list;
        } finally {
            if (dbConnect != null) {
                dbConnect.closeResultSet(rs);
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * Returns one page of replies, oldest first, with every listed column plus each author's
     * profile. Each row needs a matching evletor_postcontent row, because the join drops replies
     * that have none.
     */
    public List getReplyList(int parentID, PageUtils pageUtils) throws SQLException,
            IOException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            int from = pageUtils.getSqlFrom();
            int to = pageUtils.getSqlTo();
            PropertiesCache.getInstance().getEvletorPath();
            dbConnect.createConnection();
            pstmt = dbConnect
                    .createPreparedStatement(SqlUtils
                            .getSQL("select a.id,a.db,a.clicktimes,a.parentid,a.istop,a.titlelock,a.titleimage,a.authorid,a.author,a.title,a.postat,a.ipfrom,a.accessary,a.vote,a.viewmode,a.viewnumber,b.content from evletor_posts a,evletor_postcontent b where a.id=b.postID and parentid=? order by postat",
                                            true, from, to));
            // Parameter 1 is the topic id. Parameters 2 and 3 are the same from and to values that
            // were handed to SqlUtils.getSQL when the paged SQL was built.
            pstmt.setInt(1, parentID);
            pstmt.setInt(2, from);
            pstmt.setInt(3, to);
            rs = dbConnect.executeQuery(pstmt);
            List list = new ArrayList();
            IUserDAO userDAO = UserDAO.getInstance();
            while (rs.next()) {
                ITopic topic = new Topic();
                topic.setPostID(rs.getInt(1));
                topic.setForumID(rs.getInt(2));
                topic.setClickTimes(rs.getInt(3));
                topic.setParentID(rs.getInt(4));
                topic.setIsTop(rs.getByte(5));
                topic.setTitleLock(rs.getString(6));
                topic.setTitleImage(rs.getString(7));
                topic.setAuthorID(rs.getInt(8));
                topic.setAuthor(rs.getString(9));
                topic.setTitle(rs.getString(10));
                topic.setPostAt(DateUtils.getLong2LongString(rs.getTimestamp(11).getTime()));
                topic.setIpFrom(rs.getString(12));
                topic.setAccessary(rs.getString(13));
                topic.setVote(rs.getString(14));
                topic.setViewMode(rs.getShort(15));
                topic.setViewNumber(rs.getInt(16));
                // Authors with an id of 0 or less get no profile lookup. Other authors are looked
                // up on the same connection while this result set is still open, one query per
                // reply.
                if (topic.getAuthorID() > 0) {
                    topic.setTopicUser(userDAO.getTopicUser(dbConnect, topic.getAuthorID()));
                }
                // Content is column 17, the last one in the select list. It is read after the user
                // lookup, which runs on its own statement.
                topic.setContent(rs.getString(17));
                list.add(topic);
            }
            return list;
        } finally {
            if (dbConnect != null) {
                dbConnect.closeResultSet(rs);
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * JDBC Clob positions start at 1, so getSubString(1, length) returns the whole text. The long
     * length is cast to int to fit that call.
     */
    private String clobToString(Clob clob) throws IOException, SQLException {
        String str;
        str = (String) clob.getSubString((long) 1, (int) clob.length());
        return str;
    }

    /**
     * Reads the post row only, without content, user or last-post data, so it needs no matching
     * evletor_postcontent row. A missing post gives an empty Topic, not null.
     */
    public ITopic getSimpleTopic(int postID) throws SQLException {
        DBConnect dbConnect = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            dbConnect = DBConnectManager.getInstance().getDBConnect();
            dbConnect.createConnection();
            pstmt = dbConnect
                    .createPreparedStatement("select id,db,clicktimes,parentid,istop,titlelock,titleimage,authorid,author,title,postat,ipfrom,accessary,accessaryname,vote,viewmode,viewnumber,replynum from evletor_posts where id=?");
            pstmt.setInt(1, postID);
            rs = dbConnect.executeQuery(pstmt);
            ITopic topic = new Topic();
            if (rs.next()) {
                topic.setPostID(rs.getInt(1));
                topic.setForumID(rs.getInt(2));
                topic.setClickTimes(rs.getInt(3));
                topic.setParentID(rs.getInt(4));
                topic.setIsTop(rs.getByte(5));
                topic.setTitleLock(rs.getString(6));
                topic.setTitleImage(rs.getString(7));
                topic.setAuthorID(rs.getInt(8));
                topic.setAuthor(rs.getString(9));
                topic.setTitle(rs.getString(10));
                // Both the millisecond value and the long-format string are set, so callers such
                // as moveTopic can rebuild a Timestamp from postAtByLong.
                topic.setPostAtByLong(rs.getTimestamp(11).getTime());
                topic.setPostAt(DateUtils.getLong2LongString(topic.getPostAtByLong()));
                topic.setIpFrom(rs.getString(12));
                topic.setAccessary(rs.getString(13));
                topic.setAccessaryName(rs.getString(14));
                topic.setVote(rs.getString(15));
                topic.setViewMode(rs.getShort(16));
                topic.setViewNumber(rs.getInt(17));
                // replynum is read from the stored column. No LastTopic is attached, so last-post
                // data is not available from this result.
                topic.setReplyNum(rs.getInt(18));
            }

            return topic;
        } finally {
            if (dbConnect != null) {
                dbConnect.closeResultSet(rs);
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * Reads a post from evletor_posts with its content, stored summary columns and author profile.
     * If the post or its content row is missing, the result is an empty Topic rather than null.
     * Unlike getLastReply, it does not recount replies or votes but trusts the stored replynum,
     * votenum and last-post columns.
     */
    public ITopic getTopic(int postID) throws SQLException, IOException {
        DBConnect dbConnect = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            dbConnect = DBConnectManager.getInstance().getDBConnect();
            dbConnect.createConnection();
            pstmt = dbConnect
                    .createPreparedStatement("select a.id,a.db,a.clicktimes,a.parentid,a.istop,a.titlelock,a.titleimage,a.authorid,a.author,a.title,a.postat,a.ipfrom,a.accessary,a.accessaryname,a.vote,a.jinghua,a.viewmode,a.viewnumber,a.votecondition,a.replynum,a.votenum,a.lastauthorid,a.lastauthor,a.lastpostat,a.lastpostclue,b.content from evletor_posts a,evletor_postcontent b where a.id=b.postID and a.id=?");
            pstmt.setInt(1, postID);
            rs = dbConnect.executeQuery(pstmt);
            ITopic topic = new Topic();
            ILastTopic lastTopic = new LastTopic();
            IUserDAO userDAO = UserDAO.getInstance();
            if (rs.next()) {
                topic.setPostID(rs.getInt(1));
                topic.setForumID(rs.getInt(2));
                topic.setClickTimes(rs.getInt(3));
                topic.setParentID(rs.getInt(4));
                topic.setIsTop(rs.getByte(5));
                topic.setTitleLock(rs.getString(6));
                topic.setTitleImage(rs.getString(7));
                topic.setAuthorID(rs.getInt(8));
                topic.setAuthor(rs.getString(9));
                topic.setTitle(rs.getString(10));
                topic.setPostAtByLong(rs.getTimestamp(11).getTime());
                topic.setPostAt(DateUtils.getLong2LongString(topic.getPostAtByLong()));
                topic.setIpFrom(rs.getString(12));
                topic.setAccessary(rs.getString(13));
                topic.setAccessaryName(rs.getString(14));
                topic.setVote(rs.getString(15));
                topic.setJingHua(rs.getString(16));
                topic.setViewMode(rs.getShort(17));
                topic.setViewNumber(rs.getInt(18));
                topic.setVoteCondition(rs.getByte(19));
                topic.setReplyNum(rs.getInt(20));

                // The stored replynum goes into both the topic and its LastTopic, so the two
                // always agree after this read.
                lastTopic.setReplyNumber(topic.getReplyNum());
                lastTopic.setVoteNumber(rs.getInt(21));
                lastTopic.setLastPostAuthorID(rs.getInt(22));
                lastTopic.setLastPostAuthor(rs.getString(23));
                // lastpostat is written with setLong by addTopic, moveTopic and updateLastPost, so
                // it is read back as a millisecond number. postat, by contrast, is a timestamp
                // column.
                lastTopic.setLastPostAtByLong(rs.getLong(24));
                lastTopic.setLastPostAt(DateUtils.getLong2MediumString(lastTopic.getLastPostAtByLong()));
                lastTopic.setLastPostClue(rs.getString(25));

                topic.setLastTopic(lastTopic);

                // The author profile is read on this connection while the result set is still
                // open. Ids of 0 or less skip the lookup.
                if (topic.getAuthorID() > 0) {
                    topic.setTopicUser(userDAO.getTopicUser(dbConnect, topic.getAuthorID()));
                }

                topic.setContent(rs.getString(26));
            }

            return topic;
        } finally {
            if (dbConnect != null) {
                dbConnect.closeResultSet(rs);
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * Reads a topic from evletor_postdelete (type 2) or evletor_postvalidate (type 3). These queries
     * have no clicktimes, istop, titlelock or jinghua columns, so the column positions differ from
     * getTopic(int). The reply count goes only into the last-topic data; the topic's own replyNum
     * is not set.
     */
    public ITopic getTopic(int postID, int type) throws SQLException, IOException {
        DBConnect dbConnect = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            dbConnect = DBConnectManager.getInstance().getDBConnect();
            dbConnect.createConnection();
            String sql = null;
            // Type 2 reads evletor_postdelete and type 3 reads evletor_postvalidate. Both queries
            // share the same column list, so the getter indexes below serve either table.
            if (type == 2) {
                sql = "select a.id,a.db,a.parentid,a.titleimage,a.authorid,a.author,a.title,a.postat,a.ipfrom,a.accessary,a.accessaryname,a.vote,a.viewmode,a.viewnumber,a.votecondition,a.replynum,a.votenum,a.lastauthorid,a.lastauthor,a.lastpostat,a.lastpostclue,b.content from evletor_postdelete a,evletor_postcontent b where a.id=b.postID and a.id=?";
            } else if (type == 3) {
                sql = "select a.id,a.db,a.parentid,a.titleimage,a.authorid,a.author,a.title,a.postat,a.ipfrom,a.accessary,a.accessaryname,a.vote,a.viewmode,a.viewnumber,a.votecondition,a.replynum,a.votenum,a.lastauthorid,a.lastauthor,a.lastpostat,a.lastpostclue,b.content from evletor_postvalidate a,evletor_postcontent b where a.id=b.postID and a.id=?";
            }
            pstmt = dbConnect.createPreparedStatement(sql);
            pstmt.setInt(1, postID);
            rs = dbConnect.executeQuery(pstmt);
            ITopic topic = new Topic();
            ILastTopic lastTopic = new LastTopic();
            IUserDAO userDAO = UserDAO.getInstance();
            if (rs.next()) {
                topic.setPostID(rs.getInt(1));
                topic.setForumID(rs.getInt(2));
                topic.setParentID(rs.getInt(3));
                topic.setTitleImage(rs.getString(4));
                topic.setAuthorID(rs.getInt(5));
                topic.setAuthor(rs.getString(6));
                topic.setTitle(rs.getString(7));
                topic.setPostAtByLong(rs.getTimestamp(8).getTime());
                topic.setPostAt(DateUtils.getLong2LongString(topic.getPostAtByLong()));
                topic.setIpFrom(rs.getString(9));
                topic.setAccessary(rs.getString(10));
                topic.setAccessaryName(rs.getString(11));
                topic.setVote(rs.getString(12));
                topic.setViewMode(rs.getShort(13));
                topic.setViewNumber(rs.getInt(14));
                topic.setVoteCondition(rs.getByte(15));
                // These tables have no titlelock column, so every topic read here gets "1".
                topic.setTitleLock("1");

                // Column 16 is replynum. It fills only the LastTopic, and topic.setReplyNum is not
                // called in this method.
                lastTopic.setReplyNumber(rs.getInt(16));
                lastTopic.setVoteNumber(rs.getInt(17));
                lastTopic.setLastPostAuthorID(rs.getInt(18));
                lastTopic.setLastPostAuthor(rs.getString(19));
                // As in getTopic(int), lastpostat is a stored millisecond number and is read with
                // getLong.
                lastTopic.setLastPostAtByLong(rs.getLong(20));
                lastTopic.setLastPostAt(DateUtils.getLong2MediumString(lastTopic.getLastPostAtByLong()));
                lastTopic.setLastPostClue(rs.getString(21));

                topic.setLastTopic(lastTopic);

                if (topic.getAuthorID() > 0) {
                    topic.setTopicUser(userDAO.getTopicUser(dbConnect, topic.getAuthorID()));
                }

                topic.setContent(rs.getString(22));
            }

            return topic;
        } finally {
            if (dbConnect != null) {
                dbConnect.closeResultSet(rs);
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * Inserts a new post row into evletor_posts and its content row in one transaction. The
     * database's now() stamps postat, and clicktimes, istop, titlelock and jinghua are left to
     * their column defaults. The caller must supply the post id, for example one above
     * getCurrentID.
     */
    public void addTopic(ITopic topic) throws SQLException, IOException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            StringBuffer sql = new StringBuffer();
            // postat has no placeholder because it is filled by now(). That shifts every later
            // parameter down by one: ipfrom is column 9 but parameter 8, and lastpostclue is
            // column 21 but parameter 20. There are 20 placeholders for 21 columns.
            sql.append("insert into evletor_posts (id,db,parentid,titleimage,authorid,author,title,postat,ipfrom,accessary,accessaryname,vote,viewmode,viewnumber,votecondition,replynum,votenum,lastauthorid,lastauthor,lastpostat,lastpostclue) values (?,?,?,?,?,?,?,");
            sql.append("now()");
            sql.append(",?,?,?,?,?,?,?,?,?,?,?,?,?)");

            dbConnect.createConnection();
            // Auto-commit is off so that the post row and its content row are committed together
            // or not at all.
            dbConnect.setAutoCommit(false);
            pstmt = dbConnect.createPreparedStatement(sql.toString());
            pstmt.setInt(1, topic.getPostID());
            pstmt.setInt(2, topic.getForumID());
            pstmt.setInt(3, topic.getParentID());
            pstmt.setString(4, topic.getTitleImage());
            pstmt.setInt(5, topic.getAuthorID());
            pstmt.setString(6, topic.getAuthor());
            pstmt.setString(7, topic.getTitle());
            pstmt.setString(8, topic.getIpFrom());
            pstmt.setString(9, topic.getAccessary());
            pstmt.setString(10, topic.getAccessaryName());
            pstmt.setString(11, topic.getVote());
            pstmt.setShort(12, topic.getViewMode());
            pstmt.setInt(13, topic.getViewNumber());
            pstmt.setByte(14, topic.getVoteCondition());
            // The topic must carry a LastTopic. Its reply count, vote count and last-post fields
            // fill the five summary columns.
            ILastTopic lastTopic = topic.getLastTopic();
            pstmt.setInt(15, lastTopic.getReplyNumber());
            pstmt.setInt(16, lastTopic.getVoteNumber());
            pstmt.setInt(17, lastTopic.getLastPostAuthorID());
            pstmt.setString(18, lastTopic.getLastPostAuthor());
            // lastpostat is bound as a number of milliseconds. The getTopic methods read it back
            // with getLong.
            pstmt.setLong(19, lastTopic.getLastPostAtByLong());
            pstmt.setString(20, lastTopic.getLastPostClue());
            dbConnect.executeUpdate(pstmt);

            dbConnect.closePreStmt(pstmt);
            pstmt = dbConnect
                    .createPreparedStatement("insert into evletor_postcontent (postID,content) values (?,?)");
            pstmt.setInt(1, topic.getPostID());
            pstmt.setString(2, topic.getContent());
            dbConnect.executeUpdate(pstmt);
            sql = null;
            // Both inserts become visible only at this commit.
            dbConnect.submitCommit();
        } catch (SQLException e) {
            // Rolls back only when the connection is still in manual-commit mode, then rethrows
            // the same exception so the caller sees the failure.
            if (!dbConnect.getAutoCommit()) {
                dbConnect.rollBack();
            }
            throw e;
        } finally {
            // Restores auto-commit before the connection is closed, so the connection is left in
            // auto-commit mode when this method ends.
            dbConnect.setAutoCommit(true);
            if (dbConnect != null) {
                dbConnect.closeResultSet(rs);
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * Same insert as addTopic, but into evletor_postdelete for type 2 or evletor_postvalidate for type
     * 3. The content row goes to the shared evletor_postcontent table either way.
     */
    public void addTopic(ITopic topic, int type) throws SQLException, IOException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            StringBuffer sql = new StringBuffer();
            // The target table depends on type: 2 writes evletor_postdelete and 3 writes
            // evletor_postvalidate. Placeholder numbering is the same as in addTopic, because
            // postat again comes from now().
            sql.append("insert into");
            if (type == 2) {
                sql.append(" evletor_postdelete");
            } else if (type == 3) {
                sql.append(" evletor_postvalidate");
            }
            sql.append(" (id,db,parentid,titleimage,authorid,author,title,postat,ipfrom,accessary,accessaryname,vote,viewmode,viewnumber,votecondition,replynum,votenum,lastauthorid,lastauthor,lastpostat,lastpostclue) values (?,?,?,?,?,?,?,");
            sql.append("now()");
            sql.append(",?,?,?,?,?,?,?,?,?,?,?,?,?)");

            dbConnect.createConnection();
            // Here too the post row and the shared content row are written in one transaction, so
            // neither is kept without the other.
            dbConnect.setAutoCommit(false);
            pstmt = dbConnect.createPreparedStatement(sql.toString());
            pstmt.setInt(1, topic.getPostID());
            pstmt.setInt(2, topic.getForumID());
            pstmt.setInt(3, topic.getParentID());
            pstmt.setString(4, topic.getTitleImage());
            pstmt.setInt(5, topic.getAuthorID());
            pstmt.setString(6, topic.getAuthor());
            pstmt.setString(7, topic.getTitle());
            pstmt.setString(8, topic.getIpFrom());
            pstmt.setString(9, topic.getAccessary());
            pstmt.setString(10, topic.getAccessaryName());
            pstmt.setString(11, topic.getVote());
            pstmt.setShort(12, topic.getViewMode());
            pstmt.setInt(13, topic.getViewNumber());
            pstmt.setByte(14, topic.getVoteCondition());
            ILastTopic lastTopic = topic.getLastTopic();
            pstmt.setInt(15, lastTopic.getReplyNumber());
            pstmt.setInt(16, lastTopic.getVoteNumber());
            pstmt.setInt(17, lastTopic.getLastPostAuthorID());
            pstmt.setString(18, lastTopic.getLastPostAuthor());
            pstmt.setLong(19, lastTopic.getLastPostAtByLong());
            pstmt.setString(20, lastTopic.getLastPostClue());
            dbConnect.executeUpdate(pstmt);

            dbConnect.closePreStmt(pstmt);
            pstmt = dbConnect
                    .createPreparedStatement("insert into evletor_postcontent (postID,content) values (?,?)");
            pstmt.setInt(1, topic.getPostID());
            pstmt.setString(2, topic.getContent());
            dbConnect.executeUpdate(pstmt);
            sql = null;
            // Commits both inserts together. The catch and finally blocks below mirror addTopic:
            // they roll back on SQLException and restore auto-commit.
            dbConnect.submitCommit();
        } catch (SQLException e) {
            if (!dbConnect.getAutoCommit()) {
                dbConnect.rollBack();
            }
            throw e;
        } finally {
            dbConnect.setAutoCommit(true);
            if (dbConnect != null) {
                dbConnect.closeResultSet(rs);
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * Copies a topic into evletor_posts and keeps its original postat, unlike addTopic, which stamps
     * now(). Only the post row is written. Content lives in evletor_postcontent keyed by post id,
     * which all three post tables join, so the existing content row still matches. All 21 columns
     * have placeholders here.
     */
    public void moveTopic(ITopic topic) throws SQLException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement pstmt = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("insert into evletor_posts (id,db,parentid,titleimage,authorid,author,title,postat,ipfrom,accessary,accessaryname,vote,viewmode,viewnumber,votecondition,replynum,votenum,lastauthorid,lastauthor,lastpostat,lastpostclue) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            dbConnect.createConnection();
            pstmt = dbConnect.createPreparedStatement(sql.toString());
            pstmt.setInt(1, topic.getPostID());
            pstmt.setInt(2, topic.getForumID());
            pstmt.setInt(3, topic.getParentID());
            pstmt.setString(4, topic.getTitleImage());
            pstmt.setInt(5, topic.getAuthorID());
            pstmt.setString(6, topic.getAuthor());
            pstmt.setString(7, topic.getTitle());
            // postat is rebuilt from postAtByLong, so the topic must have been read by a method
            // that sets it, such as getTopic or getSimpleTopic. Otherwise the stored time is
            // whatever that field holds.
            pstmt.setTimestamp(8, new Timestamp(topic.getPostAtByLong()));
            pstmt.setString(9, topic.getIpFrom());
            pstmt.setString(10, topic.getAccessary());
            pstmt.setString(11, topic.getAccessaryName());
            pstmt.setString(12, topic.getVote());
            pstmt.setShort(13, topic.getViewMode());
            pstmt.setInt(14, topic.getViewNumber());
            pstmt.setByte(15, topic.getVoteCondition());
            ILastTopic lastTopic = topic.getLastTopic();
            pstmt.setInt(16, lastTopic.getReplyNumber());
            pstmt.setInt(17, lastTopic.getVoteNumber());
            pstmt.setInt(18, lastTopic.getLastPostAuthorID());
            pstmt.setString(19, lastTopic.getLastPostAuthor());
            // Unlike postat, lastpostat is bound as a plain long, matching how the getTopic
            // methods read it.
            pstmt.setLong(20, lastTopic.getLastPostAtByLong());
            pstmt.setString(21, lastTopic.getLastPostClue());
            // This is a single insert running in auto-commit. Nothing here removes the row from
            // the table the topic came from.
            dbConnect.executeUpdate(pstmt);
            sql = null;
        } finally {
            if (dbConnect != null) {
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * Copies a topic into evletor_postdelete with its original postat. As in moveTopic(ITopic), only
     * the post row is written and the content row stays where it is.
     */
    public void moveTopic(ITopic topic, int type) throws SQLException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement pstmt = null;
        try {
            StringBuffer sql = new StringBuffer();
            // The insert always targets evletor_postdelete. Its 21 placeholders map one to one
            // onto the columns in order.
            sql.append("insert into evletor_postdelete (id,db,parentid,titleimage,authorid,author,title,postat,ipfrom,accessary,accessaryname,vote,viewmode,viewnumber,votecondition,replynum,votenum,lastauthorid,lastauthor,lastpostat,lastpostclue) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            dbConnect.createConnection();
            pstmt = dbConnect.createPreparedStatement(sql.toString());
            pstmt.setInt(1, topic.getPostID());
            pstmt.setInt(2, topic.getForumID());
            pstmt.setInt(3, topic.getParentID());
            pstmt.setString(4, topic.getTitleImage());
            pstmt.setInt(5, topic.getAuthorID());
            pstmt.setString(6, topic.getAuthor());
            pstmt.setString(7, topic.getTitle());
            // As in moveTopic(ITopic), the original postat comes from postAtByLong rather than
            // now().
            pstmt.setTimestamp(8, new Timestamp(topic.getPostAtByLong()));
            pstmt.setString(9, topic.getIpFrom());
            pstmt.setString(10, topic.getAccessary());
            pstmt.setString(11, topic.getAccessaryName());
            pstmt.setString(12, topic.getVote());
            pstmt.setShort(13, topic.getViewMode());
            pstmt.setInt(14, topic.getViewNumber());
            pstmt.setByte(15, topic.getVoteCondition());
            ILastTopic lastTopic = topic.getLastTopic();
            pstmt.setInt(16, lastTopic.getReplyNumber());
            pstmt.setInt(17, lastTopic.getVoteNumber());
            pstmt.setInt(18, lastTopic.getLastPostAuthorID());
            pstmt.setString(19, lastTopic.getLastPostAuthor());
            pstmt.setLong(20, lastTopic.getLastPostAtByLong());
            pstmt.setString(21, lastTopic.getLastPostClue());
            // This is a single auto-commit insert, and the content row in evletor_postcontent is
            // left as it is.
            dbConnect.executeUpdate(pstmt);
            sql = null;
        } finally {
            if (dbConnect != null) {
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * Rewrites a post's editable fields and its text in one transaction. forumID, parentid,
     * author, postat, click and reply counters and last-post data are not touched, so it cannot
     * move a post or reset its summary.
     */
    public void updateTopic(ITopic topic) throws SQLException, IOException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            dbConnect.createConnection();
            dbConnect.setAutoCommit(false);
            // The row is matched by id, which is the last parameter (10). If no row has that id,
            // nothing is changed and no error is raised.
            pstmt = dbConnect.createPreparedStatement("update evletor_posts set titleimage=?,title=?,ipfrom=?,accessary=?,accessaryname=?,vote=?,viewmode=?,viewnumber=?,votecondition=? where id=?");
            pstmt.setString(1, topic.getTitleImage());
            pstmt.setString(2, topic.getTitle());
            pstmt.setString(3, topic.getIpFrom());
            pstmt.setString(4, topic.getAccessary());
            pstmt.setString(5, topic.getAccessaryName());
            pstmt.setString(6, topic.getVote());
            pstmt.setShort(7, topic.getViewMode());
            pstmt.setInt(8, topic.getViewNumber());
            pstmt.setByte(9, topic.getVoteCondition());
            pstmt.setInt(10, topic.getPostID());
            dbConnect.executeUpdate(pstmt);

            dbConnect.closePreStmt(pstmt);
            pstmt = dbConnect
                    .createPreparedStatement("update evletor_postcontent set content=? where postID=?");
            pstmt.setString(1, topic.getContent());
            pstmt.setInt(2, topic.getPostID());
            dbConnect.executeUpdate(pstmt);
            // Commits both updates. The catch and finally blocks below roll back on SQLException
            // and restore auto-commit as in addTopic.
            dbConnect.submitCommit();
        } catch (SQLException e) {
            if (!dbConnect.getAutoCommit()) {
                dbConnect.rollBack();
            }
            throw e;
        } finally {
            dbConnect.setAutoCommit(true);
            if (dbConnect != null) {
                dbConnect.closeResultSet(rs);
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * Moves replynum by one in the direction set by addReply and overwrites the last-post columns
     * with lastTopic in the same statement. The caller chooses those values, so when a reply is
     * removed it must pass the post that is now the latest.
     */
    public void updateLastPost(int postID, ILastTopic lastTopic, boolean addReply)
            throws SQLException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement pstmt = null;
        try {
            dbConnect.createConnection();
            // The sign is spliced into the SQL text rather than bound. For example, addReply true
            // gives "update evletor_posts set replynum=replynum+1,lastauthorid=?,...", and false
            // gives "replynum-1".
            pstmt = dbConnect
                    .createPreparedStatement(new StringBuffer("update evletor_posts set replynum=replynum").append(addReply ? "+" : "-")
                            .append("1,lastauthorid=?,lastauthor=?,lastpostat=?,lastpostclue=? where id=?")
                            .toString());
            pstmt.setInt(1, lastTopic.getLastPostAuthorID());
            pstmt.setString(2, lastTopic.getLastPostAuthor());
            pstmt.setLong(3, lastTopic.getLastPostAtByLong());
            pstmt.setString(4, lastTopic.getLastPostClue());
            pstmt.setInt(5, postID);
            dbConnect.executeUpdate(pstmt);
        } finally {
            if (dbConnect != null) {
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * Adds one to clicktimes inside the database, so no read of the old value is needed and
     * concurrent clicks each count.
     */
    public void plusClickTimes(int postID) throws SQLException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement pstmt = null;
        try {
            dbConnect.createConnection();
            pstmt = dbConnect.createPreparedStatement("update evletor_posts set clicktimes=clicktimes+1 where id=?");
            pstmt.setInt(1, postID);
            dbConnect.executeUpdate(pstmt);
        } finally {
            if (dbConnect != null) {
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * Stores num as votenum, replacing the old value rather than adding to it. The caller passes
     * the full total.
     */
    public void plusVoteNumber(int postID, int num) throws SQLException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement pstmt = null;
        try {
            dbConnect.createConnection();
            pstmt = dbConnect.createPreparedStatement("update evletor_posts set votenum=? where id=?");
            pstmt.setInt(1, num);
            pstmt.setInt(2, postID);
            dbConnect.executeUpdate(pstmt);
        } finally {
            if (dbConnect != null) {
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * Counts posts in evletor_posts whose id is greater than afterID. For example, afterID 0
     * counts every post with a positive id.
     */
    public int getSearchTopicNumber(int afterID) throws SQLException {
        DBConnect dbConnect = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            dbConnect = DBConnectManager.getInstance().getDBConnect();
            dbConnect.createConnection();
            pstmt = dbConnect.createPreparedStatement("select count(*) from evletor_posts where id>? order by id");
            pstmt.setInt(1, afterID);
            rs = dbConnect.executeQuery(pstmt);
            if (rs.next()) {
                return rs.getInt(1);
            }
            return 0;
        } finally {
            if (dbConnect != null) {
                dbConnect.closeResultSet(rs);
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * Reads the next batch of posts after afterID in id order, with content. Here rs is the batch
     * size and the ResultSet is named rs0. Because rows come sorted by id, the last postID of one
     * batch can be passed as afterID to fetch the next.
     */
    public List getSearchTopicList(int afterID, int rs) throws SQLException, IOException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement pstmt = null;
        ResultSet rs0 = null;
        try {
            PropertiesCache.getInstance().getEvletorPath();
            dbConnect.createConnection();
            pstmt = dbConnect
                    .createPreparedStatement(SqlUtils
                            .getSQL("select a.id,a.db,a.parentid,a.author,a.title,a.postat,a.jinghua,b.content from evletor_posts a,evletor_postcontent b where a.id=b.postID and id>? order by id",
                                            false, 0, rs));
            // Parameter 2 is the row limit that SqlUtils.getSQL added for the rs value given to
            // it.
            pstmt.setInt(1, afterID);
            pstmt.setInt(2, rs);
            rs0 = dbConnect.executeQuery(pstmt);
            List list = new ArrayList();
            while (rs0.next()) {
                ITopic topic = new Topic();
                topic.setPostID(rs0.getInt(1));
                topic.setForumID(rs0.getInt(2));
                topic.setParentID(rs0.getInt(3));
                topic.setAuthor(rs0.getString(4));
                topic.setTitle(rs0.getString(5));
                // Both the millisecond value and the long-format string of postat are set for each
                // result.
                topic.setPostAtByLong(rs0.getTimestamp(6).getTime());
                topic.setPostAt(DateUtils.getLong2LongString(topic.getPostAtByLong()));
                topic.setJingHua(rs0.getString(7));
                topic.setContent(rs0.getString(8));
                list.add(topic);
            }
            return list;
        } finally {
            if (dbConnect != null) {
                dbConnect.closeResultSet(rs0);
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * Reads a post's title on the caller's connection and returns "" rather than null when no post
     * has that id. The connection stays open for the caller.
     */
    public String getTitleByID(DBConnect dbConnect, int postID) throws SQLException {
        String title = null;
        PreparedStatement pstmt = dbConnect.createPreparedStatement("select title from evletor_posts where id=?");
        pstmt.setInt(1, postID);
        ResultSet rs = dbConnect.executeQuery(pstmt);
        if (rs.next()) {
            title = rs.getString(1);
        } else {
            title = "";
        }
        dbConnect.closeResultSet(rs);
        dbConnect.closePreStmt(pstmt);
        return title;
    }

    /**
     * Returns the highest id in evletor_moneyhiddeninfo, or 0 when the table is empty.
     */
    public int getCurrentMoneyHiddenInfoID() throws SQLException {
        DBConnect dbConnect = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            dbConnect = DBConnectManager.getInstance().getDBConnect();
            dbConnect.createConnection();
            pstmt = dbConnect.createPreparedStatement("select max(id) from evletor_moneyhiddeninfo");
            rs = dbConnect.executeQuery(pstmt);
            // max(id) always returns one row. On an empty table its value is NULL, which getInt
            // reads as 0.
            if (rs.next()) {
                return rs.getInt(1);
            }
            return 0;
        } finally {
            if (dbConnect != null) {
                dbConnect.closeResultSet(rs);
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * True when a evletor_moneyhiddeninfo row has this postID and has userID in its postAuthorID
     * column.
     */
    public boolean isBuy(int postID, int userID) throws SQLException {
        DBConnect dbConnect = null;
        try {
            dbConnect = DBConnectManager.getInstance().getDBConnect();
            dbConnect.createConnection();
            return isBuy(dbConnect, postID, userID);
        } finally {
            if (dbConnect != null) {
                dbConnect.close();
            }
        }
    }

    /**
     * Uses the caller's connection and closes only its own statement and result set. Any number of
     * matching rows above zero gives true.
     */
    private boolean isBuy(DBConnect dbConnect, int postID, int userID)
            throws SQLException {
        boolean voteYN = false;
        PreparedStatement pstmt = dbConnect
                .createPreparedStatement("select count(*) from evletor_moneyhiddeninfo where postAuthorID=? and postID=?");
        pstmt.setInt(1, userID);
        pstmt.setInt(2, postID);
        ResultSet rs = dbConnect.executeQuery(pstmt);
        if (rs.next()) {
            if (rs.getInt(1) > 0) {
                voteYN = true;
            }
        }
        dbConnect.closeResultSet(rs);
        dbConnect.closePreStmt(pstmt);
        return voteYN;
    }

    /**
     * Returns the number of evletor_moneyhiddeninfo rows for the post, with duplicate pairs counted
     * each time.
     */
    public int getBuyNumber(int postID) throws SQLException {
        DBConnect dbConnect = null;
        try {
            dbConnect = DBConnectManager.getInstance().getDBConnect();
            dbConnect.createConnection();
            return getBuyNumber(dbConnect, postID);
        } finally {
            if (dbConnect != null) {
                dbConnect.close();
            }
        }
    }

    /**
     * Counts matching rows on the caller's connection and closes only its own statement and result
     * set.
     */
    private int getBuyNumber(DBConnect dbConnect, int postID) throws SQLException {
        int number = 0;
        PreparedStatement PreparedStatement = dbConnect
                .createPreparedStatement("select count(*) from evletor_moneyhiddeninfo where postID=?");
        PreparedStatement.setInt(1, postID);
        ResultSet rs = dbConnect.executeQuery(PreparedStatement);
        if (rs.next()) {
            number = rs.getInt(1);
        }
        dbConnect.closeResultSet(rs);
        dbConnect.closePreStmt(PreparedStatement);
        return number;
    }

    /**
     * Records one evletor_moneyhiddeninfo row pairing postID with postAuthorID. Nothing here
     * checks for an existing pair, so repeated calls add repeated rows, which getBuyNumber counts
     * separately.
     */
    public void addMoneyHiddenInfo(int postID, int postAuthorID) throws SQLException {
        DBConnect dbConnect = null;
        PreparedStatement pstmt = null;
        try {
            dbConnect = DBConnectManager.getInstance().getDBConnect();
            dbConnect.createConnection();
            pstmt = dbConnect
                    .createPreparedStatement("insert into evletor_moneyhiddeninfo (id,postID,postAuthorID) values (?,?,?)");
            // The row id comes from the "moneyHiddenInfoID" generator, not from the table, so it
            // does not depend on getCurrentMoneyHiddenInfoID.
            pstmt.setInt(1, IDGeneratorManager.getInstance("moneyHiddenInfoID").getNextID());
            pstmt.setInt(2, postID);
            pstmt.setInt(3, postAuthorID);
            dbConnect.executeUpdate(pstmt);
        } finally {
            if (dbConnect != null) {
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }

    /**
     * True when the user wrote at least one post in evletor_posts whose parentid is postID, that
     * is, a direct reply to that topic.
     */
    public boolean isReply(int postID, int userID) throws SQLException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            boolean voteYN = false;
            // Users with an id of 0 or less always get false, and no connection is opened or query
            // run for them.
            if (userID > 0) {
                dbConnect.createConnection();
                pstmt = dbConnect.createPreparedStatement("select count(*) from evletor_posts where authorid=? and parentid=?");
                pstmt.setInt(1, userID);
                pstmt.setInt(2, postID);
                rs = dbConnect.executeQuery(pstmt);
                if (rs.next()) {
                    if (rs.getInt(1) > 0) {
                        voteYN = true;
                    }
                }
            }

            return voteYN;
        } finally {
            if (dbConnect != null) {
                dbConnect.closeResultSet(rs);
                dbConnect.closePreStmt(pstmt);
                dbConnect.close();
            }
        }
    }
}
