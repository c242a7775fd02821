package dev.gui.country;

import java.awt.Font;

import dev.gui.JTextFieldEx;

/**
 * A text field, with bold text if asked.
 */
public class TextField extends JTextFieldEx {

	private final boolean bold;

	public TextField() {
		this(false);
	}

	public TextField(boolean bold) {
		this.bold = bold;
		setFont(getFont());
	}

	public void setFont(Font font) {
		super.setFont(font != null && bold ? font.deriveFont(Font.BOLD) : font);
	}
}
