package net.evletor.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类: the clock, date formatting with the formats of globals.properties, and a
 * per-thread calendar read by getYear() ... getSecond().
 */
public final class DateUtils {

    /** Today as yyyy-MM-dd, as the database's date functions take it; see resetToday(). */
    public static String today;

    /** Yesterday as yyyy-MM-dd; see resetToday(). */
    public static String yesterday;

    private static final ThreadLocal<Calendar> calendar = new ThreadLocal<Calendar>() {
        protected Calendar initialValue() {
            return Calendar.getInstance();
        }
    };

    static {
        resetToday();
    }

    private DateUtils() {
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Sets today and yesterday from the current clock.
     */
    public static synchronized void resetToday() {
        Calendar cal = Calendar.getInstance();
        today = getDate2String("yyyy-MM-dd", cal.getTime());
        cal.add(Calendar.DATE, -1);
        yesterday = getDate2String("yyyy-MM-dd", cal.getTime());
    }

    /**
     * Sets this thread's calendar to the current time.
     */
    public static void resetCalendar() {
        calendar.get().setTimeInMillis(System.currentTimeMillis());
    }

    /**
     * Sets this thread's calendar to date.
     */
    public static void setCalendar(Date date) {
        calendar.get().setTime(date);
    }

    public static int getYear() {
        return calendar.get().get(Calendar.YEAR);
    }

    /** Month of the calendar, 1 to 12. */
    public static int getMonth() {
        return calendar.get().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return calendar.get().get(Calendar.DAY_OF_MONTH);
    }

    /** Hour of the calendar, 0 to 23. */
    public static int getHour() {
        return calendar.get().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return calendar.get().get(Calendar.MINUTE);
    }

    public static int getSecond() {
        return calendar.get().get(Calendar.SECOND);
    }

    /**
     * Whole minutes passed since time (milliseconds).
     */
    public static int getOffMinutes(long time) {
        return (int) ((System.currentTimeMillis() - time) / 60000L);
    }

    public static String getDate2String(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String getDate2LongString(Date date) {
        return getDate2String(longFormat(), date);
    }

    public static String getLong2ShortString(long time, String pattern) {
        return getDate2String(pattern, new Date(time));
    }

    public static String getLong2ShortString(long time) {
        return getLong2ShortString(time, shortFormat());
    }

    public static String getLong2MediumString(long time) {
        return getLong2ShortString(time, mediumFormat());
    }

    public static String getLong2LongString(long time) {
        return getLong2ShortString(time, longFormat());
    }

    public static String getCurrentFormatDate(String pattern) {
        return getLong2ShortString(System.currentTimeMillis(), pattern);
    }

    public static String getCurrentFormatDateShort() {
        return getCurrentFormatDate(shortFormat());
    }

    public static String getCurrentFormatDateMedium() {
        return getCurrentFormatDate(mediumFormat());
    }

    public static String getCurrentFormatDateLong() {
        return getCurrentFormatDate(longFormat());
    }

    // The settings are null when globals.properties could not be read; PropertiesCache's defaults apply then.
    private static String shortFormat() {
        String f = PropertiesCache.getInstance().getDefaultDateFormatShort();
        return f == null ? "yyyy-MM-dd" : f;
    }

    private static String mediumFormat() {
        String f = PropertiesCache.getInstance().getDefaultDateFormatMedium();
        return f == null ? "yyyy-MM-dd HH:mm" : f;
    }

    private static String longFormat() {
        String f = PropertiesCache.getInstance().getDefaultDateFormatLong();
        return f == null ? "yyyy-MM-dd HH:mm:ss" : f;
    }
}
