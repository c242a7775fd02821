/*
 * Builds a form for one filter condition: a column box, an operator box and a value field, filled
 * from an existing condition when one is given. The selected column's model index picks both the
 * data type and the operator list, which is rebuilt whenever the column changes. showDialog shows
 * the form in a confirm dialog again and again until the value parses or the user cancels.
 */
package com.jp.comp.grid.dialog;

import com.jp.comp.grid.JGrid;
import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.FilterDataType;
import com.jp.comp.grid.filter.FilterManager;
import com.jp.comp.grid.filter.FilterOperator;
import com.jp.comp.grid.filter.FilterValueViewer;

import java.awt.Component;
import java.awt.GridLayout;
import java.text.ParseException;
import java.util.Enumeration;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

/**
 * Edits one filter condition of a grid: its column, its operator (those of the column's data type and
 * the column's presets) and its value, read by the column's data type.
 */
public class FilterConditionDialog extends JPanel {

	protected final JGrid grid;
	protected final FilterManager store;
	protected final JComboBox columnBox = new JComboBox();
	protected final JComboBox operatorBox = new JComboBox();
	protected final JTextField valueField = new JTextField(15);

	/** A column of the grid, shown by its header. */
	static class ColumnItem {
		final TableColumn column;

		ColumnItem(TableColumn column) {
			this.column = column;
		}

		public String toString() {
			return String.valueOf(column.getHeaderValue());
		}
	}

	protected FilterConditionDialog(FilterCondition condition, JGrid grid, FilterManager store) {
		super(new GridLayout(0, 2, 5, 5));
		this.grid = grid;
		this.store = store;
		for (Enumeration e = grid.getAllColumns(); e.hasMoreElements();) {
			TableColumn column = ((JGrid.GridRowHandle) e.nextElement()).getColumn();
			columnBox.addItem(new ColumnItem(column));
			if (condition != null && column.getModelIndex() == condition.getColumnModelIndex()) {
				// Selects the column of the given condition; with no match the first added column
				// stays selected.
				columnBox.setSelectedIndex(columnBox.getItemCount() - 1);
			}
		}
		// Listeners are attached only after filling, so adding items does not rebuild the
		// operators once per column.
		columnBox.addActionListener(a -> updateOperators());
		operatorBox.addActionListener(a -> valueField.setEnabled(!isDateRange()));
		// Operators must be loaded before the condition's operator is selected; an operator
		// missing from the list leaves the first one selected.
		updateOperators();
		if (condition != null) {
			operatorBox.setSelectedItem(condition.getOperator());
			FilterValueViewer viewer = store.getFilterValueViewer(type(), condition.getOperator(), column());
			// A viewer shows a date in short form and a date range as empty text; without one, the
			// raw value is shown.
			Object value = viewer == null ? condition.getValue() : viewer.getValue(condition.getValue());
			valueField.setText(value == null ? "" : value.toString());
		}
		add(new JLabel("Column"));
		add(columnBox);
		add(new JLabel("Operator"));
		add(operatorBox);
		add(new JLabel("Value"));
		add(valueField);
	}

	protected int column() {
		// Needs a selected column; with none, the field access fails.
		return ((ColumnItem) columnBox.getSelectedItem()).column.getModelIndex();
	}

	protected FilterDataType type() {
		// A column whose presets include a date range is DATE whatever its class.
		return store.getDataType(column(), grid.getDataModel().getColumnClass(column()));
	}

	protected boolean isDateRange() {
		return operatorBox.getSelectedItem() != null && ((FilterOperator) operatorBox.getSelectedItem()).isDateRange();
	}

	protected void updateOperators() {
		// A new model selects its first operator, so the value field state is refreshed right
		// after.
		operatorBox.setModel(new DefaultComboBoxModel(store.getOperators(column(), grid.getDataModel().getColumnClass(column())).toArray()));
		valueField.setEnabled(!isDateRange());
	}

	/**
	 * Shows the editor; on OK writes the condition (a new one when null) and returns it, on cancel returns
	 * null. A value that its column's type can't read is shown as an error and asked for again.
	 */
	public static FilterCondition showDialog(Component parent, FilterCondition condition, String title, JGrid grid, FilterManager store) {
		FilterConditionDialog panel = new FilterConditionDialog(condition, grid, store);
		if (panel.columnBox.getItemCount() == 0) {
			return null;
		}
		// The same panel is shown again after a parse error, so the user's entries are kept.
		while (JOptionPane.showConfirmDialog(parent, panel, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			try {
				// Date ranges ignore the value, so null is stored; an empty text parses to null
				// except for TEXT.
				Object value = panel.isDateRange() ? null : panel.type().parse(panel.valueField.getText());
				// The given condition is changed only after parsing succeeds, so a failed parse
				// leaves it untouched.
				FilterCondition result = condition == null ? new FilterCondition() : condition;
				result.setColumnModelIndex(panel.column());
				result.setOperator((FilterOperator) panel.operatorBox.getSelectedItem());
				result.setValue(value);
				return result;
			} catch (ParseException e) {
				JOptionPane.showMessageDialog(parent, "Not a valid value: " + e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
			}
		}
		return null;
	}
}
