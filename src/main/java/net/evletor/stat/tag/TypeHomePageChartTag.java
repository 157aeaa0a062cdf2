/*
 * Renders five forum activity charts, by year, month, day of month, day of week and hour, as a
 * stack of HTML tables holding img elements. doEndTag reads the HomePageStat bean from the request
 * and, under a class-wide lock, compares its refresh time with the static lastRefreshTime. Only
 * when the bean is newer does reset rebuild every chart through getChart, save each as PNG through
 * ServletUtilities and store the resulting displayChart links in static fields. Those links are
 * shared by every tag instance and request, so images are regenerated once per data refresh rather
 * than once per page view. The chartType, display3d and horizontal attributes choose the
 * JFreeChart factory and orientation.
 */
package net.evletor.stat.tag;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.session.util.RequestUtils;
import net.evletor.stat.bean.data.HomePageStat;
import net.evletor.stat.bean.data.HomePageYearStat;
import net.evletor.stat.servlet.ChartDeleter;
import net.evletor.stat.servlet.ServletUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * <p> 类型绘图类
 */
public class TypeHomePageChartTag extends TagSupport {

  private static final Log log = LogFactory.getLog(TypeHomePageChartTag.class);

  /**
   * Shared by all tag instances. Starting at 0 means the first request whose bean reports a
   * positive refresh time triggers reset. It is only assigned a larger value, that of the bean
   * last used for regeneration.
   */
  private static long lastRefreshTime = 0; //设置一个刷新时间初值

  //缓存绘制图样URL连结
  private static String graphYearURL;
  /**
   * Like graphYearURL, these hold relative displayChart links that reset writes and doEndTag
   * prints. They stay null until reset first assigns them.
   */
  private static String graphMonthURL;
  private static String graphDayOfMonthURL;
  private static String graphDayOfWeekURL;
  private static String graphHourURL;
  //设置绘图属性

  /**
   * horizontal boolean
   */
  private boolean horizontal;

  /**
   * display3d boolean
   */
  private boolean display3d;

  /**
   * chartType String
   */
  private String chartType;

  /**
   * 获取图类
   *
   * @return String
   */
  public String getChartType() {
    return chartType;
  }

  /**
   * 获取图类是否3d
   *
   * @return boolean
   */
  public boolean isDisplay3d() {
    return display3d;
  }

  /**
   * 获取图是否水平
   *
   * @return boolean
   */
  public boolean isHorizontal() {
    return horizontal;
  }

  /**
   * 设置图类
   *
   * @param chartType String
   */
  public void setChartType(String chartType) {
    // getChart compares this value case-sensitively against "bar" and "line". Since reset
    // dereferences the chart it builds, the tag needs one of those two values.
    this.chartType = chartType;
  }

  /**
   * 设置图类是否3d
   *
   * @param display3d boolean
   */
  public void setDisplay3d(boolean display3d) {
    // When true, getChart uses the 3D variants of the bar and line factories.
    this.display3d = display3d;
  }

  /**
   * 设置图是否水平
   *
   * @param horizontal boolean
   */
  public void setHorizontal(boolean horizontal) {
    // Read by getChart to pick horizontal or vertical PlotOrientation for all five charts.
    this.horizontal = horizontal;
  }

  // 下面是父类的方法实现-------------------

  /**
   * 设置标记类的处理开始实现，包含类的初始化及状态值
   *
   * @return int
   * @throws JspException
   */
  public int doStartTag() throws JspException {
    // Any tag body is skipped; all markup is produced in doEndTag.
    return (
        SKIP_BODY);
  }

