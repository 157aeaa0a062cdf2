/*
 * Reads and writes rows of the evletor_style table, where each row is one style: an int id, a
 * title and 42 string settings. Each public method takes a DBConnect from DBConnectManager, opens
 * a connection, runs one prepared statement, and then closes the result set, the statement and the
 * connection in a finally block, so nothing stays open between calls. The two read methods use the
 * same 44-column list and map it by position onto an IStyle. updateStyle writes the same 42
 * settings back by id but leaves the title alone, and addStyle runs an insert whose SQL text the
 * caller supplies.
 */
package net.evletor.style.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.style.bean.IStyle;
import net.evletor.style.bean.data.Style;
import net.evletor.style.dao.IStyleDAO;

/**
 * Holds no per-call state; every method gets its own connection, so the single shared instance can
 * be used by several callers at once as long as DBConnectManager hands out separate connections.
 */
public class StyleDAO implements IStyleDAO {
	/**
	 * Built eagerly when the class loads, so getInstance needs no locking and always returns this
	 * same object.
	 */
	private static StyleDAO instance = new StyleDAO();

	/**
	 * Private so that the static instance above stays the only StyleDAO.
	 */
	private StyleDAO() {
	}

	/**
	 * Gives access to the shared DAO; there is no other way to get one.
	 */
	public static StyleDAO getInstance() {
		return instance;
	}

	/**
	 * Returns the highest style id in evletor_style. An empty table gives 0, because max() still
	 * returns one row holding SQL NULL and getInt maps NULL to 0.
	 */
	public int getCurrentID() throws SQLException {
		// The finally block below runs after the return value has been read, so a table with ids
		// 1, 2 and 5 gives 5, and the resources are still released.
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			dbConnect.createConnection();
			ps = dbConnect.createPreparedStatement("select max(id) from evletor_style");
			rs = dbConnect.executeQuery(ps);
			if (rs.next()) {
				return rs.getInt(1);
			}
		} finally {
			// The resources are closed in reverse order of creation, result set first; rs and ps
			// may still be null here if createConnection or the prepare step threw.
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
		return 0;
	}

