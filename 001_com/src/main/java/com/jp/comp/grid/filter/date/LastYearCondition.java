package com.jp.comp.grid.filter.date;

import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.FilterOperator;

/** A date column's value lies in the range of {@link FilterOperator#LAST_YEAR}. */
public class LastYearCondition extends FilterCondition {

	public LastYearCondition() {
		setOperator(FilterOperator.LAST_YEAR);
	}
}
