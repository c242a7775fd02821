/*
 * Each test gets its own preferences node, named with System.nanoTime so runs don't share values,
 * and removed after the test. A form is built either on the node or on a StoredSettings over it.
 * save writes the fields through, and load fills a form again. Results are checked both in the
 * widgets and in StoredSettings' typed getters.
 */
package com.jp.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.prefs.Preferences;

import javax.swing.text.Document;

import org.junit.After;
import org.junit.Test;

import com.jp.settings.store.StoredSettings;

/** The settings form: saved to and loaded from preferences; blank values; the digits-only document. */
public class SettingsPanelTest {
	Preferences prefs = Preferences.userRoot().node("settings-panel-test-" + System.nanoTime());

	@After
	public void removeNode() throws Exception {
		prefs.removeNode();
	}

	@Test
	public void savedSettingsLoadIntoANewForm() {
		SettingsPanel panel = new SettingsPanel(prefs);
		panel.userField.setText("ann");
		panel.portField.setText("8080");
		panel.hostField.setText("localhost");
		// Surrounding spaces are stripped on save, as both the stored path and the reloaded field
		// show.
		panel.pathField.setText(" /srv/data ");
		panel.fileField.setText("settings.xml");
		panel.flagBox.setSelected(true);
		panel.save();

		StoredSettings stored = new StoredSettings(prefs);
		assertEquals(8080, stored.getPort());
		assertEquals("/srv/data", stored.getPath());

		SettingsPanel again = new SettingsPanel(new StoredSettings(prefs));
		again.load();
		assertEquals("ann", again.userField.getText());
		assertEquals("8080", again.portField.getText());
		assertEquals("localhost", again.hostField.getText());
		assertEquals("/srv/data", again.pathField.getText());
		assertEquals("settings.xml", again.fileField.getText());
		assertTrue(again.flagBox.isSelected());
		assertFalse(again.optionBox.isSelected());
	}

	@Test
	public void blankFieldsSaveAsNoValue() {
		SettingsPanel panel = new SettingsPanel(prefs);
		panel.userField.setText("ann");
		panel.portField.setText("8080");
		panel.save();
		// A second save with blanks must remove the earlier values. The user key disappears from
		// the node and the port reads back as 0. After load, the port text and the path value are
		// null, not empty.
		panel.userField.setText("");
		panel.portField.setText("");
		panel.pathField.setText("   ");
		panel.save();
		assertNull(prefs.get("user", null));
		assertEquals(0, new StoredSettings(prefs).getPort());
		panel.load();
		assertNull(panel.portField.getText());
		assertNull(panel.pathField.getValue());
	}

	@Test
	public void withoutSettingsLoadAndSaveAreRefused() {
		// With no preferences or settings behind it, both load and save throw
		// IllegalArgumentException.
		SettingsPanel panel = new SettingsPanel();
		try {
			panel.load();
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			panel.save();
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void digitsDocumentKeepsOnlyDigits() throws Exception {
		Document doc = new DigitsDocument();
		// Letters, the dash and the space are dropped on insert, leaving 8080.
		doc.insertString(0, "8a0-8 0", null);
		assertEquals("8080", doc.getText(0, doc.getLength()));
	}
}
