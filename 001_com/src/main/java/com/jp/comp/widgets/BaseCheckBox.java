/*
 * A CheckBox subclass that only forwards its three constructor forms (plain; bold and italic;
 * bold, italic and underline) to the superclass.
 */
package com.jp.comp.widgets;

import dev.gui.country.CheckBox;

@SuppressWarnings("unused")
public class BaseCheckBox extends CheckBox {
	public BaseCheckBox() {
		super();
	}

	public BaseCheckBox(boolean bold, boolean italic) {
		super(bold, italic);
	}

	public BaseCheckBox(boolean bold, boolean italic, boolean underline) {
		super(bold, italic, underline);
	}
}
