package dev.gui;

import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * A text area with input filters.
 */
public class TextAreaEx extends JTextArea {

	TextFilter textFilter;

	public TextAreaEx() {
		textFilter = new TextFilter();
		textFilter.install(this);
	}

	public void setDocument(Document doc) {
		super.setDocument(doc);
		if (textFilter != null)
			textFilter.install(this);
	}

	/** Adds a filter that every typed or pasted character must pass. */
	public void addFilter(JTextFieldEx.InputFilter filter) {
		textFilter.filters.add(filter);
	}

	/** Wraps lines at word boundaries, or not at all. */
	public void setLineWrapping(boolean wrap) {
		setLineWrap(wrap);
		setWrapStyleWord(wrap);
	}
}
