/*
 * Reads and writes rows of evletor_usergroupprivilege, each linking a user group to a forum id
 * (dbid) with a short privilege value. Each public method gets a DBConnect from the manager
 * singleton, opens its connection, runs prepared statements and closes what it opened in a finally
 * block. addGroupPrivilege keeps one connection open across its private helpers, which close only
 * their own statements, so they work only inside that open connection. getForumList maps matching
 * dbids to forum objects through the forum cache rather than the database.
 */
package net.evletor.group.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.cache.ForumCache;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.group.bean.IGroupPrivilege;
import net.evletor.group.bean.data.GroupPrivilege;
import net.evletor.group.dao.IGroupPrivilegeDAO;
import net.evletor.util.IDGeneratorManager;

public class GroupPrivilegeDAO implements IGroupPrivilegeDAO {
	/**
	 * Created eagerly when the class loads; the private constructor keeps getInstance returning
	 * this single shared object.
	 */
	private static IGroupPrivilegeDAO instance = new GroupPrivilegeDAO();

	private GroupPrivilegeDAO() {
	}

	public static IGroupPrivilegeDAO getInstance() {
		return instance;
	}

	/**
	 * 取得当前ID
	 * 
	 * @return
	 * @throws SQLException
	 */
	public int getCurrentID() throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preState = null;
		ResultSet rs = null;
		int id;
		try {
			dbConnect.createConnection();
			preState = dbConnect
					.createPreparedStatement("select max(id) from evletor_usergroupprivilege");
			rs = dbConnect.executeQuery(preState);
			// max(id) yields one row even on an empty table, with SQL NULL that getInt reads as 0,
			// so an empty table gives 0 on either branch.
			if (rs.next()) {
				id = rs.getInt(1);
			} else {
				id = 0;
			}
			return id;
		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(preState);
				dbConnect.close();
			}
		}
	}

	/**
	 * 取得用户组权限列表
	 * 
	 * @param fourmID
	 *            论坛编号
	 * @return
	 * @throws SQLException
	 */
	public List getGroupPrivilegeList(int fourmID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preState = null;
		ResultSet rs = null;
		try {
			dbConnect.createConnection();
			preState = dbConnect
					.createPreparedStatement("select id,usergroupid,dbid,groupprivilege from evletor_usergroupprivilege where dbid=?");
			preState.setInt(1, fourmID);
			rs = dbConnect.executeQuery(preState);
			IGroupPrivilege groupPrivilege;
			// A forum with no privilege rows gets an empty list, not null.
			List groupPrivilegeList = new ArrayList();
			while (rs.next()) {
				// Columns are read by position in the select order: id, usergroupid, dbid,
				// groupprivilege.
				groupPrivilege = new GroupPrivilege(rs.getInt(1), rs.getInt(2),
						rs.getInt(3), rs.getShort(4));
				groupPrivilegeList.add(groupPrivilege);
			}
			return groupPrivilegeList;
		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(preState);
				dbConnect.close();
			}
		}
	}

	/**
	 * 取得用户组拥有权限的论坛板块
	 * 
	 * @param userGroupID
	 * @param privilege
	 * @return
	 * @throws SQLException
	 */
	public List getForumList(int userGroupID, short privilege)
			throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preState = null;
		ResultSet rs = null;
		try {
			dbConnect.createConnection();
			preState = dbConnect
					.createPreparedStatement("select dbid from evletor_usergroupprivilege where usergroupid=? and groupprivilege=?");
			preState.setInt(1, userGroupID);
			preState.setShort(2, privilege);
			rs = dbConnect.executeQuery(preState);
			int dbid = 0;
			List forumList = new ArrayList();
			// Forum objects come from the cache, so each row costs no extra query.
			ForumCache forumCache = ForumProxy.getForumCache();
			IForum cachedForum;
			while (rs.next()) {
				dbid = rs.getInt(1);
				// The cache result is added as it is, with no check, so the list has one entry per
				// matching row.
				cachedForum = forumCache.getForum(dbid);
				forumList.add(cachedForum);
			}
			return forumList;
		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(preState);
				dbConnect.close();
			}
		}
	}

	/**
	 * 新增或更新权限
	 * 
	 * @param dbidArr
	 * @param userGroupID
	 * @param groupPrivileges
	 */
	public void addGroupPrivilege(String[] dbidArr, int userGroupID,
			String[] groupPrivileges) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			dbConnect.createConnection();
			int dbid = 0;
			int ID = 0;
			short groupPrivilege;
			boolean isExists;
			IDGeneratorManager idGenerator = IDGeneratorManager
					.getInstance("groupPrivilegeID");
			// dbidArr and groupPrivileges are parallel arrays paired by index, e.g. {"3","5"} with
			// {"1","0"} gives forum 3 privilege 1 and forum 5 privilege 0. A shorter
			// groupPrivileges array or a non-numeric entry throws and stops the loop at that
			// entry.
			for (int i = 0, n = dbidArr.length; i < n; i++) {
				dbid = Integer.parseInt(dbidArr[i]);
				groupPrivilege = Short.parseShort(groupPrivileges[i]);
				// Acts as an upsert per forum: an existing group and forum pair is updated in
				// place and keeps its id, and only new pairs use an id.
				isExists = existsGroupPrivilege(dbConnect, dbid, userGroupID);
				if (isExists) {
					updateGroupPrivilege(dbConnect, dbid, userGroupID,
							groupPrivilege);
				} else {
					// New ids come from the generator named groupPrivilegeID, not from
					// getCurrentID.
					ID = idGenerator.getNextID();
					insertGroupPrivilege(dbConnect, ID, dbid, userGroupID,
							groupPrivilege);
				}
			}
		} finally {
			// Only the connection is closed here because each helper closes its own statement and
			// result set.
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}

	private boolean existsGroupPrivilege(DBConnect dbConnect, int dbid,
			int userGroupID) throws SQLException {
		boolean isExists = false;
		PreparedStatement preState = dbConnect
				.createPreparedStatement("select count(*) from evletor_usergroupprivilege where usergroupid=? and dbid=?");
		preState.setInt(1, userGroupID);
		preState.setInt(2, dbid);
		ResultSet rs = dbConnect.executeQuery(preState);
		// count(*) returns exactly one row, so the count decides the result; any count above zero
		// means the pair exists.
		if (rs.next() && rs.getInt(1) > 0) {
			isExists = true;
		}
		dbConnect.closeResultSet(rs);
		dbConnect.closePreStmt(preState);
		return isExists;
	}

	private void updateGroupPrivilege(DBConnect dbConnect, int dbid,
			int userGroupID, short groupPrivilege) throws SQLException {
		PreparedStatement preState = dbConnect
				.createPreparedStatement("update evletor_usergroupprivilege set groupprivilege=? where usergroupid=? and dbid=?");
		preState.setShort(1, groupPrivilege);
		preState.setInt(2, userGroupID);
		preState.setInt(3, dbid);
		dbConnect.executeUpdate(preState);
		dbConnect.closePreStmt(preState);
	}

	private void insertGroupPrivilege(DBConnect dbConnect, int ID, int dbid,
			int userGroupID, short groupPrivilege) throws SQLException {
		PreparedStatement preState = dbConnect
				.createPreparedStatement("insert into evletor_usergroupprivilege (id,usergroupid,dbid,groupprivilege) values (?,?,?,?)");
		preState.setInt(1, ID);
		preState.setInt(2, userGroupID);
		preState.setInt(3, dbid);
		preState.setShort(4, groupPrivilege);
		dbConnect.executeUpdate(preState);
		dbConnect.closePreStmt(preState);
	}
}
