/*
 * Checks the account tab of the options dialog: the login password field masks its input and keeps
 * its value when saved. The dialog is disposed in a finally block so a failed assertion does not
 * leave a window open.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jp.app.protection.entmanager.entity.impl.UserImpl;
import com.jp.app.protection.entmanager.gui.Options;
import com.jp.app.protection.entmanager.gui.ViewSettings;

import javax.swing.JPasswordField;

import org.junit.Test;

/** The options dialog's account tab, below the layout stop. */
public class AppOptionsDialogTest {

	@Test
	public void theLoginPasswordIsMaskedAndKept() {
		AppOptionsDialog dialog = new AppOptionsDialog();
		try {
			// populateFields is given a user before it runs.
			dialog.user = new UserImpl();
			Options options = new Options();
			options.setLoginPassword("pw");
			dialog.populateFields(options, new ViewSettings());
			Object field = dialog.passwordField;
			assertTrue(field instanceof JPasswordField && ((JPasswordField) field).echoCharIsSet());

			// Clearing the option before saving shows that saveFields writes back the value held
			// by the field.
			options.setLoginPassword(null);
			dialog.saveFields(options, new ViewSettings());
			assertEquals("pw", options.getLoginPassword());
		} finally {
			dialog.dispose();
		}
	}
}
