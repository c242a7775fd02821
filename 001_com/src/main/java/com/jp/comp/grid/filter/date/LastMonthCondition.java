package com.jp.comp.grid.filter.date;

import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.FilterOperator;

/** A date column's value lies in the range of {@link FilterOperator#LAST_MONTH}. */
public class LastMonthCondition extends FilterCondition {

	public LastMonthCondition() {
		setOperator(FilterOperator.LAST_MONTH);
	}
}
