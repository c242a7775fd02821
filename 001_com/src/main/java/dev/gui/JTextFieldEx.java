/*
 * A text field that hands its document to a TextFilter holding a maximum length and a list of
 * InputFilters, which judge the text one character at a time. Its sizes pass through
 * TextFilter.width with widths set here, and it can select all text on focus. As an EditableField
 * it is editable for any non-null text, the empty text included, and read-only for null;
 * setEditableText leaves the text itself unchanged.
 */
package dev.gui;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A text field with a maximum length, input filters, fixed widths and select-all on focus.
 */
public class JTextFieldEx extends JTextField implements EditableField {

	/** Lets through the characters it holds. */
	public static class InputFilter {
		protected final String chars;

		public InputFilter(String chars) {
			// Null becomes an empty set, so this filter alone then accepts no character.
			this.chars = chars != null ? chars : "";
		}

		public boolean accept(char c) {
			return chars.indexOf(c) >= 0;
		}
	}

	/** Lets through its characters and, by mode, more: 1 letters, digits and spaces, 2 line breaks and tabs. */
	public static class CharFilter extends InputFilter {
		public static final int LETTERS_DIGITS_SPACES = 1;
		public static final int LINE_BREAKS = 2;
		protected final int mode;

		public CharFilter(String chars) {
			this(chars, LETTERS_DIGITS_SPACES);
		}

		public CharFilter(String chars, int mode) {
			super(chars);
			this.mode = mode;
		}

		/**
		 * The mode is a bit mask. For example, with mode 3 and chars "-_", the filter accepts 'a',
		 * '7', ' ', '-' and '\n' but not '.'. With mode 0 only the given chars pass.
		 */
		public boolean accept(char c) {
			return super.accept(c)
					|| (mode & LETTERS_DIGITS_SPACES) != 0 && (Character.isLetterOrDigit(c) || c == ' ')
					|| (mode & LINE_BREAKS) != 0 && (c == '\n' || c == '\r' || c == '\t');
		}
	}

	TextFilter textFilter;
	private int preferredWidth = -1;
	private int minimumWidth = -1;
	private int maxWidth = -1;
	private boolean selectAllOnFocus;

	public JTextFieldEx() {
		textFilter = new TextFilter();
		textFilter.install(this);
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				if (selectAllOnFocus && !e.isTemporary())
					selectAll();
			}
		});
	}

	public void setDocument(Document doc) {
		super.setDocument(doc);
		// JTextField's constructor calls setDocument before textFilter exists, hence the null
		// check. A document set later gets the filter installed again.
		if (textFilter != null)
			textFilter.install(this);
	}

	public void setMaxLength(int maxLength) {
		textFilter.maxLength = maxLength;
	}

	public int getMaxLength() {
		return textFilter.maxLength;
	}

	/** Adds a filter that every typed or pasted character must pass. */
	public void addFilter(InputFilter filter) {
		textFilter.filters.add(filter);
	}

	/** Makes the filter the only one. */
	public void setInputFilter(InputFilter filter) {
		// Clears the list first, so filters added earlier no longer restrict input.
		textFilter.filters.clear();
		addFilter(filter);
	}

	public void setSelectAllOnFocus(boolean selectAllOnFocus) {
		this.selectAllOnFocus = selectAllOnFocus;
	}

	public void setPreferredWidth(int width) {
		preferredWidth = width;
	}

	public void setMinimumWidth(int width) {
		minimumWidth = width;
	}

	public void setMaxWidth(int width) {
		maxWidth = width;
	}

	public Dimension getPreferredSize() {
		return TextFilter.width(super.getPreferredSize(), preferredWidth);
	}

	public Dimension getMinimumSize() {
		return TextFilter.width(super.getMinimumSize(), minimumWidth);
	}

	public Dimension getMaximumSize() {
		return TextFilter.width(super.getMaximumSize(), maxWidth);
	}

	public void setEditableText(String text) {
		setEditable(text != null);
	}
}