	/**
	 * Returns one IStyle per row of evletor_style, in whatever order the database gives. An empty
	 * table gives an empty list, never null.
	 */
	public List getStyleList() throws SQLException {
		// The same connect, query and close pattern as getCurrentID, but every row is read rather
		// than only the first.
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			dbConnect.createConnection();
			// This column order is a contract with the getString indexes below: column k of the
			// select is read with index k. Inserting a column anywhere but the end shifts every
			// later setter.
			StringBuffer sql = new StringBuffer();
			sql.append("select id");
			sql.append(",title");
			sql.append(",adminglow");
			sql.append(",adminnamecolor");
			sql.append(",backgroundcolor");
			sql.append(",backgroundpic");
			sql.append(",banglow");
			sql.append(",catback");
			sql.append(",catbackpic");
			sql.append(",catfontcolor");
			sql.append(",fontcolormisc");
			sql.append(",fonthighlight");
			sql.append(",forumcolorone");
			sql.append(",forumcolortwo");
			sql.append(",forumcolorthree");
			sql.append(",forumfontcolor");
			sql.append(",lastpostfontcolor");
			sql.append(",memglow");
			sql.append(",menubackground");
			sql.append(",menubackpic");
			sql.append(",menufontcolor");
			sql.append(",miscbackone");
			sql.append(",miscbacktwo");
			sql.append(",otherbackpic");
			sql.append(",otherbackpic1");
			sql.append(",postcolorone");
			sql.append(",postcolortwo");
			sql.append(",posternamecolor");
			sql.append(",postfontcolorone");
			sql.append(",postfontcolortwo");
			sql.append(",scbarrowcolor");
			sql.append(",scbdarkcolor");
			sql.append(",scbfacecolor");
			sql.append(",scbhighlightcolor");
			sql.append(",scblightcolor");
			sql.append(",scbshadowcolor");
			sql.append(",smoglow");
			sql.append(",smonamecolor");
			sql.append(",tablebordercolor");
			sql.append(",tablewidth");
			sql.append(",teamglow");
			sql.append(",teamnamecolor");
			sql.append(",titlecolor");
			sql.append(",titlefontcolor from evletor_style");
			ps = dbConnect.createPreparedStatement(sql.toString());
			rs = dbConnect.executeQuery(ps);
			IStyle style;
			// 30 is only the starting capacity; the list grows past it when the table has more
			// rows.
			List styles = new ArrayList(30);
			while (rs.next()) {
				// A fresh Style is created for each row so that list entries don't share state.
				style = new Style();
				// Index 1 is the only int column; indexes 2 to 44 are strings, and a SQL NULL
				// arrives as a Java null.
				style.setStyleID(rs.getInt(1));
				style.setStyleTitle(rs.getString(2));
				style.setAdminGlow(rs.getString(3));
				style.setAdminNameColor(rs.getString(4));
				style.setBackGroundColor(rs.getString(5));
				style.setBackGroundPic(rs.getString(6));
				style.setBanGlow(rs.getString(7));
				style.setCatBack(rs.getString(8));
				style.setCatBackPic(rs.getString(9));
				style.setCatFontColor(rs.getString(10));
				style.setFontColorMisc(rs.getString(11));
				style.setFontHighLight(rs.getString(12));
				style.setForumColorOne(rs.getString(13));
				style.setForumColorTwo(rs.getString(14));
				style.setForumColorThree(rs.getString(15));
				style.setForumFontColor(rs.getString(16));
				style.setLastPostFontColor(rs.getString(17));
				style.setMemGlow(rs.getString(18));
				style.setMenuBackGround(rs.getString(19));
				style.setMenuBackPic(rs.getString(20));
				style.setMenuFontColor(rs.getString(21));
				style.setMiscBackOne(rs.getString(22));
				style.setMiscBackTwo(rs.getString(23));
				style.setOtherBackPic(rs.getString(24));
				style.setOtherBackPic1(rs.getString(25));
				style.setPostColorOne(rs.getString(26));
				style.setPostColorTwo(rs.getString(27));
				style.setPosterNameColor(rs.getString(28));
				style.setPostFontColorOne(rs.getString(29));
				style.setPostFontColorTwo(rs.getString(30));
				style.setScbArrowColor(rs.getString(31));
				style.setScbDarkColor(rs.getString(32));
				style.setScbFaceColor(rs.getString(33));
				style.setScbHighLightColor(rs.getString(34));
				style.setScbLightColor(rs.getString(35));
				style.setScbShadowColor(rs.getString(36));
				style.setSmoGlow(rs.getString(37));
				style.setSmoNameColor(rs.getString(38));
				style.setTableBorderColor(rs.getString(39));
				style.setTableWidth(rs.getString(40));
				style.setTeamGlow(rs.getString(41));
				style.setTeamNameColor(rs.getString(42));
				style.setTitleColor(rs.getString(43));
				style.setTitleFontColor(rs.getString(44));
				styles.add(style);
			}
			return styles;
		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}

