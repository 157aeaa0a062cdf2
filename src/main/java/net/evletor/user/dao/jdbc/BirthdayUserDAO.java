/*
 * Finds the users whose birthday falls on today's month and day, and packs them into one
 * BirthdayUser. A single eagerly created instance serves all callers and holds no per-call state.
 * getBirthdayUser opens a connection from DBConnectManager and runs the query. It joins ids, names
 * and ages into comma-terminated strings, then splits them back into arrays for the bean. The
 * finally block closes the result set, statement and connection even when the query fails.
 */
package net.evletor.user.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.user.bean.IBirthdayUser;
import net.evletor.user.bean.data.BirthdayUser;
import net.evletor.user.dao.IBirthdayUserDAO;
import net.evletor.util.DateUtils;
import net.evletor.util.StringUtils;

public class BirthdayUserDAO implements IBirthdayUserDAO {
	
	private static BirthdayUserDAO instance = new BirthdayUserDAO();
	
	private BirthdayUserDAO() {
	}

	public static BirthdayUserDAO getInstance() {
		return instance;
	}

	public IBirthdayUser getBirthdayUser() throws SQLException {
		IBirthdayUser birthdayUser = null;
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			StringBuffer sql = new StringBuffer();
			// Matches the month and day of birthday against the current date, keeps only rows with
			// usermode above zero, and skips rows holding the fixed birthday value named in the
			// filter.
			sql.append("select id,username,year(now())-year(birthday) from evletor_author where (month(birthday)-month(now()))=0 and (dayofmonth(birthday)-dayofmonth(now()))=0 and usermode>0 and birthday!='1900-01-01'");
			dbConnect.createConnection();
			preparedStatement = dbConnect.createPreparedStatement(sql.toString());
			resultSet = dbConnect.executeQuery(preparedStatement);
			int birthdayUserNumber = 0;
			StringBuffer ids = new StringBuffer();
			StringBuffer usernames = new StringBuffer();
			StringBuffer years = new StringBuffer();
			while (resultSet.next()) {
				// The post-increment caps the list at 30. On the 31st row the counter reads 30,
				// the test passes, and the decrement undoes the extra increment, so the count
				// always equals the entries appended: 5 rows end at 5, and 40 rows end at 30.
				if (birthdayUserNumber++ >= 30) {
					birthdayUserNumber--;
					break;
				}
				ids.append(new StringBuffer(String.valueOf(resultSet.getInt(1))).append(",").toString());
				usernames.append(new StringBuffer(String.valueOf(resultSet.getString(2))).append(",").toString());
				// The query's year difference is the age reached today, so a value of 34 is stored as "34".
				years.append(new StringBuffer(String.valueOf(String.valueOf(resultSet.getInt(3)))).append(",").toString());
			}
			// Each value carries a trailing comma, so splitting on "," yields one entry per row;
			// RegisterForm refuses commas in new user names.
			birthdayUser = new BirthdayUser(StringUtils.split(ids.toString(), ","), StringUtils.split(usernames.toString(), ","), StringUtils.split(years.toString(), ","));
			birthdayUser.setBirthdayUserNumber(birthdayUserNumber);
			birthdayUser.setDate(DateUtils.getCurrentFormatDateShort());
			ids = null;
			usernames = null;
			years = null;
			sql = null;
		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(resultSet);
				dbConnect.closePreStmt(preparedStatement);
				dbConnect.close();
			}
		}
		return birthdayUser;
	}
}
