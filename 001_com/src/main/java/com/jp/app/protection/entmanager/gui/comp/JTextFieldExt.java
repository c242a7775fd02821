package com.jp.app.protection.entmanager.gui.comp;

import dev.gui.JTextFieldEx;

/** The entitlement manager's text field. */
public class JTextFieldExt extends JTextFieldEx {

	private static final long serialVersionUID = 1L;
}
