package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.util.EmailUtils;

import dev.gui.JCDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The form of the entitlement manager's entity dialogs: labelled fields one under the other, shown in an
 * OK/Cancel dialog by {@link #showDialog}; it is filled on opening, checked and saved on OK.
 */
public abstract class FormPanel extends JPanel implements JCDialog.ContentPanel {

	private static final long serialVersionUID = 1L;

	protected int rows;

	protected FormPanel() {
		super(new GridBagLayout());
	}

	/** Adds a labelled field as the next row. */
	protected <T extends JComponent> T addRow(String label, T field) {
		add(new JLabel(label), new GridBagConstraints(0, rows, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
		add(field, new GridBagConstraints(1, rows++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		return field;
	}

	public boolean showDialog(java.awt.Component parent, String title) {
		return JCDialog.showDialog(parent, title, this);
	}

	/** The field's text, null when blank. */
	protected static String text(JTextField field) {
		String text = field.getText().trim();
		return text.length() == 0 ? null : text;
	}

	/** Reports a required field left empty and puts the focus on it; false then. */
	protected static boolean required(JTextField field, String name) {
		if (text(field) != null)
			return true;
		EmailUtils.showWarning(name + " is required.");
		field.requestFocusInWindow();
		return false;
	}

	protected static String format(Date date) {
		return date == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
	}

	/** The field's date (medium format), null when blank; throws on a text that is no date. */
	protected static Date date(JTextField field) throws ParseException {
		return text(field) == null ? null : DateFormat.getDateInstance(DateFormat.MEDIUM).parse(text(field));
	}

	protected static int number(JTextField field) {
		return text(field) == null ? 0 : Integer.parseInt(text(field));
	}
}
