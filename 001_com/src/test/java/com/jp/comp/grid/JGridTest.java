/*
 * Exercises JGrid over the four GridBean sales rows: pear north 120 today, apple south 80 forty
 * days ago, fig north 300 forty days ago and plum south 150 today. The visible order is read
 * through GridBean.shown, where a group header appears as [value]. Sort keys, group columns and
 * filters reach the grid through applyViewConfig or its filter. The tests also cover opening and
 * closing groups, a selection kept by row id, columns hidden by default, and GridViewConfig saved
 * to and loaded from a Preferences node that is removed in finally.
 */
package com.jp.comp.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.FilterOperator;
import com.jp.comp.grid.filter.date.LastWeekCondition;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.prefs.Preferences;

import org.junit.Test;

public class JGridTest {

	/**
	 * One day in milliseconds, so OLD falls outside a last-week filter while NOW falls inside it.
	 */
	static final long DAY = 24L * 3600 * 1000;
	static final Date NOW = new Date();
	static final Date OLD = new Date(NOW.getTime() - 40 * DAY);

	static JGrid sales() {
		return GridBean.grid(new GridBean("pear", "north", 120, NOW), new GridBean("apple", "south", 80, OLD),
				new GridBean("fig", "north", 300, OLD), new GridBean("plum", "south", 150, NOW));
	}

	/**
	 * Builds one condition on a model column index, ready to add to a grid filter or a view's
	 * filter.
	 */
	static FilterCondition condition(int column, FilterOperator operator, Object value) {
		FilterCondition c = new FilterCondition();
		c.setColumnModelIndex(column);
		c.setOperator(operator);
		c.setValue(value);
		return c;
	}

	/** The job: a grid of beans sorted, grouped, filtered by a condition and a date, switched, saved and loaded. */
	@Test
	public void gridOfBeansJob() throws Exception {
		JGrid grid = sales();
		assertEquals(Arrays.asList("pear", "apple", "fig", "plum"), GridBean.shown(grid));

		GridViewConfig view = new GridViewConfig();
		view.setName("by region");
		// Amount descending gives fig 300, plum 150, pear 120, apple 80.
		view.getSortKeys().add(new JGrid.GridSortKey(2, JGrid.GridSortKey.DESCENDING));
		grid.applyViewConfig(view);
		assertEquals(Arrays.asList("fig", "plum", "pear", "apple"), GridBean.shown(grid));

		// Reapplying the same view with region grouping keeps the amount order inside each group:
		// north holds fig and pear, south holds plum and apple.
		view.getGroupColumns().add(new GridColumnRef(1));
		grid.applyViewConfig(view);
		assertEquals(Arrays.asList("[north]", "fig", "pear", "[south]", "plum", "apple"), GridBean.shown(grid));

		// Amount above 100 drops only apple at 80, and only once setFilterApplied(true) switches
		// the filter on.
		grid.getFilter().getConditions().add(condition(2, FilterOperator.GREATER, 100));
		grid.setFilterApplied(true);
		assertEquals(Arrays.asList("[north]", "fig", "pear", "[south]", "plum"), GridBean.shown(grid));

		LastWeekCondition lastWeek = new LastWeekCondition();
		// The preset is registered for column 3 and also added as a condition. Under the default
		// all-conditions match, fig (300 but forty days old) now drops out as well.
		grid.addFilterCondition(3, lastWeek);
		grid.getFilter().getConditions().add(lastWeek);
		grid.applyFilter();
		assertEquals(Arrays.asList("[north]", "pear", "[south]", "plum"), GridBean.shown(grid));

		// With the filter off, all six rows show again: two headers and four beans. The conditions
		// stay in the view that is saved below.
		grid.setFilterApplied(false);
		assertEquals(6, grid.getRowCount());

		// A node of its own under the user root, removed in finally even when an assertion fails.
		Preferences node = Preferences.userRoot().node("com/jp/comp/grid/test");
		try {
			GridViewConfig.save(grid.getViewConfig(), node);
			JGrid other = sales();
			// A fresh grid given the loaded view must reproduce the sort, the grouping and both
			// conditions, which shows the last-week preset survives a save and load.
			other.applyViewConfig(GridViewConfig.load(node, other));
			other.setFilterApplied(true);
			assertEquals(Arrays.asList("[north]", "pear", "[south]", "plum"), GridBean.shown(other));
		} finally {
			node.removeNode();
		}
	}

	@Test
	public void groupsSortByTheirSortKeyAndClose() {
		JGrid grid = sales();
		GridViewConfig view = new GridViewConfig();
		view.getGroupColumns().add(new GridColumnRef(1));
		// The region key descending puts south before north, and the name key orders the rows
		// inside each group.
		view.getSortKeys().add(new JGrid.GridSortKey(1, JGrid.GridSortKey.DESCENDING));
		view.getSortKeys().add(new JGrid.GridSortKey(0, JGrid.GridSortKey.ASCENDING));
		grid.applyViewConfig(view);
		assertTrue(grid.isGrouped());
		assertEquals(Arrays.asList("[south]", "apple", "plum", "[north]", "fig", "pear"), GridBean.shown(grid));

		// Snapshot of the expansion state taken while every group is open.
		Hashtable open = grid.getExpandedCells();
		// Row 0 is the south header. Closing it hides apple and plum and records south as
		// collapsed under the path /south.
		grid.toggleGroup(0);
		assertEquals(Arrays.asList("[south]", "[north]", "fig", "pear"), GridBean.shown(grid));
		assertEquals(Boolean.FALSE, grid.getExpandedCells().get("/south"));
		// Restoring the snapshot reopens south, giving six rows again.
		grid.restoreExpandedCells(open, true);
		assertEquals(6, grid.getRowCount());
		// Closing south again and then calling expandAll also gives six rows; row 6 is past the
		// end, so no cell comes back.
		grid.toggleGroup(0);
		grid.expandAll();
		assertEquals(6, grid.getRowCount());
		assertFalse(grid.getGridCell(0).isDataRow());
		assertNull(grid.getGridCell(6));
	}

