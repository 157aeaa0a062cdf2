/*
 * Implements announcement persistence over JDBC through one shared instance. Each method takes a
 * DBConnect from DBConnectManager, opens it, runs one prepared statement, and in a finally block
 * closes the result set, the statement and the connection in that order, so they are released even
 * when the statement throws. SQLException reaches the caller unchanged. Listing reads the rows of
 * one forum and rewrites their content for display. The write methods send bean fields as
 * parameters and let the database stamp the post time.
 */
package net.evletor.announcement.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.announcement.bean.IAnnouncement;
import net.evletor.announcement.bean.data.Announcement;
import net.evletor.announcement.dao.IAnnouncementDAO;
import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.util.DateUtils;
import net.evletor.util.FilterUtils;
import net.evletor.util.StringUtils;

public class AnnouncementDAO implements IAnnouncementDAO {
  /**
   * Created eagerly when the class loads; the private constructor below keeps this the only
   * instance.
   */
  private static AnnouncementDAO instance = new AnnouncementDAO();
  
  private AnnouncementDAO() {}
  
  public static AnnouncementDAO getInstance() {
    return instance;
  }
  
  /**
   * Returns the forum's announcements newest first, with id breaking ties between equal post
   * times, or an empty list when the forum has none.
   */
  public List getAnnouncementList(int forumID) throws SQLException {
    DBConnect connection = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement prestmt = null;
    ResultSet rs = null;
    try {
      connection.createConnection();
      String sql = "select id,author,title,content,postat from evletor_announcement where db=? order by postat desc,id";
      prestmt = connection.createPreparedStatement(sql);
      prestmt.setInt(1,forumID);
      rs = connection.executeQuery(prestmt);
      List ks = new ArrayList(20);
      while(rs.next()) {
      	// The post time is turned into epoch milliseconds and formatted by DateUtils. The content
      	// is then replaced by its FilterUtils-filtered form passed through StringUtils.toBR, so
      	// callers get the rewritten text rather than the stored value.
      	IAnnouncement at = new Announcement(rs.getInt(1),rs.getString(2),rs.getString(3),rs.getString(4),
																						DateUtils.getLong2LongString(rs.getTimestamp(5).getTime()));
      	String temp = FilterUtils.getInstance().getFilterString(at.getAnnouncementContent());
      	at.setAnnouncementContent(StringUtils.toBR(temp));
      	ks.add(at);
      }
      return ks;
    } finally {
      if (connection != null) {
        connection.closeResultSet(rs);
        connection.closePreStmt(prestmt);
        connection.close();
      }
    }
  }
  
  /**
   * Reads the largest id in the whole table, across all forums.
   */
  public int getCurrentID() throws SQLException {
    DBConnect connection = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement prestmt = null;
    ResultSet rs = null;
    try {
      connection.createConnection();
      String sql = "select max(id) from evletor_announcement";
      prestmt = connection.createPreparedStatement(sql);
      rs = connection.executeQuery(prestmt);
      // An aggregate query yields one row even on an empty table. max is then SQL NULL, which
      // getInt reads as 0, so an empty table gives 0 either way.
      if(rs.next())
      	return rs.getInt(1);
      return 0;
    } finally {
      if (connection != null) {
        connection.closeResultSet(rs);
        connection.closePreStmt(prestmt);
        connection.close();
      }
    }
  }
  
  public void addAnnouncement(IAnnouncement announcement) throws SQLException {
    DBConnect connection = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement prestmt = null;
    ResultSet rs = null;
    try {
      String sql = null;
      // The id comes from the bean, not from the database, so the caller must set an unused one
      // before calling. postat is filled from the database clock.
      sql = "insert into evletor_announcement (id,db,author,title,content,postat) values (?,?,?,?,?,now())";
      connection.createConnection();
      prestmt = connection.createPreparedStatement(sql);
      prestmt.setInt(1,announcement.getAnnouncementID());
      prestmt.setInt(2,announcement.getForumID());
      prestmt.setString(3,announcement.getAnnouncementAuthor());
      prestmt.setString(4,announcement.getAnnouncementTitle());
      prestmt.setString(5,announcement.getAnnouncementContent());
      connection.executeUpdate(prestmt);
      sql = null;
    } finally {
      if (connection != null) {
        connection.closeResultSet(rs);
        connection.closePreStmt(prestmt);
        connection.close();
      }
    }
  }
  
  public void modifyAnnouncement(IAnnouncement announcement) throws SQLException {
    DBConnect connection = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement prestmt = null;
    ResultSet rs = null;
    try {
      String sql = null;
      // The forum is left unchanged and postat is reset to now, so an edited announcement sorts as
      // the newest in getAnnouncementList.
      sql = "update evletor_announcement set author=?,title=?,content=?,postat=now() where id=?";
      connection.createConnection();
      prestmt = connection.createPreparedStatement(sql);
      prestmt.setString(1,announcement.getAnnouncementAuthor());
      prestmt.setString(2,announcement.getAnnouncementTitle());
      prestmt.setString(3,announcement.getAnnouncementContent());
      prestmt.setInt(4,announcement.getAnnouncementID());
      connection.executeUpdate(prestmt);
      sql = null;
    } finally {
      if (connection != null) {
        connection.closeResultSet(rs);
        connection.closePreStmt(prestmt);
        connection.close();
      }
    }
  }
  
  public void deleteAnnouncement(int announcementID) throws SQLException {
    DBConnect connection = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement prestmt = null;
    try {
      connection.createConnection();
      // An unknown id simply matches no rows.
      String sql = "delete from evletor_announcement where id=?";
      prestmt = connection.createPreparedStatement(sql);
      prestmt.setInt(1,announcementID);
      connection.executeUpdate(prestmt);
    } finally {
      if (connection != null) {
        connection.closePreStmt(prestmt);
        connection.close();
      }
    }
  }
}
