/*
 * Prints the current date and time fields from DateUtils, then exercises DateFormat parsing,
 * calendar rollover and FilenameUtils.getExtension so the output can be checked by eye.
 */
package net.evletor.test;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import net.evletor.util.DateUtils;

import org.apache.commons.io.FilenameUtils;

public class TestDateUtils {
    public TestDateUtils() {
    }
    
    public static void main(String args[]) {
        DateUtils.resetCalendar();
		System.out.println(DateUtils.getYear());
		System.out.println(DateUtils.getMonth());
		System.out.println(DateUtils.getDay());

		System.out.println(DateUtils.getHour());
		System.out.println(DateUtils.getMinute());
		System.out.println(DateUtils.getSecond());
		
		DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
		format.setLenient(true);
		try {
			// Whether this parses depends on the default locale's short date pattern; a
			// ParseException is caught and its stack trace printed.
			Date date = format.parse("2004-12-31");
			System.out.println(date);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		
		// Months count from zero and the calendar is lenient, so the overflowing day rolls into
		// the next month.
		GregorianCalendar calendar = new GregorianCalendar(2006,2,32);
		Date date2 = calendar.getTime();
		System.out.println(calendar.getActualMaximum(Calendar.DATE));
		System.out.println(calendar.getMaximum(Calendar.DATE));
		
		System.out.println(DateUtils.getDate2LongString(date2));
		
		String test = "2005/12/7/12_2058.doc";
		// Prints the text after the last dot of the path.
		System.out.println(FilenameUtils.getExtension(test));
    }
}
