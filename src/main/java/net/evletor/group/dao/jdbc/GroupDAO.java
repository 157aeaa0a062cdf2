/*
 * Reads and writes user-group rows in evletor_usergroup through one shared instance returned by
 * getInstance. Each method gets a DBConnect from DBConnectManager, opens a connection, and runs
 * one prepared statement, or for deletion one batch of statements. Reading methods turn each row
 * into a Group. A finally block then releases the result set, the statement and the connection,
 * whether the method returns or throws. Deleting a group also resets or removes rows in other
 * tables that refer to its id. SQLExceptions reach the caller unchanged.
 */
package net.evletor.group.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.group.bean.IGroup;
import net.evletor.group.bean.data.Group;
import net.evletor.group.dao.IGroupDAO;

public class GroupDAO implements IGroupDAO {

    /**
     * Returns the single instance built when the class loads. The private constructor keeps other
     * code from making more.
     */
    public static GroupDAO getInstance() {
        return instance;
    }

    private GroupDAO() {}

    @Override
    public int getCurrentID() throws SQLException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement pre = null;
        ResultSet res = null;
        try {
            dbConnect.createConnection();
            // max(id) yields one row even on an empty table, with SQL NULL as its value, and JDBC
            // getInt maps NULL to 0. So an empty table gives 0, and ids 1, 4 and 7 give 7.
            pre = dbConnect.createPreparedStatement("select max(id) from evletor_usergroup");
            res = dbConnect.executeQuery(pre);
            if (res.next()) {
                return res.getInt(1);
            }
            return 0;
        }
        finally {
        	// Closes in reverse order of opening. res and pre are still null here if an earlier
        	// step threw before they were assigned.
        	if (dbConnect != null) {
        		dbConnect.closeResultSet(res);
        		dbConnect.closePreStmt(pre);
        		dbConnect.close();
        	}
        }
    }

    @Override
    public List getGroupList() throws SQLException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement pre = null;
        ResultSet res = null;
        try {
            dbConnect.createConnection();
            pre = dbConnect.createPreparedStatement("select id,groupname,groupquotasize from evletor_usergroup");
            res = dbConnect.executeQuery(pre);
            // Rows are added in the order the database returns them, since the query has no ORDER
            // BY. An empty table gives an empty list, not null.
            List groupList = new ArrayList();
            while (res.next()) {
                IGroup group =
                    new Group(res.getInt(1),
                                    res.getString(2),
                                    res.getInt(3));
                groupList.add(group);
            }
            return groupList;
        }
        finally {
        	if (dbConnect != null) {
        		dbConnect.closeResultSet(res);
        		dbConnect.closePreStmt(pre);
        		dbConnect.close();
        	}
        }
    }

    @Override
    public void addGroup(IGroup group) throws SQLException {
    	DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
    	PreparedStatement pre = null;
        try {
            dbConnect.createConnection();
            // The id is taken from group.getGroupID() and is not generated here, so the caller
            // must supply one that is not already in the table.
            pre = dbConnect.createPreparedStatement("insert into evletor_usergroup (id,groupname,groupquotasize) values (?,?,?)");
            pre.setInt(1, group.getGroupID());
            pre.setString(2, group.getGroupName());
            pre.setInt(3, group.getGroupQuotaSize());

            dbConnect.executeUpdate(pre);
        }
        finally {
        	if (dbConnect != null) {
        		dbConnect.closePreStmt(pre);
        		dbConnect.close();
        	}
        }
    }

    @Override
    public void editGroup(IGroup group) throws SQLException {
    	DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
    	PreparedStatement pre = null;
        try {
            dbConnect.createConnection();
            // The parameter indexes follow the SQL text: name, then quota, then id for the where
            // clause. The update count from executeUpdate is discarded, so an id with no matching
            // row raises no error here.
            pre = dbConnect.createPreparedStatement("update evletor_usergroup set groupname=?,groupquotasize=? where id=?");
            pre.setString(1, group.getGroupName());
            pre.setInt(2, group.getGroupQuotaSize());
            pre.setInt(3, group.getGroupID());

            dbConnect.executeUpdate(pre);
        }
        finally {
        	if (dbConnect != null) {
        		dbConnect.closePreStmt(pre);
        		dbConnect.close();
        	}
        }
    }

    @Override
    public void deleteGroup(int groupID) throws SQLException {
    	DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
    	Statement stm = null;
        try {
            dbConnect.createConnection();
            stm = dbConnect.createStatement();
            // All five statements go through insert on the same Statement before executeBatch
            // runs. Besides deleting the group row, they set default user and guest group ids and
            // author group ids that point at groupID to 0, and they drop its privilege rows.
            // groupID is an int, so only digits and a possible minus sign are appended to the SQL.
            dbConnect.insert(stm, new StringBuffer("delete from evletor_usergroup where id=").append(groupID).toString());
            dbConnect.insert(stm, new StringBuffer("update evletor_publicstyle set defaultusergroupid=0 where defaultusergroupid=").append(groupID).toString());
            dbConnect.insert(stm, new StringBuffer("update evletor_publicstyle set defaultguestgroupid=0 where defaultguestgroupid=").append(groupID).toString());
            dbConnect.insert(stm, new StringBuffer("delete from evletor_usergroupprivilege where usergroupid=").append(groupID).toString());
            dbConnect.insert(stm, new StringBuffer("update evletor_author set usergroupid=0 where usergroupid=").append(groupID).toString());
            dbConnect.executeBatch(stm, null);
        }
        finally {
        	if (dbConnect != null) {
        		dbConnect.closeStmt(stm);
        		dbConnect.close();
        	}
        }
    }

    @Override
    public IGroup getGroup(int groupID) throws SQLException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement pre = null;
        ResultSet res = null;
        try {
            dbConnect.createConnection();
            // Only the first matching row is read. The method returns null when no group has this
            // id.
            pre = dbConnect.createPreparedStatement("select id,groupname,groupquotasize from evletor_usergroup where id=?");
            pre.setInt(1, groupID);

            res = dbConnect.executeQuery(pre);
            IGroup group = null;
            if (res.next()) {
                group =
                    new  Group(res.getInt(1),
                                    res.getString(2),
                                    res.getInt(3));
            }
            return group;
        }
        finally {
        	if (dbConnect != null) {
        		dbConnect.closeResultSet(res);
        		dbConnect.closePreStmt(pre);
        		dbConnect.close();
        	}
        }
    }

    /**
     * Set by a static initializer when the class loads, so getInstance returns this object.
     */
    private static GroupDAO instance = new GroupDAO();

}
