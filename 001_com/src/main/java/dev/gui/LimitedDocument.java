package dev.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A plain document that holds at most a given number of characters; the rest of an insert is dropped
 * (the text widgets' filter keeps to the same limit).
 */
public class LimitedDocument extends PlainDocument {

	final int maxLength;

	public LimitedDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException {
		if (text != null && getLength() + text.length() > maxLength)
			text = text.substring(0, Math.max(0, maxLength - getLength()));
		super.insertString(offset, text, attr);
	}
}
