/*
 * Month steps keep the day of the month where possible and clamp it to the last day otherwise.
 * From the 31st of March in a leap year, the previous month gives 29 February. From 31 December,
 * the next month rolls the year over and keeps the 31st in January.
 */
package dev.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void monthStepsClampToTheLastDay() {
		Calendar march31 = new GregorianCalendar(2024, Calendar.MARCH, 31);
		Calendar back = DateUtil.toCalendar(DateUtil.previousMonth(march31.getTime()));
		assertEquals(Calendar.FEBRUARY, back.get(Calendar.MONTH));
		assertEquals(29, back.get(Calendar.DAY_OF_MONTH));
		assertEquals(29, DateUtil.getLastDayOfMonth(back.getTime()));

		Calendar forward = DateUtil.toCalendar(DateUtil.nextMonth(new GregorianCalendar(2023, Calendar.DECEMBER, 31).getTime()));
		assertEquals(2024, forward.get(Calendar.YEAR));
		assertEquals(Calendar.JANUARY, forward.get(Calendar.MONTH));
		assertEquals(31, forward.get(Calendar.DAY_OF_MONTH));
	}
}
