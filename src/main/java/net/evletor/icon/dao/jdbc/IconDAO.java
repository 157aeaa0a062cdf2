/*
 * Reads and writes the icon settings row with id 1 in the evletor_icon table through one shared
 * instance. Each call takes a DBConnect from DBConnectManager, opens a connection, runs one
 * prepared statement, and then closes what it opened in a finally block. getIcon copies 27 text
 * columns into a new Icon by position. updateIcon writes the same 27 values, but binds them in a
 * different column order, so the two index schemes must be kept apart when columns change.
 */
package net.evletor.icon.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.icon.bean.IIcon;
import net.evletor.icon.bean.data.Icon;
import net.evletor.icon.dao.IIconDAO;

/**
 * The eagerly built static instance and the private constructor make getInstance return the same
 * object on every call.
 */
public class IconDAO implements IIconDAO {

    private static IconDAO instance = new IconDAO();

    private IconDAO() {

    }

    public static IconDAO getInstance() {
        return instance;
    }

    /**
     * A SQLException from opening, preparing or querying reaches the caller only after the finally
     * block has released the resources.
     */
    public IIcon getIcon() throws SQLException {
        DBConnect conn = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            conn.createConnection();
            // The order of columns in this select fixes the getString indexes below, for example
            // onlinerz is 25th, after new_blogo, and adding or moving a column means renumbering
            // every later index.
            stmt =
                    conn.createPreparedStatement("select onlineadmin,onlinesmod,onlinemod,onlinemember,onlineselfcolor,onlineguest,zg_havenew,zg_nonew,kf_havenew,kf_nonew,pl_havenew,pl_nonew,bm_havenew,bm_nonew,jh_pic,lm_pic,newthreadlogo,newpolllogo,newxzblogo,newreplylogo,wlogo,nwlogo,help_blogo,new_blogo,onlinerz,rz_havenew,rz_nonew from evletor_icon where id=1");
            rs = conn.executeQuery(stmt);

            // A new Icon is built on every call. If no row has id 1, it is returned with none of
            // its setters called, rather than null.
            IIcon result = new Icon();
            // Only the first row is read, and any further rows matching id=1 are ignored.
            if (rs.next()) {
                result.setOnlineAdmin(rs.getString(1));
                result.setOnlineSmod(rs.getString(2));
                result.setOnlineMod(rs.getString(3));
                result.setOnlineMember(rs.getString(4));
                result.setOnlineSelfColor(rs.getString(5));
                result.setOnlineGuest(rs.getString(6));
                result.setZg_HaveNew(rs.getString(7));
                result.setZg_NoNew(rs.getString(8));
                result.setKf_HaveNew(rs.getString(9));
                result.setKf_NoNew(rs.getString(10));
                result.setPl_HaveNew(rs.getString(11));
                result.setPl_NoNew(rs.getString(12));
                result.setBm_HaveNew(rs.getString(13));
                result.setBm_NoNew(rs.getString(14));
                result.setJh_Pic(rs.getString(15));
                result.setLm_Pic(rs.getString(16));
                result.setNewThreadLogo(rs.getString(17));
                result.setNewPollLogo(rs.getString(18));
                result.setNewXzbLogo(rs.getString(19));
                result.setNewReplyLogo(rs.getString(20));
                result.setWLogo(rs.getString(21));
                result.setNwLogo(rs.getString(22));
                result.setHelp_BLogo(rs.getString(23));
                result.setNew_BLogo(rs.getString(24));
                result.setOnlineRz(rs.getString(25));
                result.setRz_HaveNew(rs.getString(26));
                result.setRz_NoNew(rs.getString(27));
            }
            return result;
        } finally {
            // Resources are closed in reverse order of creation: result set, then statement, then
            // connection.
            if (conn != null) {
                conn.closeResultSet(rs);
                conn.closePreStmt(stmt);
                conn.close();
            }
        }
    }

    /**
     * Overwrites every column of row id 1 with the values of icon, and there is no insert. A null
     * icon throws NullPointerException at the first getter, after the connection is opened, and
     * the finally block still closes it.
     */
    public void updateIcon(IIcon icon) throws SQLException {
        DBConnect conn = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement stmt = null;
        try {
            StringBuffer sql = new StringBuffer();
            // The placeholder order differs from the select in getIcon: onlinerz is 5th here, and
            // rz_havenew and rz_nonew are 16th and 17th. So the setString indexes below follow
            // this string, not the getIcon indexes.
            sql.append("update evletor_icon set onlineadmin=?,onlinesmod=?,onlinemod=?,onlinemember=?,onlinerz=?,onlineselfcolor=?,onlineguest=?,zg_havenew=?,zg_nonew=?,kf_havenew=?,kf_nonew=?,pl_havenew=?,pl_nonew=?,bm_havenew=?,bm_nonew=?,rz_havenew=?,rz_nonew=?,jh_pic=?,lm_pic=?,newthreadlogo=?,newpolllogo=?,newxzblogo=?,newreplylogo=?,wlogo=?,nwlogo=?,help_blogo=?,new_blogo=? where id=1");

            conn.createConnection();
            stmt = conn.createPreparedStatement(sql.toString());
            // values are bound as text, a missing value is stored as "null" like before
            stmt.setString(1, String.valueOf(icon.getOnlineAdmin()));
            stmt.setString(2, String.valueOf(icon.getOnlineSmod()));
            stmt.setString(3, String.valueOf(icon.getOnlineMod()));
            stmt.setString(4, String.valueOf(icon.getOnlineMember()));
            // Index 5 binds onlinerz to match the fifth placeholder, while getIcon reads the same
            // column at index 25.
            stmt.setString(5, String.valueOf(icon.getOnlineRz()));
            stmt.setString(6, String.valueOf(icon.getOnlineSelfColor()));
            stmt.setString(7, String.valueOf(icon.getOnlineGuest()));
            stmt.setString(8, String.valueOf(icon.getZg_HaveNew()));
            stmt.setString(9, String.valueOf(icon.getZg_NoNew()));
            stmt.setString(10, String.valueOf(icon.getKf_HaveNew()));
            stmt.setString(11, String.valueOf(icon.getKf_NoNew()));
            stmt.setString(12, String.valueOf(icon.getPl_HaveNew()));
            stmt.setString(13, String.valueOf(icon.getPl_NoNew()));
            stmt.setString(14, String.valueOf(icon.getBm_HaveNew()));
            stmt.setString(15, String.valueOf(icon.getBm_NoNew()));
            // The rz values sit at 16 and 17 here, against 26 and 27 in getIcon.
            stmt.setString(16, String.valueOf(icon.getRz_HaveNew()));
            stmt.setString(17, String.valueOf(icon.getRz_NoNew()));
            stmt.setString(18, String.valueOf(icon.getJh_Pic()));
            stmt.setString(19, String.valueOf(icon.getLm_Pic()));
            stmt.setString(20, String.valueOf(icon.getNewThreadLogo()));
            stmt.setString(21, String.valueOf(icon.getNewPollLogo()));
            stmt.setString(22, String.valueOf(icon.getNewXzbLogo()));
            stmt.setString(23, String.valueOf(icon.getNewReplyLogo()));
            stmt.setString(24, String.valueOf(icon.getWLogo()));
            stmt.setString(25, String.valueOf(icon.getNwLogo()));
            stmt.setString(26, String.valueOf(icon.getHelp_BLogo()));
            stmt.setString(27, String.valueOf(icon.getNew_BLogo()));
            // The returned row count is not checked, so an update that matches no row ends without
            // error.
            stmt.executeUpdate();
            sql = null;
        } finally {
            if (conn != null) {
                // An update has no result set, so only the statement and the connection are
                // closed.
                conn.closePreStmt(stmt);
                conn.close();
            }
        }
    }
}
