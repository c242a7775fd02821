/*
 * Tests the parts of the grid filter. The date presets are checked against midnight boundaries
 * computed with Calendar. FilterOperator is checked on numbers, dates, text and nulls.
 * GridFilter's all-or-any matching is checked over a plain DefaultTableModel. FilterManager's
 * column type, operator list and value viewer are checked after a preset is registered, along with
 * FilterDataType parsing.
 */
package com.jp.comp.grid.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jp.comp.grid.filter.date.LastMonthCondition;
import com.jp.comp.grid.filter.date.LastWeekCondition;
import com.jp.comp.grid.filter.date.LastYearCondition;
import com.jp.comp.grid.filter.date.TodayCondition;
import com.jp.comp.grid.filter.date.YesterdayCondition;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class FilterConditionTest {

	/** Midnight that starts today, moved by the amount of the field. */
	static Date midnight(int field, int amount) {
		// Uses the default time zone and calendar. A WEEK_OF_YEAR step of -1 moves seven days back
		// from today's midnight.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(field, amount);
		return c.getTime();
	}

	static Date before(Date d) {
		return new Date(d.getTime() - 1);
	}

	/** The condition takes dates from start up to (not including) end, and none outside. */
	static void assertRange(FilterCondition condition, Date start, Date end) {
		// Each edge is probed one millisecond to either side: the start is inside and the end
		// outside, so each range is half-open. A non-date and null must both be refused.
		assertFalse(condition.accept(before(start)));
		assertTrue(condition.accept(start));
		assertTrue(condition.accept(before(end)));
		assertFalse(condition.accept(end));
		assertFalse(condition.accept("not a date"));
		assertFalse(condition.accept(null));
	}

	@Test
	public void dateConditionsAtTheirEdges() {
		Date tomorrow = midnight(Calendar.DATE, 1);
		assertRange(new TodayCondition(), midnight(Calendar.DATE, 0), tomorrow);
		assertRange(new YesterdayCondition(), midnight(Calendar.DATE, -1), midnight(Calendar.DATE, 0));
		// The week, month and year presets run from the midnight that many units back up to
		// tomorrow's midnight, so all of today is included.
		assertRange(new LastWeekCondition(), midnight(Calendar.WEEK_OF_YEAR, -1), tomorrow);
		assertRange(new LastMonthCondition(), midnight(Calendar.MONTH, -1), tomorrow);
		assertRange(new LastYearCondition(), midnight(Calendar.YEAR, -1), tomorrow);
	}

	@Test
	public void operatorsCompareNumbersDatesAndTextsWithoutCase() {
		// Numbers compare by value across types (5 equals 5.0), and text comparison ignores case.
		assertTrue(FilterOperator.EQUALS.matches(Integer.valueOf(5), new BigDecimal("5.0")));
		assertTrue(FilterOperator.EQUALS.matches("Pear", "pEAR"));
		// Null and empty text count as equal, so null is also not equal to x.
		assertTrue(FilterOperator.EQUALS.matches(null, ""));
		assertTrue(FilterOperator.NOT_EQUALS.matches(null, "x"));
		// A Timestamp and a Date compare by time. Ordering against null on either side is always
		// false.
		assertTrue(FilterOperator.LESS.matches(new java.sql.Timestamp(5), new Date(6)));
		assertFalse(FilterOperator.LESS.matches(null, Integer.valueOf(1)));
		assertFalse(FilterOperator.GREATER.matches(Integer.valueOf(1), null));
		assertTrue(FilterOperator.GREATER.matches(Integer.valueOf(10), Integer.valueOf(9)));
		// CONTAINS ignores case and matches across the space. Null contains nothing, not even
		// empty text. STARTS_WITH matches only at the start.
		assertTrue(FilterOperator.CONTAINS.matches("Apple pie", "PLE P"));
		assertFalse(FilterOperator.CONTAINS.matches(null, ""));
		assertTrue(FilterOperator.STARTS_WITH.matches("Apple", "ap"));
		assertFalse(FilterOperator.STARTS_WITH.matches("Apple", "pp"));
	}

	@Test
	public void filterMatchesAllOrAnyCondition() {
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { "a", 1 }, { "b", 2 }, { "c", 3 } }, new Object[] { "n", "v" });
		GridFilter filter = new GridFilter();
		// A filter with no conditions accepts every row.
		assertTrue(filter.accept(model, 0));
		FilterCondition bigger = new FilterCondition();
		bigger.setColumnModelIndex(1);
		bigger.setOperator(FilterOperator.GREATER);
		bigger.setValue(1);
		// isC sets only a value, so it keeps the default column and operator. The expected results
		// need it to match row c alone.
		FilterCondition isC = new FilterCondition();
		isC.setValue("C");
		filter.getConditions().add(bigger);
		filter.getConditions().add(isC);
		// Under all-match, only row c has v above 1 and also matches C. Under any-match, rows b
		// and c pass on v above 1.
		assertEquals("[false, false, true]", accepted(filter, model));
		filter.setMatchAll(false);
		assertEquals("[false, true, true]", accepted(filter, model));
	}

	/**
	 * Renders the accept result of every row as one string, such as [false, true, true], so a
	 * single assertion covers the whole model.
	 */
	static String accepted(GridFilter filter, DefaultTableModel model) {
		StringBuilder s = new StringBuilder("[");
		for (int row = 0; row < model.getRowCount(); row++) {
			s.append(row == 0 ? "" : ", ").append(filter.accept(model, row));
		}
		return s.append(']').toString();
	}

	@Test
	public void presetsSetTheColumnTypeOperatorsAndViewer() throws Exception {
		FilterManager manager = new FilterManager();
		// The date preset makes column 3 a date column even though its class is String. Column 2
		// still takes its type from its class, with Integer giving NUMBER.
		manager.addFilterCondition(3, new TodayCondition());
		assertEquals(FilterDataType.DATE, manager.getDataType(3, String.class));
		assertEquals(FilterDataType.NUMBER, manager.getDataType(2, Integer.class));
		// The preset appears among column 3's operators at index 4. Its viewer returns empty text
		// because the preset takes no value, and plain text equality has no viewer at all.
		assertEquals(FilterOperator.TODAY, manager.getOperators(3, String.class).get(4));
		assertEquals("", manager.getFilterValueViewer(FilterDataType.DATE, FilterOperator.TODAY, 3).getValue(null));
		assertEquals(null, manager.getFilterValueViewer(FilterDataType.TEXT, FilterOperator.EQUALS, 0));
		// Number parsing trims, gives null for empty input and throws ParseException for words;
		// text parsing keeps empty input as empty.
		assertEquals(new BigDecimal("7"), FilterDataType.NUMBER.parse(" 7 "));
		assertEquals(null, FilterDataType.NUMBER.parse(""));
		assertEquals("", FilterDataType.TEXT.parse(""));
		try {
			FilterDataType.NUMBER.parse("seven");
			throw new AssertionError();
		} catch (java.text.ParseException expected) {
		}
	}
}
