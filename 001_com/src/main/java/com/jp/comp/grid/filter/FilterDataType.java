package com.jp.comp.grid.filter;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * The kind of values a column holds, for filtering: which operators apply and how a typed value is read.
 */
public enum FilterDataType {

	TEXT(FilterOperator.EQUALS, FilterOperator.NOT_EQUALS, FilterOperator.CONTAINS, FilterOperator.STARTS_WITH),
	NUMBER(FilterOperator.EQUALS, FilterOperator.NOT_EQUALS, FilterOperator.LESS, FilterOperator.GREATER),
	DATE(FilterOperator.EQUALS, FilterOperator.NOT_EQUALS, FilterOperator.LESS, FilterOperator.GREATER),
	BOOLEAN(FilterOperator.EQUALS, FilterOperator.NOT_EQUALS);

	private final FilterOperator[] operators;

	FilterDataType(FilterOperator... operators) {
		this.operators = operators;
	}

	public FilterOperator[] getOperators() {
		return operators.clone();
	}

	public static FilterDataType forClass(Class c) {
		if (c != null && Number.class.isAssignableFrom(c)) {
			return NUMBER;
		}
		if (c != null && Date.class.isAssignableFrom(c)) {
			return DATE;
		}
		return c == Boolean.class ? BOOLEAN : TEXT;
	}

	/** Reads a typed value; an empty text is no value (null) except for TEXT. */
	public Object parse(String text) throws ParseException {
		String t = text.trim();
		if (this != TEXT && t.length() == 0) {
			return null;
		}
		try {
			switch (this) {
				case NUMBER:
					return new BigDecimal(t);
				case DATE:
					return DateFormat.getDateInstance(DateFormat.SHORT).parse(t);
				case BOOLEAN:
					return Boolean.valueOf(t);
				default:
					return text;
			}
		} catch (NumberFormatException e) {
			throw new ParseException(text, 0);
		}
	}
}
