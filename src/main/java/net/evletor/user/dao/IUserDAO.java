/*
 * Declares the user data operations: login lookup, account creation and edits, existence checks,
 * paged listings, money and warm-index updates, group membership and star-author lookups. Every
 * method declares SQLException, so callers must handle database failure. getTopicUser is the only
 * method that receives a DBConnect from the caller instead of plain values.
 */
package net.evletor.user.dao;

import java.sql.SQLException;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.user.bean.ITopicUser;
import net.evletor.user.bean.IUser;
import net.evletor.util.PageUtils;

public interface IUserDAO {

	public IUser userLogin(String userName, String password) throws SQLException;
	
	public void updateLoginUser(IUser userInfo) throws SQLException;
	public void updateLogoutUser(IUser userInfo) throws SQLException;
	public void updateUserHidden(IUser userInfo) throws SQLException;
	
	public void addUser(IUser userInfo) throws SQLException;
	public void editUser(IUser userInfo) throws SQLException;
	public void editAdminUser(IUser userInfo) throws SQLException;
	public void editUserPassword(int userID, String userPassword) throws SQLException;
	
	public int getCurrentUserID() throws SQLException;
	public boolean isUserNameExist(String userName) throws SQLException;
	public boolean isEmailExist(String email) throws SQLException;
	public String[] getReserveUser() throws SQLException;
	public void updateReserve(String userIDs, String userNames) throws SQLException;
	
	public int getUserIDByUserName(String userName) throws SQLException;
	public IUser getUser(int userID) throws SQLException;
	public void deleteUser(IUser userInfo) throws SQLException;
	
	/**
	 * The List is raw, so callers must cast its elements; userMode and the PageUtils argument
	 * select which users and which page come back.
	 */
	public List getUserList(int userMode, PageUtils pageUtils) throws SQLException;
	/**
	 * The caller supplies the DBConnect this lookup runs on.
	 */
	public ITopicUser getTopicUser(DBConnect dbConnect, int authorid) throws SQLException;
	public void addUserMoney(int userID, int money) throws SQLException;
	public void updateUserMoney(IUser userInfo) throws SQLException;
	public String[] getUserArray(PageUtils pageUtils) throws SQLException;
	public String[] getUserLikeArray(String userName) throws SQLException;
	
	public void resetPassword(int userID, String password) throws SQLException;
	public void updateWarmIndex(int userID, int warmIndex) throws SQLException;
	public int getUserNumberByGroupID(int groupID) throws SQLException;
	public List getUserListByGroupID(int groupID, PageUtils pageUtils) throws SQLException;
	/**
	 * User ids arrive as strings in an array rather than as ints.
	 */
	public void deleteGroupUser(String[] userIDArray) throws SQLException;
	
	public int[] getTodayStarAuthor() throws SQLException;
	public int[] getMonthStarAuthor() throws SQLException;
}
