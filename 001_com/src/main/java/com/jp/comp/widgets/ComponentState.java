/*
 * A StateComboBox subclass with a no-argument constructor and one shared static counter.
 */
package com.jp.comp.widgets;

import dev.gui.country.StateComboBox;

@SuppressWarnings("unused")
public class ComponentState extends StateComboBox {
	public ComponentState() {
		super();
	}

	public static int counter;
}
