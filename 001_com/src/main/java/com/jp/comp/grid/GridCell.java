package com.jp.comp.grid;

import javax.swing.tree.TreeNode;

/**
 * A place in a {@link JGrid}: a row of the grid (a data row or a group row) and a column (model index,
 * -1 for the whole row). Its node sits in the grid's tree of groups and data rows.
 */
public class GridCell {

	protected final TreeNode node;
	protected final int modelRow;
	protected final int columnId;
	/** The row's id when the cell was taken (see JGrid.GridValueProvider). */
	Object rowId;

	public GridCell(TreeNode node, int modelRow, int columnId) {
		this.node = node;
		this.modelRow = modelRow;
		this.columnId = columnId;
	}

	/** Whether the cell is in a data row, not a group row. */
	public boolean isDataRow() {
		return modelRow >= 0;
	}

	/** The row in the grid's data model; -1 for a group row. */
	public int getModelRow() {
		return modelRow;
	}

	/** The column's model index. */
	public int getColumnId() {
		return columnId;
	}

	public TreeNode getNode() {
		return node;
	}
}
