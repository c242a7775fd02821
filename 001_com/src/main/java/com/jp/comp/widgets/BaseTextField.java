/*
 * A TextField subclass that only forwards its plain and bold constructors.
 */
package com.jp.comp.widgets;

import dev.gui.country.TextField;

@SuppressWarnings("unused")
public class BaseTextField extends TextField {
	public BaseTextField() {
		super();
	}

	public BaseTextField(boolean bold) {
		super(bold);
	}
}
