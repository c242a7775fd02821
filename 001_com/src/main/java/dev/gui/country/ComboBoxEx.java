package dev.gui.country;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import dev.gui.JComboBoxEx;

/**
 * A combo box whose list shows its items in the combo box's own font and colours.
 */
public class ComboBoxEx extends JComboBoxEx {

	/** Renders list items in the font and colours of the combo box. */
	public static class Renderer extends DefaultListCellRenderer {
		protected final JComboBox comboBox;

		public Renderer(JComboBox comboBox) {
			this.comboBox = comboBox;
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
				boolean focused) {
			super.getListCellRendererComponent(list, value, index, selected, focused);
			setFont(comboBox.getFont());
			if (!selected)
				setForeground(comboBox.getForeground());
			return this;
		}
	}

	public ComboBoxEx() {
	}

	public ComboBoxEx(ComboBoxModel model) {
		super(model);
	}

	/** Selects the first item while none is selected. */
	public void initialize() {
		if (getSelectedIndex() == -1 && getItemCount() > 0)
			setSelectedIndex(0);
	}
}
