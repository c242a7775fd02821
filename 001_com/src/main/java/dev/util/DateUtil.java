package dev.util;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

/**
 * Month arithmetic for the calendar components.
 */
public class DateUtil {

	private DateUtil() {
	}

	public static Calendar toCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * @return the same day one month earlier; a day past the end of that month becomes its last day.
	 */
	public static Date previousMonth(Date date) {
		Calendar calendar = toCalendar(date);
		calendar.add(Calendar.MONTH, -1);
		return calendar.getTime();
	}

	/**
	 * @return the same day one month later; a day past the end of that month becomes its last day.
	 */
	public static Date nextMonth(Date date) {
		Calendar calendar = toCalendar(date);
		calendar.add(Calendar.MONTH, 1);
		return calendar.getTime();
	}

	/**
	 * @return the number of the last day of the month of <code>date</code>.
	 */
	public static int getLastDayOfMonth(Date date) {
		return toCalendar(date).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * @param month 0 for January to 11 for December
	 * @return the month's name in the default locale
	 */
	public static String getMonthName(int month) {
		return DateFormatSymbols.getInstance().getMonths()[month];
	}
}
