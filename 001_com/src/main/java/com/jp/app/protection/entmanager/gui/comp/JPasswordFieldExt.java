package com.jp.app.protection.entmanager.gui.comp;

import java.awt.Dimension;

import javax.swing.JPasswordField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A password field with a maximum length, set widths (a fixed size keeps the preferred one) and a mask
 * that can be switched off to show the text.
 */
public class JPasswordFieldExt extends JPasswordField {

	private static final long serialVersionUID = 1L;

	protected final char echoChar = getEchoChar();
	protected int maxLength = -1;
	protected int minimumFieldWidth = -1;
	protected int preferredFieldWidth = -1;
	protected boolean fixedSize;

	public JPasswordFieldExt() {
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
			public void insertString(FilterBypass bypass, int offset, String text, AttributeSet attributes)
					throws BadLocationException {
				replace(bypass, offset, 0, text, attributes);
			}

			public void replace(FilterBypass bypass, int offset, int length, String text, AttributeSet attributes)
					throws BadLocationException {
				int room = maxLength < 0 ? Integer.MAX_VALUE : maxLength - bypass.getDocument().getLength() + length;
				if (text != null && text.length() > room)
					text = text.substring(0, Math.max(0, room));
				super.replace(bypass, offset, length, text, attributes);
			}
		});
	}

	/** The password, null when empty. */
	public String getPasswordText() {
		char[] password = getPassword();
		return password.length == 0 ? null : new String(password);
	}

	/** The most characters it takes; negative for no limit. */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setMaskEnabled(boolean maskEnabled) {
		setEchoChar(maskEnabled ? echoChar : (char) 0);
	}

	public void setMinimumFieldWidth(int width) {
		minimumFieldWidth = width;
	}

	public void setPreferredFieldWidth(int width) {
		preferredFieldWidth = width;
	}

	/** A field of fixed size is never made smaller or larger than its preferred size. */
	public void setFixedSize(boolean fixedSize) {
		this.fixedSize = fixedSize;
	}

	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (preferredFieldWidth >= 0)
			size.width = preferredFieldWidth;
		return size;
	}

	public Dimension getMinimumSize() {
		Dimension size = fixedSize ? getPreferredSize() : super.getMinimumSize();
		if (minimumFieldWidth >= 0 && !fixedSize)
			size.width = minimumFieldWidth;
		return size;
	}

	public Dimension getMaximumSize() {
		return fixedSize ? getPreferredSize() : super.getMaximumSize();
	}
}
