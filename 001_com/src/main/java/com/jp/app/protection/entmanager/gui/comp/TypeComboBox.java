/*
 * Base for combo boxes of integer type codes: subclasses add the codes and supply describe, which
 * the renderer calls to get each code's text.
 */
package com.jp.app.protection.entmanager.gui.comp;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/** A combo box of type codes, each shown by its description. */
abstract class TypeComboBox extends JComboBox<Integer> {

	private static final long serialVersionUID = 1L;

	TypeComboBox() {
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
				String text = value == null ? "" : describe(((Integer) value).intValue());
				// A null item or a code without a description shows as an empty string.
				return super.getListCellRendererComponent(list, text == null ? "" : text, index, selected, focus);
			}
		});
	}

	protected abstract String describe(int type);

	/** The selected code, 0 when none is selected. */
	public int getSelectedType() {
		Integer type = (Integer) getSelectedItem();
		return type == null ? 0 : type.intValue();
	}

	public void setSelectedType(int type) {
		// Matched by equals; an uneditable box keeps its current selection when the code is not in
		// the list.
		setSelectedItem(Integer.valueOf(type));
	}
}
