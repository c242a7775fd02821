/*
 * A CountryComboBox subclass that adds nothing but a no-argument constructor.
 */
package com.jp.comp.widgets;

import dev.gui.country.CountryComboBox;

@SuppressWarnings("unused")
public class BaseLabel extends CountryComboBox {
	public BaseLabel() {
		super();
	}
}
