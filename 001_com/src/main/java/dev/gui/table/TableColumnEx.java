package dev.gui.table;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A table column that presents one bean property in a {@link BeanTableModel}: the property's name, its
 * header title, the class of its values, whether it is editable and whether it is shown by default.
 */
public class TableColumnEx extends TableColumn {

	protected String propertyName;
	protected Class valueClass;
	protected boolean editable;
	protected boolean visibleByDefault = true;

	public TableColumnEx(int modelIndex) {
		super(modelIndex);
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public void setTitle(String title) {
		setHeaderValue(title);
	}

	/** The class of the column's values (the model's column class); null means Object. */
	public Class getValueClass() {
		return valueClass;
	}

	public void setValueClass(Class valueClass) {
		this.valueClass = valueClass;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isVisibleByDefault() {
		return visibleByDefault;
	}

	/** A column not visible by default starts hidden in a grid (see com.jp.comp.grid.JGrid). */
	public void setVisibleByDefault(boolean visibleByDefault) {
		this.visibleByDefault = visibleByDefault;
	}

	/** Renders the column's cells with a new instance of the given TableCellRenderer class. */
	public void setCellRendererClass(Class rendererClass) {
		try {
			setCellRenderer((TableCellRenderer) rendererClass.getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(rendererClass.getName(), e);
		}
	}

	/** Aligns the cells (a SwingConstants value) with a label renderer. */
	public void setHorizontalAlignment(int alignment) {
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(alignment);
		setCellRenderer(renderer);
	}
}
