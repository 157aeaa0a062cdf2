/*
 * Loads /db.properties from the classpath once, when the class first initializes its single eager
 * instance, and turns it into a DBCP BasicDataSource plus a set of install-relative directory
 * paths. Callers reach everything through getInstance: getConnection hands out pooled connections,
 * and the getters expose the derived paths and settings. close (and reset, which just delegates to
 * it) tears the pool down and runs the same initialize step again, so a "closed" cache is
 * immediately usable with a fresh pool. Any load or parse error is logged as fatal rather than
 * thrown, which leaves dataSource null.
 */
package net.evletor.db;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import net.evletor.util.DateUtils;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据库连接缓冲池类
 */
public class ConnectionCache {

  private static final Log log = LogFactory.getLog(ConnectionCache.class);

  /**
   * BasicSource
   */
  private BasicDataSource dataSource;

  /**
   * Connection From DBCP etc 或者 Weblogic Pool
   */
  private int connectionMode;

  /**
   * 是否支持事务
   */
  private boolean supportTransaction;

  /**
   * Lybbs安装路径
   */
  private String evletorPath;

  /**
   * 模板存储路径
   */
  private String templateDirectory;

  /**
   * 配置文件存储路径
   */
  private String propertiesDirectory;

  /**
   * 索引文件路径.
   */
  private String searchDirectory;

  /**
   * 上传文件临时目录
   */
  private String uploadTempDirectory;

  /**
   * 头像存储路径
   */
  private String uploadAvaDirectory;

  /**
   * 附件存储路径
   */
  private String uploadFileDirectory;

  /**
   * 脱机帖子存储根路径
   */
  private String uploadPostDirectory;

  /**
   * 表情存储根路径
   */
  private String emotDirectory;

  /**
   * 音乐播放列表文件
   */
  private String musicListFile;


  /**
   * 保持实例在这里
   */
  private static final ConnectionCache instance = new ConnectionCache();

  /**
   * 初始化构造器
   */
  private ConnectionCache() {
    // Runs during static initialization of the class, so the properties file is read before any
    // caller can obtain the instance.
    this.initialize();
  }

  /**
   * 取得ConnectionCache类的实例，用于该对象的加载
   * 
   * @return ConnectionCache实例
   */
  public static ConnectionCache getInstance() {
    // The same pre-built object is returned on every call; nothing here creates or re-initializes
    // it.
    if (log.isDebugEnabled())
      log.info("Gets a new instance of ConnectionCache.");
    return instance;
  }// getInstance

