/*
 * Reads and writes the single forum settings row (id=1) of evletor_publicstyle, moving its 78
 * columns between the database and an IPublicStyle bean. Callers reach it through the shared
 * instance that getInstance returns. getPublicStyle maps each selected column by position onto a
 * bean setter. updatePublicStyle goes the other way: it binds the text columns as parameters,
 * writes the integer columns straight into the SQL text, and may also move authors into a default
 * user group in evletor_author. Each call takes its own DBConnect from DBConnectManager and closes
 * its result set, statements and connection in a finally block, so no JDBC state is kept on the
 * object between calls.
 */
package net.evletor.publicstyle.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.publicstyle.bean.data.PublicStyle;
import net.evletor.publicstyle.dao.IPublicStyleDAO;

/**
 * Has no field besides the singleton reference, so every use of the shared instance works only on
 * the connection each method opens for itself.
 */
public class PublicStyleDAO implements IPublicStyleDAO {
    /**
	 * 实例
	 *
	 */
	private PublicStyleDAO() {
	}

	
	/**
	 * Created eagerly when the class loads, and the private constructor keeps callers from making
	 * any other instance.
	 */
	private static PublicStyleDAO instance = new PublicStyleDAO();

	/**
	 * Returns the same object on every call, so callers never construct this DAO themselves.
	 */
	public static PublicStyleDAO getInstance() {
		return instance;
	}
	/**
     * 取得论坛设置
     *
     */
    public IPublicStyle getPublicStyle() throws SQLException {
        // Each call gets its own DBConnect, opens it with createConnection before building the
        // statement, and closes it in the finally block below.
        DBConnect connection = DBConnectManager.getInstance().getDBConnect();
		// Declared outside the try so the finally block can reach whatever was created before an
		// exception.
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection.createConnection();
			// The column order in this select is the contract for the getString and getInt indexes
			// below: position 1 is advpost, 17 is autofreshtime and 78 is deletetype. Inserting a
			// column anywhere but the end shifts every later index. Only the row with id=1 is
			// read.
			pStmt = connection
				.createPreparedStatement("select advpost,allowattachment,announcemove,arrawpostflash"
					+ ",arrawpostfontsize,arrawpostmedia,arrawpostpic,arrawpostsound,arrawsignflash"
					+ ",arrawsignfontsize,arrawsignmedia,arrawsignpic,arrawsignsound,arrowavaupload"
					+ ",arrowupload,arrowuserdel,autofreshtime,banfreshtime,boarddispsign,boardlogo"
					+ ",cinoption,defaultheight,defaultsmileheight,defaultsmilewidth,defaultwidth"
					+ ",dispquickreply,dispview,editjhmpself,editusertitleself,hotpollmark,hottopicmark"
					+ ",infosopen,imageviewnumber,linesperpage,logdelmax,look,maxdeloneday,maxinslegth"
					+ ",maxinsline,maxlistpost,maxpollitem,maxposticonheight,maxposticonwidth,maxpostreport"
					+ ",maxsavepost,maxsignlegth,maxsignline,maxsmail,maxthreads,maxtopics,maxtoptopic"
					+ ",maxupload,membergone,movetopicname,newmarktime,newmsgpop,newrefers,noself,onlineview"
					+ ",pagechange,paraspace,pvtip,quotemode,refreshforum,regaccess,searchopen"
					+ ",sendwelcomemessage,showskin,smocanseeip,sortalltopic,sortposticonshow"
					+ ",statsopen,timetoshow,wordspace,xzbopen,defaultusergroupid,defaultguestgroupid"
					+ ",deletetype from evletor_publicstyle where id=1");
			rs = connection.executeQuery(pStmt);
		    // The bean is created before checking for a row. When no id=1 row exists, the method
		    // still returns a non-null bean whose fields keep whatever PublicStyle starts them
		    // with.
		    IPublicStyle bean = new PublicStyle();
		    // The code tests with if rather than while, so at most one row is consumed even if
		    // several matched.
		    if (rs.next()) {
		    	// Text columns are read with getString, which gives null for SQL NULL; integer
		    	// columns are read with getInt, which gives 0 for SQL NULL.
		    	bean.setAdvPost(rs.getString(1));
		    	bean.setAllowAttachment(rs.getString(2));
		    	bean.setAnnounceMove(rs.getString(3));
		    	bean.setArrawPostFlash(rs.getString(4));
		    	bean.setArrawPostFontSize(rs.getString(5));
		    	bean.setArrawPostMedia(rs.getString(6));
		    	bean.setArrawPostPic(rs.getString(7));
		    	bean.setArrawPostSound(rs.getString(8));
		    	bean.setArrawSignFlash(rs.getString(9));
		    	bean.setArrawSignFontSize(rs.getString(10));
		    	bean.setArrawSignMedia(rs.getString(11));
		    	bean.setArrawSignPic(rs.getString(12));
		    	bean.setArrawSignSound(rs.getString(13));
		    	bean.setArrowAvaUpload(rs.getString(14));
		    	bean.setArrowUpload(rs.getString(15));
		    	bean.setArrowUserDel(rs.getString(16));
		    	// Column 17 is autofreshtime, read with getInt, so a stored 30 becomes
		    	// setAutoFreshTime(30) and a NULL becomes setAutoFreshTime(0).
		    	bean.setAutoFreshTime(rs.getInt(17));
		    	bean.setBanFreshTime(rs.getInt(18));
		    	bean.setBoardDispSign(rs.getString(19));
		    	bean.setBoardLogo(rs.getString(20));
		    	bean.setCinoption(rs.getInt(21));
		    	bean.setDefaultHeight(rs.getInt(22));
		    	bean.setDefaultSmileHeight(rs.getInt(23));
		    	bean.setDefaultSmileWidth(rs.getInt(24));
		    	bean.setDefaultWidth(rs.getInt(25));
		    	bean.setDispQuickReply(rs.getString(26));
		    	bean.setDispView(rs.getString(27));
		    	bean.setEditJhmpSelf(rs.getString(28));
		    	bean.setEditUserTitleSelf(rs.getString(29));
		    	bean.setHotPollMark(rs.getInt(30));
		    	bean.setHotTopicMark(rs.getInt(31));
		    	bean.setInfosOpen(rs.getInt(32));
		    	bean.setImageViewNumber(rs.getInt(33));
		    	bean.setLinesPerPage(rs.getInt(34));
		    	bean.setLogDelMax(rs.getInt(35));
		    	bean.setLook(rs.getString(36));
		    	bean.setMaxDelOneDay(rs.getInt(37));
		    	// Column 38 is spelled maxinslegth in the table but feeds setMaxInsLength; column
		    	// 46, maxsignlegth, works the same way. The update statement uses the table
		    	// spelling for both.
		    	bean.setMaxInsLength(rs.getInt(38));
		    	bean.setMaxInsLine(rs.getInt(39));
		    	bean.setMaxListPost(rs.getInt(40));
		    	bean.setMaxPollItem(rs.getInt(41));
		    	bean.setMaxPostIconHeight(rs.getInt(42));
		    	bean.setMaxPostIconWidth(rs.getInt(43));
		    	bean.setMaxPostReport(rs.getInt(44));
		    	bean.setMaxSavePost(rs.getInt(45));
		    	bean.setMaxSignLength(rs.getInt(46));
		    	bean.setMaxSignLine(rs.getInt(47));
		    	bean.setMaxSmail(rs.getInt(48));
		    	bean.setMaxThreads(rs.getInt(49));
		    	bean.setMaxTopics(rs.getInt(50));
		    	bean.setMaxTopTopic(rs.getInt(51));
		    	bean.setMaxUpload(rs.getInt(52));
		    	bean.setMemberGone(rs.getInt(53));
		    	bean.setMoveTopicName(rs.getString(54));
		    	bean.setNewMarkTime(rs.getInt(55));
		    	bean.setNewMsgPop(rs.getString(56));
		    	bean.setNewRefers(rs.getInt(57));
		    	bean.setNoSelf(rs.getString(58));
		    	bean.setOnlineView(rs.getString(59));
		    	bean.setPageChange(rs.getString(60));
		    	bean.setParaSpace(rs.getInt(61));
		    	bean.setPvtIP(rs.getString(62));
		    	bean.setQuoteMode(rs.getString(63));
		    	bean.setRefreshForum(rs.getString(64));
		    	bean.setRegAccess(rs.getString(65));
		    	bean.setSearchOpen(rs.getString(66));
		    	bean.setSendWelcomeMessage(rs.getString(67));
		    	bean.setShowSkin(rs.getString(68));
		    	bean.setSmoCanSeeIP(rs.getString(69));
		    	bean.setSortAllTopic(rs.getString(70));
		    	bean.setSortPostIconShow(rs.getString(71));
		    	bean.setStatsOpen(rs.getString(72));
		    	bean.setTimeToShow(rs.getInt(73));
		    	bean.setWordSpace(rs.getInt(74));
		    	bean.setXzbOpen(rs.getString(75));
		    	bean.setDefaultUserGroupID(rs.getInt(76));
		    	bean.setDefaultGuestGroupID(rs.getInt(77));
		    	bean.setDeleteType(rs.getString(78));
		    }
		 // The bean is returned from inside the try, so the finally block still closes the result
		 // set, statement and connection before the caller receives it.
		 return bean;
		
		} finally {
			// Closes the resources in reverse order of creation: the result set, then the prepared
			// statement, then the connection.
			if (connection != null) {
				connection.closeResultSet(rs);
				connection.closePreStmt(pStmt);
				connection.close();
			}
		}
    }

    /**
     * 更新论坛设置
     */
    public void updatePublicStyle(IPublicStyle pst) throws SQLException {
        // Like the read, this opens its own DBConnect. It uses a prepared statement for the
        // settings row and a separate plain Statement for the optional author update.
        DBConnect connection = DBConnectManager.getInstance().getDBConnect();
		Statement stmt = null;
		PreparedStatement pStmt = null;
		try {
            // The SET clause mixes two forms. The 41 text columns get a "?" placeholder that is
            // bound later, while the 37 integer columns have their values appended directly; for
            // example, a getAutoFreshTime() of 30 yields "autofreshtime=30,". Only placeholder
            // columns count toward parameter indexes. A new text column therefore needs both a "?"
            // here and a matching entry in values at the same relative position.
            StringBuffer sql = new StringBuffer();
            sql.append(new StringBuffer("update ")
                 .append("evletor_publicstyle").append(" set ")
                .append("advpost").append("=?,")
                .append("allowattachment").append("=?,")
                .append("announcemove").append("=?,")
                .append("arrawpostflash").append("=?,")
                .append("arrawpostfontsize").append("=?,")
                .append("arrawpostmedia").append("=?,")
                .append("arrawpostpic").append("=?,")
                .append("arrawpostsound").append("=?,")
                .append("arrawsignflash").append("=?,")
                .append("arrawsignfontsize").append("=?,")
                .append("arrawsignmedia").append("=?,")
                .append("arrawsignpic").append("=?,")
                .append("arrawsignsound").append("=?,")
                .append("arrowavaupload").append("=?,")
                .append("arrowupload").append("=?,")
                .append("arrowuserdel").append("=?,")
                .append("autofreshtime").append("=").append(pst.getAutoFreshTime()).append(",")
                .append("banfreshtime").append("=").append(pst.getBanFreshTime()).append(",")
                .append("boarddispsign").append("=?,")
                .append("boardlogo").append("=?,")
                .append("cinoption").append("=").append(pst.getCinoption()).append(",")
                .append("defaultheight").append("=").append(pst.getDefaultHeight()).append(",")
                .append("defaultsmileheight").append("=").append(pst.getDefaultSmileHeight()).append(",")
                .append("defaultsmilewidth").append("=").append(pst.getDefaultSmileWidth()).append(",")
                .append("defaultwidth").append("=").append(pst.getDefaultWidth()).append(",")
                .append("dispquickreply").append("=?,")
                .append("dispview").append("=?,")
                .append("editjhmpself").append("=?,")
                .append("editusertitleself").append("=?,")
                .append("hotpollmark").append("=").append(pst.getHotPollMark()).append(",")
                .append("hottopicmark").append("=").append(pst.getHotTopicMark()).append(",")
                .append("infosopen").append("=").append(pst.getInfosOpen()).append(",")
                .append("imageviewnumber").append("=").append(pst.getImageViewNumber()).append(",")
                .append("linesperpage").append("=").append(pst.getLinesPerPage()).append(",")
                .append("logdelmax").append("=").append(pst.getLogDelMax()).append(",")
                .append("look").append("=?,")
                .append("maxdeloneday").append("=").append(pst.getMaxDelOneDay()).append(",")
                .append("maxinslegth").append("=").append(pst.getMaxInsLength()).append(",")
                .append("maxinsline").append("=").append(pst.getMaxInsLine()).append(",")
                .append("maxlistpost").append("=").append(pst.getMaxListPost()).append(",")
                .append("maxpollitem").append("=").append(pst.getMaxPollItem()).append(",")
                .append("maxposticonheight").append("=").append(pst.getMaxPostIconHeight()).append(",")
                .append("maxposticonwidth").append("=").append(pst.getMaxPostIconWidth()).append(",")
                .append("maxpostreport").append("=").append(pst.getMaxPostReport()).append(",")
                .append("maxsavepost").append("=").append(pst.getMaxSavePost()).append(",")
                .append("maxsignlegth").append("=").append(pst.getMaxSignLength()).append(",")
                .append("maxsignline").append("=").append(pst.getMaxSignLine()).append(",")
                .append("maxsmail").append("=").append(pst.getMaxSmail()).append(",")
                .append("maxthreads").append("=").append(pst.getMaxThreads()).append(",")
                .append("maxtopics").append("=").append(pst.getMaxTopics()).append(",")
                .append("maxtoptopic").append("=").append(pst.getMaxTopTopic()).append(",")
                .append("maxupload").append("=").append(pst.getMaxUpload()).append(",")
                .append("membergone").append("=").append(pst.getMemberGone()).append(",")
                .append("movetopicname").append("=?,")
                .append("newmarktime").append("=").append(pst.getNewMarkTime()).append(",")
                .append("newmsgpop").append("=?,")
                .append("newrefers").append("=").append(pst.getNewRefers()).append(",")
                .append("noself").append("=?,")
                .append("onlineview").append("=?,")
                .append("pagechange").append("=?,")
                .append("paraspace").append("=").append(pst.getParaSpace()).append(",")
                .append("pvtip").append("=?,")
                .append("quotemode").append("=?,")
                .append("refreshforum").append("=?,")
                .append("regaccess").append("=?,")
                .append("searchopen").append("=?,")
                .append("sendwelcomemessage").append("=?,")
                .append("showskin").append("=?,")
                .append("smocanseeip").append("=?,")
                .append("sortalltopic").append("=?,")
                .append("sortposticonshow").append("=?,")
                .append("statsopen").append("=?,")
                .append("timetoshow").append("=").append(pst.getTimeToShow()).append(",")
                .append("wordspace").append("=").append(pst.getWordSpace()).append(",")
                .append("xzbopen").append("=?,")
                .append("defaultusergroupid").append("=").append(pst.getDefaultUserGroupID()).append(",")
                .append("defaultguestgroupid").append("=").append(pst.getDefaultGuestGroupID()).append(",")
                .append("deletetype").append("=?")
                .append(" where id=1").toString());
        	
            connection.createConnection();
            pStmt = connection.createPreparedStatement(sql.toString());
            // The order of this array must match the order of the "?" placeholders above, because
            // entry i is bound to parameter i + 1. For example, entry 16, getBoardDispSign,
            // becomes parameter 17, which is the boarddispsign placeholder, since the integer
            // columns between arrowuserdel and boarddispsign carry no placeholder. The 41 entries
            // match the 41 placeholders.
            String[] values = {
                    pst.getAdvPost(), pst.getAllowAttachment(), pst.getAnnounceMove(),
                    pst.getArrawPostFlash(), pst.getArrawPostFontSize(), pst.getArrawPostMedia(),
                    pst.getArrawPostPic(), pst.getArrawPostSound(), pst.getArrawSignFlash(),
                    pst.getArrawSignFontSize(), pst.getArrawSignMedia(), pst.getArrawSignPic(),
                    pst.getArrawSignSound(), pst.getArrowAvaUpload(), pst.getArrowUpload(),
                    pst.getArrowUserDel(), pst.getBoardDispSign(), pst.getBoardLogo(),
                    pst.getDispQuickReply(), pst.getDispView(), pst.getEditJhmpSelf(),
                    pst.getEditUserTitleSelf(), pst.getLook(), pst.getMoveTopicName(),
                    pst.getNewMsgPop(), pst.getNoSelf(), pst.getOnlineView(), pst.getPageChange(),
                    pst.getPvtIP(), pst.getQuoteMode(), pst.getRefreshForum(), pst.getRegAccess(),
                    pst.getSearchOpen(), pst.getSendWelcomeMessage(), pst.getShowSkin(),
                    pst.getSmoCanSeeIP(), pst.getSortAllTopic(), pst.getSortPostIconShow(),
                    pst.getStatsOpen(), pst.getXzbOpen(), pst.getDeleteType() };
            for (int i = 0; i < values.length; i++) {
                // JDBC parameter indexes start at 1, hence i + 1. A null from a getter is handed
                // to setString unchanged.
                pStmt.setString(i + 1, values[i]);
            }
            // The settings row is written first, before the author update below is even prepared.
            connection.executeUpdate(pStmt); // 更新设置
			// A separate plain Statement carries the optional author update, whose SQL is built by
			// concatenation with the integer group id.
			stmt = connection.createStatement();
            // 设置新会员自动归类的权限组
            if (pst.getChkBefore().equals("1")
                    && pst.getDefaultUserGroupID() != 0) {
                // Runs only when getChkBefore() is "1" and a nonzero default user group is set. It
                // moves every author with usergroupid 0 and usermode 1 into that group; a default
                // of 5 gives "update evletor_author set usergroupid=5 where usergroupid=0 and
                // usermode=1". getChkBefore() must not return null, since equals is called on its
                // result.
                connection.insert(stmt, new StringBuffer("update ").append(
                        "evletor_author").append(" set ").append("usergroupid")
                        .append("=").append(pst.getDefaultUserGroupID())
                        .append(" where ").append("usergroupid").append("=0 and ")
                        .append("usermode").append("=1").toString());
            }

            // executeBatch is called even when the condition above was false and nothing was
            // handed to stmt.
            connection.executeBatch(stmt, null);
            sql = null;
		} finally {
			// Closes the plain statement, the prepared statement and the connection whatever
			// happened in the try, including a failure after the settings row was already updated.
			if (connection != null) {
				connection.closeStmt(stmt);
				connection.closePreStmt(pStmt);
				connection.close();
			}
		}
    }

}
