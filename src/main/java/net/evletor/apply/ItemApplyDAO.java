/*
 * Provides static data access for application rows in evletor_item_apply: counting, paged and
 * per-author listing, reading one row, inserting, setting the status and deleting. Each method
 * gets a DBConnect from DBConnectManager, opens a connection and runs one prepared statement. In
 * finally it closes the result set, statement and connection in that order, so no state is shared
 * between calls. The list queries join evletor_item to fill itemName, and DateUtils turns the
 * stored long applyat into display text. SQLExceptions reach the caller after cleanup.
 */
package net.evletor.apply;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.DateUtils;
import net.evletor.util.PageUtils;

public class ItemApplyDAO {

	/**
	 * Counts every row without the join that getItemApplyList uses, so rows whose itemid has no
	 * evletor_item match are counted but never listed.
	 */
	public static int getItemApplyListCount() throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement prestmt = null;
		ResultSet rs = null;
		int result = 0;

		try {
			dbConnect.createConnection();

			String sql = "select count(*) from evletor_item_apply";
			prestmt = dbConnect.createPreparedStatement(sql);
			rs = dbConnect.executeQuery(prestmt);
			
			// count(*) without grouping returns exactly one row, so this branch runs whenever the
			// query succeeds.
			if (rs.next()) {
				result = rs.getInt(1);
			}

		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(prestmt);
				dbConnect.close();
			}
		}
		
		return result;
	}

	/**
	 * Returns one page of applications with item names, sorted by applystatus ascending and then
	 * newest id first within each status.
	 */
	public static List getItemApplyList(PageUtils pageUtils) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement prestmt = null;
		ResultSet rs = null;
		List list = null;

		try {
			dbConnect.createConnection();

			// The LIMIT clause takes an offset and then a row count. getSqlFrom is the number of
			// rows skipped, and the value of getSqlTo is used as the number of rows returned. For
			// example, 20 and 10 give rows 21 to 30 of the sorted result.
			int from = pageUtils.getSqlFrom();
			int to = pageUtils.getSqlTo();
			String sql = "select a.id,a.itemid,a.authorid,a.author,a.applyat,"
					+ "a.applystatus,b.itemname from evletor_item_apply a,"
					+ "evletor_item b where a.itemid=b.id order by a.applystatus,a.id desc limit ?,?";
			prestmt = dbConnect.createPreparedStatement(sql);
			prestmt.setInt(1, from);
			prestmt.setInt(2, to);
			rs = dbConnect.executeQuery(prestmt);
			list = new ArrayList();
			while (rs.next()) {
				ItemApply itemApply = new ItemApply();
				itemApply.setApplyID(rs.getInt(1));
				itemApply.setItemID(rs.getByte(2));
				itemApply.setAuthorID(rs.getInt(3));
				itemApply.setAuthor(rs.getString(4));
				itemApply.setApplyAtByLong(rs.getLong(5));
				// applyAt is derived from the long just read, so setApplyAtByLong must run first.
				itemApply.setApplyAt(DateUtils.getLong2LongString(itemApply.getApplyAtByLong()));
				itemApply.setApplyStatus(rs.getByte(6));
				itemApply.setItemName(rs.getString(7));
				list.add(itemApply);
			}

		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(prestmt);
				dbConnect.close();
			}
		}

		return list;
	}

	/**
	 * Resolves the name to an author id through UserProxy, then reuses the per-author query.
	 */
	public static List getItemApplyListByUserName(String userName) throws SQLException {
		int authorID = UserProxy.getUserIDByUserName(userName);
		List list = getItemApplyListByAuthorID(authorID);
		return list;
	}

	/**
	 * Returns all applications by one author, newest first and not paged. The list is empty when
	 * no row matches.
	 */
	public static List getItemApplyListByAuthorID(int authorID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement prestmt = null;
		ResultSet rs = null;
		List list = null;

		try {
			dbConnect.createConnection();

			String sql = "select a.id,a.itemid,a.authorid,a.author,a.applyat,"
					+ "a.applystatus,b.itemname from evletor_item_apply a,"
					+ "evletor_item b where a.authorid=? and a.itemid=b.id order by a.id desc";
			prestmt = dbConnect.createPreparedStatement(sql);
			prestmt.setInt(1, authorID);
			rs = dbConnect.executeQuery(prestmt);
			list = new ArrayList();
			while (rs.next()) {
				ItemApply itemApply = new ItemApply();
				itemApply.setApplyID(rs.getInt(1));
				itemApply.setItemID(rs.getByte(2));
				itemApply.setAuthorID(rs.getInt(3));
				itemApply.setAuthor(rs.getString(4));
				itemApply.setApplyAtByLong(rs.getLong(5));
				itemApply.setApplyAt(DateUtils.getLong2LongString(itemApply.getApplyAtByLong()));
				itemApply.setApplyStatus(rs.getByte(6));
				itemApply.setItemName(rs.getString(7));
				list.add(itemApply);
			}

		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(prestmt);
				dbConnect.close();
			}
		}
		
		return list;
	}

	/**
	 * Computes the next id as max(id) plus one. On an empty table max(id) is SQL NULL, getInt
	 * returns 0 and the result is 1. With a maximum of 41 it returns 42.
	 */
	public static int getCurrentID() throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement prestmt = null;
		ResultSet rs = null;
		int result = 1;

		try {
			dbConnect.createConnection();

			String sql = "select max(id) from evletor_item_apply";
			prestmt = dbConnect.createPreparedStatement(sql);
			rs = dbConnect.executeQuery(prestmt);
			
			if (rs.next()) {
				result = rs.getInt(1) + 1;
			}

		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(prestmt);
				dbConnect.close();
			}
		}
		
		return result;
	}

	/**
	 * Inserts the id, item, author, time and status exactly as carried by itemApply. No id is
	 * generated here, so the caller must set applyID beforehand.
	 */
	public static void addItemApply(ItemApply itemApply) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement prestmt = null;
		
		try {
			dbConnect.createConnection();
			
			String sql = "insert into evletor_item_apply (id,itemid,"
					+ "authorid,author,applyat,applystatus) values (?,?,?,?,?,?)";
			prestmt = dbConnect.createPreparedStatement(sql);
			prestmt.setInt(1, itemApply.getApplyID());
			prestmt.setByte(2, itemApply.getItemID());
			prestmt.setInt(3, itemApply.getAuthorID());
			prestmt.setString(4, itemApply.getAuthor());
			// applyat is stored as the raw long. The applyAt display string is not written.
			prestmt.setLong(5, itemApply.getApplyAtByLong());
			prestmt.setByte(6, itemApply.getApplyStatus());
			dbConnect.executeUpdate(prestmt);
			
		} finally {
			if (dbConnect != null) {
				dbConnect.closePreStmt(prestmt);
				dbConnect.close();
			}
		}
	}

	/**
	 * Sets applystatus to 1 for the given id and keeps the row, whereas deleteItemApply removes
	 * it.
	 */
	public static void cancelItemApply(int applyID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement prestmt = null;

		try {
			dbConnect.createConnection();
			String sql = "update evletor_item_apply set applystatus=1 where id=?";
			prestmt = dbConnect.createPreparedStatement(sql);
			prestmt.setInt(1, applyID);
			dbConnect.executeUpdate(prestmt);
		} finally {
			if (dbConnect != null) {
				dbConnect.closePreStmt(prestmt);
				dbConnect.close();
			}
		}
	}

	/**
	 * Works like cancelItemApply but sets status 2. Because getItemApplyList sorts by applystatus
	 * ascending, these rows are listed after any with a lower status.
	 */
	public static void validateItemApply(int applyID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement prestmt = null;

		try {
			dbConnect.createConnection();
			String sql = "update evletor_item_apply set applystatus=2 where id=?";
			prestmt = dbConnect.createPreparedStatement(sql);
			prestmt.setInt(1, applyID);
			dbConnect.executeUpdate(prestmt);
		} finally {
			if (dbConnect != null) {
				dbConnect.closePreStmt(prestmt);
				dbConnect.close();
			}
		}
	}

	/**
	 * Removes the row for the given id permanently.
	 */
	public static void deleteItemApply(int applyID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement prestmt = null;

		try {
			dbConnect.createConnection();
			String sql = "delete from evletor_item_apply where id=?";
			prestmt = dbConnect.createPreparedStatement(sql);
			prestmt.setInt(1, applyID);
			dbConnect.executeUpdate(prestmt);
		} finally {
			if (dbConnect != null) {
				dbConnect.closePreStmt(prestmt);
				dbConnect.close();
			}
		}
	}

	public static ItemApply getItemApply(int applyID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement prestmt = null;
		ResultSet rs = null;
		ItemApply itemApply = null;

		try {
			dbConnect.createConnection();

			// No join with evletor_item, so itemName stays null on the returned object.
			String sql = "select id,itemid,authorid,author,applyat,applystatus from evletor_item_apply where id=?";
			prestmt = dbConnect.createPreparedStatement(sql);
			prestmt.setInt(1, applyID);
			rs = dbConnect.executeQuery(prestmt);
			// Created before the row check, so an unknown id returns an empty ItemApply with
			// applyID 0 and a null author and applyAt, not null.
			itemApply = new ItemApply();
			if (rs.next()) {
				itemApply.setApplyID(rs.getInt(1));
				itemApply.setItemID(rs.getByte(2));
				itemApply.setAuthorID(rs.getInt(3));
				itemApply.setAuthor(rs.getString(4));
				itemApply.setApplyAtByLong(rs.getLong(5));
				itemApply.setApplyAt(DateUtils.getLong2LongString(itemApply.getApplyAtByLong()));
				itemApply.setApplyStatus(rs.getByte(6));
			}

		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(prestmt);
				dbConnect.close();
			}
		}
		
		return itemApply;
	}

}