	public IStyle getStyle(int styleID) throws SQLException {
		// Uses the same 44-column select as getStyleList, narrowed to one id.
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			dbConnect.createConnection();
			StringBuffer sql = new StringBuffer();
			sql.append("select id");
			sql.append(",title");
			sql.append(",adminglow");
			sql.append(",adminnamecolor");
			sql.append(",backgroundcolor");
			sql.append(",backgroundpic");
			sql.append(",banglow");
			sql.append(",catback");
			sql.append(",catbackpic");
			sql.append(",catfontcolor");
			sql.append(",fontcolormisc");
			sql.append(",fonthighlight");
			sql.append(",forumcolorone");
			sql.append(",forumcolortwo");
			sql.append(",forumcolorthree");
			sql.append(",forumfontcolor");
			sql.append(",lastpostfontcolor");
			sql.append(",memglow");
			sql.append(",menubackground");
			sql.append(",menubackpic");
			sql.append(",menufontcolor");
			sql.append(",miscbackone");
			sql.append(",miscbacktwo");
			sql.append(",otherbackpic");
			sql.append(",otherbackpic1");
			sql.append(",postcolorone");
			sql.append(",postcolortwo");
			sql.append(",posternamecolor");
			sql.append(",postfontcolorone");
			sql.append(",postfontcolortwo");
			sql.append(",scbarrowcolor");
			sql.append(",scbdarkcolor");
			sql.append(",scbfacecolor");
			sql.append(",scbhighlightcolor");
			sql.append(",scblightcolor");
			sql.append(",scbshadowcolor");
			sql.append(",smoglow");
			sql.append(",smonamecolor");
			sql.append(",tablebordercolor");
			sql.append(",tablewidth");
			sql.append(",teamglow");
			sql.append(",teamnamecolor");
			sql.append(",titlecolor");
			// The id is passed as a bound parameter rather than spliced into the text, so the
			// statement text stays fixed.
			sql.append(",titlefontcolor from evletor_style where id=?");
			ps = dbConnect.createPreparedStatement(sql.toString());
			ps.setInt(1, styleID);
			rs = dbConnect.executeQuery(ps);
			// The Style is created before the row is checked, so an unknown id such as 7 returns a
			// Style with none of its setters called, never null. Callers can't detect a missing
			// row by a null check.
			IStyle style = new Style();
			// id is assumed to be unique; if several rows matched, only the first one the database
			// returned would be copied.
			if (rs.next()) {
				style.setStyleID(rs.getInt(1));
				style.setStyleTitle(rs.getString(2));
				style.setAdminGlow(rs.getString(3));
				style.setAdminNameColor(rs.getString(4));
				style.setBackGroundColor(rs.getString(5));
				style.setBackGroundPic(rs.getString(6));
				style.setBanGlow(rs.getString(7));
				style.setCatBack(rs.getString(8));
				style.setCatBackPic(rs.getString(9));
				style.setCatFontColor(rs.getString(10));
				style.setFontColorMisc(rs.getString(11));
				style.setFontHighLight(rs.getString(12));
				style.setForumColorOne(rs.getString(13));
				style.setForumColorTwo(rs.getString(14));
				style.setForumColorThree(rs.getString(15));
				style.setForumFontColor(rs.getString(16));
				style.setLastPostFontColor(rs.getString(17));
				style.setMemGlow(rs.getString(18));
				style.setMenuBackGround(rs.getString(19));
				style.setMenuBackPic(rs.getString(20));
				style.setMenuFontColor(rs.getString(21));
				style.setMiscBackOne(rs.getString(22));
				style.setMiscBackTwo(rs.getString(23));
				style.setOtherBackPic(rs.getString(24));
				style.setOtherBackPic1(rs.getString(25));
				style.setPostColorOne(rs.getString(26));
				style.setPostColorTwo(rs.getString(27));
				style.setPosterNameColor(rs.getString(28));
				style.setPostFontColorOne(rs.getString(29));
				style.setPostFontColorTwo(rs.getString(30));
				style.setScbArrowColor(rs.getString(31));
				style.setScbDarkColor(rs.getString(32));
				style.setScbFaceColor(rs.getString(33));
				style.setScbHighLightColor(rs.getString(34));
				style.setScbLightColor(rs.getString(35));
				style.setScbShadowColor(rs.getString(36));
				style.setSmoGlow(rs.getString(37));
				style.setSmoNameColor(rs.getString(38));
				style.setTableBorderColor(rs.getString(39));
				style.setTableWidth(rs.getString(40));
				style.setTeamGlow(rs.getString(41));
				style.setTeamNameColor(rs.getString(42));
				style.setTitleColor(rs.getString(43));
				style.setTitleFontColor(rs.getString(44));
			}
			return style;
		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}

