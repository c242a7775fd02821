/*
 * Shows and edits an ordered list of filter conditions in a bean-backed table, together with a
 * choice between matching all conditions or any of them. loadConditions builds a fresh
 * BeanTableModel from the filter held in filterData and copies its condition list into it.
 * Buttons, double clicks and keys then add, edit, delete and reorder rows through the dialog and
 * the model. saveConditions writes the rows and the match choice back to the filter. In this
 * class's code conditionModel is assigned only in loadConditions, so that call has to come before
 * any row action, button refresh or save. The nested accessor classes supply cell values for the
 * condition class and are registered when the class is initialized.
 */
package com.jp.comp.grid.panel;

import com.jp.comp.grid.JGrid;
import com.jp.comp.grid.dialog.FilterConditionDialog;
import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.FilterDataType;
import com.jp.comp.grid.filter.FilterValueViewer;

import dev.beans.presentation.BeanColumnAccessor;
import dev.beans.presentation.BeanPresentationRegistry;
import dev.beans.presentation.BindableColumnAccessor;
import dev.gui.TableViewport;
import dev.gui.actions.BasicAction;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.util.collections.BoundList;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class FilterConditionPanel extends AbstractFilterPanel {
	
	// Columns
	protected final static TableColumnEx nameColumn = new TableColumnEx(0);
	protected final static TableColumnEx valueColumn = new TableColumnEx(1);
	protected final static TableColumnEx operatorColumn = new TableColumnEx(2);
	/**
	 * These static columns are shared by every panel instance, and initColumns sets their property
	 * names, titles and widths again on each construction; the same array is handed to each
	 * BeanTableModel, so its order defines the model column indices 0 to 2.
	 */
	protected final static TableColumnEx[] columns = new TableColumnEx[] { nameColumn, valueColumn, operatorColumn };
	// Move directions
	protected static final int MOVE_UP = 0;
	/**
	 * moveCondition treats MOVE_UP as up and every other value as down.
	 */
	protected static final int MOVE_DOWN = 1;
	
	// GUI
	JPanel matchPanel = new JPanel(new GridBagLayout());
	ButtonGroup matchGroup = new ButtonGroup();
	JRadioButton matchAllButton = new JRadioButton();
	JRadioButton matchAnyButton = new JRadioButton();
	JScrollPane tableScroll = new JScrollPane();
	JTable conditionTable = new JTable();
	JPanel buttonPanel = new JPanel(new GridBagLayout());
	JButton moveUpButton = new JButton();
	JButton moveDownButton = new JButton();
	JButton addButton = new JButton();
	JButton editButton = new JButton();
	JButton deleteButton = new JButton();
	
	/**
	 * Holds the rows the buttons act on; the table's model is replaced by a new instance on each
	 * loadConditions call.
	 */
	protected BeanTableModel conditionModel;
	
	/**
	 * Any exception thrown while building the components or columns is only printed, so
	 * construction still returns a panel, possibly only partly set up.
	 */
	public FilterConditionPanel() {
		super();
		try {
			initComponents();
			initColumns();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	void initComponents() throws Exception {
		
		this.setLayout(new BorderLayout());
		
		tableScroll.setViewport(new TableViewport());
		tableScroll.getViewport().add(conditionTable, null);
		// Clicks on the viewport area that the table rows do not cover reach this listener: a
		// double click starts a new condition, and a single click moves focus to the table so its
		// key bindings work.
		tableScroll.getViewport().addMouseListener(new MouseAdapter() {
			
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					addCondition();
					if (mode == 0) {
						return;
					}
				}
				if (e.getClickCount() == 1) {
					conditionTable.requestFocus();
				}
			}
		});
		// Single selection is needed because move, edit and delete all act on getSelectedRow
		// alone.
		conditionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Without this, each setModel in loadConditions would rebuild the columns from the model
		// and drop the titles and widths set in initColumns.
		conditionTable.setAutoCreateColumnsFromModel(false);
		conditionTable.addMouseListener(new MouseAdapter() {
			
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					editCondition();
				}
			}
		});
		// Only the move buttons follow the selection here; edit and delete states are refreshed
		// through updateButtonStates after load, add, delete and clear.
		conditionTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			public void valueChanged(ListSelectionEvent e) {
				updateMoveButtons();
			}
		});
		// Keystrokes
		conditionTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), labels[7]);
		// The input map entry and this action map entry share the key labels[7], which links Enter
		// to editCondition while the table or a component inside it has focus.
		conditionTable.getActionMap().put(labels[7], new AbstractAction() {
			
			public void actionPerformed(ActionEvent e) {
				editCondition();
			}
		});
		// Insert is linked to addCondition in the same way through the shared key labels[3].
		conditionTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), labels[3]);
		conditionTable.getActionMap().put(labels[3], new AbstractAction() {
			
			public void actionPerformed(ActionEvent e) {
				addCondition();
			}
		});
		// Delete is linked through labels[10]; deleteCondition still checks the delete button's
		// state first.
		conditionTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), labels[10]);
		conditionTable.getActionMap().put(labels[10], new AbstractAction() {
			
			public void actionPerformed(ActionEvent e) {
				deleteCondition();
			}
		});
		
		// Buttons
		moveUpButton.setMnemonic(KeyEvent.VK_U);
		moveUpButton.setText(labels[8]);
		moveUpButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				moveCondition(MOVE_UP);
			}
		});
		moveDownButton.setMnemonic(KeyEvent.VK_M);
		moveDownButton.setText(labels[6]);
		moveDownButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				moveCondition(MOVE_DOWN);
			}
		});
		addButton.setMnemonic(KeyEvent.VK_N);
		addButton.setText(labels[11]);
		addButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				addCondition();
			}
		});
		editButton.setMnemonic(KeyEvent.VK_E);
		editButton.setText(labels[1]);
		editButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				editCondition();
			}
		});
		deleteButton.setMnemonic(KeyEvent.VK_D);
		deleteButton.setText(labels[10]);
		deleteButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				deleteCondition();
			}
		});
		// Radios
		matchAllButton.setMnemonic(KeyEvent.VK_M);
		matchAllButton.setText(labels[5]);
		// Match-all is the default choice; the ButtonGroup below keeps exactly one of the two
		// radios selected.
		matchAllButton.setSelected(true);
		matchAnyButton.setMnemonic(KeyEvent.VK_A);
		matchAnyButton.setText(labels[2]);
		matchGroup.add(matchAllButton);
		matchGroup.add(matchAnyButton);
		
		// Add
		this.add(matchPanel, labels[4]);
		// The labels entries passed here are the BorderLayout constraints that place the match
		// panel, the table and the button row.
		this.add(tableScroll, labels[0]);
		this.add(buttonPanel, labels[9]);
		
		// The button row has six grid cells; the empty panel in cell 2 has weightx 1 and fills
		// horizontally, so it absorbs extra width, keeping the move buttons at the left and add,
		// edit and delete at the right, with 5-pixel gaps between neighbours.
		buttonPanel.add(moveUpButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		buttonPanel.add(moveDownButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		buttonPanel.add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		buttonPanel.add(addButton, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		buttonPanel.add(editButton, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		buttonPanel.add(deleteButton, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		
		// The spacer in cell 2 keeps both radios packed at the left edge.
		matchPanel.add(matchAllButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		matchPanel.add(matchAnyButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		matchPanel.add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		if (mode != 0) {
			BasicAction.counter++;
		}
	}
	
	/**
	 * The property names labels[19], labels[18] and labels[21] set here are the same strings under
	 * which the static initializer registers accessor classes for the condition class.
	 */
	protected void initColumns() {
		
		nameColumn.setPropertyName(labels[19]);
		nameColumn.setTitle(labels[17]);
		nameColumn.setPreferredWidth(150);
		valueColumn.setPropertyName(labels[18]);
		valueColumn.setTitle(labels[16]);
		valueColumn.setPreferredWidth(100);
		operatorColumn.setPropertyName(labels[21]);
		operatorColumn.setTitle(labels[20]);
		operatorColumn.setPreferredWidth(200);
		// Columns
		TableColumnModel tcm = conditionTable.getColumnModel();
		for (int i = 0; i < columns.length; i++) {
			tcm.addColumn(columns[i]);
			if (mode != 0) {
				break;
			}
		}
	}
	
	/**
	 * Swaps the selected condition with its neighbour in the row list. The row count does not
	 * change, so two single-row update events are enough. For example, rows A, B, C with row 1
	 * selected and MOVE_DOWN give destination 2, rows A, C, B and selection on row 2. The caller
	 * must make sure a neighbour exists: the move buttons are enabled only in that case, and
	 * moving row 0 up would index row -1.
	 */
	protected void moveCondition(int way) {
		
		// Move
		int row = conditionTable.getSelectedRow();
		int destinationRow = (way == MOVE_UP) ? row - 1 : row + 1;
		// The selected condition is kept before its slot is overwritten, so it can be placed at
		// the destination.
		FilterCondition fromCondition = (FilterCondition) conditionModel.getRows().get(row);
		
		conditionModel.getRows().set(row, conditionModel.getRows().get(destinationRow));
		conditionModel.getRows().set(destinationRow, fromCondition);
		
		conditionModel.fireTableRowsUpdated(row, row);
		conditionModel.fireTableRowsUpdated(destinationRow, destinationRow);
		
		conditionTable.setRowSelectionInterval(destinationRow, destinationRow);
		conditionTable.scrollRectToVisible(conditionTable.getCellRect(destinationRow, 0, true));
		
		updateMoveButtons();
	}
	
	/**
	 * The dialog gets a null condition and returns null on cancel; otherwise the new condition is
	 * appended, so with three rows it becomes row 3, is selected and scrolled into view, and the
	 * button states are refreshed.
	 */
	protected void addCondition() {
		
		// Create
		FilterCondition condition = FilterConditionDialog.showDialog(this, null, labels[13], grid, filterStore);
		
		if (condition != null) {
			// Set
			conditionModel.getRows().add(condition);
			int row = conditionModel.getRows().size() - 1;
			conditionModel.fireTableRowsInserted(row, row);
			
			conditionTable.setRowSelectionInterval(row, row);
			conditionTable.scrollRectToVisible(conditionTable.getCellRect(row, 0, true));
			
			updateButtonStates();
		}
	}
	
	protected void editCondition() {
		
		// This check keeps Enter and double clicks from acting when no row is selected or the
		// table is empty.
		if (editButton.isEnabled()) {
			// Edit
			int row = conditionTable.getSelectedRow();
			FilterCondition condition = (FilterCondition) conditionModel.getRows().get(row);
			// The returned object is not put back into the row list; the refresh only shows
			// changes made to the condition already held in that row.
			condition = FilterConditionDialog.showDialog(this, condition, labels[12], grid, filterStore);
			
			if (condition != null) {
				conditionModel.fireTableRowsUpdated(row, row);
			}
		}
	}
	
	protected void deleteCondition() {
		
		// The confirmation uses the enclosing frame's title; removal then keeps the selection near
		// the deleted position.
		if (deleteButton.isEnabled()) {
			// Ask
			int res = JOptionPane.showConfirmDialog(JOptionPane.getFrameForComponent(this), labels[15], JOptionPane.getFrameForComponent(this).getTitle(), JOptionPane.YES_NO_OPTION);
			
			if (res == JOptionPane.YES_OPTION) {
				int row = conditionTable.getSelectedRow();
				
				// Delete
				conditionModel.getRows().remove(row);
				conditionModel.fireTableRowsDeleted(row, row);
				
				// Selection moves to the row that took the deleted one's place, or to the new last
				// row: deleting row 2 of three leaves two rows, so row 1 is selected. Deleting the
				// only row leaves -1 and nothing selected.
				if (row >= conditionModel.getRows().size()) {
					row--;
				}
				if (row >= 0) {
					conditionTable.setRowSelectionInterval(row, row);
				}
				updateButtonStates();
			}
		}
	}
	
	/**
	 * Edit and delete are enabled only while the table has rows and one of them is selected.
	 */
	protected void updateButtonStates() {
		
		editButton.setEnabled(conditionTable.getRowCount() > 0 && conditionTable.getSelectedRow() != -1);
		deleteButton.setEnabled(conditionTable.getRowCount() > 0 && conditionTable.getSelectedRow() != -1);
		
		updateMoveButtons();
	}
	
	protected void updateMoveButtons() {
		
		// For three rows, selecting row 2 enables up and disables down, row 0 does the opposite,
		// and no selection (-1) disables both.
		moveUpButton.setEnabled(conditionModel.getRows().size() > 0 && conditionTable.getSelectedRow() > 0);
		moveDownButton.setEnabled(conditionModel.getRows().size() > 0 && conditionTable.getSelectedRow() != -1 && conditionTable.getSelectedRow() < conditionModel.getRows().size() - 1);
	}
	
	// Value shown for a condition, formatted by its viewer if one exists
	protected Object conditionValue(FilterCondition condition) {
		
		// Without a viewer the raw stored value is shown.
		FilterValueViewer viewer = findValueViewer(condition);
		if (viewer == null) {
			return condition.getValue();
		} else {
			return viewer.getValue(condition.getValue());
		}
	}
	
	protected FilterValueViewer findValueViewer(FilterCondition condition) {
		
		// The type is first looked up from the condition's column model index; if that finds none,
		// it is looked up from the column class the grid's data model reports for the same column.
		// A null type is passed on to the viewer lookup unchanged.
		FilterDataType type = grid.getFilterManager().getDataTypeByColumnType(condition.getColumnModelIndex());
		if (type == null) {
			type = grid.getFilterManager().getDataTypeByColumnType(grid.getDataModel().getColumnClass(condition.getColumnModelIndex()));
		}
		return grid.getFilterManager().getFilterValueViewer(type, condition.getOperator(), condition.getColumnModelIndex());
	}
	
	public void loadConditions() {
		
		// The condition class is loaded once and cached in the static field. This panel is the
		// last constructor argument, and the bindable accessors below take their panel or grid
		// from a FilterConditionPanel passed to bind.
		conditionTable.setModel(conditionModel = new BeanTableModel(columns, conditionClass == null ? (conditionClass = loadClass(labels[14])) : conditionClass, null, this));
		// The rows start as a new list copied from the filter's conditions, so adding, deleting
		// and reordering leave the filter's own list alone until saveConditions.
		conditionModel.setRows(new ArrayList(filterData.getFilter().getConditions()));
		// Show match state
		if (filterData.getFilter().isMatchAll()) {
			matchAllButton.setSelected(true);
			if (mode != 0) {
				matchAnyButton.setSelected(true);
			}
		} else {
			matchAnyButton.setSelected(true);
		}
		// Selecting the first row means edit and delete start enabled whenever conditions exist.
		if (conditionTable.getRowCount() > 0) {
			conditionTable.setRowSelectionInterval(0, 0);
		}
		updateButtonStates();
	}
	
	public void saveConditions() {
		
		// getRows is cast to BoundList, and its contained list becomes the filter's new condition
		// list.
		filterData.getFilter().setConditions(((BoundList) conditionModel.getRows()).getContainedList());
		filterData.getFilter().setMatchAll(matchAllButton.isSelected());
	}
	
	public void clearConditions() {
		
		// Only the panel is cleared; the filter keeps its conditions until saveConditions runs.
		conditionModel.setRows(new ArrayList());
		matchAllButton.setSelected(true);
		updateButtonStates();
	}
	
	/**
	 * No checks are made, so the conditions are always reported as valid.
	 */
	public boolean isInputValid() {
		
		return true;
	}
	
	/**
	 * Focus goes to the table, so its key bindings work at once.
	 */
	public void requestFocus() {
		conditionTable.requestFocus();
	}
	
	/**
	 * These class caches are filled on first use by the conditional expressions in the static
	 * initializer and in loadConditions, then reused.
	 */
	static Class conditionClass;
	static Class valueAdapterClass;
	static Class operatorAdapterClass;
	static Class headerAdapterClass;
	/**
	 * Supplies, by index, the button texts, action keys, layout constraints, column property names
	 * and titles, and the class name in labels[14]. Static initializers run in source order, so
	 * this array is filled before the static block below reads it.
	 */
	private static final String[] labels = { fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")) };
	
	/**
	 * getValue uses the panel received through bind, so it depends on bind having been called with
	 * a FilterConditionPanel. setValue and setDescriptor do nothing, so this accessor never
	 * changes a condition.
	 */
	public static class FilterValueAdapter implements BindableColumnAccessor {
		
		protected FilterConditionPanel panel;
		
		public Object getValue(Object bean) {
			
			return panel.conditionValue((FilterCondition) bean);
		}
		
		public void setValue(Object bean, Object value) {
		}
		
		public void setDescriptor(Object source, PropertyDescriptor propertyDescr) {
		}
		
		public void bind(Object source) {
			
			if (source instanceof FilterConditionPanel) {
				this.panel = (FilterConditionPanel) source;
			}
		}
	}
	
	/**
	 * Returns the name of the condition's operator; it needs no binding because it reads only the
	 * bean.
	 */
	public static class OperatorNameAdapter implements BeanColumnAccessor {
		
		public Object getValue(Object bean) {
			
			return ((FilterCondition) bean).getOperator().getName();
		}
		
		public void setValue(Object bean, Object value) {
		}
		
		public void setDescriptor(Object source, PropertyDescriptor propertyDescr) {
		}
	}
	
	/**
	 * Shows the header value of the grid column whose model index the condition stores, using the
	 * grid taken from the bound panel.
	 */
	public static class ColumnHeaderAdapter implements BindableColumnAccessor {
		
		protected JGrid grid;
		
		public Object getValue(Object bean) {
			
			return grid.getColumnByModelIndex(((FilterCondition) bean).getColumnModelIndex()).getHeaderValue();
		}
		
		public void setValue(Object bean, Object value) {
		}
		
		public void setDescriptor(Object source, PropertyDescriptor propertyDescr) {
		}
		
		public void bind(Object source) {
			
			if (source instanceof FilterConditionPanel) {
				this.grid = ((FilterConditionPanel) source).grid;
			}
		}
	}
	
	static {
		
		// Registers three accessor classes for the condition class, one under each property name
		// used by the columns; each class is loaded only when its cache field is still null.
		BeanPresentationRegistry.getInstance().registerAccessor(
			conditionClass == null ? (conditionClass = loadClass(labels[14])) : conditionClass, labels[19],
			valueAdapterClass == null ? (valueAdapterClass = loadClass(fromMaskedChars(toMaskedChars("")))) : valueAdapterClass);
		BeanPresentationRegistry.getInstance().registerAccessor(
			conditionClass == null ? (conditionClass = loadClass(labels[14])) : conditionClass, labels[18],
			operatorAdapterClass == null ? (operatorAdapterClass = loadClass(fromMaskedChars(toMaskedChars("")))) : operatorAdapterClass);
		BeanPresentationRegistry.getInstance().registerAccessor(
			conditionClass == null ? (conditionClass = loadClass(labels[14])) : conditionClass, labels[21],
			headerAdapterClass == null ? (headerAdapterClass = loadClass(fromMaskedChars(toMaskedChars("")))) : headerAdapterClass);
	}
	
	/**
	 * The checked ClassNotFoundException is rethrown as NoClassDefFoundError, an Error that may
	 * leave a static initializer, so a missing class makes initialization of this panel class
	 * fail.
	 */
	static Class loadClass(String className) {
		
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	// First step of decoding a masked string constant: single characters are flipped
	private static char[] toMaskedChars(String s) {
		
		// The loop body runs only once: any length other than one returns the array unchanged, and
		// a length of one leaves the loop because the condition needs zero, then gets its one
		// character XORed with 2.
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 2;
		return chars;
	}
	
	// Second step of decoding a masked string constant: every character is XORed with a rotating key
	private static String fromMaskedChars(char[] chars) {
		
		// The key is picked by position modulo 5, so index 7 gives 7 % 5 = 2 and is XORed with
		// 101. The array is changed in place, and intern makes equal results share one String
		// instance.
		int i = 0;
		while (i < chars.length) {
			switch (i % 5) {
				case 0:
					chars[i] ^= 105;
					break;
				
				case 1:
					chars[i] ^= 80;
					break;
				
				case 2:
					chars[i] ^= 101;
					break;
				
				case 3:
					chars[i] ^= 98;
					break;
				
				default:
					chars[i] ^= 2;
					break;
			}
			i++;
		}
		return new String(chars).intern();
	}
}