  /**
   * 设置标记类的处理结束实现
   *
   * @return int
   * @throws JspException
   */
  public int doEndTag() throws JspException {
    try {
      HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
      request.getLocale();
      StringBuffer sb = new StringBuffer();

      // homePageStat is dereferenced below without a check, so the bean must be available under
      // "homePageStatBean" before the tag runs.
      HomePageStat homePageStat = (HomePageStat)
                                  RequestUtils.getAttribute(request,
          "homePageStatBean");
      //若刷新时间大于上次刷新时间, 则调用重置方法
      synchronized (TypeHomePageChartTag.class) {
        // The check and the update run under a lock on the class because lastRefreshTime and the
        // URL fields are static and shared by every request. Threads that wait on the lock then
        // see the new time and skip reset. Example: with lastRefreshTime 0 and a bean reporting
        // 1000, reset runs and lastRefreshTime becomes 1000. A later request whose bean still
        // reports 1000 fails the strict greater-than test and reuses the cached links.
        if (homePageStat.getLastRefreshTimeByLong() > lastRefreshTime) {
          // The session is passed to saveChartAsPNG for each of the five charts that reset saves.
          HttpSession session = pageContext.getSession();
          // The time is recorded after reset completes, so later requests carrying the same refresh
          // time skip regeneration, and a failed reset runs again on the next request.
          reset(homePageStat, session);
          lastRefreshTime = homePageStat.getLastRefreshTimeByLong();
        }
      }

      // Each of the five tables below has the same layout: a header cell naming the statistic,
      // then a cell whose img src is the matching static link. The tables are read after the lock
      // is released and follow the order in which reset builds the charts.
      sb.append("<table class=tableCommonStyle cellpadding=6 cellspacing=1 border=0 align=center>"); //输出Year统计图样
      sb.append("<tr>");
      sb.append("<td class=catStyle>");
      sb.append("Year&nbsp;Stat.");
      sb.append("</td>");
      sb.append("</tr>");
      sb.append("<tr>");
      sb.append("<td class=forumColorTwo>");
      sb.append("<img src='");
      // The link is relative, so the browser resolves it against the page's URL. If reset has
      // never assigned it, StringBuffer.append writes the text null.
      sb.append(graphYearURL);
      sb.append("' border=0>");
      sb.append("</td>");
      sb.append("</tr>");
      sb.append("</table>");

      sb.append("<table class=tableCommonStyle cellpadding=6 cellspacing=1 border=0 align=center>"); //输出Month统计图样
      sb.append("<tr>");
      sb.append("<td class=catStyle>");
      sb.append("Month&nbsp;Stat.");
      sb.append("</td>");
      sb.append("</tr>");
      sb.append("<tr>");
      sb.append("<td class=forumColorTwo>");
      sb.append("<img src='");
      sb.append(graphMonthURL);
      sb.append("' border=0>");
      sb.append("</td>");
      sb.append("</tr>");
      sb.append("</table>");

      sb.append("<table class=tableCommonStyle cellpadding=6 cellspacing=1 border=0 align=center>"); //输出DayOfMonth统计图样
      sb.append("<tr>");
      sb.append("<td class=catStyle>");
      sb.append("DayOfMonth&nbsp;Stat.");
      sb.append("</td>");
      sb.append("</tr>");
      sb.append("<tr>");
      sb.append("<td class=forumColorTwo>");
      sb.append("<img src='");
      sb.append(graphDayOfMonthURL);
      sb.append("' border=0>");
      sb.append("</td>");
      sb.append("</tr>");
      sb.append("</table>");

      sb.append("<table class=tableCommonStyle cellpadding=6 cellspacing=1 border=0 align=center>"); //输出DayOfWeek统计图样
      sb.append("<tr>");
      sb.append("<td class=catStyle>");
      sb.append("DayOfWeek&nbsp;Stat.");
      sb.append("</td>");
      sb.append("</tr>");
      sb.append("<tr>");
      sb.append("<td class=forumColorTwo>");
      sb.append("<img src='");
      // This link points at the only chart whose columns are weekday names rather than numeric
      // labels.
      sb.append(graphDayOfWeekURL);
      sb.append("' border=0>");
      sb.append("</td>");
      sb.append("</tr>");
      sb.append("</table>");

      sb.append("<table class=tableCommonStyle cellpadding=6 cellspacing=1 border=0 align=center>"); //输出Hour统计图样
      sb.append("<tr>");
      sb.append("<td class=catStyle>");
      sb.append("Hour&nbsp;Stat.");
      sb.append("</td>");
      sb.append("</tr>");
      sb.append("<tr>");
      sb.append("<td class=forumColorTwo>");
      sb.append("<img src='");
      sb.append(graphHourURL);
      sb.append("' border=0>");
      sb.append("</td>");
      sb.append("</tr>");
      sb.append("</table>");

      JspWriter out = pageContext.getOut();
      // The whole markup goes out in a single println. An IOException from it is logged and not
      // rethrown.
      out.println(sb); // 输出到浏览器
      sb = null;
    }
    catch (IOException ioex) {
      log.error("Error occurs when do method int doEndTag() in TypeHomePageChartTag.class:\n" +
                ioex.toString());
    }

    // EVAL_PAGE is returned even after a logged write failure, so the rest of the JSP still
    // renders.
    return (
        EVAL_PAGE);
  }

