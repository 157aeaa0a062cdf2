package net.evletor.db;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A complete singleton hunger class, manage DBConnect class, in charges of
 * building cache sets of connections, for every client access database.
 */
public class DBConnectManager {
  private static Log log;
  private static int maxSize;
  private static List connectionList;
  private static DBConnectManager instance;

  /**
   * Constructs instances for static initializations.
   */
  static {
    // The static block runs once when the class is first loaded, so the instance already exists
    // before any getInstance call.
    log = LogFactory.getLog(DBConnectManager.class);
    maxSize = 100;
    // maxSize must be assigned above this line because the list is pre-sized to it; swapping the
    // two would give a capacity of 0.
    connectionList = new ArrayList(maxSize);
    instance = new DBConnectManager();
  }

  /**
   * No one can access this constructor, because it's a singleton pattern,
   * prevents from being unuseful initializing new unique instance.
   */
  private DBConnectManager() {
  }

  /**
   * Gets instance of this manager.
   */
  public static DBConnectManager getInstance() {
    if (log.isDebugEnabled()) {
      log.debug("Gets a instance of DBConnectManager.");
    }
    return instance;
  }

  /**
   * Searches a free DBConnect object in the list, creates a new one if none
   * is free.
   */
  public synchronized DBConnect getDBConnect() {
    if (log.isInfoEnabled()) {
      log.info("Gets a instance of DBConnect from the pool of DBConnectManager.");
    }
    DBConnect dbConnect = null;
    int index = 0;
    int size = connectionList.size();
    while (index < size) {
      dbConnect = (DBConnect) connectionList.get(index);
      index++;
      if (!dbConnect.isInUse()) {
        if (log.isDebugEnabled()) {
          log.debug(new StringBuffer(
              "Succeed in getting an instance of DBConnect from DBConnectManager, ").append(
              index).append("/").append(size).append(".").toString());
        }
        break;
      }
    }
    // dbConnect is null only when the list is empty. If it is still in use, the scan ended on the
    // last object and every object was busy.
    if ((dbConnect == null) || (dbConnect.isInUse())) {
      if (log.isWarnEnabled()) {
        log.warn(new StringBuffer(
            "Failed in getting an instance of DBConnect from DBConnectManager, searches ").append(
            connectionList.size()).append(" results.").toString());
      }
      dbConnect = this.createDBConnect();
    }
    dbConnect.setInUse(true); // sets connection busy, now being access.
    return dbConnect;
  }

  /**
   * Resets the connection cache and drops all cached DBConnect objects.
   */
  public synchronized void reset() {
    ConnectionCache.getInstance().reset();
    this.clearList();
  }

  /**
   * Constructs a new instance of DBConnect.
   */
  private DBConnect createDBConnect() {
    // The list never grows past maxSize. At 100 objects the oldest is dropped first, so the size
    // stays at 100.
    if (connectionList.size() >= maxSize) {
      if (log.isWarnEnabled()) {
        log.warn("Reaches max size, drops the first objects cached in the list of DBConnectManager.");
      }
      this.removeFirst();
    }
    if (log.isInfoEnabled()) {
      log.info("Contructs a new instance of DBConnect and caches it in list.");
    }
    DBConnect dbConnect = new DBConnect();
    connectionList.add(dbConnect);
    return dbConnect;
  }

  /**
   * Drops all of cached objects in the list.
   */
  private void clearList() {
    connectionList.clear();
  }

  /**
   * Removes the first object from the list, will close DBConnect unless it is in use.
   * comply with First In First Out algorithm.
   */

  private void removeFirst() {
    if (log.isWarnEnabled()) {
      log.warn("Executes list.remove(0), FIFO.");
    }
    DBConnect dbConnect = null;
    try {
      dbConnect = (DBConnect) connectionList.get(0);
      // closes the first DBConnect object before it is dropped, unless a client still uses it.
      if (!dbConnect.isInUse()) {
        dbConnect.close();
      }
    } finally {
      // This is in finally so the object leaves the list even when close() throws. That exception
      // still propagates, so no new object is added on that call.
      connectionList.remove(0);
      dbConnect = null;
    }
  }
}
