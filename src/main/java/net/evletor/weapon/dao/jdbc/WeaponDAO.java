/*
 * Stores weapon counters in the table evletor_post_weapon, one row per postID, through a single
 * shared instance. Each public method takes a DBConnect from the manager, opens the connection,
 * hands it to a private helper and closes it in finally. updateWeapon works as an upsert: a count
 * query picks between update and insert. getWeapon builds a new Weapon from a matching row, or
 * returns the shared all-zero record when there is none.
 */
package net.evletor.weapon.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.weapon.bean.IWeapon;
import net.evletor.weapon.bean.data.Weapon;
import net.evletor.weapon.dao.IWeaponDAO;

/**
 * 冷兵器存取类
 */
public class WeaponDAO implements IWeaponDAO {
  /**
   * Every lookup that finds no row returns this same object with postID 0. Callers detect the miss
   * by that postID, and any change made to this object would show up in later misses.
   */
  private static final IWeapon emptyWeapon = new Weapon();

  /**
   * Created eagerly; with the private constructor, getInstance is the only way to obtain the DAO.
   */
  private static WeaponDAO instance = new WeaponDAO();

  private WeaponDAO() {
    super();

  }

  public static WeaponDAO getInstance() {
    return instance;
  }

  /**
   * @see net.evletor.weapon.dao.IWeaponDAO#updateWeapon(net.evletor.weapon.bean.IWeapon)
   */
  public synchronized void updateWeapon(IWeapon weapon) throws SQLException {
    DBConnect conn = DBConnectManager.getInstance().getDBConnect();
    try {
      conn.createConnection();
      // The existence check and the write use the same connection. Because the method is
      // synchronized, two callers on this instance cannot both see no row and both insert.
      if (hasWeapon(conn, weapon.getPostID())) {
        updateWeapon(conn, weapon);
      } else {
        insertWeapon(conn, weapon);
      }
    } finally {
      if (conn != null) {
        conn.close();
      }
    }
  }

  private boolean hasWeapon(DBConnect conn, int postID) throws SQLException {
    PreparedStatement ps = conn
        .createPreparedStatement("select count(*) from evletor_post_weapon where postID=?");
    ps.setInt(1, postID);

    ResultSet rs = conn.executeQuery(ps);
    boolean has = false;
    // count(*) yields one row. A count of 1 or more sends the caller to the update path, and 0
    // sends it to the insert.
    if (rs.next() && rs.getInt(1) > 0) {
      has = true;
    }

    conn.closeResultSet(rs);
    conn.closePreStmt(ps);

    return has;
  }

  /**
   * 更新冷兵器
   *
   * @param conn
   *            数据库连接
   * @param weapon
   *            冷兵器
   * @throws SQLException
   *             sql异常
   */
  private void updateWeapon(DBConnect conn, IWeapon weapon) throws SQLException {
    PreparedStatement ps = conn
        .createPreparedStatement("update evletor_post_weapon set praiseCount1=?,praiseCount2=?,criticizeCount1=?,criticizeCount2=? where postID=?");
    // The bindings follow the placeholders: the four counters first, then postID for the where
    // clause.
    ps.setInt(1, weapon.getPraiseCount1());
    ps.setInt(2, weapon.getPraiseCount2());
    ps.setInt(3, weapon.getCriticizeCount1());
    ps.setInt(4, weapon.getCriticizeCount2());
    ps.setInt(5, weapon.getPostID());
    conn.executeUpdate(ps);

    conn.closePreStmt(ps);
  }

  /**
   * 插入冷兵器
   *
   * @param conn
   *            数据库连接
   * @param weapon
   *            冷兵器
   * @throws SQLException
   *             sql异常
   */
  private void insertWeapon(DBConnect conn, IWeapon weapon) throws SQLException {
    PreparedStatement ps = conn
        .createPreparedStatement("insert into evletor_post_weapon (postID,praiseCount1,praiseCount2,criticizeCount1,criticizeCount2) values(?,?,?,?,?)");
    // Here postID comes first, matching the order of the insert's column list.
    ps.setInt(1, weapon.getPostID());
    ps.setInt(2, weapon.getPraiseCount1());
    ps.setInt(3, weapon.getPraiseCount2());
    ps.setInt(4, weapon.getCriticizeCount1());
    ps.setInt(5, weapon.getCriticizeCount2());
    conn.executeUpdate(ps);

    conn.closePreStmt(ps);
  }

  /**
   * @see net.evletor.weapon.dao.IWeaponDAO#getWeapon(int)
   */
  public IWeapon getWeapon(int postID) throws SQLException {
    DBConnect conn = DBConnectManager.getInstance().getDBConnect();
    try {
      conn.createConnection();
      // The Weapon is filled from the row values before the finally block closes the connection.
      return getWeapon(conn, postID);
    } finally {
      if (conn != null) {
        conn.close();
      }
    }
  }

  /**
   * 取得冷兵器
   *
   * @param conn
   *            数据库连接
   * @param postID
   *            主帖ID
   * @return 冷兵器
   * @throws SQLException
   *             sql异常
   */
  private IWeapon getWeapon(DBConnect conn, int postID) throws SQLException {
    PreparedStatement ps = conn
        .createPreparedStatement("select postID,praiseCount1,praiseCount2,criticizeCount1,criticizeCount2 from evletor_post_weapon where postID=?");
    ps.setInt(1, postID);
    ResultSet rs = conn.executeQuery(ps);
    IWeapon weapon = null;
    // Only the first matching row is read; any further rows are ignored.
    if (rs.next()) {
      weapon = new Weapon(rs.getInt(1), rs.getInt(2), rs.getInt(3), rs.getInt(4), rs.getInt(5));
    } else {
      weapon = emptyWeapon;
    }
    conn.closeResultSet(rs);
    conn.closePreStmt(ps);
    return weapon;
  }
}
