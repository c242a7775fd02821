package com.jp.comp.grid;

/** A column (by model index) that a grid view groups by, with the label of its group rows. */
public class GridColumnRef {

	protected final int columnModelIndex;
	protected String label;

	public GridColumnRef(int columnModelIndex) {
		this.columnModelIndex = columnModelIndex;
	}

	public int getColumnModelIndex() {
		return columnModelIndex;
	}

	/** The group rows' label; null shows the column's header. */
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
