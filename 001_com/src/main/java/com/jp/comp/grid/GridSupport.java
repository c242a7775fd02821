package com.jp.comp.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The header gestures of a {@link JGrid}: a click on a column header sorts by that column (a second
 * click reverses the order) while the grid is sortable; the header's popup groups by the column or
 * ungroups, and shows or hides columns.
 */
public class GridSupport extends MouseAdapter {

	protected final JGrid grid;

	/** @param sortColumn the column (model index) to sort by at once, -1 for none */
	public GridSupport(JGrid grid, int sortColumn) {
		this.grid = grid;
		grid.getTableHeader().addMouseListener(this);
		if (sortColumn >= 0) {
			sortBy(sortColumn);
		}
	}

	public void mouseClicked(MouseEvent e) {
		int column = grid.getTableHeader().columnAtPoint(e.getPoint());
		if (e.getButton() == MouseEvent.BUTTON1 && column >= 0 && grid.isSortable()) {
			sortBy(grid.convertColumnIndexToModel(column));
		}
	}

	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	/** Sorts by the column alone: ascending, or descending when it was sorted ascending. */
	public void sortBy(int column) {
		List keys = grid.getViewConfig().getSortKeys();
		boolean ascending = keys.size() == 1 && ((JGrid.GridSortKey) keys.get(0)).getColumn() == column
				&& ((JGrid.GridSortKey) keys.get(0)).getOrder() == JGrid.GridSortKey.ASCENDING;
		keys.clear();
		keys.add(new JGrid.GridSortKey(column, ascending ? JGrid.GridSortKey.DESCENDING : JGrid.GridSortKey.ASCENDING));
		grid.applyViewConfig(grid.getViewConfig());
	}

	protected void showPopup(MouseEvent e) {
		int column = grid.getTableHeader().columnAtPoint(e.getPoint());
		if (!e.isPopupTrigger() || column < 0) {
			return;
		}
		final int modelColumn = grid.convertColumnIndexToModel(column);
		JPopupMenu menu = new JPopupMenu();
		JMenuItem group = new JMenuItem(grid.isGrouped() ? "Ungroup" : "Group by this column");
		group.addActionListener(a -> {
			List groups = grid.getViewConfig().getGroupColumns();
			if (groups.isEmpty()) {
				groups.add(new GridColumnRef(modelColumn));
			} else {
				groups.clear();
			}
			grid.applyViewConfig(grid.getViewConfig());
		});
		menu.add(group);
		menu.addSeparator();
		for (Enumeration en = grid.getAllColumns(); en.hasMoreElements();) {
			final JGrid.GridRowHandle handle = (JGrid.GridRowHandle) en.nextElement();
			final JCheckBoxMenuItem item = new JCheckBoxMenuItem(String.valueOf(handle.getColumn().getHeaderValue()), !handle.isHidden());
			item.addActionListener(a -> handle.setHidden(!item.isSelected()));
			menu.add(item);
		}
		menu.show(grid.getTableHeader(), e.getX(), e.getY());
	}
}
