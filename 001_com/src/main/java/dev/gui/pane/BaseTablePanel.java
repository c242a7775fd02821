/*
 * Lays out a scrolled table with a column of Add, Copy, Edit, Delete, Up and Down buttons on its
 * right. One shared listener sends each button to its hook method, and a double click on a row
 * goes to the Edit hook. The hooks do nothing here, so a subclass supplies the behaviour.
 * updateButtons keeps the button states in step with the selection and the row count; it runs when
 * the selection changes, when a newly set model changes, and when the model is replaced. The dirty
 * flag is kept apart from the table and reported as a bound property.
 */
package dev.gui.pane;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * A table with Add, Copy, Edit, Delete, Up and Down buttons; a double click edits the row.
 * Subclasses do the work in the hooks; a change makes the panel dirty (property "dirty").
 */
public abstract class BaseTablePanel extends JPanel {

	protected JTable table = new JTable();
	protected JButton addButton = new JButton("Add");
	protected JButton copyButton = new JButton("Copy");
	protected JButton editButton = new JButton("Edit");
	protected JButton deleteButton = new JButton("Delete");
	protected JButton upButton = new JButton("Up");
	protected JButton downButton = new JButton("Down");
	private boolean dirty;

	public BaseTablePanel() {
		super(new BorderLayout(5, 0));
		// Zero rows with one column gives one row per button, all the same size.
		JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
		JButton[] all = { addButton, copyButton, editButton, deleteButton, upButton, downButton };
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object source = e.getSource();
				if (source == addButton)
					add();
				else if (source == copyButton)
					copy();
				else if (source == editButton)
					update();
				else if (source == deleteButton)
					delete();
				else if (source == upButton)
					moveUp();
				else if (source == downButton)
					moveDown();
			}
		};
		for (JButton b : all) {
			b.addActionListener(listener);
			buttons.add(b);
		}
		JPanel east = new JPanel(new BorderLayout());
		// Placing the button column at NORTH keeps the buttons at their natural height at the top
		// instead of stretching them down the whole panel.
		east.add(buttons, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(east, BorderLayout.EAST);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateButtons();
			}
		});
		// Only a model installed through setModel after construction gets this table listener, so
		// changes in that model's rows refresh the buttons.
		table.addPropertyChangeListener("model", new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent e) {
				table.getModel().addTableModelListener(new TableModelListener() {
					public void tableChanged(TableModelEvent e) {
						updateButtons();
					}
				});
				updateButtons();
			}
		});
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// rowAtPoint returns -1 for a click below the last row, so a double click on empty
				// space does not edit.
				if (e.getClickCount() == 2 && table.rowAtPoint(e.getPoint()) != -1)
					update();
			}
		});
		updateButtons();
	}

	/** Enables the buttons that apply to the selected row. */
	protected void updateButtons() {
		int row = table.getSelectedRow();
		boolean selected = row != -1;
		copyButton.setEnabled(selected);
		editButton.setEnabled(selected);
		deleteButton.setEnabled(selected);
		// With 3 rows: row 0 disables Up only, row 2 disables Down only (2 < 2 is false), and no
		// selection (-1) disables both.
		upButton.setEnabled(row > 0);
		downButton.setEnabled(selected && row < table.getRowCount() - 1);
	}

	public JTable getTable() {
		return table;
	}

	public void selectRow(int row) {
		// The row must lie between 0 and getRowCount() - 1, or JTable throws
		// IllegalArgumentException.
		table.setRowSelectionInterval(row, row);
		table.scrollRectToVisible(table.getCellRect(row, 0, true));
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		boolean old = this.dirty;
		this.dirty = dirty;
		// No event is sent when the value does not change, so listeners hear only real
		// transitions.
		firePropertyChange("dirty", old, dirty);
	}

	public void add() {
	}

	protected void copy() {
	}

	protected void update() {
	}

	protected void delete() {
	}

	protected void moveUp() {
	}

	protected void moveDown() {
	}
}
