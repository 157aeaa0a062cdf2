/*
 * Renders one chart image per dated group of yearly statistics. doEndTag reads a map from the
 * request attribute "map" and the "action" request parameter, then calls reset once for each map
 * entry. reset fills a dataset with the series chosen by the action, has getChart build a bar or
 * line chart from the tag's chartType, horizontal and display3d attributes, and saves it as a PNG.
 * The img tags pointing at the saved files are collected and written to the page in one call.
 */
package net.evletor.stat.tag;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.session.util.RequestUtils;
import net.evletor.stat.bean.data.HomePageYearStat;
import net.evletor.stat.servlet.ChartDeleter;
import net.evletor.stat.servlet.ServletUtilities;
import net.evletor.util.ParameterUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class TypeStatChartTag extends TagSupport {
    private static Log log = LogFactory.getLog(TypeStatChartTag.class);

    /**
     * Read by getChart; only "bar" and "line" are matched there.
     */
    private String   chartType;
    /**
     * Chooses PlotOrientation.HORIZONTAL when true, otherwise VERTICAL.
     */
    private boolean  horizontal;
    /**
     * When true, getChart uses the 3D variant of the chosen chart kind.
     */
    private boolean  display3d;

    public TypeStatChartTag() {
    }

    public String getChartType() {
        return chartType;
    }

    public boolean isDisplay3d() {
        return display3d;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public void setDisplay3d(boolean display3d) {
        this.display3d = display3d;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    /**
     * The body is ignored; all output is produced in doEndTag.
     */
    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        try {
            HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
            request.getLocale();

            StringBuffer strTmp = new StringBuffer();
            String action = ParameterUtils.getString(request, "action");

            // Keys are date strings that end up in each chart title; values are Lists of
            // HomePageYearStat. Images appear in the map's own iteration order.
            Map m = (Map) RequestUtils.getAttribute(request,"map");
            Iterator iter = m.keySet().iterator();

            while(iter.hasNext()) {
                String fromDate = (String) iter.next();
                // Each entry yields its own PNG and img tag, so a map with two keys produces two
                // images, each followed by two breaks.
                String graphURL = this.reset(fromDate, (List) m.get(fromDate), action);
                strTmp.append("<img src='").append(graphURL).append("' border=0><br><br>");
            }

            JspWriter out = pageContext.getOut();
            out.println(strTmp);
            strTmp = null;
        }
        catch(IOException ioex) {
            // A write failure is only logged, and EVAL_PAGE is still returned, so the rest of the
            // page keeps rendering.
            log.error(new StringBuffer("Error occurs when do method int doEndTag() in TypeStatChartTag.class:\n").append(ioex.toString()).toString());
        }

        return EVAL_PAGE;
    }

    /**
     * Builds and saves one chart and returns its display URL. The action picks the series: "stat"
     * adds post and elite counts, "author" adds topic, reply, elite and recommend counts, and
     * "register" adds one series. Any other action leaves the dataset empty.
     */
    private synchronized String reset(String fromDate, List list, String action) {
        boolean isStat = action.equals("stat");
        boolean isAuthorStat = action.equals("author");
        boolean isRegisterStat = action.equals("register");

        //建立一些文字标签以便以后使用
        String day    = "Day";
        String number = "Number";
        String title  = new StringBuffer("Day Stat.(").append(fromDate).append(")").toString();
        String name1  = "Post Num";
        String name2  = "Elite Num";
        String name3  = "Topic Num";
        String name4  = "Reply Num";
        String name5  = "Recommend Num";

        PlotOrientation orientation = (horizontal? PlotOrientation.HORIZONTAL: PlotOrientation.VERTICAL);

        //定义一个多序列的数据集
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        int m = list.size();

        for(int i = 0; i < m; i++) {
            //对于多序列数据集，可以用此方法添加一个数据
            HomePageYearStat homePageYearStat = (HomePageYearStat)list.get(i);

            if(isStat) {
                // The category label is the year value plus one, so a getYear() of 4 is shown as
                // "5".
                dataset.addValue(homePageYearStat.getPostNumber(), name1, String.valueOf(homePageYearStat.getYear() + 1));
                dataset.addValue(homePageYearStat.getEliteNumber(), name2, String.valueOf(homePageYearStat.getYear() + 1));
            }
			else if(isAuthorStat) {
                dataset.addValue(homePageYearStat.getTopicNumber(), name3, String.valueOf(homePageYearStat.getYear() + 1));
                dataset.addValue(homePageYearStat.getReplyNumber(), name4, String.valueOf(homePageYearStat.getYear() + 1));
                dataset.addValue(homePageYearStat.getEliteNumber(), name2, String.valueOf(homePageYearStat.getYear() + 1));
                dataset.addValue(homePageYearStat.getRecommendNumber(), name5, String.valueOf(homePageYearStat.getYear() + 1));
            }
			else if(isRegisterStat) {
                // The "Register Number" series takes its values from getTopicNumber.
                dataset.addValue(homePageYearStat.getTopicNumber(), "Register Number", String.valueOf(homePageYearStat.getYear() + 1));
            }
        }

        // The chart title reads "Day Stat.(" plus fromDate plus ")", the x axis is "Day" and the y
        // axis is "Number".
        JFreeChart chart = getChart(title, day, number, dataset);
        CategoryPlot plot = (CategoryPlot)chart.getCategoryPlot();
        plot.setForegroundAlpha(1.0F);

        // set the domain axis (X1)
        CategoryAxis domainAxis = plot.getDomainAxis();
        // Reserves 40% of the axis length for the gaps between categories. The near-zero lower and
        // upper margins below push the first and last categories to the axis ends.
        domainAxis.setCategoryMargin(0.4F);
        domainAxis.setLowerMargin(0.0001F);
        domainAxis.setUpperMargin(0.0001F);
        plot.setDomainAxis(domainAxis);

        String strURI;

        try {
            // Saves the chart as a 730 by 480 PNG and returns the file name used in the URL.
            strURI = ServletUtilities.saveChartAsPNG(chart, 730, 480, null, null);
        }
        catch(IOException ioex) {
            log.error(new StringBuffer("Error occurs when do method void reset() in TypeStatChartTag.class:\n").append(ioex.toString()).toString());
            // With an empty name the returned URL ends in "fileName=" with no value.
            strURI = "";
        }

        // The relative URL is resolved against the page's own path.
        return new StringBuffer("servlet/displayChart?fileName=").append(strURI).toString();
    }

    private JFreeChart getChart(String title, String xTitle, String yTitle, CategoryDataset dataSet) {
        // Each factory call below shows a legend and tooltips and generates no item URLs.
        PlotOrientation orientation = (horizontal ? PlotOrientation.HORIZONTAL : PlotOrientation.VERTICAL);

        JFreeChart chart = null;

        if(chartType.equals("bar")) {
            if(display3d)
                chart = ChartFactory.createBarChart3D(title, xTitle, yTitle, dataSet, orientation, true, true, false);
            else
                chart = ChartFactory.createBarChart(title, xTitle, yTitle, dataSet, orientation, true, true, false);
        }
        else if(chartType.equals("line")) {
            if(display3d)
                chart = ChartFactory.createLineChart3D(title, xTitle, yTitle, dataSet, orientation, true, true, false);
            else
                chart = ChartFactory.createLineChart(title, xTitle, yTitle, dataSet, orientation, true, true, false);
        }

        return chart;
    }

    private void clear() {
        ChartDeleter.getInstance().valueUnbound(null);
    }

}
