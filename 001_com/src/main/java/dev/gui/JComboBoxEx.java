/*
 * A combo box whose preferred and minimum sizes pass through TextFilter.width together with a
 * width set on it. Each width is -1 until its setter is called. The setters do not revalidate, so
 * a new width takes effect at the next layout.
 */
package dev.gui;

import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box with fixed widths.
 */
public class JComboBoxEx extends JComboBox {

	private int preferredWidth = -1;
	private int minimumWidth = -1;

	public JComboBoxEx() {
	}

	public JComboBoxEx(Object[] items) {
		super(items);
	}

	public JComboBoxEx(ComboBoxModel model) {
		super(model);
	}

	public void setPreferredWidth(int width) {
		preferredWidth = width;
	}

	public void setMinimumWidth(int width) {
		minimumWidth = width;
	}

	public Dimension getPreferredSize() {
		return TextFilter.width(super.getPreferredSize(), preferredWidth);
	}

	public Dimension getMinimumSize() {
		return TextFilter.width(super.getMinimumSize(), minimumWidth);
	}
}
