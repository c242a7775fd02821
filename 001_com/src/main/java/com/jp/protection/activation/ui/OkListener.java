package com.jp.protection.activation.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands the OK button's action to its InfoDialog.
 */
class OkListener implements ActionListener {
	final InfoDialog dialog;

	OkListener(InfoDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onOkClicked(e);
	}
}
