package com.jp.comp.grid.filter.date;

import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.FilterOperator;

/** A date column's value lies in the range of {@link FilterOperator#TODAY}. */
public class TodayCondition extends FilterCondition {

	public TodayCondition() {
		setOperator(FilterOperator.TODAY);
	}
}
