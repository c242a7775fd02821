package com.jp.comp.grid.filter;

/**
 * One rule of a grid filter: the value in a column (by model index), an operator and a value.
 */
public class FilterCondition {

	protected int columnModelIndex;
	protected FilterOperator operator = FilterOperator.EQUALS;
	protected Object value;

	public int getColumnModelIndex() {
		return columnModelIndex;
	}

	public void setColumnModelIndex(int columnModelIndex) {
		this.columnModelIndex = columnModelIndex;
	}

	public FilterOperator getOperator() {
		return operator;
	}

	public void setOperator(FilterOperator operator) {
		this.operator = operator;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/** Whether a cell value of the column passes this condition. */
	public boolean accept(Object cellValue) {
		return operator.matches(cellValue, value);
	}
}
