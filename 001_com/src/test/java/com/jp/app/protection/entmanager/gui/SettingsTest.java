/*
 * Tests that Options and ViewSettings survive a round trip through a Preferences node. Each test
 * saves one object to a private node, loads a fresh object from that node, and compares the
 * fields. The tests also check what happens when a value is cleared: a null login name and a
 * removed connection property must not survive a later save.
 */
package com.jp.app.protection.entmanager.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jp.app.protection.entmanager.util.EmailUtils;

import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Test;

/** Options and view settings kept in a preferences node. */
public class SettingsTest {

	/**
	 * The nanoTime suffix gives each test instance its own node, so stored keys cannot leak
	 * between tests or runs.
	 */
	private final Preferences node = Preferences.userRoot().node("settings-test-" + System.nanoTime());

	@After
	public void remove() throws Exception {
		node.removeNode();
	}

	@Test
	public void optionsAreSavedAndLoaded() {
		Options options = new Options();
		options.setLoginName("admin");
		options.setTooltipsEnabled(false);
		// The account password is stored in encoded form; the assertion below decodes the loaded
		// value to check the round trip.
		options.setAccountPassword(EmailUtils.encodePassword("secret"));
		options.setRestrictedOptionEnabled(true);
		options.save(node);

		Options loaded = new Options();
		loaded.load(node);
		assertEquals("admin", loaded.getLoginName());
		assertFalse(loaded.isTooltipsEnabled());
		assertTrue(loaded.isRestrictedOptionEnabled());
		assertEquals("secret", EmailUtils.decodePassword(loaded.getAccountPassword()));
		// These two fields were never set, so the test checks the defaults that load supplies: a
		// mailto pattern and a null SMTP server.
		assertEquals("mailto:{0}", loaded.getMailtoPattern());
		assertNull(loaded.getSmtpServer());

		// Saving again with a null login must make a later load read null, not the value from the
		// first save.
		options.setLoginName(null);
		options.save(node);
		loaded = new Options();
		loaded.load(node);
		assertNull(loaded.getLoginName());
	}

	@Test
	public void viewSettingsAreSavedAndLoadedWithTheConnectionSettings() throws Exception {
		ViewSettings settings = new ViewSettings();
		settings.setGeneralText("text");
		settings.setComboSelection("two");
		settings.setGeneralCheckFour(true);
		settings.getConnectionSettings().setProperty("proxyHost", "localhost");
		settings.getConnectionSettings().setProperty("proxyPort", "3128");
		settings.save(node);

		ViewSettings loaded = new ViewSettings();
		loaded.load(node);
		assertEquals("text", loaded.getGeneralText());
		assertEquals("two", loaded.getComboSelection());
		assertNull(loaded.getAltComboSelection());
		assertTrue(loaded.isGeneralCheckFour());
		assertFalse(loaded.isGeneralCheckFive());
		assertEquals("localhost", loaded.getConnectionSettings().getProperty("proxyHost"));

		settings.getConnectionSettings().remove("proxyPort");
		settings.save(node);
		// Only one property remains after the removal, so the connection child node must hold one
		// key; save has to delete keys that are no longer present.
		assertEquals(1, node.node("connection").keys().length);
	}
}
