/*
 * Reads and writes forum rows in the evletor_db table, where the forum column holds the catalog
 * id, db holds the display order and dbname the forum name. getForumList maps each row into a
 * Forum bean by column position, and addForum and updateForum write the same bean back with
 * matching parameter positions. The schedule columns and dbadmin are written only through their
 * own update methods. deleteForum also clears rows in several related tables that reference the
 * forum.
 */
package net.evletor.forum.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.bean.data.Forum;
import net.evletor.forum.dao.IForumDAO;

/**
 * Singleton DAO for the evletor_db forum table. Every method takes its own DBConnect, opens it, and
 * closes the statement and connection in finally, so no connection outlives a call.
 */
public class ForumDAO implements IForumDAO {
	/**
	 * Created eagerly when the class loads; with the constructor private, getInstance is the only
	 * way to reach it.
	 */
	private static ForumDAO instance = new ForumDAO();
	private ForumDAO() {	}
	public static ForumDAO getInstance()
	{
		return instance;
	}
	/**
	 * Returns the highest id in the table, for example 7 when ids 3 and 7 exist. addForum writes
	 * whatever id the bean carries, so this value is the basis for picking an unused one.
	 */
	public int getCurrentID() throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			dbConnect.createConnection();
			pstmt = dbConnect.createPreparedStatement("select max(id) from evletor_db");
			rs = dbConnect.executeQuery(pstmt);
			// An aggregate query yields one row even on an empty table; max(id) is then SQL NULL,
			// which getInt reads as 0.
			if (rs.next()){
				return rs.getInt(1);
			}
		}finally{
			if (dbConnect != null){
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
		return 0;
	}

	/**
	 * Returns every forum in one catalog, or an empty list if there are none.
	 */
	public List getForumList(int forumCatalogID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			dbConnect.createConnection();
			// Sorted by display order, with id breaking ties between forums that share an order
			// value.
			pstmt = dbConnect.createPreparedStatement("select id,forum,parentid,disablepost,db,dbname,dbdescription,htmlstat,lycodestat,privateforum,dbpassword,indexforum,startnewthreads,ratings,dbgraphic,teamlogo,teamurl,forumType,isvalidate,dbadmin,timestatus,timefromhour,timefromminute,timetohour,timetominute from evletor_db where forum=? order by db,id");
			pstmt.setInt(1,forumCatalogID);
			rs = dbConnect.executeQuery(pstmt);
			List forumList = new ArrayList(20);
			IForum forumObj = null;
			while(rs.next()){
				forumObj = new Forum();
				// Values are read by position, so each index must match the select list: column 2
				// (forum) fills CatalogID, 5 (db) fills OrderID, and 6 (dbname) fills ForumName.
				forumObj.setForumID( rs.getInt(1) );
				forumObj.setCatalogID(rs.getInt(2));
				forumObj.setParentID( rs.getInt(3) );
				forumObj.setDisablePost( rs.getString(4) );
				forumObj.setOrderID( rs.getInt(5) );
				forumObj.setForumName( rs.getString(6) );
				forumObj.setForumDescription( rs.getString(7) );
				forumObj.setHtmlStat(rs.getString(8));
				forumObj.setLyCodeStat(rs.getString(9));
				forumObj.setPrivateForum(rs.getString(10) );
				forumObj.setForumPassword( rs.getString(11));
				forumObj.setIndexForum(rs.getString(12) );
				forumObj.setStartNewThreads(rs.getString(13) );
				forumObj.setRatings(rs.getString(14) );
				forumObj.setForumGraphic(rs.getString(15));
				forumObj.setTeamLogo( rs.getString(16) );
				forumObj.setTeamUrl( rs.getString(17) );
				forumObj.setForumType(rs.getString(18));
				forumObj.setIsValidate( rs.getString(19) );
				forumObj.setForumAdmin(rs.getString(20));
				// Columns 21 to 25 hold the schedule that updateForumTime writes, read as shorts.
				forumObj.setTimeStatus( rs.getShort(21) );
				forumObj.setTimeFromHour( rs.getShort(22) );
				forumObj.setTimeFromMinute( rs.getShort(23) );
				forumObj.setTimeToHour( rs.getShort(24) );
				forumObj.setTimeToMinute( rs.getShort(25) );
				forumList.add( forumObj );
			}
			return forumList;
		}finally{
			if (dbConnect != null){
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}

	/**
	 * Returns false when no forum has this id. It also returns false when the stored password is
	 * NULL, because equals on null gives false.
	 */
	public boolean isForumPasswordCorrect(int forumID,String inputedPassword) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			dbConnect.createConnection();
			pstmt = dbConnect.createPreparedStatement("select dbpassword from evletor_db where id=?");
			pstmt.setInt(1,forumID);
			rs = dbConnect.executeQuery(pstmt);
			// The match is exact and case-sensitive. A null inputedPassword causes a
			// NullPointerException once a row is found.
			if(rs.next() && inputedPassword.equals(rs.getString(1))){
				return true;
			}
		}finally{
			if (dbConnect != null){
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
		return false;
	}
	/**
	 * Inserts a full forum row using the id carried by the bean. dbadmin and the five schedule
	 * columns are not in the insert, so they must be set later through updateForumAdmin and
	 * updateForumTime.
	 */
	public void addForum(IForum forumObj) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;
		try{
			dbConnect.createConnection();
			pstmt = dbConnect.createPreparedStatement("insert into evletor_db (id,forum,parentid,disablepost,db,dbname,dbdescription,htmlstat,lycodestat,privateforum,dbpassword,indexforum,startnewthreads,ratings,dbgraphic,teamlogo,teamurl,forumType,isvalidate) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			// Parameter positions follow the column list in the insert, so adding a column means
			// renumbering every later setter.
			pstmt.setInt(1,forumObj.getForumID() );
			pstmt.setInt(2,forumObj.getCatalogID() );
			pstmt.setInt(3,forumObj.getParentID() );
			pstmt.setString(4,forumObj.getDisablePost() );
			pstmt.setInt(5,forumObj.getOrderID() );
			pstmt.setString(6,forumObj.getForumName() );
			pstmt.setString(7,forumObj.getForumDescription() );
			pstmt.setString(8,forumObj.getHtmlStat() );
			pstmt.setString(9,forumObj.getLyCodeStat() );
			pstmt.setString(10,forumObj.getPrivateForum() );
			pstmt.setString(11,forumObj.getForumPassword() );
			pstmt.setString(12,forumObj.getIndexForum() );
			pstmt.setString(13,forumObj.getStartNewThreads() );
			pstmt.setString(14,forumObj.getRatings() );
			pstmt.setString(15,forumObj.getForumGraphic() );
			pstmt.setString(16,forumObj.getTeamLogo() );
			pstmt.setString(17,forumObj.getTeamUrl() );
			pstmt.setString(18,forumObj.getForumType() );
			pstmt.setString(19,forumObj.getIsValidate() );
			dbConnect.executeUpdate(pstmt);
		}finally{
			if (dbConnect != null){
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}
	/**
	 * Rewrites every editable column of the row named by the bean's id. The display order (db),
	 * dbadmin and the schedule columns are left unchanged.
	 */
	public void updateForum(IForum forumObj) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;
		try{
			dbConnect.createConnection();
			pstmt = dbConnect.createPreparedStatement("update evletor_db set forum=?,parentid=?,disablepost=?,dbname=?,dbdescription=?,htmlstat=?,lycodestat=?,privateforum=?,dbpassword=?,indexforum=?,startnewthreads=?,ratings=?,dbgraphic=?,teamlogo=?,teamurl=?,forumType=?,isvalidate=? where id=?");
			pstmt.setInt(1,forumObj.getCatalogID() );
			pstmt.setInt(2,forumObj.getParentID() );
			pstmt.setString(3,forumObj.getDisablePost() );
			pstmt.setString(4,forumObj.getForumName() );
			pstmt.setString(5,forumObj.getForumDescription() );
			pstmt.setString(6,forumObj.getHtmlStat() );
			pstmt.setString(7,forumObj.getLyCodeStat() );
			pstmt.setString(8,forumObj.getPrivateForum() );
			pstmt.setString(9,forumObj.getForumPassword() );
			pstmt.setString(10,forumObj.getIndexForum() );
			pstmt.setString(11,forumObj.getStartNewThreads() );
			pstmt.setString(12,forumObj.getRatings() );
			pstmt.setString(13,forumObj.getForumGraphic() );
			pstmt.setString(14,forumObj.getTeamLogo() );
			pstmt.setString(15,forumObj.getTeamUrl() );
			pstmt.setString(16,forumObj.getForumType() );
			pstmt.setString(17,forumObj.getIsValidate() );
			// The id fills the final placeholder, which is the where clause, not a column being
			// set.
			pstmt.setInt(18,forumObj.getForumID() );
			dbConnect.executeUpdate(pstmt);
		}finally{
			if (dbConnect != null){
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}
	/**
	 * All statements go through one Statement via insert, and executeBatch then runs on that
	 * statement. Because forumID is an int, only digits are appended to each SQL text; forum 5
	 * gives "delete from evletor_db where id=5".
	 */
	public void deleteForum(int forumID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		Statement stmt = null;
		try{
			dbConnect.createConnection();
			stmt = dbConnect.createStatement();
			dbConnect.insert(stmt,new StringBuffer("delete from evletor_db where id=").append(forumID).toString() );
			// Sub-forums of the deleted forum are not removed. Their parentid becomes 0, which
			// moves them to the top level.
			dbConnect.insert(stmt,new StringBuffer("update evletor_db set parentid=0 where parentid=").append(forumID).toString() );
			// The remaining statements remove private-access grants, admin entries, announcements,
			// posts and user-group privileges that reference the forum id.
			dbConnect.insert(stmt,new StringBuffer("delete from evletor_allowprivate where dbid=").append(forumID).toString() );
			dbConnect.insert(stmt,new StringBuffer("delete from evletor_admin where db=").append(forumID).toString() );
			dbConnect.insert(stmt,new StringBuffer("delete from evletor_announcement where db=").append(forumID).toString() );
			dbConnect.insert(stmt,new StringBuffer("delete from evletor_posts where db=").append(forumID).toString() );
			dbConnect.insert(stmt,new StringBuffer("delete from evletor_usergroupprivilege where dbid=").append(forumID).toString() );
			dbConnect.executeBatch(stmt,null);
		}finally{
			if (dbConnect != null){
				dbConnect.closeStmt(stmt);
				dbConnect.close();
			}
		}
	}
	/**
	 * Writes only dbadmin, which addForum and updateForum never set.
	 */
	public void updateForumAdmin(int forumID, String admin) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;
		try{
			dbConnect.createConnection();
			pstmt = dbConnect.createPreparedStatement("update evletor_db set dbadmin=? where id=?");
			pstmt.setString(1,admin);
			pstmt.setInt(2,forumID);
			dbConnect.executeUpdate(pstmt);
		}finally{
			if (dbConnect != null){
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}
	/**
	 * Writes the five schedule fields that getForumList reads back as columns 21 to 25.
	 */
	public void updateForumTime(IForum forumObj) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;
		try{
			dbConnect.createConnection();
			pstmt = dbConnect.createPreparedStatement("update evletor_db set timestatus=?,timefromhour=?,timefromminute=?,timetohour=?,timetominute=? where id=?");
			pstmt.setShort(1, forumObj.getTimeStatus() );
			pstmt.setShort(2, forumObj.getTimeFromHour() );
			pstmt.setShort(3, forumObj.getTimeFromMinute() );
			pstmt.setShort(4, forumObj.getTimeToHour() );
			pstmt.setShort(5, forumObj.getTimeToMinute() );
			pstmt.setInt(6,forumObj.getForumID() );
			dbConnect.executeUpdate(pstmt);
		}finally{
			if (dbConnect != null){
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}
	/**
	 * Moves a forum to another catalog and parent in one statement. Other columns, including the
	 * display order, stay as they are.
	 */
	public void updateParentID(int forumID, int forumCatalogID,int parentID)throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			dbConnect.createConnection();
			pstmt = dbConnect.createPreparedStatement("update evletor_db set forum=?,parentid=? where id=?");
			pstmt.setInt(1,forumCatalogID);
			pstmt.setInt(2,parentID);
			pstmt.setInt(3,forumID);
			dbConnect.executeUpdate(pstmt);
		}finally{
			if (dbConnect != null){
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}
	/**
	 * Sets the db column, which getForumList sorts by and maps to OrderID; updateForum does not
	 * change it.
	 */
	public void updateForumOrder(int forumID,int orderID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement pstmt = null;
		try{
			dbConnect.createConnection();
			pstmt = dbConnect.createPreparedStatement("update evletor_db set db=? where id=?");
			pstmt.setInt(1,orderID);
			pstmt.setInt(2,forumID);
			dbConnect.executeUpdate(pstmt);
		}finally{
			if (dbConnect != null){
				dbConnect.closePreStmt(pstmt);
				dbConnect.close();
			}
		}
	}
}
