package dev.gui;

/**
 * Lets through every character but control characters (a pasted line break in a one-line field).
 */
public class BasicInputFilter extends JTextFieldEx.InputFilter {
	public BasicInputFilter() {
		super(null);
	}

	public boolean accept(char c) {
		return !Character.isISOControl(c);
	}
}
