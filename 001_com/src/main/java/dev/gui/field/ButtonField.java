/*
 * Lays a component out in the centre and a button to its right; enabling or disabling the panel
 * passes the same state on to both.
 */
package dev.gui.field;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A field with a small button at its right end; a null field leaves the button alone.
 */
public class ButtonField extends JPanel {

	protected JButton fButton = new JButton();
	protected JComponent fField;

	public ButtonField(JComponent field) {
		// The horizontal gap of 2 pixels separates the field from the button.
		super(new BorderLayout(2, 0));
		setOpaque(false);
		fField = field;
		fButton.setMargin(new Insets(0, 2, 0, 2));
		// Focus moves past the button, so Tab goes from the field straight on.
		fButton.setFocusable(false);
		if (field != null)
			add(field, BorderLayout.CENTER);
		add(fButton, BorderLayout.EAST);
	}

	public void addActionListener(ActionListener listener) {
		fButton.addActionListener(listener);
	}

	public void removeActionListener(ActionListener listener) {
		fButton.removeActionListener(listener);
	}

	/**
	 * The field may be null, since the constructor accepts one without adding anything.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		fButton.setEnabled(enabled);
		if (fField != null)
			fField.setEnabled(enabled);
	}
}
