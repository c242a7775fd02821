/*
 * A ButtonField whose button flips a boolean state on each action and shows a checked or unchecked
 * icon and tooltip for that state. While the state is selected, a wrapped text component is
 * read-only. The static initializer builds the icons and tooltips once. setSelected is the only
 * method that changes the state, and updateState only redraws the button.
 */
package com.jp.comp.field;

import dev.gui.IconLoader;
import dev.gui.field.ButtonField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class ToggleButtonField extends ButtonField {

	public static final ImageIcon checkedIcon;
	public static final ImageIcon uncheckedIcon;
	protected boolean selected = false;
	/**
	 * Class passed to IconLoader. The first icon load fills it, and the second load reuses it.
	 */
	static Class resourceClass;
	private static final String[] tooltips;
	
	static {
		tooltips = new String[] { decodeString(decodeChars("")), decodeString(decodeChars("")) };
		// The null check means loadClass runs only for the first icon.
		checkedIcon = IconLoader.loadIcon(resourceClass == null ? (resourceClass = loadClass(decodeString(decodeChars("")))) : resourceClass, decodeString(decodeChars("")));
		uncheckedIcon = IconLoader.loadIcon(resourceClass == null ? (resourceClass = loadClass(decodeString(decodeChars("")))) : resourceClass, decodeString(decodeChars("")));
	}

	public ToggleButtonField() {
		this(null);
	}

	public ToggleButtonField(JComponent theField) {
		super(theField);

		// Runs in the constructor so the button shows the unchecked look before any click.
		updateState(selected);

		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setSelected(!isSelected());
			}
		});

	}

	protected void updateState(boolean newSelected) {
		fButton.setText(null);
		fButton.setToolTipText(newSelected ? tooltips[0] : tooltips[1]);
		fButton.setIcon(newSelected ? checkedIcon : uncheckedIcon);
	}

	public boolean isSelected() {
		return this.selected;
	}

	/**
	 * Switches the state; while selected, a text field is not editable.
	 */
	public void setSelected(boolean value) {
		// Setting the current value again does nothing, so repeated calls neither redraw the
		// button nor move focus.
		if (this.selected != value) {
			this.selected = value;
			updateState(this.selected);

			if (fField instanceof JTextComponent) {
				((JTextComponent) fField).setEditable(!this.selected);
				fField.requestFocus();
			}
		}
	}

static Class loadClass(String className){
	try {return (Class.forName(className));} 
	catch (ClassNotFoundException e) {
		// A missing class becomes a NoClassDefFoundError. The static initializer does not catch
		// it, so initialization of this class fails.
		throw new NoClassDefFoundError(e.getMessage());
	}

}	
	// decoding of the obfuscated string constants
	private static char[] decodeChars(String s) { char[] chars = s.toCharArray(); 
	// Only a single-char array is XORed; all others are returned as they are.
	if (chars.length >= 2) return chars;
	if (chars.length == 0) return chars;
	chars[0] ^= 'F'; return chars; }
		 
		private static String decodeString(char[] chars) { 
			int i = 0;
			while (i < chars.length) {  switch (i % 5){
			case 0: chars[i] ^= 1; break;
			case 1: chars[i] ^= 'Q'; break;
			case 2: chars[i] ^= 20; break;
			case 3: chars[i] ^= 2; break;
			default: chars[i] ^= 'F';
			
			} i++; }
return new String(chars).intern();
		} 
}
