/*
 * Keeps one process-wide HomePageStat that is loaded from StatDAO and reloaded when it is older
 * than a day. Class loading creates the bean, stamps the time and builds the single instance,
 * whose constructor runs the first load. Each getHomePageStat call checks the age first and then
 * returns the same shared bean, which a reload updates in place.
 */
package net.evletor.stat.cache;

import java.sql.SQLException;

import net.evletor.stat.bean.data.HomePageStat;
import net.evletor.stat.dao.IStatDAO;
import net.evletor.stat.dao.jdbc.StatDAO;
import net.evletor.util.DateUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HomePageStatCache {
	private static final Log log = LogFactory.getLog(HomePageStatCache.class);
	private static HomePageStat homePageStat;
	/**
	 * Computes 86,400,000 milliseconds; the int product fits well below Integer.MAX_VALUE before
	 * the cast.
	 */
	private static final long ONE_DAY_MILLIS = (long)(24 * 60 * 60 * 1000);
	private static long lastRefreshMillis;
	private static HomePageStatCache instance;

	static {
		homePageStat = new HomePageStat();
		lastRefreshMillis = DateUtils.getCurrentTimeMillis();
		// Must stay after the two assignments above, because the constructor runs initialize,
		// which writes into homePageStat and reads lastRefreshMillis.
		instance = new HomePageStatCache();
	} //static

	private HomePageStatCache() {
		this.initialize();
	} //HomePageStatCache

	/**
	 * 初始化Cache
	 */
	private void initialize() {
		if (log.isInfoEnabled())
			log.info("Initialize the instance of HomePageStatCache.");
		// Each setter runs only after its own query returns. If, for example, the month query
		// throws, the year list is already new while the later lists keep their previous values,
		// or null on the first load.
		try {
            IStatDAO statDAO = StatDAO.getInstance();
            
            homePageStat.setHomePageYearList(statDAO.getHomePageYearList());
           
            homePageStat.setHomePageMonthList(statDAO.getHomePageMonthList());
            
            homePageStat.setHomePageDayOfMonthList(statDAO.getHomePageDayOfMonthList());
            
            homePageStat.setHomePageDayOfWeekList(statDAO.getHomePageDayOfWeekList());
            
            homePageStat.setHomePageHourList(statDAO.getHomePageHourList());
            
            homePageStat.setLastRefreshTime(DateUtils.getCurrentFormatDateLong());
            
            // On a timed refresh, refreshIfExpired has already advanced lastRefreshMillis, so the
            // bean carries the new stamp.
            homePageStat.setLastRefreshTimeByLong(lastRefreshMillis);               

		} catch (SQLException e) {
			// The failure is only logged. lastRefreshMillis has already moved forward, so no new
			// attempt happens until another day passes or reset is called.
			log.error(new StringBuffer(
					"Error occurs when do method init() in HomePageStatCache.class:\n")
					.append(e.toString()).toString());
		}
	} //initialize

    /**
     * 获取Cache的实例
     *
     * @return HomePageStatCache 实例
     */
	public static HomePageStatCache getInstance() {
		return instance;
	} //getInstance
    
    /**
     * 获取首页统计bean
     */
    public HomePageStat getHomePageStat(){
    	refreshIfExpired();
    	return homePageStat;
    }


    /**
     * 使用1天以后必须刷新
     */
    private synchronized void refreshIfExpired() {
        long currentTimes = DateUtils.getCurrentTimeMillis();
        // The comparison is strict: a gap of exactly 86,400,000 ms does not reload, but 86,400,001
        // does.
        if (currentTimes - lastRefreshMillis > ONE_DAY_MILLIS) {
            // The stamp is updated before reset so that initialize copies the new time into the
            // bean.
            lastRefreshMillis = currentTimes;
            reset();
        }
    } // refreshIfExpired


	/**
	 * 重置该Cache
	 */
	public synchronized void reset() {
		// A direct call reloads the lists but leaves lastRefreshMillis unchanged. The bean then
		// gets a fresh formatted time but the old millisecond stamp, and the daily timer keeps
		// counting from that old stamp.
		this.initialize();
	} //reset
} //HomePageStatCache
