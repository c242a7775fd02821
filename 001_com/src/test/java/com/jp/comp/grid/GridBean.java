package com.jp.comp.grid;

import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Test rows for the grid tests: a sale of a product in a region, an amount and a date. */
public class GridBean {

	private final String product;
	private final String region;
	private final Integer amount;
	private final Date date;

	public GridBean(String product, String region, Integer amount, Date date) {
		this.product = product;
		this.region = region;
		this.amount = amount;
		this.date = date;
	}

	public String getProduct() {
		return product;
	}

	public String getRegion() {
		return region;
	}

	public Integer getAmount() {
		return amount;
	}

	public Date getDate() {
		return date;
	}

	/** A grid over the beans with the columns product (0), region (1), amount (2) and date (3). */
	static JGrid grid(GridBean... beans) {
		String[] names = { "product", "region", "amount", "date" };
		TableColumnEx[] columns = new TableColumnEx[names.length];
		for (int i = 0; i < names.length; i++) {
			columns[i] = new TableColumnEx(i);
			columns[i].setPropertyName(names[i]);
			columns[i].setTitle(names[i]);
		}
		columns[2].setValueClass(Integer.class);
		columns[3].setValueClass(Date.class);
		BeanTableModel model = new BeanTableModel(columns, GridBean.class);
		JGrid grid = new JGrid();
		grid.setModel(model);
		for (int i = 0; i < columns.length; i++) {
			grid.getColumnModel().addColumn(columns[i]);
		}
		model.setRows(new ArrayList(Arrays.asList(beans)));
		return grid;
	}

	/** The products of the shown rows; a group row shows as [value]. */
	static List shown(JGrid grid) {
		List shown = new ArrayList();
		for (int row = 0; row < grid.getRowCount(); row++) {
			GridCell cell = grid.getGridCell(row);
			shown.add(cell.isDataRow() ? grid.getDataModel().getValueAt(cell.getModelRow(), 0)
					: "[" + ((JGrid.Group) ((javax.swing.tree.DefaultMutableTreeNode) cell.getNode()).getUserObject()).value + "]");
		}
		return shown;
	}
}