  /**
   * 初始化数据库连接
   */
  private void initialize() {
    // The guard makes initialize a no-op while a pool exists; close nulls dataSource first so that
    // its call here rebuilds the pool.
    if (this.dataSource == null) {
      if (ConnectionCache.log.isInfoEnabled())
        ConnectionCache.log.info("Initialize ConnectCache.");
      // Declared outside the try so the finally block can close the stream even when loading or
      // parsing fails part way.
      InputStream inputStream = null;
      try {
        if (log.isDebugEnabled())
          log.debug("Loads config file(db.properties) into the Object of Properties.");
        // getResourceAsStream returns null when the file is absent from the classpath;
        // Properties.load then throws, and the catch below only logs it.
        inputStream = this.getClass().getResourceAsStream(
            "/db.properties");
        Properties properties = new Properties();
        properties.load(inputStream);
        String dbDriver = properties.getProperty("dbDriver");
        String dbUrl = properties.getProperty("dbUrl");
        String dbUsername = properties.getProperty("dbUsername");
        String dbPassword = properties.getProperty("dbPassword");
        // Boolean.valueOf is true only for "true" in any case, so any other text, such as "yes",
        // reads as false.
        boolean dbRemoveAbandoned = Boolean.valueOf(
            properties.getProperty("dbRemoveAbandoned", "false")).booleanValue();
        boolean dbPoolPreparedStatements = Boolean.valueOf(
            properties.getProperty("dbPoolPreparedStatements", "false"))
            .booleanValue();
        // 连接池最多打开的活跃语句数量
        int dbMaxOpenPreparedStatements = Integer.parseInt(properties
            .getProperty("dbMaxOpenPreparedStatements", "50"));
        // 连接池默认打开的连接数量
        int dbInitialSize = Integer.parseInt(properties.getProperty(
            "dbInitialSize", "3"));
        // 连接池最大的连接活动数量
        int dbMaxActive = Integer.parseInt(properties.getProperty("dbMaxActive",
            "20"));
        // 连接池中可空闲的连接数量
        int dbMaxIdle = Integer.parseInt(properties.getProperty("dbMaxIdle",
            "10"));
        // 连接池中最小的连接数量
        int dbMinIdle = Integer.parseInt(properties.getProperty("dbMinIdle",
            "1"));
        // 连接池中没有可用连接的情况下的最大等待时间(单位:ms).
        long dbMaxWait = Long.parseLong(properties.getProperty("dbMaxWait", "-1"));
        // These fields are assigned before the evletorPath check, so they keep their loaded values
        // even if that check later aborts initialization.
        this.supportTransaction = Boolean.valueOf(
            properties.getProperty("dbSupportTransaction", "false"))
            .booleanValue();
        this.evletorPath = properties.getProperty("evletorPath", "");
        // A default of "dbcp" is supplied, so setConnectionMode always receives a non-null string.
        this.setConnectionMode(properties.getProperty("connectionMode", "dbcp"));
        inputStream.close();
        properties.clear();
        // An empty or missing evletorPath aborts here, before any path field is set or the data
        // source is built; the exception is caught below, so the object stays with dataSource null
        // and null paths.
        if (this.evletorPath.length() == 0)
          throw new Exception(
              "The value of evletorPath doesn't exist, Please set it in db.properties correctly.");
        // Paths are the install path plus a fixed suffix, e.g. "/srv/bbs" gives
        // "/srv/bbs/WEB-INF/config"; a trailing slash on evletorPath would give a doubled slash.
        this.propertiesDirectory = new StringBuffer(this.evletorPath).append(
            "/WEB-INF/config").toString();
        this.templateDirectory = new StringBuffer(this.evletorPath).append(
            "/WEB-INF/config/templates").toString();
        this.searchDirectory = new StringBuffer(this.evletorPath).append(
            "/WEB-INF/search").toString();
        this.emotDirectory = new StringBuffer(this.evletorPath)
            .append("/evletor/emot").toString();
        this.uploadTempDirectory = new StringBuffer(this.evletorPath).append(
            "/evletor/temp").toString();
        this.uploadAvaDirectory = new StringBuffer(this.evletorPath).append(
            "/evletor/avatars").toString();
        this.uploadFileDirectory = new StringBuffer(this.evletorPath).append(
            "/WEB-INF/upload").toString();
        this.uploadPostDirectory = new StringBuffer(this.evletorPath).append(
            "/WEB-INF/content").toString();
        // Unlike the directory fields, this path names a single file under the install path.
        this.musicListFile = new StringBuffer(this.evletorPath).append(
        "/evletor/plugin/music/exobudpl.js").toString();
        if (log.isDebugEnabled()) {
          log.debug("Ends loading config file into the Object of Properties.");
          log.debug("Sets the value of The BasicDataSource.");
        }
        // The pool is created only after every setting has parsed and the paths are derived, so a
        // failure earlier leaves no half-configured data source behind.
        dataSource = new BasicDataSource();
        dataSource.setDriverClassName(dbDriver);
        this.dataSource.setUrl(dbUrl);
        this.dataSource.setUsername(dbUsername);
        this.dataSource.setPassword(dbPassword);
        this.dataSource.setPoolPreparedStatements(dbPoolPreparedStatements);
        this.dataSource.setMaxOpenPreparedStatements(dbMaxOpenPreparedStatements);
        this.dataSource.setInitialSize(dbInitialSize);
        this.dataSource.setMaxActive(dbMaxActive);
        this.dataSource.setMaxIdle(dbMaxIdle);
        this.dataSource.setMinIdle(dbMinIdle);
        this.dataSource.setMaxWait(dbMaxWait);
        // dbRemoveAbandoned affects only this debug message; it is not passed to the data source.
        if (dbRemoveAbandoned && log.isDebugEnabled())
          log
              .debug("The value of dbRemoveAbandoned is set true, Program will log the abandoned object, Timeout is 30s.");
      }// try
      catch (Exception exception) {
        // The exception is swallowed after logging, so construction and close both finish normally
        // even when the pool could not be built.
        log
            .fatal(new StringBuffer(
                "Error occurs while doing the method of void initializeConnectionCache() in ConnectionCache.class: ")
                .append(exception.toString()).toString());
      } finally {
        // Closing again is harmless if the stream was already closed in the try; an IOException at
        // this point is ignored.
        if (inputStream != null)
          try {
            inputStream.close();
          } catch (java.io.IOException ignored) {
          }
      }
    }
  }// initialize

  /**
   * 根据properties文件中的connectionMode值，设置相应的cm值 If connectionMode==null，赋DBCP
   * 
   * @param cm
   *            Connection Mode
   */
  private void setConnectionMode(String cm) {
    // Maps the mode name case-insensitively to a code: "Tomcat" gives 2, "weblogic" gives 3,
    // "nopool" gives 4; "dbcp" or any unrecognised name gives 0.
    if (cm.equalsIgnoreCase("dbcp"))
      this.connectionMode = 0;
    else if (cm.equalsIgnoreCase("tomcat"))
      this.connectionMode = 2;
    else if (cm.equalsIgnoreCase("weblogic"))
      this.connectionMode = 3;
    else if (cm.equalsIgnoreCase("nopool"))
      this.connectionMode = 4;
    else
      this.connectionMode = 0;
  }// setConnectionMode

