package com.jp.comp.grid.filter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A grid's filter settings: the data type of each column and the preset conditions offered for a
 * column (their operators are added to the column's operators).
 */
public class FilterManager {

	/** Preset operators by column model index. */
	protected final Map presets = new HashMap();

	public void addFilterCondition(int column, FilterCondition condition) {
		List list = (List) presets.get(Integer.valueOf(column));
		if (list == null) {
			presets.put(Integer.valueOf(column), list = new ArrayList());
		}
		list.add(condition.getOperator());
	}

	/** The type that a column's presets set (DATE for date ranges), null when it has none. */
	public FilterDataType getDataTypeByColumnType(int column) {
		List list = (List) presets.get(Integer.valueOf(column));
		for (int i = 0; list != null && i < list.size(); i++) {
			if (((FilterOperator) list.get(i)).isDateRange()) {
				return FilterDataType.DATE;
			}
		}
		return null;
	}

	public FilterDataType getDataTypeByColumnType(Class columnClass) {
		return FilterDataType.forClass(columnClass);
	}

	/** The type of a column: set by its presets, else by the class of its values. */
	public FilterDataType getDataType(int column, Class columnClass) {
		FilterDataType type = getDataTypeByColumnType(column);
		return type != null ? type : getDataTypeByColumnType(columnClass);
	}

	/** The operators for a column: those of its type, then its presets. */
	public List getOperators(int column, Class columnClass) {
		List list = new ArrayList(Arrays.asList(getDataType(column, columnClass).getOperators()));
		List more = (List) presets.get(Integer.valueOf(column));
		if (more != null) {
			list.addAll(more);
		}
		return list;
	}

	/** Shows dates in short form and nothing for a date range; null (the value as it is) otherwise. */
	public FilterValueViewer getFilterValueViewer(FilterDataType type, FilterOperator operator, int column) {
		if (operator != null && operator.isDateRange()) {
			return new FilterValueViewer() {
				public Object getValue(Object value) {
					return "";
				}
			};
		}
		if (type != FilterDataType.DATE) {
			return null;
		}
		return new FilterValueViewer() {
			public Object getValue(Object value) {
				return value instanceof Date ? DateFormat.getDateInstance(DateFormat.SHORT).format((Date) value) : value;
			}
		};
	}
}