	@Test
	public void selectionFollowsTheRowIdThroughARefresh() {
		final JGrid grid = sales();
		// The product name serves as row id, so the selection can be found again after rows move.
		grid.setRowIdProvider(new JGrid.GridValueProvider() {
			public Object getRowId(GridCell cell) {
				return grid.getDataModel().getValueAt(cell.getModelRow(), 0);
			}
		});
		// In the unsorted, ungrouped grid, row 2 is fig.
		grid.setRowSelectionInterval(2, 2);
		assertEquals("fig", grid.getValueAt(2, 0));
		dev.gui.table.BeanTableModel model = (dev.gui.table.BeanTableModel) grid.getDataModel();
		java.util.List reversed = new java.util.ArrayList(model.getRows());
		Collections.reverse(reversed);
		// Reversed, the rows read plum, fig, apple, pear, so fig moves to model row 1 and the
		// selection must follow it.
		model.setRows(reversed);
		assertEquals("fig", grid.getValueAt(grid.getSelectedRow(), 0));
		assertEquals(1, grid.getSelectedCell().getModelRow());
		GridViewConfig view = new GridViewConfig();
		view.getSortKeys().add(new JGrid.GridSortKey(0, JGrid.GridSortKey.ASCENDING));
		// A name sort gives apple, fig, pear, plum, and the selection still tracks fig.
		grid.applyViewConfig(view);
		assertEquals("fig", grid.getValueAt(grid.getSelectedRow(), 0));
	}

	@Test
	public void columnsHiddenByDefaultStartHiddenAndShowInPlace() {
		JGrid grid = new JGrid();
		dev.gui.table.TableColumnEx a = new dev.gui.table.TableColumnEx(0), b = new dev.gui.table.TableColumnEx(1),
				c = new dev.gui.table.TableColumnEx(2);
		// Column b is hidden by default, so two of three columns show while getAllColumns lists
		// all three. Unhiding b must put it back at its own position 1, not at the end.
		b.setVisibleByDefault(false);
		grid.getColumnModel().addColumn(a);
		grid.getColumnModel().addColumn(b);
		grid.getColumnModel().addColumn(c);
		assertEquals(2, grid.getColumnCount());
		java.util.List handles = Collections.list(grid.getAllColumns());
		assertEquals(3, handles.size());
		((JGrid.GridRowHandle) handles.get(1)).setHidden(false);
		assertEquals(b, grid.getColumnModel().getColumn(1));
		assertEquals(b, grid.getColumnByModelIndex(1));
	}

	@Test
	public void viewConfigRoundTripKeepsValueKinds() throws Exception {
		GridViewConfig view = new GridViewConfig();
		view.setName("all");
		GridColumnRef ref = new GridColumnRef(4);
		ref.setLabel("Region");
		view.getGroupColumns().add(ref);
		view.getSortKeys().add(new JGrid.GridSortKey(2, JGrid.GridSortKey.DESCENDING));
		view.getFilter().setMatchAll(false);
		// One value of each kind the save must keep (date, decimal, boolean, text and null), each
		// paired with a different operator by ordinal. A value that loads with the wrong type
		// fails its equality check.
		Object[] values = { new Date(12345L), new java.math.BigDecimal("2.5"), Boolean.TRUE, "text", null };
		for (int i = 0; i < values.length; i++) {
			view.getFilter().getConditions().add(condition(i, FilterOperator.values()[i], values[i]));
		}
		Preferences node = Preferences.userRoot().node("com/jp/comp/grid/roundtrip");
		try {
			// Loading from an empty node must still give a config, not null.
			assertTrue(GridViewConfig.load(node, sales()) != null);
			GridViewConfig.save(view, node);
			GridViewConfig loaded = GridViewConfig.load(node, sales());
			assertEquals("all", loaded.getName());
			assertEquals("Region", ((GridColumnRef) loaded.getGroupColumns().get(0)).getLabel());
			assertEquals(4, ((GridColumnRef) loaded.getGroupColumns().get(0)).getColumnModelIndex());
			assertEquals(JGrid.GridSortKey.DESCENDING, ((JGrid.GridSortKey) loaded.getSortKeys().get(0)).getOrder());
			assertFalse(loaded.getFilter().isMatchAll());
			for (int i = 0; i < values.length; i++) {
				FilterCondition c = (FilterCondition) loaded.getFilter().getConditions().get(i);
				assertEquals(i, c.getColumnModelIndex());
				assertEquals(FilterOperator.values()[i], c.getOperator());
				assertEquals(values[i], c.getValue());
			}
		} finally {
			node.removeNode();
		}
	}
}