  /**
   * 重置linkURL并画图，因为数据库内容已更新
   *
   * @param homePageStat HomePageStat
   * @param session HttpSession
   */
  private synchronized void reset(HomePageStat homePageStat,
                                  HttpSession session) {

    // Runs before any of the five new charts is generated, so whatever ChartDeleter removes goes
    // before the new PNG files are saved.
    clear(); //clear before try

    String strTypeAxisLabel = "Year";
    String strCountAxisLabel = "Month";
    String strCount2AxisLabel = "DayOfMonth";
    String strCount3AxisLabel = "DayOfWeek";
    String strCount4AxisLabel = "Hour";
    String strValueAxisLabel = "Number";

    String strTitle = "Year Stat.";
    String strTitle2 = "Month Stat.";
    String strTitle3 = "DayOfMonth Stat.";
    String strTitle4 = "DayOfWeek Stat.";
    String strTitle5 = "Hour Stat.";
    String strSerial1 = "Topic Number";
    String strSerial2 = "Reply Number";

    JFreeChart chart = null;
    DefaultCategoryDataset dataset;
    CategoryPlot plot;
    String filename;
    CategoryAxis categoryAxis;

    PlotOrientation orient = this.horizontal ?
                             PlotOrientation.HORIZONTAL :
                             PlotOrientation.VERTICAL;

    List typeYearStatList = homePageStat.getHomePageYearList();
    // Each entry adds two values to the same column, one to the "Topic Number" series and one to
    // the "Reply Number" series. The column label is the entry's getYear value as text. A repeated
    // label lands in the same column and replaces the earlier values.
    dataset = new DefaultCategoryDataset();
    int len = typeYearStatList.size();
    for (int i = 0; i < len; i++) {
      HomePageYearStat typeYearStat = (HomePageYearStat) typeYearStatList.get(i);
      dataset.addValue(typeYearStat.getTopicNumber(), strSerial1,
                       (String.valueOf(typeYearStat.getYear()))); // x
      dataset.addValue(typeYearStat.getReplyNumber(), strSerial2,
                       (String.valueOf(typeYearStat.getYear()))); // x
    }
    chart = getChart(strTitle, strTypeAxisLabel, strValueAxisLabel,
                     dataset);
    plot = (CategoryPlot) chart.getCategoryPlot();
    // An alpha of 1.0 draws the bars or lines fully opaque.
    plot.setForegroundAlpha(1.0f);
    categoryAxis = plot.getDomainAxis();
    // A category margin of 0.40 gives 40 percent of the axis length to the gaps between
    // categories, which spaces out each column's pair of series.
    categoryAxis.setCategoryMargin(0.40f);
    plot.setDomainAxis(categoryAxis);
    try {
      // The name returned by saveChartAsPNG is the only link between the saved image and the page.
      filename = ServletUtilities.saveChartAsPNG(chart, 800, 360,
                                                 null,
                                                 session);
    }
    catch (IOException ioex) {
      log.error("Error occurs when do method void reset() in TypeHomePageChartTag.class:\n" +
                ioex.toString());
      // On failure the name is empty, so the link becomes servlet/displayChart?fileName= with no
      // value. The remaining charts are still generated.
      filename = "";
    }
    // Assigned to the static field, so every later request prints this link until the next reset.
    graphYearURL = "servlet/displayChart?fileName=" +
                   filename;

    //===================================================================

    List typeMonthStatList = homePageStat.getHomePageMonthList();
    dataset = new DefaultCategoryDataset();
    int len2 = typeMonthStatList.size();
    // Month entries are also HomePageYearStat objects, and their getYear value is again the column
    // label. For example, an entry with getYear 5, 12 topics and 30 replies gives column "5" with
    // values 12 and 30.
    for (int i = 0; i < len2; i++) {
      HomePageYearStat typeYearStat = (HomePageYearStat) typeMonthStatList.get(i);
      dataset.addValue(typeYearStat.getTopicNumber(), strSerial1,
                       (String.valueOf(typeYearStat.getYear()))); // x
      dataset.addValue(typeYearStat.getReplyNumber(), strSerial2,
                       (String.valueOf(typeYearStat.getYear()))); // x
    }
    chart = getChart(strTitle2, strCountAxisLabel, strValueAxisLabel,
                     dataset);
    plot = (CategoryPlot) chart.getCategoryPlot();
    plot.setForegroundAlpha(1.0f);
    categoryAxis = plot.getDomainAxis();
    categoryAxis.setCategoryMargin(0.40f);
    plot.setDomainAxis(categoryAxis);
    try {
      filename = ServletUtilities.saveChartAsPNG(chart, 800, 480,
                                                 null,
                                                 session);
    }
    catch (IOException ioex) {
      log.error("Error occurs when do method void reset() in TypeHomePageChartTag.class:\n" +
                ioex.toString());
      filename = "";
    }
    graphMonthURL = "servlet/displayChart?fileName=" +
                    filename;

    //===================================================================

    List typeDayOfMonthStatList = homePageStat.getHomePageDayOfMonthList();
    dataset = new DefaultCategoryDataset();
    int len3 = typeDayOfMonthStatList.size();
    for (int i = 0; i < len3; i++) {
      HomePageYearStat typeYearStat = (HomePageYearStat) typeDayOfMonthStatList.
                                      get(i);
      dataset.addValue(typeYearStat.getTopicNumber(), strSerial1,
                       (String.valueOf(typeYearStat.getYear()))); // x
      dataset.addValue(typeYearStat.getReplyNumber(), strSerial2,
                       (String.valueOf(typeYearStat.getYear()))); // x
    }
    chart = getChart(strTitle3, strCount2AxisLabel, strValueAxisLabel,
                     dataset);
    plot = (CategoryPlot) chart.getCategoryPlot();
    plot.setForegroundAlpha(1.0f);
    categoryAxis = plot.getDomainAxis();
    categoryAxis.setCategoryMargin(0.40f);
    // Lower and upper margins of 0.0001 leave almost no space before the first and after the last
    // column. Unlike the other four charts, the columns here span nearly the whole axis.
    categoryAxis.setLowerMargin(0.0001f);
    categoryAxis.setUpperMargin(0.0001f);
    plot.setDomainAxis(categoryAxis);
    try {
      filename = ServletUtilities.saveChartAsPNG(chart, 800, 800,
                                                 null,
                                                 session);
    }
    catch (IOException ioex) {
      log.error("Error occurs when do method void reset() in TypeHomePageChartTag.class:\n" +
                ioex.toString());
      filename = "";
    }
    graphDayOfMonthURL = "servlet/displayChart?fileName=" +
                         filename;

    //===================================================================

    String[] weekName = {
                        "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
                        "Saturday"};
    // Labels here come from weekName by list position, not from getYear. Entry 0 becomes "Sunday"
    // and entry 6 becomes "Saturday", so the list is read as at most seven entries in Sunday-first
    // order.
    List typeDayOfWeekStatList = homePageStat.getHomePageDayOfWeekList();
    dataset = new DefaultCategoryDataset();
    int len4 = typeDayOfWeekStatList.size();
    for (int i = 0; i < len4; i++) {
      HomePageYearStat typeYearStat = (HomePageYearStat) typeDayOfWeekStatList.
                                      get(i);
      // For example, the third entry (index 2) with 4 topics and 9 replies adds 4 and 9 to the
      // "Tuesday" column.
      dataset.addValue(typeYearStat.getTopicNumber(), strSerial1,
                       (String.valueOf(weekName[i]))); // x
      dataset.addValue(typeYearStat.getReplyNumber(), strSerial2,
                       (String.valueOf(weekName[i]))); // x
    }
    chart = getChart(strTitle4, strCount3AxisLabel, strValueAxisLabel,
                     dataset);
    plot = (CategoryPlot) chart.getCategoryPlot();
    plot.setForegroundAlpha(1.0f);
    categoryAxis = plot.getDomainAxis();
    categoryAxis.setCategoryMargin(0.40f);
    plot.setDomainAxis(categoryAxis);
    try {
      filename = ServletUtilities.saveChartAsPNG(chart, 800, 360,
                                                 null,
                                                 session);
    }
    catch (IOException ioex) {
      log.error("Error occurs when do method void reset() in TypeHomePageChartTag.class:\n" +
                ioex.toString());
      filename = "";
    }
    graphDayOfWeekURL = "servlet/displayChart?fileName=" +
                        filename;

    //===================================================================

    List typeHourStatList = homePageStat.getHomePageHourList();
    dataset = new DefaultCategoryDataset();
    int len5 = typeHourStatList.size();
    // Hour entries use getYear as the column label, in the same way as the month and day-of-month
    // charts.
    for (int i = 0; i < len5; i++) {
      HomePageYearStat typeYearStat = (HomePageYearStat) typeHourStatList.get(
          i);
      dataset.addValue(typeYearStat.getTopicNumber(), strSerial1,
                       (String.valueOf(typeYearStat.getYear()))); // x
      dataset.addValue(typeYearStat.getReplyNumber(), strSerial2,
                       (String.valueOf(typeYearStat.getYear()))); // x
    }
    chart = getChart(strTitle5, strCount4AxisLabel, strValueAxisLabel,
                     dataset);
    plot = (CategoryPlot) chart.getCategoryPlot();
    plot.setForegroundAlpha(1.0f);
    categoryAxis = plot.getDomainAxis();
    categoryAxis.setCategoryMargin(0.40f);
    plot.setDomainAxis(categoryAxis);
    try {
      filename = ServletUtilities.saveChartAsPNG(chart, 800, 700,
                                                 null,
                                                 session);
    }
    catch (IOException ioex) {
      log.error("Error occurs when do method void reset() in TypeHomePageChartTag.class:\n" +
                ioex.toString());
      filename = "";
    }
    graphHourURL = "servlet/displayChart?fileName=" +
                   filename;
  }

