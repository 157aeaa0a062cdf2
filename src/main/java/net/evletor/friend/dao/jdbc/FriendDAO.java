/*
 * JDBC store for friend rows in table evletor_friend, each holding an id, an authorid and a
 * friendname. One shared instance is reached through getInstance. Each method takes a DBConnect
 * from DBConnectManager, opens it, runs one prepared statement and closes everything in finally,
 * even when SQLException is thrown. Ids are not generated here: addFriend takes the id from its
 * caller, and getCurrentID reports the highest id stored.
 */
package net.evletor.friend.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.friend.dao.IFriendDAO;
import net.evletor.util.StringUtils;

public class FriendDAO implements IFriendDAO {

    /**
     * Created eagerly at class load; with the constructor private, this is the only instance.
     */
    private static FriendDAO instance = new FriendDAO();

    private FriendDAO() {

    }

    public static FriendDAO getInstance() {
        return instance;
    }

 public String[] getFriendArray(int authorID) throws SQLException {
        DBConnect conn = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn.createConnection();
            pstmt = conn.createPreparedStatement(
                    "select friendname from evletor_friend where authorid=?");
            pstmt.setInt(1, authorID);
            rs = conn.executeQuery(pstmt);
            StringBuffer buffer = new StringBuffer();
            // At most 30 names are read. A user with 45 rows gets 30 of them, and since the query
            // has no ORDER BY, which 30 is not fixed.
            int maxFriends = 30;
            // The index test comes first, so rs.next() is not called again once the limit is
            // reached.
            for (int index = 0; index < maxFriends && rs.next(); index++) {
                // Names are joined as "ann,bob," and then split on commas into the returned array.
                buffer.append(rs.getString(1));
                buffer.append(",");
            }
            String[] friendsArray = StringUtils.split(buffer.toString(), ",");
            buffer = null;
            return friendsArray;
        } finally {
            if (conn != null) {
                // rs and pstmt may still be null if a step before their assignment threw.
                conn.closeResultSet(rs);
                conn.closePreStmt(pstmt);
                conn.close();
            }
        }
    }

 /**
      * 获取当前编号
      *
      * @return int
      */
     public int getCurrentID() throws SQLException {
         DBConnect conn = DBConnectManager.getInstance().getDBConnect();
         PreparedStatement pstmt = null;
         ResultSet rs = null;
         try {
             conn.createConnection();
             pstmt =
                     conn.createPreparedStatement(
                             "select max(id) from evletor_friend");
             rs = conn.executeQuery(pstmt);
             // MAX over an empty table yields one row holding SQL NULL, which getInt reads as 0.
             // The else branch covers no row at all.
             if (rs.next()) {
                 return rs.getInt(1);
             } else {
                 return 0;
             }
         } finally {
             if (conn != null) {
                 conn.closeResultSet(rs);
                 conn.closePreStmt(pstmt);
                 conn.close();
             }
         }
     }

 /**
               * 通过用户名删除好友列表
               *
               * @param authorid int
               * @param friendName String
               */
              public void deleteFriend(int authorid, String friendName) throws
                      SQLException {
                  DBConnect conn = DBConnectManager.getInstance().getDBConnect();
                  PreparedStatement pstmt = null;
                  try {
                      conn.createConnection();
                      pstmt = conn.createPreparedStatement(
                              "delete from evletor_friend where authorid=? and friendname=?");
                      pstmt.setInt(1, authorid);
                      pstmt.setString(2, friendName);
                      conn.executeUpdate(pstmt);
                  } finally {
                      if (conn != null) {
                          conn.closePreStmt(pstmt);
                          conn.close();
                      }
                  }
              }

 /**
       * 添加一个新的好友
       *
       * @param id int
       * @param authorID int
       * @param friendName String
       */
      public void addFriend(int id, int authorID, String friendName) throws
              SQLException {
          DBConnect conn = DBConnectManager.getInstance().getDBConnect();
          PreparedStatement pstmt = null;
          try {
              conn.createConnection();
              pstmt =
                      conn.createPreparedStatement(
                              "insert into evletor_friend (id,authorid,friendname) values (?,?,?)");
              pstmt.setInt(1, id);
              pstmt.setInt(2, authorID);
              pstmt.setString(3, friendName);
              conn.executeUpdate(pstmt);
          } finally {
              if (conn != null) {
                  conn.closePreStmt(pstmt);
                  conn.close();
              }
          }
      }


}