	/**
	 * Writes every setting of the given style to the row whose id equals style.getStyleID(). The
	 * title and the id are not changed, and if no row has that id, nothing is updated and no error
	 * is raised.
	 */
	public void updateStyle(IStyle style) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		try {
			// The SQL is built before the connection is opened, so no connection is held while the
			// string is put together.
			StringBuffer sql = new StringBuffer();
			sql.append("update evletor_style");
			// Parameters here are the read columns shifted down by two: adminglow is column 3 in
			// the selects and parameter 1 here, and titlefontcolor is column 44 there and
			// parameter 42 here.
			sql.append(" set adminglow=?");
			sql.append(",adminnamecolor=?");
			sql.append(",backgroundcolor=?");
			sql.append(",backgroundpic=?");
			sql.append(",banglow=?");
			sql.append(",catback=?");
			sql.append(",catbackpic=?");
			sql.append(",catfontcolor=?");
			sql.append(",fontcolormisc=?");
			sql.append(",fonthighlight=?");
			sql.append(",forumcolorone=?");
			sql.append(",forumcolortwo=?");
			sql.append(",forumcolorthree=?");
			sql.append(",forumfontcolor=?");
			sql.append(",lastpostfontcolor=?");
			sql.append(",memglow=?");
			sql.append(",menubackground=?");
			sql.append(",menubackpic=?");
			sql.append(",menufontcolor=?");
			sql.append(",miscbackone=?");
			sql.append(",miscbacktwo=?");
			sql.append(",otherbackpic=?");
			sql.append(",otherbackpic1=?");
			sql.append(",postcolorone=?");
			sql.append(",postcolortwo=?");
			sql.append(",posternamecolor=?");
			sql.append(",postfontcolorone=?");
			sql.append(",postfontcolortwo=?");
			sql.append(",scbarrowcolor=?");
			sql.append(",scbdarkcolor=?");
			sql.append(",scbfacecolor=?");
			sql.append(",scbhighlightcolor=?");
			sql.append(",scblightcolor=?");
			sql.append(",scbshadowcolor=?");
			sql.append(",smoglow=?");
			sql.append(",smonamecolor=?");
			sql.append(",tablebordercolor=?");
			sql.append(",tablewidth=?");
			sql.append(",teamglow=?");
			sql.append(",teamnamecolor=?");
			sql.append(",titlecolor=?");
			sql.append(",titlefontcolor=?");
			sql.append(" where id=?");
			dbConnect.createConnection();
			ps = dbConnect.createPreparedStatement(sql.toString());
			// Each value is bound as a string exactly as the style holds it, so a null getter
			// result writes SQL NULL into that column.
			ps.setString(1, style.getAdminGlow());
			ps.setString(2, style.getAdminNameColor());
			ps.setString(3, style.getBackGroundColor());
			ps.setString(4, style.getBackGroundPic());
			ps.setString(5, style.getBanGlow());
			ps.setString(6, style.getCatBack());
			ps.setString(7, style.getCatBackPic());
			ps.setString(8, style.getCatFontColor());
			ps.setString(9, style.getFontColorMisc());
			ps.setString(10, style.getFontHighLight());
			ps.setString(11, style.getForumColorOne());
			ps.setString(12, style.getForumColorTwo());
			ps.setString(13, style.getForumColorThree());
			ps.setString(14, style.getForumFontColor());
			ps.setString(15, style.getLastPostFontColor());
			ps.setString(16, style.getMemGlow());
			ps.setString(17, style.getMenuBackGround());
			ps.setString(18, style.getMenuBackPic());
			ps.setString(19, style.getMenuFontColor());
			ps.setString(20, style.getMiscBackOne());
			ps.setString(21, style.getMiscBackTwo());
			ps.setString(22, style.getOtherBackPic());
			ps.setString(23, style.getOtherBackPic1());
			ps.setString(24, style.getPostColorOne());
			ps.setString(25, style.getPostColorTwo());
			ps.setString(26, style.getPosterNameColor());
			ps.setString(27, style.getPostFontColorOne());
			ps.setString(28, style.getPostFontColorTwo());
			ps.setString(29, style.getScbArrowColor());
			ps.setString(30, style.getScbDarkColor());
			ps.setString(31, style.getScbFaceColor());
			ps.setString(32, style.getScbHighLightColor());
			ps.setString(33, style.getScbLightColor());
			ps.setString(34, style.getScbShadowColor());
			ps.setString(35, style.getSmoGlow());
			ps.setString(36, style.getSmoNameColor());
			ps.setString(37, style.getTableBorderColor());
			ps.setString(38, style.getTableWidth());
			ps.setString(39, style.getTeamGlow());
			ps.setString(40, style.getTeamNameColor());
			ps.setString(41, style.getTitleColor());
			ps.setString(42, style.getTitleFontColor());
			// The id comes last because the where clause follows all 42 set clauses in the text.
			ps.setInt(43, style.getStyleID());
			dbConnect.executeUpdate(ps);
			sql = null;
		} finally {
			// There is no result set in an update, so only the statement and the connection are
			// closed.
			if (dbConnect != null) {
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}

	/**
	 * Runs caller-built SQL whose first placeholder receives styleID. Any other placeholders stay
	 * unbound, and SQL with no placeholder at all makes setInt throw. The text is prepared as
	 * given, so its contents are the caller's responsibility.
	 */
	public void addStyle(String sql, int styleID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		try {
			dbConnect.createConnection();
			ps = dbConnect.createPreparedStatement(sql);
			// Only parameter 1 is set, so the caller's SQL must supply every other column value as
			// literal text.
			ps.setInt(1, styleID);
			dbConnect.executeUpdate(ps);
		} finally {
			if (dbConnect != null) {
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}

	/**
	 * Removes only the evletor_style row with this id. Deleting an id that does not exist is not an
	 * error; zero rows are affected.
	 */
	public void deleteForumStyle(int styleID) throws SQLException {
		// Same open, execute and close steps as addStyle, but with a fixed statement.
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		try {
			dbConnect.createConnection();
			ps = dbConnect.createPreparedStatement("delete from evletor_style where id=?");
			ps.setInt(1, styleID);
			dbConnect.executeUpdate(ps);
		} finally {
			if (dbConnect != null) {
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}
}
