package com.jp.comp.grid.filter;

import java.util.Calendar;
import java.util.Date;

/**
 * How a {@link FilterCondition} compares a cell's value with its own value. The date range operators
 * ignore the condition's value: they accept dates from the same day a day, week, month or year before
 * today (today itself for TODAY; only the day before for YESTERDAY) up to the end of today.
 */
public enum FilterOperator {

	EQUALS("="), NOT_EQUALS("<>"), LESS("<"), GREATER(">"), CONTAINS("contains"), STARTS_WITH("starts with"),
	TODAY("today"), YESTERDAY("yesterday"), LAST_WEEK("in the last week"), LAST_MONTH("in the last month"),
	LAST_YEAR("in the last year");

	private final String name;

	FilterOperator(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}

	public boolean isDateRange() {
		return ordinal() >= TODAY.ordinal();
	}

	public boolean matches(Object cell, Object value) {
		if (isDateRange()) {
			if (!(cell instanceof Date)) {
				return false;
			}
			Calendar start = Calendar.getInstance();
			start.set(Calendar.HOUR_OF_DAY, 0);
			start.set(Calendar.MINUTE, 0);
			start.set(Calendar.SECOND, 0);
			start.set(Calendar.MILLISECOND, 0);
			Calendar end = (Calendar) start.clone();
			end.add(Calendar.DATE, this == YESTERDAY ? 0 : 1);
			int field = this == LAST_WEEK ? Calendar.WEEK_OF_YEAR : this == LAST_MONTH ? Calendar.MONTH
					: this == LAST_YEAR ? Calendar.YEAR : Calendar.DATE;
			start.add(field, this == TODAY ? 0 : -1);
			return !((Date) cell).before(start.getTime()) && ((Date) cell).before(end.getTime());
		}
		switch (this) {
			case EQUALS:
				return compare(cell, value) == 0;
			case NOT_EQUALS:
				return compare(cell, value) != 0;
			case LESS:
				return cell != null && value != null && compare(cell, value) < 0;
			case GREATER:
				return cell != null && value != null && compare(cell, value) > 0;
			case CONTAINS:
				return cell != null && text(cell).contains(text(value));
			default:
				return cell != null && text(cell).startsWith(text(value));
		}
	}

	private static String text(Object o) {
		return o == null ? "" : o.toString().toLowerCase();
	}

	/**
	 * Orders values: null (and an empty text) first, numbers and dates by value, texts without case, other
	 * comparable values naturally, the rest by their text.
	 */
	public static int compare(Object a, Object b) {
		if ("".equals(a)) {
			a = null;
		}
		if ("".equals(b)) {
			b = null;
		}
		if (a == null || b == null) {
			return a == b ? 0 : a == null ? -1 : 1;
		}
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		if (a instanceof Date && b instanceof Date) {
			return ((Date) a).compareTo((Date) b);
		}
		if (a instanceof String || b instanceof String || a.getClass() != b.getClass() || !(a instanceof Comparable)) {
			return String.CASE_INSENSITIVE_ORDER.compare(a.toString(), b.toString());
		}
		return ((Comparable) a).compareTo(b);
	}
}
