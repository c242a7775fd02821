/*
 * Checks ConnectionPanel. It loads a ConnectionInfo into the form and saves edits back, and it
 * swaps the URL field to a default when another driver is picked. The connection's own URL comes
 * back when its driver is reselected. The tests also check that validateInput() rejects a blank
 * driver, URL or login with one message each.
 */
package com.jp.comp.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JOptionPane;

import org.junit.Test;

import com.jp.data.model.ConnectionInfo;
import com.jp.protection.activation.ModalDialogs;

/** The connection form: loaded from and saved to a ConnectionInfo; the URL following the driver; the checks. */
public class ConnectionPanelTest {

	static ConnectionInfo connection() {
		ConnectionInfo info = new ConnectionInfo();
		info.setDriver("org.h2.Driver");
		info.setURL("jdbc:h2:mem:licences");
		info.setLogin("sa");
		info.setPassword("secret");
		return info;
	}

	/**
	 * ModalDialogs answers every dialog with OK and records it. stop() runs in finally so the hook
	 * is removed even if validation throws, and the number of dialogs shown is then checked.
	 */
	static boolean validate(ConnectionPanel panel, int messages) {
		ModalDialogs dialogs = new ModalDialogs(JOptionPane.OK_OPTION);
		boolean valid;
		try {
			valid = panel.validateInput();
		} finally {
			dialogs.stop();
		}
		assertEquals(messages, dialogs.shown.size());
		return valid;
	}

	@Test
	public void connectionLoadsAndSavesBack() {
		ConnectionPanel panel = new ConnectionPanel();
		panel.setConnection(connection());
		panel.loadPreferences();
		assertEquals("org.h2.Driver", panel.driverCombo.getSelectedItem());
		assertEquals("jdbc:h2:mem:licences", panel.urlField.getText());
		panel.loginField.setText("admin");
		// An empty password passes validation and is saved as "".
		panel.passwordField.setText("");
		assertTrue(validate(panel, 0));
		panel.savePreferences();
		ConnectionInfo saved = panel.getConnection();
		assertEquals("org.h2.Driver", saved.getDriver());
		assertEquals("jdbc:h2:mem:licences", saved.getURL());
		assertEquals("admin", saved.getLogin());
		assertEquals("", saved.getPassword());
	}

	@Test
	public void urlFollowsTheDriverAndComesBackForTheConnectionsOwn() {
		ConnectionPanel panel = new ConnectionPanel();
		panel.setConnection(connection());
		panel.loadPreferences();
		// Item 0 is expected to be a driver other than H2, so the URL switches to that driver's
		// default.
		Object other = panel.driverCombo.getItemAt(0);
		panel.driverCombo.setSelectedItem(other);
		assertEquals(ConnectionPanel.driverUrls.get(other), panel.urlField.getText());
		panel.driverCombo.setSelectedItem("org.h2.Driver");
		// Picking the connection's own driver again restores its URL rather than the driver's
		// default.
		assertEquals("jdbc:h2:mem:licences", panel.urlField.getText());
	}

	@Test
	public void driverUrlAndLoginAreRequired() {
		ConnectionPanel panel = new ConnectionPanel();
		panel.setConnection(connection());
		panel.loadPreferences();
		// A blank URL counts as missing and produces exactly one message.
		panel.urlField.setText(" ");
		assertFalse(validate(panel, 1));
		panel.urlField.setText("jdbc:h2:mem:x");
		panel.loginField.setText("");
		assertFalse(validate(panel, 1));
		// A driver consisting only of a space is refused like an empty one.
		panel.driverCombo.setSelectedItem(" ");
		assertFalse(validate(panel, 1));
	}
}
