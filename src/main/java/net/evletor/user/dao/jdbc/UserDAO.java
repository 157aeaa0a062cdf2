/*
 * Reads and writes forum member records in evletor_author, plus related rows in evletor_reserve,
 * evletor_posts and several per-user tables, through the DBConnect wrapper. Each public method
 * gets a DBConnect from DBConnectManager, calls createConnection, prepares and runs its SQL, and
 * closes result set, statement and connection in a finally block. The private getUser and the
 * public getTopicUser instead work on a connection the caller has already opened and leave it
 * open; this lets userLogin and getUser(int) reuse one connection for the full lookup. Passwords
 * are stored as MD5 hashes from the MD5 helper, and login compares the hash of the typed password
 * with the stored column.
 */
package net.evletor.user.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.user.bean.ITopicUser;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.data.TopicUser;
import net.evletor.user.bean.data.User;
import net.evletor.user.dao.IUserDAO;
import net.evletor.util.DateUtils;
import net.evletor.util.MD5;
import net.evletor.util.PageUtils;
import net.evletor.util.SqlUtils;
import net.evletor.util.StringUtils;

/**
 * 用户数据访问器JDBC实现类
 * 
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class UserDAO implements IUserDAO{
  // The only instance, created when the class loads. The class keeps no per-call fields, so this
  // one object is shared and all state lives in the database.
  private static UserDAO instance = new UserDAO();
	private UserDAO(){}
	// Callers reach the DAO only through this accessor, since the constructor is private.
	public static UserDAO getInstance(){
      return instance;
	}
	
  /**
   * 用户登录验证
   * @param userName 登录用户名
   * @param password 登录密码
   * @return 匹配成功返回该登录用户的用户数据类，否则返回null
   * @throws SQLException
   */
	public IUser userLogin(String userName,String password) throws SQLException {
		// A fresh DBConnect is taken per call. The finally block closes it on every path,
		// including when the query throws.
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		IUser user = null;
		int userID = 0;
		PreparedStatement preStmt = null;
		ResultSet resultSet = null;
		try {
			String sqlText = "select id from evletor_author where username=? and password=?";
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(sqlText);
			preStmt.setString(1, userName);
			// The password is hashed before binding, so the where clause matches the stored MD5
			// value. A wrong password or unknown name yields no row, and the method returns null.
			preStmt.setString(2,MD5.getInstance().getMD5(password));
			resultSet = dbConnect.executeQuery(preStmt);
			// Only the first matching row is used, since the loop breaks after one pass. The full
			// user is loaded through getUser on the same open connection before this result set is
			// closed.
			while (resultSet.next()) {
				userID = resultSet.getInt(1);
				user = getUser(dbConnect,userID);
				break;
			}
		}finally{
			if (dbConnect != null) {
				// The closes run result set first, then statement, then connection, so nothing is
				// closed while something opened from it is still live.
				dbConnect.closeResultSet(resultSet);
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
		return user;
	}

  /**
   * 用户登录后，更新用户信息
   * @param user 该用户的数据类
   * @throws SQLException
   */
	public void updateLoginUser(IUser user) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		try {
			String sqlText;
			StringBuffer stringBuffer = new StringBuffer();
			// The update writes the user's display preferences and stamps lastactivetime and
			// logintime with the database clock via now(), so those two columns take no bound
			// parameter. The eight placeholders are filled in the order below, ending with the id.
			stringBuffer.append("update evletor_author set msgpopup=?,");
			stringBuffer.append("myinfo=?,mess=?,advpost=?,hidden=?,onlineview=?,");
			stringBuffer.append("lastactivetime=now(),logintime=now(),freshtime=?");
			stringBuffer.append(" where id=?");
			sqlText = stringBuffer.toString();
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(sqlText);
			preStmt.setString(1, user.getMsgPopUp());
			preStmt.setString(2,user.getMyInfo());
			preStmt.setString(3,user.getMess());
			preStmt.setString(4,user.getAdvPost());
			preStmt.setString(5,user.getHidden());
			preStmt.setString(6,user.getOnlineView());
			preStmt.setInt(7,user.getFreshTime());
			// The id is the last parameter; an id with no matching row updates nothing.
			preStmt.setInt(8,user.getUserID()); 
			dbConnect.executeUpdate(preStmt);
			sqlText = null; 
			stringBuffer = null;
		}finally{
			if (dbConnect != null) {
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /**
   * 用户退出登录时，更新用户数据
   * @param user 该用户数据类
   * @throws SQLException
   */
	public void updateLogoutUser(IUser user) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		try {
			String sqlText = null;
			StringBuffer stringBuffer = new StringBuffer();
			// The update saves the counters gathered during the session and sets both
			// lastactivetime and activetime to now(). The eleven placeholders run from mark to
			// warmindex and then the id.
			stringBuffer.append("update evletor_author set ");
			stringBuffer.append("lastactivetime=now(),activetime=now(),");
			stringBuffer.append("mark=?,nposts=?,ndelete=?,nreply=?,");
			stringBuffer.append("money=?,experience=?,charm=?,visittimes=?,grade=?,warmindex=? where id=?");
			sqlText = stringBuffer.toString();
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(sqlText);
			preStmt.setInt(1, user.getMark());
			preStmt.setInt(2, user.getNPosts());
			preStmt.setInt(3, user.getNDelete());
			preStmt.setInt(4, user.getNReply());
			preStmt.setInt(5, user.getMoney());
			preStmt.setInt(6, user.getExperience());
			preStmt.setInt(7, user.getCharm());
			preStmt.setInt(8, user.getVisitTimes());
			// grade is bound with setShort, matching the short value that getUser reads back from
			// the grade column.
			preStmt.setShort(9, user.getGrade());
			preStmt.setInt(10, user.getWarmIndex());
			preStmt.setInt(11,user.getUserID());
			dbConnect.executeUpdate(preStmt);
			sqlText = null; 
			stringBuffer = null;
		}finally{
			if (dbConnect != null) {
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /** 更新指定用户的隐身状态
   * @param user 该用户数据类
   * @throws SQLException
   */
	public void updateUserHidden(IUser user) throws SQLException {
		String sqlText;
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		try{
			// Only the hidden column changes for the given id; every other column keeps its value.
			sqlText = "update evletor_author set hidden=? where id=?";
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(sqlText);
			preStmt.setString(1, user.getHidden());
			preStmt.setInt(2, user.getUserID());
			dbConnect.executeUpdate(preStmt);
		}finally{
			if (dbConnect != null) {
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /** 把添加用户数据到数据库中
   * @param user 这个添加用户的数据类
   * @throws SQLException
   */
	public void addUser(IUser user) throws SQLException {
		String sqlText;
		StringBuffer stringBuffer = new StringBuffer();
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		try{
			// The insert names 37 columns. 33 are bound as parameters and the four time columns
			// (lastactivetime, logintime, activetime, registertime) are filled by now() in the
			// values list. That is why the placeholders stop after the 27th, pause for the four
			// now() calls, and resume for money through ipfrom.
			stringBuffer.append("insert into evletor_author (");
			stringBuffer.append("id,usergroupid,username,password,");
			stringBuffer.append("email,showemail,lostquestion,lostanswer,sex,education,marry,work,birthday,astro,usersx,homepage,qq,icq,country,province,city,");
			stringBuffer.append("introdution,signature,imagename,imageurl,imagewidth,imageheight,");
			stringBuffer.append("lastactivetime,logintime,activetime,registertime,");
			stringBuffer.append("money,experience,charm,");
			stringBuffer.append("newmembertitle,newsocialpart,ipfrom");
			stringBuffer.append(") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,now(),now(),now(),now(),?,?,?,?,?,?)");
			sqlText = stringBuffer.toString();
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(sqlText);
			// The id comes from the caller; this method does not generate one.
			preStmt.setInt(1, user.getUserID());
			preStmt.setInt(2,user.getUserGroupID());
			preStmt.setString(3, user.getUserName());
			// The plain password is hashed before storage with the same helper userLogin applies
			// to the typed password, so the two must stay in step or logins stop matching.
			preStmt.setString(4,MD5.getInstance().getMD5(user.getPassword()));
			preStmt.setString(5, user.getEmail());
			preStmt.setString(6, user.getShowEmail());
			preStmt.setString(7, user.getLostQuestion());
			preStmt.setString(8, user.getLostAnswer());
			preStmt.setString(9, user.getSex());
			preStmt.setString(10, user.getEducation());
			preStmt.setString(11, user.getMarry());
			preStmt.setString(12, user.getWork());
			preStmt.setString(13, user.getBirthday());
			preStmt.setString(14, user.getAstro());
			preStmt.setString(15, user.getUserSX());
			preStmt.setString(16, user.getHomePage());
			preStmt.setString(17, user.getQQ());
			preStmt.setString(18, user.getIcq());
			preStmt.setString(19, user.getCountry());
			preStmt.setString(20, user.getProvince());
			preStmt.setString(21, user.getCity());
			preStmt.setString(22, user.getIntrodution());
			preStmt.setString(23, user.getSignature());
			preStmt.setString(24, user.getImageName());
			preStmt.setString(25, user.getImageUrl());
			preStmt.setInt(26, user.getImageWidth());
			preStmt.setInt(27, user.getImageHeight());
			preStmt.setInt(28, user.getMoney());
			preStmt.setInt(29, user.getExperience());
			preStmt.setInt(30, user.getCharm());
			preStmt.setString(31, user.getNewMemberTitle());
			preStmt.setString(32, user.getNewSocialPart());
			preStmt.setString(33, user.getIPFrom());
			dbConnect.executeUpdate(preStmt);
			sqlText = null; 
			stringBuffer = null;
		}finally{
			if (dbConnect != null) {
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /** 编辑用户信息更新数据到数据库中
   * @param user 这个编辑的用户数据类
   * @throws SQLException
   */
	public void editUser(IUser user) throws SQLException {
		String sqlText;
		StringBuffer stringBuffer = new StringBuffer();
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		try{
			stringBuffer.append("update evletor_author set ");
			// The password column is set only when a non-empty new password is given, so an empty
			// string keeps the stored hash. getPassword must not return null here, since length()
			// is called on it.
			if(user.getPassword().length() > 0){
				// The hash is written into the SQL text rather than bound. As a result the
				// placeholder numbers below start at email and stay the same whether or not the
				// password clause is present.
				stringBuffer.append("password='");
				stringBuffer.append(MD5.getInstance().getMD5(user.getPassword()));
				stringBuffer.append("',");
			}
			stringBuffer.append("email=?,showemail=?,");
			stringBuffer.append("lostquestion=?,lostanswer=?,sex=?,education=?,marry=?,work=?,");
			stringBuffer.append("birthday=?");
			stringBuffer.append(",astro=?,usersx=?,homepage=?,qq=?,icq=?,country=?,province=?,city=?,");
			stringBuffer.append("introdution=?,signature=?,imagename=?,imageurl=?,imagewidth=?,imageheight=?,");
			stringBuffer.append("newmembertitle=?,newsocialpart=?");
			stringBuffer.append(" where id=?");
			sqlText = stringBuffer.toString();
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(sqlText);
			preStmt.setString(1, user.getEmail());
			preStmt.setString(2, user.getShowEmail());
			preStmt.setString(3, user.getLostQuestion());
			preStmt.setString(4, user.getLostAnswer());
			preStmt.setString(5, user.getSex());
			preStmt.setString(6, user.getEducation());
			preStmt.setString(7, user.getMarry());
			preStmt.setString(8, user.getWork());
			preStmt.setString(9, user.getBirthday());
			preStmt.setString(10, user.getAstro());
			preStmt.setString(11, user.getUserSX());
			preStmt.setString(12, user.getHomePage());
			preStmt.setString(13, user.getQQ());
			preStmt.setString(14, user.getIcq());
			preStmt.setString(15, user.getCountry());
			preStmt.setString(16, user.getProvince());
			preStmt.setString(17, user.getCity());
			preStmt.setString(18, user.getIntrodution());
			preStmt.setString(19, user.getSignature());
			preStmt.setString(20, user.getImageName());
			preStmt.setString(21, user.getImageUrl());
			preStmt.setInt(22,user.getImageWidth());
			preStmt.setInt(23,user.getImageHeight());
			preStmt.setString(24, user.getNewMemberTitle());
			preStmt.setString(25, user.getNewSocialPart());
			// The id is always the 26th and last parameter, after the 25 profile fields.
			preStmt.setInt(26, user.getUserID());
			dbConnect.executeUpdate(preStmt);
			sqlText = null; 
			stringBuffer = null;
		}finally{
			if (dbConnect != null) {
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}
	
  /** 管理员编辑用户信息更新数据到数据库中
   * @param user 这个编辑的用户数据类
   * @throws SQLException
   */
	public void editAdminUser(IUser user) throws SQLException {
		String sqlText;
		StringBuffer stringBuffer = new StringBuffer();
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		try{
			// The admin edit covers group, pop-up flag, contact and signature fields, image, all
			// counters, status, private-access flag, user mode and warmindex. Unlike editUser, it
			// leaves personal fields such as sex, birthday, education and location untouched.
			stringBuffer.append("update evletor_author set usergroupid=?,");
		// As in editUser, an empty password keeps the stored hash. The hash is inlined after
		// usergroupid, so usergroupid stays parameter 1 and msgpopup parameter 2 in both cases.
		if(user.getPassword().length() > 0){
			stringBuffer.append("password='");
			stringBuffer.append(MD5.getInstance().getMD5(user.getPassword()));
			stringBuffer.append("',");
		}
			stringBuffer.append("msgpopup=?,");
			stringBuffer.append("email=?,showemail=?,homepage=?,qq=?,icq=?,introdution=?,signature=?,");
			stringBuffer.append("notshowsignature=?,imagename=?,imageurl=?,imagewidth=?,imageheight=?,");
			stringBuffer.append("mark=?,nposts=?,ndelete=?,nreply=?,money=?,experience=?,charm=?,");
			stringBuffer.append("visittimes=?,newmembertitle=?,newsocialpart=?,status=?,");
			stringBuffer.append("allowprivate=?,usermode=?,warmindex=? where id=?");
			sqlText = stringBuffer.toString();
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(sqlText);
			preStmt.setInt(1, user.getUserGroupID());
			preStmt.setString(2, user.getMsgPopUp());
			preStmt.setString(3, user.getEmail());
			preStmt.setString(4, user.getShowEmail());
			preStmt.setString(5, user.getHomePage());
			preStmt.setString(6, user.getQQ());
			preStmt.setString(7, user.getIcq());
			preStmt.setString(8, user.getIntrodution());
			preStmt.setString(9, user.getSignature());
			preStmt.setString(10, user.getNotShowSignature());
			preStmt.setString(11, user.getImageName());
			preStmt.setString(12, user.getImageUrl());
			preStmt.setShort(13, user.getImageWidth());
			preStmt.setShort(14, user.getImageHeight());
			preStmt.setInt(15, user.getMark());
			preStmt.setInt(16, user.getNPosts());
			preStmt.setInt(17, user.getNDelete());
			preStmt.setInt(18, user.getNReply());
			preStmt.setInt(19, user.getMoney());
			preStmt.setInt(20, user.getExperience());
			preStmt.setInt(21, user.getCharm());
			preStmt.setInt(22, user.getVisitTimes());
			preStmt.setString(23, user.getNewMemberTitle());
			preStmt.setString(24, user.getNewSocialPart());
			preStmt.setString(25, user.getStatus());
			preStmt.setString(26, user.getAllowPrivate());
			preStmt.setShort(27, user.getUserMode());
			preStmt.setInt(28, user.getWarmIndex());
			// There are 29 parameters in all, with the id last.
			preStmt.setInt(29, user.getUserID());
			dbConnect.executeUpdate(preStmt);
			sqlText = null; 
			stringBuffer = null;
		}finally{
			if (dbConnect != null) {
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /**
   * 更新指定用户的登录密码
   * @param userID 指定用户的ID
   * @param password 这个用户的新登录密码
   * @throws SQLException
   */
	public void editUserPassword(int userID, String password) throws SQLException {
		String sqlText;
		StringBuffer stringBuffer;
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		try{
			// A null or empty password makes the method a no-op. No connection is created and no
			// update runs; only the finally block's close calls execute.
			if(password != null && password.length() > 0){
				stringBuffer = new StringBuffer();
				stringBuffer.append("update evletor_author set ");
				stringBuffer.append("password='");
				// Only the MD5 hash is written into the SQL text and the id is bound, giving a
				// single placeholder.
				stringBuffer.append(MD5.getInstance().getMD5(password));
				stringBuffer.append("' where id=?");
				sqlText = stringBuffer.toString();
				dbConnect.createConnection();
				preStmt = dbConnect.createPreparedStatement(sqlText);
				preStmt.setInt(1, userID);
				dbConnect.executeUpdate(preStmt);
				sqlText = null; 
				stringBuffer = null;
			}
		}finally{
			if (dbConnect != null) {
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /**
   * 返回用户表中当前最大的用户ID
   * @return 返回用户表中当前最大的用户ID，无用户时返回0
   * @throws SQLException
   */
	public int getCurrentUserID() throws SQLException {
		int userID = 0;
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		ResultSet resultSet = null;
		try{
			// max(id) yields one row even on an empty table, holding SQL NULL. getInt turns NULL
			// into 0, so the method returns 0 when there are no users.
			String sqlText = "select max(id) from evletor_author";
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(sqlText);
			resultSet = dbConnect.executeQuery(preStmt);
			while(resultSet.next()){
				userID = resultSet.getInt(1);
				break;
			}
		}finally{
			if (dbConnect != null) {
				dbConnect.closeResultSet(resultSet);
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
		return userID;
	}

  /**
   * 检测用户名是否已存在
   * @param userName 要检测的用户名
   * @return 已存在返回true,否则返回false
   * @throws SQLException
   */
	public boolean isUserNameExist(String userName) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		ResultSet resultSet = null;
		try{
			// count(*) returns a single row, so the first pass of the loop decides the result.
			// Example: two rows named tom give a count of 2 and true; none gives 0 and false.
			String sqlText = "select count(*) from evletor_author where username=?";
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(sqlText);
			preStmt.setString(1, userName);
			resultSet = dbConnect.executeQuery(preStmt);
			while(resultSet.next()){
				return resultSet.getInt(1) > 0;
			}
			return false;
		}finally{
			if (dbConnect != null) {
				dbConnect.closeResultSet(resultSet);
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /** 检测email是否存在
   * @param email 要检测的email
   * @return 存在返回true,否则返回false
   * @throws SQLException
   */
	public boolean isEmailExist(String email) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		ResultSet resultSet = null;
		try{
			// This is the same count-based check as isUserNameExist, on the email column. An email
			// shared by several users still just returns true.
			String sqlText = "select count(*) from evletor_author where email=?";
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(sqlText);
			preStmt.setString(1, email);
			resultSet = dbConnect.executeQuery(preStmt);
			while(resultSet.next()){
				return resultSet.getInt(1) > 0;
			}
			return false;
		}finally{
			if (dbConnect != null) {
				dbConnect.closeResultSet(resultSet);
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /** 返回预留用户配置数组
   * @return 返回预留用户配置数组
   * @throws SQLException
   */
	public String[] getReserveUser() throws SQLException {
		String sqlText;
		String[] reserve = null;
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		ResultSet resultSet = null;
		try{
			// The method reads the reserve configuration; if several rows exist, only the first
			// one returned is used.
			sqlText = "select username,email,registerip,visitip from evletor_reserve";
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(sqlText);
			resultSet = dbConnect.executeQuery(preStmt);
			// The array always has four slots, in the order username, email, registerip, visitip,
			// matching the select list.
			reserve = new String[4];
			if(resultSet.next()){
				reserve[0] = resultSet.getString(1);
				reserve[1] = resultSet.getString(2);
				reserve[2] = resultSet.getString(3);
				reserve[3] = resultSet.getString(4);
			}else{
				// 尚无预留配置记录时，插入一条空记录
				dbConnect.closeResultSet(resultSet);
				// The select's statement is closed before the variable is reused for the insert on
				// the same connection, so it is not left open when preStmt is reassigned.
				dbConnect.closePreStmt(preStmt);
				sqlText = "insert into evletor_reserve (id,username,email,registerip,visitip) values (?,?,?,?,?)";
				preStmt = dbConnect.createPreparedStatement(sqlText);
				// The seeded row gets id 1 and four empty strings, so the next call finds a row
				// and takes the if branch.
				preStmt.setInt(1, 1);
				preStmt.setString(2, "");
				preStmt.setString(3, "");
				preStmt.setString(4, "");
				preStmt.setString(5, "");
				dbConnect.executeUpdate(preStmt);
			}
			// Slots stay null when the row was just inserted or a column holds NULL. Each null is
			// replaced with an empty string, so callers never get null from this array. Example:
			// the first call on an empty table returns four empty strings.
			if(reserve[0] == null) reserve[0] = "";
			if(reserve[1] == null) reserve[1] = "";
			if(reserve[2] == null) reserve[2] = "";
			if(reserve[3] == null) reserve[3] = "";
		}finally{
			if (dbConnect != null) {
				dbConnect.closeResultSet(resultSet);
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
		return reserve;
	}

  /** 更新预留用户配置
   * @param value 更新的预留用户配置信息
   * @param fieldName 更新的字段名 reserveName,reserveEmail,banRegisterIP,banVisitIP,
   * @throws SQLException
   */
	public void updateReserve(String value,String fieldName) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		try{
			String sqlText;
			dbConnect.createConnection();
			// fieldName must be one of the four names below, and each maps to one column of
			// evletor_reserve. The update has no where clause, so it writes that column on every
			// row of the table.
			if(fieldName.equals("reserveName")){
				sqlText = "update evletor_reserve set username=?";
				preStmt = dbConnect.createPreparedStatement(sqlText);
			}else if(fieldName.equals("reserveEmail")){
				sqlText = "update evletor_reserve set email=?";
				preStmt = dbConnect.createPreparedStatement(sqlText);
			}else if(fieldName.equals("banRegisterIP")){
				sqlText = "update evletor_reserve set registerip=?";
				preStmt = dbConnect.createPreparedStatement(sqlText);
			}else if(fieldName.equals("banVisitIP")){
				sqlText = "update evletor_reserve set visitip=?";
				preStmt = dbConnect.createPreparedStatement(sqlText);
			}
			// The value is always bound as parameter 1, whichever column was chosen.
			preStmt.setString(1,value);
			dbConnect.executeUpdate(preStmt);
		}finally{
			if (dbConnect != null) {
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /** 通过用户名，查询该用户的ID
   * @param userName 通过的用户名
   * @return 该用户的ID
   * @throws SQLException 
   */
	public int getUserIDByUserName(String userName) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		ResultSet resultSet = null;
		try{
			// Returns the id of the first matching row, or 0 when no user has this name, so 0
			// doubles as not-found.
			String sqlText = "select id from evletor_author where username=?";
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(sqlText);
			preStmt.setString(1,userName);
			resultSet = dbConnect.executeQuery(preStmt);
			while(resultSet.next()){
				return resultSet.getInt(1);
			}
			return 0;
		}finally{
			if (dbConnect != null) {
				dbConnect.closeResultSet(resultSet);
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /**
   * 返回指定用户ID的用户数据类
   * @param userID 指定用户的ID
   * @return 指定用户ID的用户数据类
   * @throws SQLException
   */
	public IUser getUser(int userID) throws SQLException {
		// The connection is opened here and the work is delegated to the private getUser, which
		// needs an already open connection. The result is null when no row has this id.
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			dbConnect.createConnection();
			IUser user = getUser(dbConnect,userID);
			return user;
		}finally{
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}

  /**
   * 返回指定用户ID的用户数据类
   * @param userID 指定用户的ID
   * @return 指定用户ID的用户数据类
   * @throws SQLException
   */
	private IUser getUser(DBConnect dbConnect,int userID) throws SQLException {
	    // This method runs on the caller's open connection and never closes it. Only its own
	    // statement and result set are closed before returning.
	    IUser user = null;
      PreparedStatement preStmt = null;
      ResultSet resultSet = null;
	  	// 53 columns are selected and read back by position. A column added or moved in this list
	  	// must be matched by the indexes in the getter calls below.
	  	String sqlText = "select usergroupid,username,msgpopup,myinfo,mess,advpost,hidden," +
	  			"onlineview,email,showemail,lostquestion,lostanswer,sex,education,marry,work,birthday," +
			    "astro,usersx,homepage,qq,icq,country,province,city," +
			    "timedifference,introdution,signature,notshowsignature,imagename,imageurl," +
			    "imagewidth,imageheight,lastactivetime,activetime,registertime,mark,nposts," +
			    "ndelete,nreply,money,experience,charm,visittimes,newmembertitle,newsocialpart," +
			    "status,allowprivate,ipfrom,usermode,grade,freshtime,warmindex " +
			    "from evletor_author where " +
			    "id=?";
	  	preStmt = dbConnect.createPreparedStatement(sqlText);
	  	preStmt.setInt(1,userID);
	  	resultSet = dbConnect.executeQuery(preStmt);
			while(resultSet.next()){
				// The id comes from the argument, not the result set, because id is not among the
				// selected columns.
				user = new User();
				user.setUserID(userID);
				user.setUserGroupID(resultSet.getInt(1));
				user.setUserName(resultSet.getString(2));
				user.setMsgPopUp(resultSet.getString(3));
				user.setMyInfo(resultSet.getString(4));
				user.setMess(resultSet.getString(5));
				user.setAdvPost(resultSet.getString(6));
				user.setHidden(resultSet.getString(7));
				user.setOnlineView(resultSet.getString(8));
				user.setEmail(resultSet.getString(9));
				user.setShowEmail(resultSet.getString(10));
				user.setLostQuestion(resultSet.getString(11));
				user.setLostAnswer(resultSet.getString(12));
				user.setSex(resultSet.getString(13));
				user.setEducation(resultSet.getString(14));
				user.setMarry(resultSet.getString(15));
				user.setWork(resultSet.getString(16));
				// Birthday is kept as a yyyy-MM-dd string. lastactivetime and registertime use the
				// long string form, and activetime is stored as raw milliseconds. getTime is
				// called directly on these four timestamps, so each column must be non-NULL.
				user.setBirthday(DateUtils.getLong2ShortString(resultSet.getTimestamp(17).getTime(),"yyyy-MM-dd"));
				user.setAstro(resultSet.getString(18));
				user.setUserSX(resultSet.getString(19));
				user.setHomePage(resultSet.getString(20));
				user.setQQ(resultSet.getString(21));
				user.setIcq(resultSet.getString(22));
				user.setCountry(resultSet.getString(23));
				user.setProvince(resultSet.getString(24));
				user.setCity(resultSet.getString(25));
				user.setTimeDifference(resultSet.getShort(26));
				user.setIntrodution(resultSet.getString(27));
				user.setSignature(resultSet.getString(28));
				user.setNotShowSignature(resultSet.getString(29));
				user.setImageName(resultSet.getString(30));
				user.setImageUrl(resultSet.getString(31));
				user.setImageWidth(resultSet.getShort(32));
				user.setImageHeight(resultSet.getShort(33));
				user.setLastActiveTime(DateUtils.getLong2LongString(resultSet.getTimestamp(34).getTime()));
				user.setActiveTimeByLong(resultSet.getTimestamp(35).getTime());
				user.setRegisterTime(DateUtils.getLong2LongString(resultSet.getTimestamp(36).getTime()));
				user.setMark(resultSet.getInt(37));
				user.setNPosts(resultSet.getInt(38));
				user.setNDelete(resultSet.getInt(39));
				user.setNReply(resultSet.getInt(40));
				user.setMoney(resultSet.getInt(41));
				user.setExperience(resultSet.getInt(42));
				user.setCharm(resultSet.getInt(43));
				user.setVisitTimes(resultSet.getInt(44));
				user.setNewMemberTitle(resultSet.getString(45));
				user.setNewSocialPart(resultSet.getString(46));
				user.setStatus(resultSet.getString(47));
				user.setAllowPrivate(resultSet.getString(48));
				user.setIPFrom(resultSet.getString(49));
				user.setUserMode(resultSet.getShort(50));
				user.setGrade(resultSet.getShort(51));
				user.setFreshTime(resultSet.getInt(52));
				user.setWarmIndex(resultSet.getInt(53));
				// The login time is set from the current clock rather than read from the logintime
				// column, so each load records the moment it was made.
				user.setLoginTimeByLong(DateUtils.getCurrentTimeMillis());
				break;
			}
      // Only the statement and result set are closed here, because the connection belongs to the
      // caller.
      dbConnect.closeResultSet(resultSet);
      dbConnect.closePreStmt(preStmt);
      return user;
	}

  /** 删除指定用户的数据
   * @param user 指定用户数据类
   * @throws SQLException
   */
	public void deleteUser(IUser user) throws SQLException {
		// Removes a user and the rows tied to that user in other tables, all on one connection.
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		Statement stmt = null;
		PreparedStatement preStmt = null;
		try {
			dbConnect.createConnection();
			// Both id and name are read up front, because some tables key on the id and others,
			// such as the message table and friendname, key on the name.
			int userID = user.getUserID();
			String userName = user.getUserName();
			// stmt is shared by every id-keyed statement passed to insert below, and executeBatch
			// runs on it after all of them. Posts are reassigned to authorid 0 rather than
			// deleted, and the evletor_author row is the last statement handed over.
			stmt = dbConnect.createStatement();
	        //更新主题表发布者ID,将发布者改为游客
			dbConnect.insert(stmt,new StringBuffer("update evletor_posts set authorid=0 where authorid=").append(userID).toString());
	        //删除该论坛管理员
			dbConnect.insert(stmt,new StringBuffer("delete from evletor_admin where authorid=").append(userID).toString());
	        //删除用户与其他用户的QQ对话信息表
			preStmt = dbConnect.createPreparedStatement("delete from evletor_webqq where toname=? or fromname=?");
			// The message table is matched on the name in either direction, so conversations the
			// user sent and received are both removed.
			preStmt.setString(1, userName);
			preStmt.setString(2, userName);
			dbConnect.executeUpdate(preStmt);
			// The prepared statement is closed right after it runs and preStmt is reset to null,
			// so the finally block does not close it again before the next one is created.
			dbConnect.closePreStmt(preStmt);
			preStmt = null;
	        //删除用户好友列表
			dbConnect.insert(stmt,new StringBuffer("delete from evletor_friend where authorid=").append(userID).toString());
			// This removes the user from other users' friend lists by name. The id-keyed line just
			// above covers the user's own list.
			preStmt = dbConnect.createPreparedStatement("delete from evletor_friend where friendname=?");
			preStmt.setString(1, userName);
			dbConnect.executeUpdate(preStmt);
			dbConnect.closePreStmt(preStmt);
			preStmt = null;
	        //删除用户如果是高级用户，删除高级权限列表
			dbConnect.insert(stmt,new StringBuffer("delete from evletor_allowprivate where authorid=").append(userID).toString());
	        //删除已支付过该用户隐藏内容的支付者资料表
			dbConnect.insert(stmt,new StringBuffer("delete from evletor_moneyhiddeninfo where postAuthorID=").append(userID).toString());
	        //删除用户收藏夹的所有表内容
			dbConnect.insert(stmt,new StringBuffer("delete from evletor_post_book where authorID=").append(userID).toString());
	        //删除用户
			dbConnect.insert(stmt,new StringBuffer("delete from evletor_author where id=").append(userID).toString());
	        //批量更新
			dbConnect.executeBatch(stmt,null);
		}finally{
			if (dbConnect != null) {
				// preStmt is null here unless a failure happened between creating and closing one
				// of the two prepared statements.
				dbConnect.closePreStmt(preStmt);
				dbConnect.closeStmt(stmt);
				dbConnect.close();
			}
		}
	}

  /** 返回用户数据类列表
   * @param userMode 1-按发帖数排序的用户列表,2-论坛优秀会员,3-用户列表,4-最新注册用户列表,5-最新注册用户列表,6-论坛激活的会员(管理员)
   * @param pageUtils 分页对象
   * @return 返回value = 用户数据类
   * @throws SQLException 
   */
	public List getUserList(int userMode,PageUtils pageUtils) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		ResultSet resultSet = null;
		try{
			StringBuffer stringBuffer = new StringBuffer();
			// sqlFrom and sqlTo are appended as the two LIMIT numbers only in the paged modes.
			int sqlFrom  = pageUtils.getSqlFrom();
			int sqlTo    = pageUtils.getSqlTo();
			IUser user = null;
			List array = new ArrayList();
			stringBuffer.append("select id,username,email,showemail,homepage,qq,icq,registertime,nposts,usermode,grade from evletor_author");
			// Each mode picks an order and a limit. Modes 1, 3 and 4 page with sqlFrom and sqlTo;
			// for example, 20 and 20 give "order by nposts desc limit 20,20". Modes 2 and 5 take a
			// fixed top 15. Mode 6 filters on status '1' or '2' with no order or limit. Any other
			// value adds nothing and returns every user in no set order.
			if(userMode == 1){
				stringBuffer.append(" order by nposts desc limit ");
				stringBuffer.append(sqlFrom);
				stringBuffer.append(",");
				stringBuffer.append(sqlTo);
			}else if(userMode == 2){
				stringBuffer.append(" order by nposts desc limit 15");
			}else if(userMode == 3){
				stringBuffer.append(" order by username limit ");
				stringBuffer.append(sqlFrom);
				stringBuffer.append(",");
				stringBuffer.append(sqlTo);
			}else if(userMode == 4){
				stringBuffer.append(" order by registertime desc limit ");
				stringBuffer.append(sqlFrom);
				stringBuffer.append(",");
				stringBuffer.append(sqlTo);
			}else if(userMode == 5){
				stringBuffer.append(" order by registertime desc limit 15");
			}else if(userMode == 6){
				stringBuffer.append(" where status='1' or status='2'");
			}
			String sqlText = stringBuffer.toString();
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(sqlText);
			resultSet = dbConnect.executeQuery(preStmt);
			// Only the eleven selected columns are mapped onto each User. getTime is called on
			// registertime, so that column must be non-NULL.
			while(resultSet.next()){
				user = new User();
				user.setUserID(resultSet.getInt(1));
				user.setUserName(resultSet.getString(2));
				user.setEmail(resultSet.getString(3));
				user.setShowEmail(resultSet.getString(4));
				user.setHomePage(resultSet.getString(5));
				user.setQQ(resultSet.getString(6));
				user.setIcq(resultSet.getString(7));
				user.setRegisterTime(DateUtils.getLong2LongString(resultSet.getTimestamp(8).getTime()));
				user.setNPosts(resultSet.getInt(9));
				user.setUserMode(resultSet.getShort(10));
				user.setGrade(resultSet.getShort(11));
				array.add(user);
			}
			sqlText = null;
			stringBuffer = null;
			return array;
		}finally{
			if (dbConnect != null) {
				dbConnect.closeResultSet(resultSet);
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /** 返回话题用户
   * @param dbConnect 数据库连接实例
   * @param userID 指定用户数据类ID
   * @return 返回话题用户
   * @throws SQLException
   */
	public ITopicUser getTopicUser(DBConnect dbConnect,int userID) throws SQLException {
		// This works on a connection the caller has opened and leaves it open. A userID of 0 or
		// less skips the query and returns a new TopicUser with nothing set.
		ITopicUser topicUser = new TopicUser();
		if(userID > 0){
		    PreparedStatement preStmt = null;
		    ResultSet resultSet = null;
		  	String sqlText = "select id,usergroupid,username,hidden,email,showemail," +
		  			"sex,astro,usersx,homepage,qq,icq,introdution,signature," +
		  			"notshowsignature,imagename,imageurl,imagewidth,imageheight," +
		  			"registertime,mark,nposts,ndelete,nreply,money,experience," +
		  			"charm,newmembertitle,newsocialpart,status,ipfrom,usermode,grade,warmindex " +
		  			"from evletor_author where id=?";
		  	preStmt = dbConnect.createPreparedStatement(sqlText);
		  	preStmt.setInt(1,userID);
		  	resultSet = dbConnect.executeQuery(preStmt);
		  	if(resultSet.next()){
		  		topicUser.setUserID(resultSet.getInt(1));
		  		topicUser.setUserGroupID(resultSet.getInt(2));
		  		topicUser.setUserName(resultSet.getString(3));
		  		topicUser.setHidden(resultSet.getString(4));
		  		topicUser.setEmail(resultSet.getString(5));
		  		topicUser.setShowEmail(resultSet.getString(6));
		  		topicUser.setSex(resultSet.getString(7));
		  		topicUser.setAstro(resultSet.getString(8));
		  		topicUser.setUserSX(resultSet.getString(9));
		  		topicUser.setHomePage(resultSet.getString(10));
		  		topicUser.setQQ(resultSet.getString(11));
		  		topicUser.setIcq(resultSet.getString(12));
		  		topicUser.setIntrodution(resultSet.getString(13));
		  		topicUser.setSignature(resultSet.getString(14));
		  		topicUser.setNotShowSignature(resultSet.getString(15));
		  		topicUser.setImageName(resultSet.getString(16));
		  		topicUser.setImageUrl(resultSet.getString(17));
		  		topicUser.setImageWidth(resultSet.getShort(18));
		  		topicUser.setImageHeight(resultSet.getShort(19));
		  		// Registration time uses the short date form here, while getUser stores
		  		// registertime in the long form.
		  		topicUser.setRegisterTime(DateUtils.getLong2ShortString(resultSet.getTimestamp(20).getTime()));
		  		topicUser.setMark(resultSet.getInt(21));
		  		topicUser.setNPosts(resultSet.getInt(22));
		  		topicUser.setNDelete(resultSet.getInt(23));
		  		topicUser.setNReply(resultSet.getInt(24));
		  		topicUser.setMoney(resultSet.getInt(25));
		  		topicUser.setExperience(resultSet.getInt(26));
		  		topicUser.setCharm(resultSet.getInt(27));
		  		topicUser.setNewMemberTitle(resultSet.getString(28));
		  		topicUser.setNewSocialPart(resultSet.getString(29));
		  		topicUser.setStatus(resultSet.getString(30));
		  		topicUser.setIPFrom(resultSet.getString(31));
		  		topicUser.setUserMode(resultSet.getShort(32));
		  		topicUser.setGrade(resultSet.getShort(33));
		  		topicUser.setWarmIndex(resultSet.getInt(34));
		  	}else{
		  		//如果该用户ID被删除，用户ID置为0
		  		topicUser.setUserID(0);
		  		// An id with no author row yields id 0, name Guest and status "0". A post whose
		  		// author was removed therefore still gets an id, name and status.
		  		topicUser.setUserName("Guest");
		  		topicUser.setStatus("0");
		  	}
		    dbConnect.closeResultSet(resultSet);
		    dbConnect.closePreStmt(preStmt);
		}
		return topicUser;
	}

  /** 根据用户ID，给用户添加论坛币
   * @param userID 指定用户数据类ID
   * @param money 要给该用户添加的论坛币
   * @throws SQLException
   */
	public void addUserMoney(int userID,int money) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		try{
			dbConnect.createConnection();
			StringBuffer stringBuffer = new StringBuffer();
			// money is appended into the SQL as a number and added to the stored value inside the
			// database, not read and written back. A negative amount subtracts; for example, -5
			// gives money=money+-5.
			stringBuffer.append("update evletor_author set money=money+").append(money).append(" where id=?");
			preStmt = dbConnect.createPreparedStatement(stringBuffer.toString());
			preStmt.setInt(1, userID);
			dbConnect.executeUpdate(preStmt);
		}finally{
			if (dbConnect != null) {
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /** 更新用户的发帖、删帖、回复数及积分数据
   * @param user 用户数据类
   * @throws SQLException
   */
	public void updateUserMoney(IUser user) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		try{
			dbConnect.createConnection();
			// The six counters are overwritten with the values held in the user object, so the
			// object must carry current totals. Unlike addUserMoney, nothing is added to the
			// stored values.
			preStmt = dbConnect.createPreparedStatement("update evletor_author set nposts=?,ndelete=?,nreply=?,money=?,experience=?,charm=? where id=?");
			preStmt.setInt(1,user.getNPosts());
			preStmt.setInt(2,user.getNDelete());
			preStmt.setInt(3,user.getNReply());
			preStmt.setInt(4,user.getMoney());
			preStmt.setInt(5,user.getExperience());
			preStmt.setInt(6,user.getCharm());
			preStmt.setInt(7,user.getUserID());
			dbConnect.executeUpdate(preStmt);
		}finally{
			if (dbConnect != null) {
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /** 返回用户名称的字符串数组
   * @param pageUtils 分页对象
   * @return 返回用户名称的字符串数组
   * @throws SQLException
   */
	public String[] getUserArray(PageUtils pageUtils) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		ResultSet resultSet = null;
		try{
			dbConnect.createConnection();
			// Newest ids come first. The text returned by SqlUtils.getSQL is bound with sqlFrom
			// and sqlTo as parameters 1 and 2, so it must hold exactly those two placeholders.
			String sqlText = "select username from evletor_author order by id desc";
			int sqlFrom = pageUtils.getSqlFrom();
			int sqlTo   = pageUtils.getSqlTo();
			sqlText = SqlUtils.getSQL(sqlText,true,sqlFrom,sqlTo);
			preStmt = dbConnect.createPreparedStatement(sqlText);
			preStmt.setInt(1,sqlFrom);
			preStmt.setInt(2,sqlTo);
			resultSet = dbConnect.executeQuery(preStmt);
			StringBuffer stringBuffer = new StringBuffer();
			// Each name is followed by a comma, as in "a,b,", and the whole string is then split
			// on ',' by StringUtils.split.
			while(resultSet.next()){
				stringBuffer.append(resultSet.getString(1));
				stringBuffer.append(",");
			}
			return StringUtils.split(stringBuffer.toString(),",");
		}finally{
			if (dbConnect != null) {
				dbConnect.closeResultSet(resultSet);
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /** 模糊查询与该用户名相近的用户名，返回用户名字符串数组
   * @param userName 该用户名
   * @return 返回模糊查询与该用户名相近的用户名，返回用户名字符串数组
   * @throws SQLException
   */
	public String[] getUserLikeArray(String userName) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		ResultSet resultSet = null;
		try{
			dbConnect.createConnection();
			String sqlText = "select username from evletor_author where username like ? order by id desc";
			preStmt = dbConnect.createPreparedStatement(sqlText);
			// The name is bound unchanged into the LIKE, so the caller must add any % or _
			// wildcards. Without them, only exact matches come back.
			preStmt.setString(1, userName);
			resultSet = dbConnect.executeQuery(preStmt);
			StringBuffer stringBuffer = new StringBuffer();
			while(resultSet.next()){
				stringBuffer.append(resultSet.getString(1));
				stringBuffer.append(",");
			}
			return StringUtils.split(stringBuffer.toString(),",");
		}finally{
			if (dbConnect != null) {
				dbConnect.closeResultSet(resultSet);
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /** 重置用户密码
   * @param userID 指定用户ID
   * @param password 该用户的新密码
   * @throws SQLException
   */
	public void resetPassword(int userID,String password) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		try{
			dbConnect.createConnection();
			// Unlike editUserPassword, the hash is bound as a parameter and there is no
			// empty-password check, so whatever string is given is hashed and stored.
			preStmt = dbConnect.createPreparedStatement("update evletor_author set password=? where id=?");
			preStmt.setString(1,MD5.getInstance().getMD5(password));
			preStmt.setInt(2,userID);
			dbConnect.executeUpdate(preStmt);
		}finally{
			if (dbConnect != null) {
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /** 增加指定用户的被关注度
   * @param userID 指定用户ID
   * @param warmIndex 要增加的关注度
   * @throws SQLException 
   */
	public void updateWarmIndex(int userID,int warmIndex) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		try{
			dbConnect.createConnection();
			// warmIndex is added to the stored value inside the database. For example, a stored 10
			// and an argument of 3 leave 13.
			preStmt = dbConnect.createPreparedStatement("update evletor_author set warmindex=warmindex+? where id=?");
			preStmt.setInt(1,warmIndex);
			preStmt.setInt(2,userID);
			dbConnect.executeUpdate(preStmt);
		}finally{
			if (dbConnect != null) {
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /** 根据用户组ID，返回该用户组分给的用户总数
   * @param groupID 用户组ID
   * @return 返回该用户组分给的用户总数
   * @throws SQLException 
   */
	public int getUserNumberByGroupID(int groupID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		ResultSet resultSet = null;
		try{
			int count = 0;
			// Counts the users in the group. Group 0 is the value deleteGroupUser writes, so
			// counting group 0 includes every user moved out that way.
			String sqlText = "select count(*) from evletor_author where usergroupid=?";
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(sqlText);
			preStmt.setInt(1,groupID);
			resultSet = dbConnect.executeQuery(preStmt);
			sqlText = null;
			while(resultSet.next()){
				count = resultSet.getInt(1);
				break;
			}
			return count;
		}finally{
			if (dbConnect != null) {
				dbConnect.closeResultSet(resultSet);
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /** 根据用户组ID，返回该用户组分给的用户列表
   * @param groupID 用户组ID
   * @param pageUtils 分页对象
   * @return 返回该用户组分给的用户列表
   * @throws SQLException
   */
	public List getUserListByGroupID(int groupID,PageUtils pageUtils) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		ResultSet resultSet = null;
		try{
			String sqlText = "select id,username,warmindex from evletor_author where usergroupid=?";
			dbConnect.createConnection();
			int sqlFrom = pageUtils.getSqlFrom();
			int sqlTo   = pageUtils.getSqlTo();
			// The group id is parameter 1 and the page bounds follow as parameters 2 and 3. The
			// text from SqlUtils.getSQL must therefore add its two placeholders after the where
			// clause.
			sqlText = SqlUtils.getSQL(sqlText,true,sqlFrom,sqlTo);
			preStmt = dbConnect.createPreparedStatement(sqlText);
			preStmt.setInt(1,groupID);
			preStmt.setInt(2,sqlFrom);
			preStmt.setInt(3,sqlTo);
			resultSet = dbConnect.executeQuery(preStmt);
			List list = new ArrayList();
			IUser user = null;
			// Only id, name and warmindex are filled on each User.
			while(resultSet.next()){
				user = new User();
				user.setUserID(resultSet.getInt(1));
				user.setUserName(resultSet.getString(2));
				user.setWarmIndex(resultSet.getInt(3));
				list.add(user);
			}
			return list;
		}finally{
			if (dbConnect != null) {
				dbConnect.closeResultSet(resultSet);
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /** 根据用户ID数组，批量将用户移出用户组
   * @param userIDs 用户的ID数组
   * @throws SQLException
   */
	public void deleteGroupUser(String[] userIDs) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try{
			// All IDs share the one connection opened here. Each entry is parsed with
			// Integer.parseInt, so a non-numeric entry throws NumberFormatException after the
			// earlier IDs have already been updated. An empty array only opens and closes the
			// connection.
			dbConnect.createConnection();
			int length = userIDs.length;
			for(int i=0;i<length;i++){
				deleteGroupUser(dbConnect,Integer.parseInt(userIDs[i]));
			}
		}finally{
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}

  /**
   * 根据用户ID，将该用户移出用户组
   * @param dbConnect 连接数据库实例
   * @param userID 用户ID
   * @throws SQLException 
   */
	private void deleteGroupUser(DBConnect dbConnect,int userID) throws SQLException {
		// Setting usergroupid to 0 takes the user out of the group. A statement is prepared and
		// closed for each ID on the caller's connection.
		PreparedStatement preStmt = dbConnect.createPreparedStatement("update evletor_author set usergroupid=0 where id=?");
		preStmt.setInt(1, userID);
		dbConnect.executeUpdate(preStmt);
	    dbConnect.closePreStmt(preStmt);
	}

  /** 返回今日发帖最多的用户
   * @return 返回数组{发帖数,用户ID}
   * @throws SQLException
   */
	public int[] getTodayStarAuthor() throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		ResultSet resultSet = null;
		try{
			int count  = 0;
			int userID = 0;
			StringBuffer stringBuffer = new StringBuffer();
			// Today's date as yyyy-MM-dd is compared through TO_DAYS, so every post whose postat
			// falls on that calendar day counts, whatever its time of day.
			String date = DateUtils.getCurrentFormatDate("yyyy-MM-dd");
			stringBuffer.append("select count(*) as postnumber,authorid from evletor_posts where TO_DAYS(postat)=TO_DAYS(?)");
			stringBuffer.append(" group by authorid order by postnumber desc");
			// The date stays parameter 1 and the value 1 bound as parameter 2 follows the getSQL
			// call with 0 and 1, keeping only the top row of the grouped counts.
			String sqlText = SqlUtils.getSQL(stringBuffer.toString(),false,0,1);
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(sqlText);
			preStmt.setString(1, date);
			preStmt.setInt(2, 1);
			resultSet = dbConnect.executeQuery(preStmt);
			while(resultSet.next()){
				count  = resultSet.getInt(1);
				userID = resultSet.getInt(2);
				break;
			}
			// The result is {count, userID}. With no posts today the loop never runs and {0, 0} is
			// returned.
			int[] temp = {count,userID};
			return temp;
		}finally{
			if (dbConnect != null) {
				dbConnect.closeResultSet(resultSet);
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}

  /** 返回当前月发帖最多的用户
   * @return 返回数组{发帖数,用户ID}
   * @throws SQLException 
   */
	public int[] getMonthStarAuthor() throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preStmt = null;
		ResultSet resultSet = null;
		try{
			int count  = 0;
			int userID = 0;
			StringBuffer stringBuffer = new StringBuffer();
			// The calendar is reset before year and month are read. Both are written into the SQL
			// text as numbers, so only the row limit is left to bind.
			DateUtils.resetCalendar();
			int year  = DateUtils.getYear();
			int month = DateUtils.getMonth();
			DateUtils.getCurrentFormatDate("yyyy-MM");
			stringBuffer.append("select count(*) as postnumber,authorid from evletor_posts where year(postat)=").append(year);
			stringBuffer.append(" and month(postat)=").append(month).append(" group by authorid order by postnumber desc");
			String sqlText = SqlUtils.getSQL(stringBuffer.toString(),false,0,1);
			dbConnect.createConnection();
			preStmt = dbConnect.createPreparedStatement(sqlText);
			// 1 is bound as the single placeholder added by getSQL, so only the top author is
			// read. A month with no posts gives {0, 0}.
			preStmt.setInt(1, 1);
			resultSet = dbConnect.executeQuery(preStmt);
			while(resultSet.next()){
				count  = resultSet.getInt(1);
				userID = resultSet.getInt(2);
				break;
			}
			int[] temp = {count,userID};
			return temp;
		}finally{
			if (dbConnect != null) {
				dbConnect.closeResultSet(resultSet);
				dbConnect.closePreStmt(preStmt);
				dbConnect.close();
			}
		}
	}
	
}
