/*
 * Reads and writes two tables: evletor_vote, which holds the vote options of a post with their
 * running counts, and evletor_voterecord, which holds one row per voter per chosen option. Each
 * public method that takes no DBConnect gets one from DBConnectManager, calls createConnection,
 * runs its statements and closes everything in finally. Methods that take a DBConnect run on a
 * connection the caller has already opened and close only their own statement and result set. New
 * row ids come from the IDGeneratorManager generators "voteID" and "voteRecordID". Casting a vote
 * bumps an option's count and then inserts a record row.
 */
package net.evletor.vote.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.util.IDGeneratorManager;
import net.evletor.util.StringUtils;
import net.evletor.vote.bean.IVote;
import net.evletor.vote.bean.data.Vote;
import net.evletor.vote.dao.IVoteDAO;

/**
 * Singleton: the private constructor and the eagerly built instance mean every caller shares one
 * object, which keeps no per-call state.
 */
public class VoteDAO implements IVoteDAO {

	private static VoteDAO instance = new VoteDAO();

	private VoteDAO() {
	}

	public static VoteDAO getInstance() {
		return instance;
	}

	public int getCurrentVoteID() throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		try {
			dbConnect.createConnection();
			// On an empty table max(id) yields one row holding SQL NULL, and getInt turns NULL
			// into 0, so the result is 0 either way.
			preparedStatement = dbConnect.createPreparedStatement("select max(id) from evletor_vote");
			rs = dbConnect.executeQuery(preparedStatement);
			if (rs.next()) {
				return rs.getInt(1);
			}
		} finally {
			// 释放数据库，在数据操作过程中发生任何异常都自动释放资源
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(preparedStatement);
				dbConnect.close();
			}
		}
		return 0;
	}

	public void addVote(int postsID, String[] votes) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			dbConnect.createConnection();
			int id = 0;
			String title;
			// Each entry is trimmed and the wide space character is removed. The id is drawn
			// before the emptiness check, so blank entries still use up an id. For example, {" A
			// ", "  ", "B"} with next id n inserts A as n and B as n+2. All inserts share the one
			// connection opened above.
			IDGeneratorManager voteIdGeneratorManager = IDGeneratorManager.getInstance("voteID");
			for (String vote : votes) {
				id = voteIdGeneratorManager.getNextID();
				title = vote.trim();
				title = StringUtils.replaceString(title, "　", "");
				if (title.length() > 0) {
					addVote(dbConnect, postsID, id, title);
				}
			}
		} finally {
			// 释放数据库，在数据操作过程中发生任何异常都自动释放资源
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}

	/**
	 * 在现存的投票中加一条
	 */
	public void addVoteItem(int postsID, String votetitle) throws SQLException {
		// Applies the same cleaning as addVote, but an id is drawn only when the cleaned title is
		// non-empty.
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			dbConnect.createConnection();
			votetitle = votetitle.trim();
			votetitle = StringUtils.replaceString(votetitle, "　", "");
			if (votetitle.length() > 0) {
				addVote(dbConnect, postsID, IDGeneratorManager.getInstance("voteID").getNextID(), votetitle);
			}
		} finally {
			// 释放数据库，在数据操作过程中发生任何异常都自动释放资源
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}

	/**
	 * 添加投票
	 * 
	 * @param dbConnect
	 * @param postsID
	 * @param id
	 * @param votetitle
	 * @throws SQLException
	 */
	private void addVote(DBConnect dbConnect, int postsID, int id, String votetitle) throws SQLException {
		// Uses the caller's open connection and leaves it open. Only the statement created here is
		// closed.
		PreparedStatement preparedStatement = dbConnect
				.createPreparedStatement("insert into evletor_vote (id,postsid,votetitle) values (?,?,?)");
		preparedStatement.setInt(1, id);
		preparedStatement.setInt(2, postsID);
		preparedStatement.setString(3, votetitle);
		dbConnect.executeUpdate(preparedStatement);
		dbConnect.closePreStmt(preparedStatement);
	}

	/**
	 * If the title is blank after cleaning, no statement is created and the row keeps its old
	 * title.
	 */
	public void editVoteItem(int voteID, String title) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preparedStatement = null;
		try {
			dbConnect.createConnection();
			title = title.trim();
			title = StringUtils.replaceString(title, "　", "");
			if (title.length() > 0) {
				preparedStatement = dbConnect.createPreparedStatement("update evletor_vote set votetitle=? where id=?");
				preparedStatement.setString(1, title);
				preparedStatement.setInt(2, voteID);
				dbConnect.executeUpdate(preparedStatement);
			}
		} finally {
			// 释放数据库，在数据操作过程中发生任何异常都自动释放资源
			if (dbConnect != null) {
				dbConnect.closePreStmt(preparedStatement);
				dbConnect.close();
			}
		}
	}

	public void deleteVoteItem(int voteID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preparedStatement = null;
		try {
			dbConnect.createConnection();
			// The SQL removes only the option row. Rows in evletor_voterecord with this voteid are
			// not touched here.
			preparedStatement = dbConnect.createPreparedStatement("delete from evletor_vote where id=?");
			preparedStatement.setInt(1, voteID);
			dbConnect.executeUpdate(preparedStatement);
		} finally {
			// 释放数据库，在数据操作过程中发生任何异常都自动释放资源
			if (dbConnect != null) {
				dbConnect.closePreStmt(preparedStatement);
				dbConnect.close();
			}
		}
	}

	/**
	 * 获取投票总数
	 * 
	 * @param dbConnect
	 * @param postsID
	 * @throws SQLException
	 */
	public int getVoteNumber(DBConnect dbConnect, int postsID) throws SQLException {
		int total = 0;
		PreparedStatement preparedStatement = dbConnect
				.createPreparedStatement("select sum(votenumber) from evletor_vote where postsid=?");
		preparedStatement.setInt(1, postsID);
		ResultSet rs = dbConnect.executeQuery(preparedStatement);
		if (rs.next()) {
			total = rs.getInt(1);
		}
		dbConnect.closeResultSet(rs);
		dbConnect.closePreStmt(preparedStatement);
		return total;
	}

	public List getVoteList(int postsID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		try {
			dbConnect.createConnection();
			preparedStatement = dbConnect
					.createPreparedStatement("select id,votetitle,votenumber from evletor_vote where postsid=? order by id");
			preparedStatement.setInt(1, postsID);
			rs = dbConnect.executeQuery(preparedStatement);
			List voteList = new ArrayList();
			IVote vote;
			while (rs.next()) {
				vote = new Vote(postsID, rs.getInt(1), rs.getString(2), rs.getInt(3));
				// Runs a second query on the same connection while the outer result set is still
				// being read, filling each option's voter names. If nothing matches, the method
				// returns an empty list.
				vote.setVoteAuthorArray(getVoteAuthorArray(dbConnect, vote.getVoteID()));
				voteList.add(vote);
			}

			return voteList;
		} finally {
			// 释放数据库，在数据操作过程中发生任何异常都自动释放资源
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(preparedStatement);
				dbConnect.close();
			}
		}
	}

	public IVote getVote(int voteID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		try {
			dbConnect.createConnection();
			preparedStatement = dbConnect
					.createPreparedStatement("select postsid,id,votetitle,votenumber from evletor_vote where id=?");
			preparedStatement.setInt(1, voteID);
			rs = dbConnect.executeQuery(preparedStatement);
			IVote vote = null;
			if (rs.next()) {
				// Returns null when no row matches. Unlike getVoteList, the voter name array is
				// not filled here.
				vote = new Vote(rs.getInt(1), rs.getInt(2), rs.getString(3), rs.getInt(4));
			}
			return vote;
		} finally {
			// 释放数据库，在数据操作过程中发生任何异常都自动释放资源
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(preparedStatement);
				dbConnect.close();
			}
		}
	}

	/**
	 * 投票数自动累计增长
	 * 
	 * @param dbConnect
	 * @param id
	 * @throws SQLException
	 */
	private void incrementVoteNumber(DBConnect dbConnect, int id) throws SQLException {
		// The increment happens inside the database, so no count is read into Java and written
		// back. An unknown id updates zero rows without an error.
		PreparedStatement preparedStatement = dbConnect
				.createPreparedStatement("update evletor_vote set votenumber=votenumber+1 where id=?");
		preparedStatement.setInt(1, id);
		dbConnect.executeUpdate(preparedStatement);
		dbConnect.closePreStmt(preparedStatement);
	}

	public int getCurrentVoteRecordID() throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		try {
			dbConnect.createConnection();
			// Like getCurrentVoteID, this returns 0 when evletor_voterecord has no rows, because
			// max(id) is NULL.
			preparedStatement = dbConnect.createPreparedStatement("select max(id) from evletor_voterecord");
			rs = dbConnect.executeQuery(preparedStatement);
			if (rs.next()) {
				return rs.getInt(1);
			}
		} finally {
			// 释放数据库，在数据操作过程中发生任何异常都自动释放资源
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(preparedStatement);
				dbConnect.close();
			}
		}
		return 0;
	}

	public void addVoteRecord(int postsID, String[] votes, String votename) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			dbConnect.createConnection();
			int votesID = 0;
			int voteID = 0;
			// Each entry must be a numeric option id. For {"12","15"}, options 12 and 15 are each
			// incremented by one and two record rows get consecutive record ids. A non-numeric
			// entry makes parseInt throw after earlier entries have already been executed. This
			// method does not call isVote itself.
			IDGeneratorManager voteRecordIdGeneratorManager = IDGeneratorManager.getInstance("voteRecordID");
			for (String vote : votes) {
				votesID = voteRecordIdGeneratorManager.getNextID();
				// The count is incremented before the record row is inserted. If the insert fails,
				// the increment for that entry has already run.
				voteID = Integer.parseInt(vote);
				incrementVoteNumber(dbConnect, voteID);
				addVoteRecord(dbConnect, votesID, postsID, voteID, votename);
			}
		} finally {
			// 释放数据库，在数据操作过程中发生任何异常都自动释放资源
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}

	/**
	 * 添加投票记录
	 * 
	 * @param dbConnect
	 * @param id
	 * @param postsID
	 * @param voteID
	 * @param votename
	 * @throws SQLException
	 */
	private void addVoteRecord(DBConnect dbConnect, int id, int postsID, int voteID, String votename)
			throws SQLException {
		// Writes one record row on the caller's connection and closes only its own statement.
		PreparedStatement preparedStatement = dbConnect
				.createPreparedStatement("insert into evletor_voterecord (id,postsid,voteid,votename) values (?,?,?,?)");
		preparedStatement.setInt(1, id);
		preparedStatement.setInt(2, postsID);
		preparedStatement.setInt(3, voteID);
		preparedStatement.setString(4, votename);
		dbConnect.executeUpdate(preparedStatement);
		dbConnect.closePreStmt(preparedStatement);
	}

	/**
	 * 获取投票人名单
	 * 
	 * @param dbConnect
	 * @param voteID
	 * @throws SQLException
	 */
	public String[] getVoteAuthorArray(DBConnect dbConnect, int voteID) throws SQLException {
		PreparedStatement preparedStatement = dbConnect
				.createPreparedStatement("select votename from evletor_voterecord where voteid=? order by id");
		preparedStatement.setInt(1, voteID);
		ResultSet rs = dbConnect.executeQuery(preparedStatement);
		// Names are joined in record id order with a trailing comma, then split on commas into the
		// returned array.
		StringBuffer votenames = new StringBuffer();
		while (rs.next()) {
			votenames.append(rs.getString(1));
			votenames.append(",");
		}
		dbConnect.closeResultSet(rs);
		dbConnect.closePreStmt(preparedStatement);
		return StringUtils.split(votenames.toString(), ",");
	}

	public boolean isVote(int postsID, String votename) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			dbConnect.createConnection();
			// Opens its own connection for the check below and always closes it, even when the
			// check throws.
			return isVote(dbConnect, postsID, votename);
		} finally {
			// 释放数据库，在数据操作过程中发生任何异常都自动释放资源
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}

	/**
	 * 是否已投票
	 * 
	 * @param dbConnect
	 * @param postsID
	 * @param votename
	 * @throws SQLException
	 */
	public boolean isVote(DBConnect dbConnect, int postsID, String votename) throws SQLException {
		boolean isVote = false;
		PreparedStatement preparedStatement = dbConnect
				.createPreparedStatement("select count(*) from evletor_voterecord where postsid=? and votename=?");
		preparedStatement.setInt(1, postsID);
		preparedStatement.setString(2, votename);
		ResultSet rs = dbConnect.executeQuery(preparedStatement);
		if (rs.next() && rs.getInt(1) > 0) {
			isVote = true;
		}
		dbConnect.closeResultSet(rs);
		dbConnect.closePreStmt(preparedStatement);
		return isVote;
	}

}
