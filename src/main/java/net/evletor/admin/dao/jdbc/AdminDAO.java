/*
 * Admin assignments are kept in evletor_admin and author rank in the usermode column of
 * evletor_author, and this singleton DAO reads and writes both. Each public method gets a
 * DBConnect from DBConnectManager, opens it, runs its statements and releases the result set,
 * statement and connection in its finally block. batchAddAdmin drives the private helpers, passing
 * them its own open connection. It inserts the listed admins that are missing for one scope, then
 * deletes that scope's rows whose author is not listed and lowers those authors' usermode.
 * getUserList and getAdminNumber share the usermode>2 filter, so their counts line up for paging.
 */
package net.evletor.admin.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.admin.bean.Admin;
import net.evletor.admin.dao.IAdminDAO;
import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.data.User;
import net.evletor.util.DateUtils;
import net.evletor.util.IDGeneratorManager;
import net.evletor.util.PageUtils;
import net.evletor.util.SqlUtils;

public class AdminDAO implements IAdminDAO {
	/**
	 * Built eagerly at class load; with the private constructor below, getInstance always returns
	 * this one object.
	 */
	private static AdminDAO _instance = new AdminDAO();
	
	public static AdminDAO getInstance() {
		return _instance;
	}
   
   private AdminDAO(){
   }
   
   /**
	* 获得管理员的当前ID.
	*
	* @return            当前ID.<br>
	* @throws java.sql.SQLException 数据库发生错误
	*/
   public  int getCurrentID() throws SQLException{
      PreparedStatement prepStmt = null;
      ResultSet rs = null;
      DBConnect conn = DBConnectManager.getInstance().getDBConnect();
      try{
         //连接数据库
         conn.createConnection();
         
         // An empty table still yields one row holding NULL, and getInt reads SQL NULL as 0, so an
         // empty table returns 0 here as well.
         prepStmt = conn.createPreparedStatement("select max(id) from evletor_admin");
         rs=conn.executeQuery(prepStmt);
         if(rs.next())
            return rs.getInt(1);
         return 0;
      }finally{
         if(conn!=null){
            conn.closeResultSet(rs);
            conn.closePreStmt(prepStmt);
            conn.close();
         }
      }
   }
   
   /**
	* 批量增加管理员.
	*
	* @param adminList       需要增加的管理员名字链表<br>
	* @param ID              管理员所属版面或论坛ID<br>
	* @param userMode        0为论坛管理员，1为版面管理员<br>
	* @throws java.sql.SQLException 数据库发生错误
	*/
   public  void batchAddAdmin(List adminList,int ID,short userMode) throws SQLException{
      PreparedStatement prepStmt = null;
      ResultSet rs = null;
      DBConnect conn = DBConnectManager.getInstance().getDBConnect();
      try{
         //连接数据库
         conn.createConnection();
         
         //ID管理器
         IDGeneratorManager idgm = IDGeneratorManager.getInstance("adminID");
         //查找被移除管理员的SQL
         StringBuffer sb=new StringBuffer();
         // The WHERE clause grows through the whole loop below; e.g. userMode 1, ID 7 and listed
         // authors 3 and 9 give "... where usermode=1 and forum=7 and authorid!=3 and
         // authorid!=9".
         sb.append("select id,authorid from evletor_admin where");
         // Mode 0 scopes the removal query by the db column and any other mode by the forum
         // column; ID is an int, so appending it needs no quoting.
         if(userMode==0){
            sb.append(" usermode=");
            sb.append(0);
            sb.append(" and db=");
            sb.append(ID);
         }else{
            sb.append(" usermode=");
            sb.append(1);
            sb.append(" and forum=");
            sb.append(ID);
         }
         // With an empty list no exclusions are appended, so the removal query matches every admin
         // row of this scope and all of them are deleted.
         int len=adminList.size();
         //管理员实体类
         Admin admin;
         //管理员作者ID
         int authorid;
         String authorname;
         //循环向数据库增加管理员
         for(int i=0;i<len;i++){
            admin=(Admin)adminList.get(i);
            authorid=admin.getUserID();
            authorname=admin.getUserName();
            // Appended for every listed author, new or already stored, so none of them is picked
            // up as removed.
            sb.append(" and authorid!=");
            sb.append(authorid);
            // The existence check reads the mode and the forum or catalog ID from each Admin
            // object, not from the userMode and ID parameters.
            if(!isAdminExists(conn,admin)){
               // A new ID is taken from the "adminID" generator only when a row is actually
               // inserted.
               admin.setAdminID(idgm.getNextID());
               insertAdmin(conn,admin);
               //向lybbs_author中相应的作者增加管理员的usermode标记
               updateAuthorUserMode(conn,authorid,(short)3,true);
            }
         }
         //查找出被remove的管理员，将其从lybbs_admin中去除，并将相应作者的usermode标记恢复
         prepStmt = conn.createPreparedStatement(sb.toString());
         rs=conn.executeQuery(prepStmt);
         while(rs.next()){
            int adminID=rs.getInt(1);
            authorid=rs.getInt(2);
            // The row is deleted before the check below, so hasAdminRecord counts only the
            // author's other assignments.
            deleteAdmin(conn,adminID);
            // The author keeps a raised usermode while any admin row remains for them in any
            // scope; only when none is left is it set to 1.
            if(!hasAdminRecord(conn,authorid)) updateAuthorUserMode(conn,authorid,(short)1,false);
         }
         sb=null;
      }finally{
         if(conn!=null){
            conn.closeResultSet(rs);
            conn.closePreStmt(prepStmt);
            conn.close();
         }
      }
   }
   
