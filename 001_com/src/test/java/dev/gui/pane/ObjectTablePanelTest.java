/*
 * Drives an ObjectTablePanel subclass through its add, up, down, edit and delete buttons with
 * doClick. After each click it checks the item list, the selection, the dirty flag and which
 * buttons are enabled. NamePanel supplies a one-column model that reads the panel's items,
 * numbered new items, and a switch that decides what validateItem answers.
 */
package dev.gui.pane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

import org.junit.Test;

/** The object table panel's job: add, edit, move and delete items through its buttons. */
public class ObjectTablePanelTest {

	/**
	 * created counts calls to createItem, and accept is the answer validateItem gives for an edit.
	 */
	static class NamePanel extends ObjectTablePanel {
		int created;
		boolean accept = true;

		NamePanel() {
			setTableModel(new AbstractTableModel() {
				public int getRowCount() {
					// items is null until setItems is called, so the model reports zero rows until
					// then.
					return items == null ? 0 : items.size();
				}

				public int getColumnCount() {
					return 1;
				}

				public Object getValueAt(int row, int column) {
					return items.get(row);
				}
			});
		}

		protected Object createItem() {
			// The pre-increment makes the first new item "new1", the second "new2", and so on.
			return "new" + (++created);
		}

		protected boolean validateItem(Object item) {
			return accept;
		}
	}

	@Test
	public void buttonsAddEditMoveAndDeleteTheSelectedItem() {
		NamePanel panel = new NamePanel();
		panel.setItems(new ArrayList<Object>(Arrays.asList("a", "b")));
		assertFalse(panel.isDirty());

		// The new item is appended and selected. As the last row it cannot move down, so the down
		// button is disabled.
		panel.addButton.doClick();
		assertEquals(Arrays.asList("a", "b", "new1"), panel.getItems());
		assertEquals("new1", panel.getSelectedItem());
		assertTrue(panel.isDirty());
		assertFalse(panel.downButton.isEnabled());

		// Up swaps "new1" with "b", and the selection follows it to row 1. Down then swaps them
		// back.
		panel.upButton.doClick();
		assertEquals(Arrays.asList("a", "new1", "b"), panel.getItems());
		assertEquals(1, panel.getTable().getSelectedRow());
		panel.downButton.doClick();
		assertEquals(Arrays.asList("a", "b", "new1"), panel.getItems());

		panel.setDirty(false);
		// An edit that validateItem rejects leaves the dirty flag false, while an accepted edit
		// sets it.
		panel.accept = false;
		panel.editButton.doClick();
		assertFalse(panel.isDirty());
		panel.accept = true;
		panel.editButton.doClick();
		assertTrue(panel.isDirty());

		// Deleting the last row selects the new last row "b". Deleting "a" at row 0 selects row 0,
		// which is now "b", and up is disabled at the top.
		panel.deleteButton.doClick();
		assertEquals(Arrays.asList("a", "b"), panel.getItems());
		assertEquals("b", panel.getSelectedItem());
		panel.selectItem("a");
		panel.deleteButton.doClick();
		assertEquals(Arrays.asList("b"), panel.getItems());
		assertEquals(0, panel.getTable().getSelectedRow());
		assertFalse(panel.upButton.isEnabled());
	}
}
