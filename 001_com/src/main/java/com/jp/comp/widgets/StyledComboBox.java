/*
 * A ComboBoxEx subclass that installs a Renderer bound to itself in both constructors. Only the
 * no-argument constructor also calls initialize.
 */
package com.jp.comp.widgets;

import dev.gui.country.ComboBoxEx;

import javax.swing.ComboBoxModel;

@SuppressWarnings("unused")
public class StyledComboBox extends ComboBoxEx {
	public StyledComboBox() {
		super();
		setRenderer(new Renderer(this));
		initialize();
	}

	public StyledComboBox(ComboBoxModel aModel) {
		super(aModel);
		setRenderer(new Renderer(this));
	}
}
