/*
 * A password field that hands its document to a TextFilter, which holds the maximum length. Its
 * preferred, minimum and maximum sizes pass through TextFilter.width with widths set here, each -1
 * until set. When selectAllOnFocus is on, a focus listener selects all the text on each permanent
 * focus gain.
 */
package dev.gui;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

/**
 * A password field with a maximum length, fixed widths and select-all on focus.
 */
public class JPasswordFieldEx extends JPasswordField {

	TextFilter textFilter;
	private int preferredWidth = -1;
	private int minimumWidth = -1;
	private int maxWidth = -1;
	private boolean selectAllOnFocus;

	public JPasswordFieldEx() {
		textFilter = new TextFilter();
		textFilter.install(this);
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				// Temporary focus gains, such as focus coming back after a window switch, leave
				// the selection as it was.
				if (selectAllOnFocus && !e.isTemporary())
					selectAll();
			}
		});
	}

	public void setDocument(Document doc) {
		super.setDocument(doc);
		// JPasswordField's constructor calls setDocument before textFilter is assigned, hence the
		// null check. A document set later gets the filter installed again.
		if (textFilter != null)
			textFilter.install(this);
	}

	public void setMaxLength(int maxLength) {
		// Written straight into the filter object, so the installed filter sees the new limit
		// without being installed again.
		textFilter.maxLength = maxLength;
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
}
