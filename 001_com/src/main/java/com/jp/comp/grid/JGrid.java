package com.jp.comp.grid;

import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.FilterManager;
import com.jp.comp.grid.filter.FilterOperator;
import com.jp.comp.grid.filter.GridFilter;
import com.jp.comp.grid.panel.FilterConditionPanel;
import com.jp.comp.grid.style.CellStyle;
import com.jp.comp.grid.style.CellStyleProvider;

import dev.gui.table.TableColumnEx;
import dev.kit.appshell.actions.ActionGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A table of the rows of a data model (its columns are TableColumnEx by model index), shown sorted by the
 * current view's sort keys, grouped by its group columns into group rows that open and close with a
 * click, and, while the filter is applied, only with the rows that pass the view's filter. The popup
 * shows the popup actions and the filter switch. Hooks to override: {@link #cellForeground},
 * {@link #cellBackground}, {@link #getDisplayValue} and {@link #refreshFilter}.
 */
public class JGrid extends JTable {

	/** The background of every second row, for cell style providers. */
	public static Color STRIPE_COLOR = new Color(0xEE, 0xF2, 0xF8);
	/** View modes: whole rows are selected, or single cells. */
	public static final int VIEW_ROWS = 0, VIEW_CELLS = 1;

	/** Gives the id of the row of a cell, by which the selection is found again after a refresh. */
	public interface GridValueProvider {
		Object getRowId(GridCell cell);
	}

	/** Sorts by a column (model index): ASCENDING or DESCENDING. */
	public static class GridSortKey {
		public static final int ASCENDING = 1, DESCENDING = 2;
		protected final int column;
		protected final int order;

		public GridSortKey(int column, int order) {
			this.column = column;
			this.order = order;
		}

		public int getColumn() {
			return column;
		}

		public int getOrder() {
			return order;
		}
	}

	/** A column of the grid, shown or hidden. */
	public class GridRowHandle {
		protected final TableColumn column;
		protected boolean hidden;

		GridRowHandle(TableColumn column) {
			this.column = column;
		}

		public TableColumn getColumn() {
			return column;
		}

		public boolean isHidden() {
			return hidden;
		}

		public void setHidden(boolean hidden) {
			if (hidden == this.hidden) {
				return;
			}
			this.hidden = hidden;
			if (hidden) {
				getColumnModel().removeColumn(column);
			} else {
				int position = 0;
				for (int i = 0; fAllColumns.get(i) != this; i++) {
					position += ((GridRowHandle) fAllColumns.get(i)).hidden ? 0 : 1;
				}
				getColumnModel().addColumn(column);
				getColumnModel().moveColumn(getColumnModel().getColumnCount() - 1, position);
			}
		}
	}

	/** A group row's key. */
	static class Group {
		final GridColumnRef column;
		final Object value;
		final String path;

		Group(GridColumnRef column, Object value, String path) {
			this.column = column;
			this.value = value;
			this.path = path;
		}
	}

	protected TableModel fDataModel;
	protected GridViewConfig fViewConfig = new GridViewConfig();
	protected boolean fFilterApplied;
	protected boolean fSortable = true;
	protected boolean fEditable = true;
	protected GridValueProvider fRowIdProvider;
	protected CellStyleProvider fCellStyleProvider;
	protected final ActionGroup fPopupActions = new ActionGroup();
	protected final FilterManager fFilterManager = new FilterManager();
	/** Handles of all columns ever added, hidden ones too. */
	protected final List fAllColumns = new ArrayList();
	/** The shown rows: tree nodes of groups (Group) and data rows (Integer model row). */
	protected final List fRows = new ArrayList();
	/** Paths of the closed groups. */
	protected final Set fCollapsed = new HashSet();
	protected DefaultMutableTreeNode fRoot = new DefaultMutableTreeNode();
	/** The selected rows with their ids, taken at each change of the selection (before the data changes). */
	protected GridCell[] fSelection = new GridCell[0];

	private final TableModelListener fDataListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() != TableModelEvent.HEADER_ROW
					&& e.getLastRow() != Integer.MAX_VALUE) {
				repaint();
			} else {
				rebuild();
			}
		}
	};

	private final AbstractTableModel fGridModel = new AbstractTableModel() {
		public int getRowCount() {
			return fRows.size();
		}

		public int getColumnCount() {
			return fDataModel.getColumnCount();
		}

		public String getColumnName(int column) {
			return fDataModel.getColumnName(column);
		}

		public Class getColumnClass(int column) {
			return fDataModel.getColumnClass(column);
		}

		public Object getValueAt(int row, int column) {
			int modelRow = modelRow(row);
			return modelRow < 0 ? null : fDataModel.getValueAt(modelRow, column);
		}

		public boolean isCellEditable(int row, int column) {
			int modelRow = modelRow(row);
			return fEditable && modelRow >= 0 && fDataModel.isCellEditable(modelRow, column);
		}

		public void setValueAt(Object value, int row, int column) {
			fDataModel.setValueAt(value, modelRow(row), column);
		}
	};

	public JGrid() {
		setAutoCreateColumnsFromModel(false);
		setModel(getModel());
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}

			public void mouseClicked(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				if (!e.isPopupTrigger() && row >= 0 && modelRow(row) < 0) {
					toggleGroup(row);
				}
			}
		});
	}

	/** Shows the rows of the given model; the grid's own row model wraps it. */
	public void setModel(TableModel model) {
		if (fGridModel == null || model == fGridModel) {
			super.setModel(model);
			return;
		}
		if (fDataModel != null) {
			fDataModel.removeTableModelListener(fDataListener);
		}
		fDataModel = model;
		model.addTableModelListener(fDataListener);
		if (getModel() != fGridModel) {
			super.setModel(fGridModel);
		}
		rebuild();
	}

	/** The model whose rows the grid shows. */
	public TableModel getDataModel() {
		return fDataModel;
	}

	protected int modelRow(int row) {
		Object o = ((DefaultMutableTreeNode) fRows.get(row)).getUserObject();
		return o instanceof Integer ? ((Integer) o).intValue() : -1;
	}

	// ---- rows: filter, sort, group

	/** Filters, sorts and groups the data rows again, keeping the selection. */
	protected void rebuild() {
		if (fDataModel == null) {
			return;
		}
		GridCell[] selection = fSelection;
		List rows = new ArrayList();
		GridFilter filter = fViewConfig.getFilter();
		for (int i = 0; i < fDataModel.getRowCount(); i++) {
			if (!fFilterApplied || filter.accept(fDataModel, i)) {
				rows.add(Integer.valueOf(i));
			}
		}
		Collections.sort(rows, rowComparator());
		fRoot = new DefaultMutableTreeNode();
		List groups = fViewConfig.getGroupColumns();
		for (int r = 0; r < rows.size(); r++) {
			int row = ((Integer) rows.get(r)).intValue();
			DefaultMutableTreeNode parent = fRoot;
			String path = "";
			for (int g = 0; g < groups.size(); g++) {
				GridColumnRef ref = (GridColumnRef) groups.get(g);
				Object value = fDataModel.getValueAt(row, ref.getColumnModelIndex());
				path += "/" + value;
				DefaultMutableTreeNode last = parent.getChildCount() == 0 ? null : (DefaultMutableTreeNode) parent.getLastChild();
				if (last == null || !Objects.equals(((Group) last.getUserObject()).value, value)) {
					parent.add(last = new DefaultMutableTreeNode(new Group(ref, value, path)));
				}
				parent = last;
			}
			parent.add(new DefaultMutableTreeNode(Integer.valueOf(row)));
		}
		layoutRows();
		restoreSelectedCells(selection, false);
	}

	/** Group columns first (in their sort key's order, else ascending), then the sort keys. */
	protected Comparator rowComparator() {
		final List keys = new ArrayList();
		List groups = fViewConfig.getGroupColumns();
		for (int g = 0; g < groups.size(); g++) {
			int column = ((GridColumnRef) groups.get(g)).getColumnModelIndex();
			int order = GridSortKey.ASCENDING;
			for (int k = 0; k < fViewConfig.getSortKeys().size(); k++) {
				GridSortKey key = (GridSortKey) fViewConfig.getSortKeys().get(k);
				order = key.getColumn() == column ? key.getOrder() : order;
			}
			keys.add(new GridSortKey(column, order));
		}
		keys.addAll(fViewConfig.getSortKeys());
		return new Comparator() {
			public int compare(Object a, Object b) {
				int ra = ((Integer) a).intValue(), rb = ((Integer) b).intValue();
				for (int k = 0; k < keys.size(); k++) {
					GridSortKey key = (GridSortKey) keys.get(k);
					int c = FilterOperator.compare(fDataModel.getValueAt(ra, key.getColumn()), fDataModel.getValueAt(rb, key.getColumn()));
					if (c != 0) {
						return key.getOrder() == GridSortKey.DESCENDING ? -c : c;
					}
				}
				return ra - rb;
			}
		};
	}

	/** Lists the shown rows: every group row, and the rows inside open groups. */
	protected void layoutRows() {
		fRows.clear();
		addShownRows(fRoot);
		fGridModel.fireTableDataChanged();
	}

	private void addShownRows(DefaultMutableTreeNode node) {
		for (int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			fRows.add(child);
			if (child.getUserObject() instanceof Group && !fCollapsed.contains(((Group) child.getUserObject()).path)) {
				addShownRows(child);
			}
		}
	}

	protected void toggleGroup(int row) {
		String path = ((Group) ((DefaultMutableTreeNode) fRows.get(row)).getUserObject()).path;
		if (!fCollapsed.remove(path)) {
			fCollapsed.add(path);
		}
		layoutRows();
		setRowSelectionInterval(row, row);
	}

	public void expandAll() {
		fCollapsed.clear();
		layoutRows();
	}

	public boolean isGrouped() {
		return !fViewConfig.getGroupColumns().isEmpty();
	}

	// ---- cells and selection

	/** The cell of a shown row (column -1), null outside the rows. */
	public GridCell getGridCell(int row) {
		return getGridCell(row, -1);
	}

	protected GridCell getGridCell(int row, int columnId) {
		if (row < 0 || row >= fRows.size()) {
			return null;
		}
		return new GridCell((DefaultMutableTreeNode) fRows.get(row), modelRow(row), columnId);
	}

	/** A shown row's cell with the id of its row, for finding the row again. */
	protected GridCell getIdentifiedCell(int row) {
		GridCell cell = getGridCell(row);
		if (cell != null && cell.isDataRow() && cell.getModelRow() < fDataModel.getRowCount()) {
			cell.rowId = fRowIdProvider != null ? fRowIdProvider.getRowId(cell) : Integer.valueOf(cell.getModelRow());
		}
		return cell;
	}

	/** The lead selected cell, null when nothing is selected. */
	public GridCell getSelectedCell() {
		int row = getSelectedRow();
		int column = getSelectedColumn();
		return getGridCell(row, column < 0 ? -1 : convertColumnIndexToModel(column));
	}

	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
		if (fRows != null) {
			fSelection = getSelectedCells();
		}
	}

	protected GridCell[] getSelectedCells() {
		int[] rows = getSelectedRows();
		GridCell[] cells = new GridCell[rows.length];
		for (int i = 0; i < rows.length; i++) {
			cells[i] = getIdentifiedCell(rows[i]);
		}
		return cells;
	}

	/** Selects the data rows whose ids are those of the cells, scrolling to the first when asked. */
	public void restoreSelectedCells(GridCell[] cells, boolean scroll) {
		clearSelection();
		for (int row = 0; cells != null && row < fRows.size(); row++) {
			GridCell cell = getIdentifiedCell(row);
			for (int i = 0; cell.isDataRow() && i < cells.length; i++) {
				if (cells[i] != null && cells[i].rowId != null && cells[i].rowId.equals(cell.rowId)) {
					addRowSelectionInterval(row, row);
					if (scroll && getSelectedRowCount() == 1) {
						scrollRectToVisible(getCellRect(row, 0, true));
					}
				}
			}
		}
	}

	/** Open (TRUE) and closed (FALSE) state of every group, by its path of values. */
	protected Hashtable getExpandedCells() {
		Hashtable expanded = new Hashtable();
		for (Enumeration e = fRoot.depthFirstEnumeration(); e.hasMoreElements();) {
			Object o = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
			if (o instanceof Group) {
				expanded.put(((Group) o).path, Boolean.valueOf(!fCollapsed.contains(((Group) o).path)));
			}
		}
		return expanded;
	}

	/** Opens and closes the groups as in the table; with update, shows the result now. */
	public void restoreExpandedCells(Hashtable expanded, boolean update) {
		for (Enumeration e = expanded.keys(); e.hasMoreElements();) {
			Object path = e.nextElement();
			if (Boolean.TRUE.equals(expanded.get(path))) {
				fCollapsed.remove(path);
			} else {
				fCollapsed.add(path);
			}
		}
		if (update) {
			layoutRows();
		}
	}

	// ---- view, filter, columns

	public GridViewConfig getViewConfig() {
		return fViewConfig;
	}

	/** Shows the rows as the view groups, sorts and filters them. */
	public void applyViewConfig(GridViewConfig config) {
		fViewConfig = config;
		refresh(true);
	}

	/** The current view's filter. */
	public GridFilter getFilter() {
		return fViewConfig.getFilter();
	}

	public boolean isFilterApplied() {
		return fFilterApplied;
	}

	/** The filter switch: only while it is on, rows that fail the filter are left out. */
	public void setFilterApplied(boolean applied) {
		fFilterApplied = applied;
		refresh(false);
	}

	/** Shows the rows again after the filter's conditions changed. */
	public void applyFilter() {
		refresh(false);
	}

	/** Edits the current view's filter in a FilterConditionPanel; on OK shows the rows again. */
	public void editFilter() {
		FilterConditionPanel panel = new FilterConditionPanel();
		panel.setGrid(this);
		if (JOptionPane.showConfirmDialog(this, panel, "Filter", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION
				&& panel.isInputValid()) {
			panel.saveConditions();
			applyFilter();
		}
	}

	protected void refresh(boolean viewChanged) {
		Hashtable expanded = getExpandedCells();
		GridCell[] selection = fSelection;
		rebuild();
		refreshFilter(fViewConfig, expanded, selection, viewChanged);
	}

	/**
	 * Called after the rows were shown again for a new view (viewChanged) or a changed filter, with the
	 * groups' open state and the selection from before. Restores both.
	 */
	protected void refreshFilter(GridViewConfig view, Hashtable expanded, GridCell[] selection, boolean viewChanged) {
		restoreExpandedCells(expanded, true);
		restoreSelectedCells(selection, true);
	}

	public FilterManager getFilterManager() {
		return fFilterManager;
	}

	/** Offers a preset condition for a column (model index) in the filter's condition editor. */
	public void addFilterCondition(int column, FilterCondition condition) {
		condition.setColumnModelIndex(column);
		fFilterManager.addFilterCondition(column, condition);
	}

	/** A column that is not visible by default is hidden as soon as it is added. */
	public void columnAdded(TableColumnModelEvent e) {
		super.columnAdded(e);
		TableColumn column = getColumnModel().getColumn(e.getToIndex());
		if (fAllColumns != null && getColumnByModelIndex(column.getModelIndex()) == null) {
			GridRowHandle handle = new GridRowHandle(column);
			fAllColumns.add(handle);
			if (column instanceof TableColumnEx && !((TableColumnEx) column).isVisibleByDefault()) {
				handle.setHidden(true);
			}
		}
	}

	/** Handles (GridRowHandle) of all columns, shown and hidden, in the order added. */
	public Enumeration getAllColumns() {
		return Collections.enumeration(new ArrayList(fAllColumns));
	}

	/** A column, shown or hidden, by model index; null if there is none. */
	public TableColumn getColumnByModelIndex(int modelIndex) {
		for (int i = 0; i < fAllColumns.size(); i++) {
			TableColumn c = ((GridRowHandle) fAllColumns.get(i)).getColumn();
			if (c.getModelIndex() == modelIndex) {
				return c;
			}
		}
		return null;
	}

	// ---- settings

	public void setRowIdProvider(GridValueProvider provider) {
		fRowIdProvider = provider;
	}

	public void setCellStyleProvider(CellStyleProvider provider) {
		fCellStyleProvider = provider;
		repaint();
	}

	/** VIEW_ROWS selects whole rows, VIEW_CELLS single cells. */
	public void setViewMode(int mode) {
		setCellSelectionEnabled(mode == VIEW_CELLS);
		setRowSelectionAllowed(true);
	}

	public boolean isSortable() {
		return fSortable;
	}

	/** Whether the user may sort by clicking a header (see GridSupport). */
	public void setSortable(boolean sortable) {
		fSortable = sortable;
	}

	public boolean isEditable() {
		return fEditable;
	}

	/** Whether editable columns may be edited in the grid. */
	public void setEditable(boolean editable) {
		fEditable = editable;
	}

	public ActionGroup getPopupActions() {
		return fPopupActions;
	}

	protected void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		int row = rowAtPoint(e.getPoint());
		if (row >= 0 && !isRowSelected(row)) {
			setRowSelectionInterval(row, row);
		}
		JPopupMenu menu = fPopupActions.createPopupMenu();
		if (menu.getComponentCount() > 0) {
			menu.addSeparator();
		}
		final JCheckBoxMenuItem apply = new JCheckBoxMenuItem("Apply filter", fFilterApplied);
		apply.addActionListener(a -> setFilterApplied(apply.isSelected()));
		menu.add(apply);
		JMenuItem edit = new JMenuItem("Filter...");
		edit.addActionListener(a -> editFilter());
		menu.add(edit);
		menu.show(this, e.getX(), e.getY());
	}

	// ---- rendering

	public TableCellRenderer getCellRenderer(int row, int column) {
		return modelRow(row) < 0 ? getDefaultRenderer(Object.class) : super.getCellRenderer(row, column);
	}

	/** Renders data cells through the hooks, group rows as their label, value and row count. */
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		boolean selected = isCellSelected(row, column);
		boolean focus = hasFocus() && getSelectionModel().getLeadSelectionIndex() == row
				&& getColumnModel().getSelectionModel().getLeadSelectionIndex() == column;
		GridCell cell = getGridCell(row, convertColumnIndexToModel(column));
		Object value;
		if (cell.isDataRow()) {
			value = getDisplayValue(getValueAt(row, column), cell, row, selected, focus);
		} else {
			value = column == 0 ? groupText((DefaultMutableTreeNode) cell.getNode()) : "";
		}
		Component c = renderer.getTableCellRendererComponent(this, value, selected, focus, row, column);
		Color foreground = cellForeground(value, selected, focus, row, column);
		Color background = cellBackground(value, selected, focus, row, column);
		if (foreground != null) {
			c.setForeground(foreground);
		}
		if (background != null && !selected) {
			c.setBackground(background);
		}
		return c;
	}

	protected String groupText(DefaultMutableTreeNode node) {
		Group group = (Group) node.getUserObject();
		Object label = group.column.getLabel();
		if (label == null) {
			TableColumn c = getColumnByModelIndex(group.column.getColumnModelIndex());
			label = c == null ? null : c.getHeaderValue();
		}
		StringBuilder text = new StringBuilder();
		for (int i = 1; i < node.getLevel(); i++) {
			text.append("    ");
		}
		text.append(fCollapsed.contains(group.path) ? "+ " : "- ").append(label).append(": ").append(group.value);
		return text.append(" (").append(node.getLeafCount()).append(')').toString();
	}

	/** The value a data cell shows; the value itself by default. */
	public Object getDisplayValue(Object value, GridCell cell, int row, boolean isSelected, boolean hasFocus) {
		return value;
	}

	/** A cell's text colour, null for the default; by default the cell style provider's. */
	public Color cellForeground(Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		CellStyle style = cellStyle(value, isSelected, hasFocus, row, column);
		return style == null ? null : style.getForeground();
	}

	/** A cell's background, null for the default; by default the cell style provider's. */
	public Color cellBackground(Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		CellStyle style = cellStyle(value, isSelected, hasFocus, row, column);
		return style == null ? null : style.getBackground();
	}

	public CellStyle cellStyle(Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (fCellStyleProvider == null || !fCellStyleProvider.isStyleEnabled()) {
			return null;
		}
		return fCellStyleProvider.getCellStyle(row, column, value, hasFocus, isSelected);
	}
}