   /**
	* 检测版面管理员是否已经存在于数据库
	* @param conn
	* @param admin
	* @return boolean
	* @throws SQLException
	*/
   private boolean isAdminExists(DBConnect conn,Admin admin) throws SQLException{
      PreparedStatement prepStmt;
      // Mode 0 compares the admin's forum ID with the db column, any other mode compares its
      // catalog ID with the forum column, matching how insertAdmin fills those columns.
      if(admin.getUserMode()==0){
         prepStmt = conn.createPreparedStatement("select count(*) from evletor_admin where authorid=? and db=?");
         prepStmt.setInt(1,admin.getUserID());
         prepStmt.setInt(2,admin.getForumID());
      }else{
         prepStmt = conn.createPreparedStatement("select count(*) from evletor_admin where authorid=? and forum=?");
         prepStmt.setInt(1,admin.getUserID());
         prepStmt.setInt(2,admin.getCatalogID());
      }
      ResultSet rs=conn.executeQuery(prepStmt);
      boolean flag=false;
      if(rs.next()){
         // count(*) gives one row; any count above zero counts as existing.
         if(rs.getInt(1)>0) flag=true;
      }
      conn.closeResultSet(rs);
      conn.closePreStmt(prepStmt);
      return flag;
   }
   
   /**
	* 插入管理员
	* @param conn
	* @param admin
	* @throws SQLException
	*/
   private void insertAdmin(DBConnect conn,Admin admin) throws SQLException{
      PreparedStatement prepStmt;
      prepStmt = conn.createPreparedStatement("insert into evletor_admin (id,authorid,authorname,forum,db,usermode) values (?,?,?,?,?,?)");
      prepStmt.setInt    (1,admin.getAdminID());
      prepStmt.setInt    (2,admin.getUserID());
      prepStmt.setString (3,admin.getUserName());
      // Catalog ID goes to the forum column and forum ID to the db column, the same mapping
      // isAdminExists and the scope filter in batchAddAdmin query.
      prepStmt.setInt    (4,admin.getCatalogID());
      prepStmt.setInt    (5,admin.getForumID());
      prepStmt.setShort(6,admin.getUserMode());
      conn.executeUpdate(prepStmt);
      conn.closePreStmt(prepStmt);
   }
   
   private void deleteAdmin(DBConnect conn,int adminID) throws SQLException{
      PreparedStatement prepStmt= conn.createPreparedStatement("delete from evletor_admin where id=?");
      prepStmt.setInt(1,adminID);
      conn.executeUpdate(prepStmt);
      conn.closePreStmt(prepStmt);
   }
   
   private void updateAuthorUserMode(DBConnect conn,int authorid,short userMode,boolean isInsert) throws SQLException{
      PreparedStatement prepStmt;
      if(isInsert){
         // Only raises rank: setting 3 changes an author at 1 to 3 but leaves one at 4 or higher
         // unchanged.
         prepStmt = conn.createPreparedStatement("update evletor_author set usermode=? where id=? and userMode<?");
         prepStmt.setShort(1,userMode);
         prepStmt.setInt(2,authorid);
         prepStmt.setShort(3,userMode);
      }else{
         // Resets any author below 5: an author at 3 or 4 becomes 1, one at 5 or above is
         // untouched.
         prepStmt = conn.createPreparedStatement("update evletor_author set usermode=? where id=? and userMode<5");
         prepStmt.setShort(1,userMode);
         prepStmt.setInt(2,authorid);
      }
      conn.executeUpdate(prepStmt);
      conn.closePreStmt(prepStmt);
   }
   
   /**
	* 判断是否还存在记录
	* @param conn
	* @param authorid
	* @return boolean
	* @throws SQLException
	*/
   private boolean hasAdminRecord(DBConnect conn,int authorid) throws SQLException{
      boolean flag=false;
      // Counts across all scopes, not only the scope being edited.
      PreparedStatement prepStmt = conn.createPreparedStatement("select count(*) from evletor_admin where authorid=?");
      prepStmt.setInt(1,authorid);
      ResultSet rs=conn.executeQuery(prepStmt);
      if(rs.next()){
         if(rs.getInt(1)>0) flag=true;
      }
      conn.closeResultSet(rs);
      conn.closePreStmt(prepStmt);
      return flag;
   }
   
