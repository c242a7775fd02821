package dev.gui;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * The document filter of the text widgets: a maximum length and input filters that every
 * typed or pasted character must pass.
 */
class TextFilter extends DocumentFilter {

	int maxLength = -1;
	final List<JTextFieldEx.InputFilter> filters = new ArrayList<JTextFieldEx.InputFilter>();

	/** Puts this filter on the component's current document. */
	void install(JTextComponent component) {
		if (component.getDocument() instanceof AbstractDocument)
			((AbstractDocument) component.getDocument()).setDocumentFilter(this);
	}

	String accept(String text, javax.swing.text.Document doc, int removed) {
		int length = doc.getLength();
		int max = doc instanceof LimitedDocument ? ((LimitedDocument) doc).maxLength : maxLength;
		if (max < 0 || maxLength >= 0 && maxLength < max)
			max = maxLength;
		if (text == null)
			return null;
		StringBuilder accepted = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			boolean ok = true;
			for (JTextFieldEx.InputFilter filter : filters)
				ok &= filter.accept(c);
			if (ok)
				accepted.append(c);
		}
		if (max >= 0 && length - removed + accepted.length() > max)
			accepted.setLength(Math.max(0, max - length + removed));
		return accepted.toString();
	}

	public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
			throws BadLocationException {
		super.insertString(fb, offset, accept(text, fb.getDocument(), 0), attr);
	}

	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException {
		super.replace(fb, offset, length, accept(text, fb.getDocument(), length), attrs);
	}

	/** Replaces the width of a size where one is set (not negative). */
	static Dimension width(Dimension size, int width) {
		if (width >= 0)
			size.width = width;
		return size;
	}
}
