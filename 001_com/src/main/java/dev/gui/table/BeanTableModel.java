package dev.gui.table;

import dev.beans.presentation.BeanColumnAccessor;
import dev.beans.presentation.BeanPresentationRegistry;
import dev.util.collections.BoundList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * A table model whose rows are beans of one class. Each {@link TableColumnEx} names a bean property by
 * its model index; the cells are read and written through the accessor registered for that property in
 * the {@link BeanPresentationRegistry}, else through the property's getter and setter.
 * {@link #getRows()} is a {@link BoundList} over the list handed to {@link #setRows(List)}: changes made
 * through either are seen by both; callers fire the table events for them.
 */
public class BeanTableModel extends AbstractTableModel {

	protected final TableColumnEx[] columns;
	protected final Class beanClass;
	protected final Object owner;
	protected BoundList rows;
	/** Accessors by column model index, created when first used; reset when a property name changes. */
	protected final Map accessors = new HashMap();

	public BeanTableModel(TableColumnEx[] columns, Class beanClass) {
		this(columns, beanClass, null, null);
	}

	/**
	 * @param rows  the first rows, null for none
	 * @param owner the object that bindable accessors are bound to
	 */
	public BeanTableModel(TableColumnEx[] columns, Class beanClass, List rows, Object owner) {
		this.columns = columns;
		this.beanClass = beanClass;
		this.owner = owner;
		this.rows = new BoundList(rows == null ? new ArrayList() : rows);
	}

	public List getRows() {
		return rows;
	}

	public void setRows(List rows) {
		this.rows = new BoundList(rows);
		fireTableDataChanged();
	}

	public int getRowCount() {
		return rows.size();
	}

	/** Model indices run up to the highest index of the columns. */
	public int getColumnCount() {
		int count = 0;
		for (int i = 0; i < columns.length; i++) {
			count = Math.max(count, columns[i].getModelIndex() + 1);
		}
		return count;
	}

	protected TableColumnEx getColumn(int modelIndex) {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].getModelIndex() == modelIndex) {
				return columns[i];
			}
		}
		return null;
	}

	public String getColumnName(int column) {
		TableColumnEx c = getColumn(column);
		return c == null || c.getHeaderValue() == null ? "" : c.getHeaderValue().toString();
	}

	public Class getColumnClass(int column) {
		TableColumnEx c = getColumn(column);
		return c == null || c.getValueClass() == null ? Object.class : c.getValueClass();
	}

	public boolean isCellEditable(int row, int column) {
		TableColumnEx c = getColumn(column);
		return c != null && c.isEditable();
	}

	protected BeanColumnAccessor getAccessor(int column) {
		TableColumnEx c = getColumn(column);
		if (c == null || c.getPropertyName() == null) {
			return null;
		}
		Object[] entry = (Object[]) accessors.get(Integer.valueOf(column));
		if (entry == null || !c.getPropertyName().equals(entry[0])) {
			entry = new Object[] { c.getPropertyName(),
					BeanPresentationRegistry.getInstance().createAccessor(beanClass, c.getPropertyName(), owner) };
			accessors.put(Integer.valueOf(column), entry);
		}
		return (BeanColumnAccessor) entry[1];
	}

	public Object getValueAt(int row, int column) {
		BeanColumnAccessor accessor = getAccessor(column);
		return accessor == null ? null : accessor.getValue(rows.get(row));
	}

	public void setValueAt(Object value, int row, int column) {
		BeanColumnAccessor accessor = getAccessor(column);
		if (accessor != null) {
			accessor.setValue(rows.get(row), value);
			fireTableCellUpdated(row, column);
		}
	}
}