  /**
   * 获取Connection
   * 
   * @return Connection 从DBCP(Database Connection Pool)连接池中返回
   * @exception SQLException
   */
  public synchronized Connection getConnection() throws SQLException {
    // The status line is logged only in the else branch, that is when debug logging is off but
    // trace logging is on.
    if (log.isDebugEnabled())
      log.debug("Gets a Connection from pool.");
    else if (log.isTraceEnabled())
      log.trace(this.getStatus());
    // Synchronized with close, so a connection is never taken from a pool that is in the middle of
    // being closed and rebuilt.
    return dataSource.getConnection();
  }// getConnection

  /**
   * 调用明确的关闭方法
   * 
   * @see #close()
   */
  public void reset() {
    // Kept as a separate entry point; it resets exactly as close does, including building a new
    // pool.
    this.close();
  }// reset

  /**
   * 关闭所有连接，并重新初始化
   */
  public synchronized void close() {
    if (log.isDebugEnabled())
      log.debug("Closes all Connections in pool.");
    try {
      // When no pool exists, for example after a failed initialization, close does nothing and
      // does not retry initialize.
      if (this.dataSource != null) {
        if (log.isDebugEnabled())
          log.debug("Executes basicDS.close().");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(DateUtils.getCurrentFormatDateLong());
        stringBuffer
            .append(new StringBuffer(": NumActive: ").append(
                this.dataSource.getNumActive()).toString());
        stringBuffer.append(new StringBuffer(" NumIdle: ").append(
            this.dataSource.getNumIdle()).toString());
        // Runtime memory figures are in bytes and are divided by 1024 to give kilobytes, for
        // example 2097152 bytes is logged as "2048K".
        stringBuffer.append(new StringBuffer("  TotalMemory: ").append(
            Runtime.getRuntime().totalMemory() / 1024L).append("K").toString());
        stringBuffer.append(new StringBuffer(" FreeMemory: ").append(
            Runtime.getRuntime().freeMemory() / 1024L).append("K").toString());
        if (log.isInfoEnabled())
          log.info(stringBuffer);
        this.dataSource.close();
        // Nulling the field before initialize is what lets its null guard pass and build a new
        // BasicDataSource.
        this.dataSource = null;
        if (log.isInfoEnabled())
          log.info("Reinitialize the basic data source.");
        // Runs inside this synchronized method, so getConnection callers wait until the
        // replacement pool has been configured.
        this.initialize();
      }
    }// try
    catch (Exception exception) {
      // Errors from closing the old pool are logged and swallowed; if close throws, the field is
      // not nulled and no new pool is built.
      log
          .fatal(new StringBuffer(
              "Error occurs while doing the method of void close() in ConnectionCache.class: ")
              .append(exception.toString()).toString());
    }
  }// close

  /**
   * Writes the same text getStatus returns to standard output, and because it calls getStatus it
   * also logs that text at info level.
   */
  public void prtStatus() {
    System.out.println(this.getStatus());
  }// prtStatus

  /**
   * Besides returning the line, this logs it at info level, so each call from getConnection or
   * prtStatus also produces a log entry.
   */
  public String getStatus() {
    if (this.dataSource != null) {
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append(DateUtils.getCurrentFormatDateLong());
      stringBuffer.append(new StringBuffer("==> NumActive: ").append(
          this.dataSource.getNumActive()).toString());
      stringBuffer.append(new StringBuffer(" NumIdle: ").append(
          this.dataSource.getNumIdle()).toString());
      if (log.isInfoEnabled())
        log.info(stringBuffer);
      return stringBuffer.toString();
    } else
      return "Can't get Connection Status.";
  }// getStatus

  /**
   * Returns the numeric code chosen by setConnectionMode (0, 2, 3 or 4), not the configured name.
   */
  public int getConnectionMode() {
    return this.connectionMode;
  }

  public String getEvletorPath() {
    return this.evletorPath;
  }

  /**
   * Reflects dbSupportTransaction from the properties file, false when the key is absent.
   */
  public boolean isSupportTransaction() {
    return this.supportTransaction;
  }

  public String getEmotDirectory() {
    return this.emotDirectory;
  }

  public String getPropertiesDirectory() {
    return this.propertiesDirectory;
  }

  public String getSearchDirectory() {
    return this.searchDirectory;
  }

  public String getTemplateDirectory() {
    return this.templateDirectory;
  }

  public String getUploadAvaDirectory() {
    return this.uploadAvaDirectory;
  }

  public String getUploadFileDirectory() {
    return this.uploadFileDirectory;
  }

  public String getUploadPostDirectory() {
    return this.uploadPostDirectory;
  }

  public String getUploadTempDirectory() {
    return this.uploadTempDirectory;
  }
  
  public String getMusicListFile(){
    return this.musicListFile;
  }

}// class ConnectionCache
