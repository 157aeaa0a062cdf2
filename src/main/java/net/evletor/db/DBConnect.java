package net.evletor.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * One borrowed connection of ConnectionCache with the statements opened on it. DBConnectManager
 * hands it out (inUse) and takes it back once close() returns the connection to the pool.
 */
public class DBConnect {
  private static final Log log = LogFactory.getLog(DBConnect.class);

  private Connection connection;

  private boolean inUse;

  public DBConnect() {
  }

  /**
   * Takes a connection from the pool, unless one is open already.
   */
  public void createConnection() throws SQLException {
    if (this.connection == null)
      this.connection = ConnectionCache.getInstance().getConnection();
  }

  public PreparedStatement createPreparedStatement(String sql) throws SQLException {
    if (log.isDebugEnabled())
      log.debug(sql);
    return this.connection.prepareStatement(sql);
  }

  public Statement createStatement() throws SQLException {
    return this.connection.createStatement();
  }

  public ResultSet executeQuery(PreparedStatement preparedStatement) throws SQLException {
    return preparedStatement.executeQuery();
  }

  public int executeUpdate(PreparedStatement preparedStatement) throws SQLException {
    return preparedStatement.executeUpdate();
  }

  /**
   * Queues one SQL statement on the statement's batch; executeBatch sends them.
   */
  public void insert(Statement statement, String sql) throws SQLException {
    if (log.isDebugEnabled())
      log.debug(sql);
    statement.addBatch(sql);
  }

  /**
   * Sends the batch of the statement, then that of the prepared statement when one is given.
   */
  public void executeBatch(Statement statement, PreparedStatement preparedStatement)
      throws SQLException {
    if (statement != null)
      statement.executeBatch();
    if (preparedStatement != null)
      preparedStatement.executeBatch();
  }

  /**
   * Switches auto-commit only where db.properties says the database supports transactions.
   */
  public void setAutoCommit(boolean autoCommit) throws SQLException {
    if (this.connection != null && ConnectionCache.getInstance().isSupportTransaction())
      this.connection.setAutoCommit(autoCommit);
  }

  public boolean getAutoCommit() throws SQLException {
    return this.connection == null || this.connection.getAutoCommit();
  }

  public void submitCommit() throws SQLException {
    if (!this.getAutoCommit())
      this.connection.commit();
  }

  public void rollBack() throws SQLException {
    if (!this.getAutoCommit())
      this.connection.rollback();
  }

  public void closeResultSet(ResultSet resultSet) {
    try {
      if (resultSet != null)
        resultSet.close();
    } catch (SQLException exception) {
      log.warn(exception.toString());
    }
  }

  public void closePreStmt(PreparedStatement preparedStatement) {
    this.closeStmt(preparedStatement);
  }

  public void closeStmt(Statement statement) {
    try {
      if (statement != null)
        statement.close();
    } catch (SQLException exception) {
      log.warn(exception.toString());
    }
  }

  /**
   * Gives the connection back to the pool and frees this object for DBConnectManager.
   */
  public void close() {
    try {
      if (this.connection != null)
        this.connection.close();
    } catch (SQLException exception) {
      log.warn(exception.toString());
    } finally {
      this.connection = null;
      this.inUse = false;
    }
  }

  public boolean isInUse() {
    return this.inUse;
  }

  public void setInUse(boolean inUse) {
    this.inUse = inUse;
  }
}
