/*
 * Formats status or error arguments into its single line of text, using look-and-feel foreground
 * for status and red for errors. Clearing it leaves a space behind.
 */
package dev.gui.input;

import java.awt.Color;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * A line that shows a status message, or an error in red, each through its message format.
 */
public class MessagePanel extends JLabel {

	private MessageFormat statusFormat;
	private MessageFormat errorFormat;

	public MessagePanel() {
		// A single space rather than empty text keeps the label at the height of one line, so the
		// layout does not jump when a message appears.
		setText(" ");
	}

	public void setStatusFormat(MessageFormat statusFormat) {
		this.statusFormat = statusFormat;
	}

	public void setErrorFormat(MessageFormat errorFormat) {
		this.errorFormat = errorFormat;
	}

	public void showStatus(Object[] arguments) {
		show(statusFormat, arguments, UIManager.getColor("Label.foreground"));
	}

	public void showError(Object[] arguments) {
		show(errorFormat, arguments, Color.red);
	}

	public void clear() {
		setText(" ");
	}

	private void show(MessageFormat format, Object[] arguments, Color color) {
		setForeground(color);
		// Without a format the first argument is shown as text, so an empty array throws
		// ArrayIndexOutOfBoundsException.
		setText(format != null ? format.format(arguments) : String.valueOf(arguments[0]));
	}
}
