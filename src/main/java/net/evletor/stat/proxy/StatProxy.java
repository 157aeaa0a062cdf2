/*
 * Static front for forum statistics queries: each method logs at debug level, fetches the StatDAO
 * through getInstance on every call, passes its arguments through unchanged and returns the DAO's
 * result. A SQLException never reaches the caller. It is logged at error level with the exception
 * text and turned into a null return, so callers must treat null as a failed query.
 */
package net.evletor.stat.proxy;

import java.sql.SQLException;
import java.util.List;

import net.evletor.stat.bean.data.HomePageYearStat;
import net.evletor.stat.dao.jdbc.StatDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StatProxy {

  private static final Log log = LogFactory.getLog(StatProxy.class);

  /**
   * 每日主题统计列表
   *
   * @param beginDate String
   * @param spanDay int
   * @param forumID int 论坛编号
   * @return List
   */
  public static List getTopicDayList(String beginDate, int spanDay,
      int forumID) {
    // The level check skips building and sending the debug call when debug logging is off.
    if (log.isDebugEnabled()) {
      log.debug("Gets the list of day stat from proxy.");
    }
    try {
      return net.evletor.stat.dao.jdbc.
          StatDAO.getInstance().getTopicDayList(
          beginDate, spanDay, forumID);
    }
    catch (SQLException e) {
      log.error("Error while do method getTopicDayList(fromDate," +
                "day,forumID) in StatProxy.class:\n" + e.toString());
      // Null here marks a database failure, so a caller must check for it before iterating.
      return null;
    }
  }

  /**
   * 用户每日主题统计
   *
   * @param userName String
   * @param beginDate String
   * @param spanDay int
   * @param forumID int 论坛编号
   * @return HomePageYearStat
   */
  public static HomePageYearStat getUserDayStat(String userName, String beginDate,
      int spanDay, int forumID) {
    if (log.isDebugEnabled()) {
      log.debug("Gets the instance of day stat from proxy.");
    }
    try {
      // beginDate, spanDay and forumID reach the DAO untouched, with no parsing or range check
      // here. Input errors surface only through the DAO, and only a SQLException from it is
      // caught.
      return net.evletor.stat.dao.jdbc.
          StatDAO.getInstance().getUserDayStat(userName,
          beginDate, spanDay, forumID);
    }
    catch (SQLException e) {
      log.error("Error while do method getUserDayList(userName,fromDate," +
                "day,forumID) in StatProxy.class:\n" + e.toString());
      return null;
    }
  }

  /**
   * 用户每日主题统计列表
   *
   * @param userName String
   * @param beginDate String
   * @param spanDay int
   * @param forumID int 论坛编号
   * @return List
   */
  public static List getUserDayList(String userName, String beginDate,
      int spanDay, int forumID) {
    if (log.isDebugEnabled()) {
      log.debug("Gets the list of day stat from proxy.");
    }
    try {
      return net.evletor.stat.dao.jdbc.
          StatDAO.getInstance().getUserDayList(userName,
          beginDate, spanDay, forumID);
    }
    catch (SQLException e) {
      log.error("Error while do method getUserDayList(userName,fromDate," +
                "day,forumID) in StatProxy.class:\n" + e.toString());
      return null;
    }
  }

  /**
   * 每日注册统计列表
   *
   * @param beginDate String
   * @param spanDay int
   * @return List
   */
  public static List getRegisterDayList(String beginDate, int spanDay) {
    if (log.isDebugEnabled()) {
      log.debug("Gets the list of day stat from proxy.");
    }
    try {
      // Unlike the other three queries, no forum number is passed on here.
      return net.evletor.stat.dao.jdbc.
          StatDAO.getInstance().getRegisterDayList(beginDate,
          spanDay);
    }
    catch (SQLException e) {
      log.error("Error while do method getRegisterDayList(fromDate," +
                "day) in StatProxy.class:\n" + e.toString());
      return null;
    }
  }

}
