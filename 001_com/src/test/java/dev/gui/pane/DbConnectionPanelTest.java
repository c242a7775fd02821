/*
 * Tests the database connection panel against a DBConnectionPreferences object. The first test
 * loads the panel from the preferences, expects one error box for each bad field (a blank login,
 * then a password confirmation that does not match) and none for valid input, and then checks that
 * saving writes the fields back. The second test shows the panel in a JCDialog on the event
 * thread, edits the URL, presses the dialog's default button, and expects a true result and the
 * new URL in the preferences. Checks run on the event thread through validate, so any error box is
 * raised there.
 */
package dev.gui.pane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.jp.protection.activation.ModalDialogs;

import dev.gui.JCDialog;
import dev.util.prefs.DBConnectionPreferences;

/** The connection form's job: loaded from, checked against and saved to DBConnectionPreferences. */
public class DbConnectionPanelTest {

	/** Checks on the event thread, so that an error box is modal there and closes safely. */
	static boolean validate(DbConnectionPanel panel) throws Exception {
		// A one-element array carries the answer out, because the lambda cannot assign a local
		// variable.
		boolean[] valid = new boolean[1];
		// invokeAndWait returns only after validateInput has finished on the event thread, so
		// valid[0] is set before it is read.
		SwingUtilities.invokeAndWait(() -> valid[0] = panel.validateInput());
		return valid[0];
	}

	/**
	 * A fixture with every field set. Its password "pw" is what the confirmation field must show
	 * after loading.
	 */
	static DBConnectionPreferences preferences() {
		DBConnectionPreferences p = new DBConnectionPreferences();
		p.setDriver("org.example.Driver");
		p.setURL("jdbc:example:db");
		p.setLogin("sa");
		p.setPassword("pw");
		return p;
	}

	@Test
	public void loadsChecksEachFieldAndSaves() throws Exception {
		// Created before the first check so that it counts the error boxes in its shown list. A
		// blank login adds one, a mismatched confirmation adds a second, and valid input adds
		// none.
		ModalDialogs errors = new ModalDialogs(JOptionPane.OK_OPTION);
		DBConnectionPreferences prefs = preferences();
		DbConnectionPanel panel = new DbConnectionPanel();
		panel.setPreferences(prefs);
		panel.loadPreferences();
		assertEquals("org.example.Driver", panel.driverCombo.getSelectedItem());
		assertEquals("jdbc:example:db", panel.urlField.getText());
		assertEquals("pw", new String(panel.confirmField.getPassword()));

		// A login of a single space must still fail validation.
		panel.loginField.setText(" ");
		assertFalse(validate(panel));
		panel.loginField.setText("admin");
		panel.confirmField.setText("other");
		assertFalse(validate(panel));
		assertEquals(2, errors.shown.size());
		panel.confirmField.setText("pw");
		assertTrue(validate(panel));
		assertEquals(2, errors.shown.size());
		errors.stop();

		// Saving copies the empty password even though the confirmation field still holds "pw".
		panel.passwordField.setText("");
		panel.savePreferences();
		assertEquals("admin", prefs.getLogin());
		assertEquals("", prefs.getPassword());
		assertEquals("org.example.Driver", prefs.getDriver());
	}

	@Test
	public void dialogSavesOnOk() throws Exception {
		final DBConnectionPreferences prefs = preferences();
		// Passes two drivers to choose from, and the first one matches the preferences.
		final DbConnectionPanel panel = new DbConnectionPanel(new String[] { "org.example.Driver", "other.Driver" });
		panel.setPreferences(prefs);
		final boolean[] result = new boolean[1];
		final CountDownLatch closed = new CountDownLatch(1);
		// showDialog is started with invokeLater so the test thread stays free to find and click
		// the dialog. The latch opens once showDialog returns.
		SwingUtilities.invokeLater(() -> {
			result[0] = JCDialog.showDialog(null, "connection", panel);
			closed.countDown();
		});
		JDialog dialog = null;
		// Polls up to 250 times at 20 ms, about five seconds, for a showing JCDialog.
		for (int i = 0; i < 250 && dialog == null; i++) {
			Thread.sleep(20);
			for (Window w : Window.getWindows())
				if (w instanceof JCDialog && w.isShowing())
					dialog = (JDialog) w;
		}
		final JDialog shown = dialog;
		// Edits the field and clicks on the event thread. The default button must save and close
		// with a true result.
		SwingUtilities.invokeAndWait(() -> {
			panel.urlField.setText("jdbc:example:other");
			shown.getRootPane().getDefaultButton().doClick();
		});
		// Fails if the dialog has not closed within five seconds.
		assertTrue(closed.await(5, TimeUnit.SECONDS));
		assertTrue(result[0]);
		assertEquals("jdbc:example:other", prefs.getURL());
	}
}
