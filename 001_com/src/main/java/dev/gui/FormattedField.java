package dev.gui;

import javax.swing.JFormattedTextField;

/**
 * A formatted text field for the given formatter.
 */
public class FormattedField extends JFormattedTextField {

	public FormattedField(AbstractFormatter formatter) {
		super(formatter);
	}
}
