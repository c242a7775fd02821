package com.jp.comp.grid.filter.date;

import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.FilterOperator;

/** A date column's value lies in the range of {@link FilterOperator#LAST_WEEK}. */
public class LastWeekCondition extends FilterCondition {

	public LastWeekCondition() {
		setOperator(FilterOperator.LAST_WEEK);
	}
}
