/*
 * Offers licence action type codes from 0 upward, each shown by its description; the first code
 * without a description ends the list.
 */
package com.jp.app.protection.entmanager.gui.comp;

import com.jp.app.protection.entmanager.util.EmailUtils;

/** A choice of licence action type. */
public class ActionTypeComboBox extends TypeComboBox {

	private static final long serialVersionUID = 1L;

	public ActionTypeComboBox() {
		for (int type = 0; EmailUtils.getActionTypeDescription(type) != null; type++)
			addItem(Integer.valueOf(type));
	}

	protected String describe(int type) {
		return EmailUtils.getActionTypeDescription(type);
	}
}