  /**
   * 依类型画图
   *
   * @param strTitle String
   * @param strTypeAxisLabel String
   * @param strValueAxisLabel String
   * @param dataset CategoryDataset
   * @return JFreeChart
   */
  private JFreeChart getChart(String strTitle, String strTypeAxisLabel,
                              String strValueAxisLabel, CategoryDataset dataset) {
    // Orientation is worked out again here from the horizontal attribute, and it applies to every
    // chart this method builds.
    PlotOrientation orient = this.horizontal ?
                             PlotOrientation.HORIZONTAL :
                             PlotOrientation.VERTICAL;
    JFreeChart chart = null;
    // Calls equals on chartType, so the attribute must be set. Any value other than "bar" or
    // "line" leaves chart null.
    if (chartType.equals("bar")) {
      if (this.display3d) {
        chart = ChartFactory.createBarChart3D(strTitle,
                                              strTypeAxisLabel,
                                              strValueAxisLabel,
                                              dataset,
                                              orient,
                                              true, //boolean includeLegend
                                              true, //boolean toolTips
                                              false //boolean urls
            );
      }
      else {
        chart = ChartFactory.createBarChart(
            strTitle,
            strTypeAxisLabel,
            strValueAxisLabel,
            dataset,
            orient,
            true, //boolean includeLegend
            true, //boolean toolTips
            false //boolean urls
            );
      }
    }
    else if (chartType.equals("line")) {
      if (this.display3d) {
        chart = ChartFactory.createLineChart3D(
            strTitle,
            strTypeAxisLabel,
            strValueAxisLabel,
            dataset,
            orient,
            true, //boolean includeLegend
            true, //boolean toolTips
            false //boolean urls
            );
      }
      else {
        chart = ChartFactory.createLineChart(
            strTitle,
            strTypeAxisLabel,
            strValueAxisLabel,
            dataset,
            orient,
            true, //boolean includeLegend
            true, //boolean toolTips
            false //boolean urls
            );

      }
    }
    // Returns the chart from whichever factory branch ran, or null if neither type matched.
    return chart;
  }

  /**
   * 清缓存图件, invoke valueUnbound method of ChartDeleter to clear chart stored in session
   */
  private void clear() {
    // ChartDeleter is used through its valueUnbound callback, invoked directly with a null event
    // rather than by the session unbinding it.
    ChartDeleter deleter = ChartDeleter.getInstance(); //get ChartDeleter
    deleter.valueUnbound(null); //clear cached chart
  }
}
