/*
 * Implements favorite storage over JDBC on the evletor_post_favorite table, joined with
 * evletor_posts for listing. One shared instance is handed out by getInstance. Each public method
 * opens its own connection and releases it in finally, while the private helpers reuse the
 * caller's connection and close only their own statements. Adding and cancelling both check for
 * the pair first, so a repeated add inserts nothing and cancelling an absent pair deletes nothing.
 */
package net.evletor.post.favorite.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.post.bean.IListTopic;
import net.evletor.post.bean.data.ListTopic;
import net.evletor.post.favorite.dao.IFavoriteDAO;
import net.evletor.util.DateUtils;
import net.evletor.util.PageUtils;

public class FavoriteDAO implements IFavoriteDAO{

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static final IFavoriteDAO instance = new FavoriteDAO();

    private FavoriteDAO(){
    }

    public static IFavoriteDAO getInstance(){
        return instance;
    }

    public List getFavoriteList(int authorID, PageUtils pageUtils) throws SQLException {

        DBConnect dbConnect = null;
        PreparedStatement pStmt = null;
        ResultSet rs = null;

        try {
            dbConnect = DBConnectManager.getInstance().getDBConnect();
            dbConnect.createConnection();

            // The two values fill LIMIT ?,?, which takes an offset and then a row count, e.g. 20
            // and 10 return rows 21 to 30.
            int currentPage = pageUtils.getSqlFrom();
            int themesPerPage = pageUtils.getSqlTo();

            // The inner join lists only favorites whose post still exists, newest post ID first.
            pStmt = dbConnect.createPreparedStatement("select a.id,a.db,a.author,a.title,a.postat from evletor_posts a,evletor_post_favorite b where a.id=b.postID and b.authorID=? order by a.id desc limit ?,?");

            pStmt.setInt(1,authorID);
            pStmt.setInt(2,currentPage);
            pStmt.setInt(3,themesPerPage);

            rs = dbConnect.executeQuery(pStmt);

            List favoriteList = new ArrayList();

            while (rs.next()){
                IListTopic favorite = new ListTopic();

                favorite.setPostID(rs.getInt(1));
                favorite.setForumID(rs.getInt(2));
                favorite.setAuthor(rs.getString(3));
                favorite.setTitle(rs.getString(4));
                // The post timestamp is turned into epoch milliseconds before formatting.
                favorite.setPostAt(DateUtils.getLong2LongString(rs.getTimestamp(5).getTime()));

                favoriteList.add(favorite);
            }

            return favoriteList;
        } finally {
            // dbConnect stays null if obtaining it failed, and then there is nothing to close; the
            // result set and statement close before the connection.
            if(dbConnect !=null){
                dbConnect.closeResultSet(rs);
                dbConnect.closePreStmt(pStmt);
                dbConnect.close();
            }
        }
    }

    public int getFavoriteCount(int authorID) throws SQLException{

        DBConnect dbConnect = null;
        PreparedStatement pStmt = null;
        ResultSet rs = null;

        try {
            int favoriteCount = 0;

            dbConnect = DBConnectManager.getInstance().getDBConnect();
            dbConnect.createConnection();

            pStmt = dbConnect.createPreparedStatement("select count(*) from evletor_post_favorite where authorID=?");
            pStmt.setInt(1,authorID);

            rs = dbConnect.executeQuery(pStmt);

            // count(*) yields one row even when the author has no favorites, giving 0.
            if(rs.next()){
                favoriteCount = rs.getInt(1);
            }
            return favoriteCount;
        } finally {
            if(dbConnect !=null){
                dbConnect.closeResultSet(rs);
                dbConnect.closePreStmt(pStmt);
                dbConnect.close();
            }
        }
    }

    public void cancelFavorite(int postID, int authorID) throws SQLException{

        DBConnect dbConnect = null;
        PreparedStatement pStmt = null;

        try {

            dbConnect = DBConnectManager.getInstance().getDBConnect();
            dbConnect.createConnection();

            // The existence check and the delete share one connection.
            if(isFavorite(dbConnect,postID,authorID)){
                pStmt = dbConnect.createPreparedStatement("delete from evletor_post_favorite where postID=? and authorID=?");

                pStmt.setInt(1,postID);
                pStmt.setInt(2,authorID);

                dbConnect.executeUpdate(pStmt);
            }

        } finally {
            if(dbConnect !=null){
                dbConnect.closePreStmt(pStmt);
                dbConnect.close();
            }
        }
    }

    /**
     * Synchronized on the shared instance so two threads adding the same pair cannot both find it
     * absent and insert it twice.
     */
    public synchronized void addFavorite(int postID, int authorID) throws SQLException{
        DBConnect dbConnect = null;

        try {
            dbConnect = DBConnectManager.getInstance().getDBConnect();
            dbConnect.createConnection();

            if(!isFavorite(dbConnect,postID,authorID)){
                addFavorite(dbConnect,postID,authorID);
            }

        } finally {
            if(dbConnect !=null){
                dbConnect.close();
            }
        }
    }

    /**
     * The connection belongs to the caller and stays open; only this method's result set and
     * statement are closed.
     */
    private boolean isFavorite(DBConnect dbConnect,int postID,int authorID) throws SQLException{
        PreparedStatement pStmt;

        boolean isFavorite = false;

        pStmt = dbConnect.createPreparedStatement("select count(*) from evletor_post_favorite where postID=? and authorID=?");
        pStmt.setInt(1,postID);
        pStmt.setInt(2,authorID);

        ResultSet rs = dbConnect.executeQuery(pStmt);
        if(rs.next()){
            // Any count above zero means the pair is already stored.
            if(rs.getInt(1) >0){
                //已经存在
                isFavorite = true;
            }
        }

        dbConnect.closeResultSet(rs);
        dbConnect.closePreStmt(pStmt);

        return isFavorite;
    }

    /**
     * Inserts without checking, so callers must call isFavorite first to avoid a duplicate pair.
     */
    private void addFavorite(DBConnect dbConnect, int postID, int authorID) throws SQLException {
        PreparedStatement pStmt;
        pStmt = dbConnect.createPreparedStatement("insert into evletor_post_favorite (postID,authorID) values (?,?)");
        pStmt.setInt(1,postID);
        pStmt.setInt(2,authorID);

        dbConnect.executeUpdate(pStmt);
        dbConnect.closePreStmt(pStmt);
    }

}