   /**
	* 获得所有的管理员.
	* @return 管理员列表<br>
	* @throws java.sql.SQLException 数据库发生错误
	*/
   public  List getAdminList() throws SQLException{
      PreparedStatement prepStmt = null;
      ResultSet rs = null;
      DBConnect conn = DBConnectManager.getInstance().getDBConnect();
      try{
         //连接数据库
         conn.createConnection();
         
         List v = new ArrayList();
         prepStmt = conn.createPreparedStatement("select id,authorid,authorname,forum,db,usermode from evletor_admin");
         rs=conn.executeQuery(prepStmt);
         while(rs.next()){
            // Constructor arguments follow the select order: id, authorid, authorname, forum, db,
            // usermode.
            Admin admin=new Admin(rs.getInt(1),
                                  rs.getInt(2),
                                  rs.getString(3),
                                  rs.getInt(4),
                                  rs.getInt(5),
                                  rs.getShort(6)
            );
            v.add(admin);
         }
         return v;
      }finally{
          if(conn!=null){
             conn.closeResultSet(rs);
             conn.closePreStmt(prepStmt);
             conn.close();
          }
      }
   }
    
   /**
	* 获得所有User列表.
	*
	* @param pu       分页信息<br>
	* @throws java.sql.SQLException 数据库发生错误
	*/
   public  List getUserList(PageUtils pu) throws SQLException{
      PreparedStatement prepStmt = null;
      ResultSet rs = null;
      DBConnect conn = DBConnectManager.getInstance().getDBConnect();
      try{
         //连接数据库
         conn.createConnection();
         
         //分页范围
         int startNum=pu.getSqlFrom();
         // startNum and endNum are passed both to SqlUtils.getSQL and as the two bound parameters
         // below, so the SQL it returns must have exactly two int placeholders in that order.
         int endNum=pu.getSqlTo();
         // Higher usermode first, then older registration first within one mode.
         prepStmt = conn.createPreparedStatement(SqlUtils.getSQL("select id,username,email,icq,qq,homepage,registertime,grade,usermode,newmembertitle,newsocialpart,imagename,imageurl,imagewidth,imageheight from evletor_author where usermode>2 order by usermode desc,registertime",
                                                 true,startNum,endNum));
         prepStmt.setInt(1,startNum);
         prepStmt.setInt(2,endNum);
         rs=conn.executeQuery(prepStmt);
         List v = new ArrayList();
         while(rs.next()){
            //设定用户
            IUser user=new User();
            user.setUserID(rs.getInt(1));
            user.setUserName(rs.getString(2));
            user.setEmail(rs.getString(3));
            user.setIcq(rs.getString(4));
            user.setQQ(rs.getString(5));
            user.setHomePage(rs.getString(6));
            // Timestamp is turned into epoch milliseconds and formatted by DateUtils; registertime
            // must not be NULL, since getTimestamp would then return null and getTime would throw.
            user.setRegisterTime(DateUtils.getLong2MediumString(rs.getTimestamp(7).getTime()));
            user.setGrade(rs.getShort(8));
            user.setUserMode(rs.getShort(9));
            user.setNewMemberTitle(rs.getString(10));
            user.setNewSocialPart(rs.getString(11));
            user.setImageName(rs.getString(12));
            user.setImageUrl(rs.getString(13));
            user.setImageWidth(rs.getShort(14));
            user.setImageHeight(rs.getShort(15));
            
            v.add(user);
         }
         
         return v;
      }finally{
         if(conn!=null){
            conn.closeResultSet(rs);
            conn.closePreStmt(prepStmt);
            conn.close();
         }
      }
   }
   
   /**
	* 获得一级管理数目.
	*
	* @throws java.sql.SQLException 数据库发生错误
	*/
   public  int getAdminNumber() throws SQLException{
      PreparedStatement prepStmt = null;
      ResultSet rs = null;
      DBConnect conn = DBConnectManager.getInstance().getDBConnect();
      try{
         //连接数据库
         conn.createConnection();
         
         // This counts authors, not evletor_admin rows, using the same usermode>2 filter as
         // getUserList so the two agree for paging.
         prepStmt = conn.createPreparedStatement("select count(*) from evletor_author where usermode>2");
         rs=conn.executeQuery(prepStmt);
         if(rs.next()){
            // count(*) always returns a row, so the 0 below is reached only if the driver returns
            // none.
            return rs.getInt(1);
         }
         return 0;
      }finally{
         if(conn!=null){
            conn.closeResultSet(rs);
            conn.closePreStmt(prepStmt);
            conn.close();
         }
      }
   }
}
