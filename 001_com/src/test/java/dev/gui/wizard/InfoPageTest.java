/*
 * Sends synthetic mouse events to the InfoPage message label, which holds an HTML link. The
 * tooltip must show the link's href while the mouse is over the link and clear when the mouse
 * leaves the label.
 */
package dev.gui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.junit.Test;

public class InfoPageTest {

	/**
	 * Fires the event at the given x, halfway down the label. This needs the label to have a size,
	 * which setSize gives it.
	 */
	void mouse(JLabel label, int id, int x) {
		label.dispatchEvent(new MouseEvent(label, id, System.currentTimeMillis(), 0, x, label.getHeight() / 2, 0, false));
	}

	@Test
	public void linkInTheMessageAnswersTheMouse() {
		InfoPage page = new InfoPage();
		page.setDescription("<html><a href=\"http://localhost/help\">help</a></html>");
		JLabel label = page.messageLabel;
		// Without a window the label has no size until it is set here, and then the link text has
		// a position to hit at x 2.
		label.setSize(label.getPreferredSize());

		mouse(label, MouseEvent.MOUSE_MOVED, 2);
		assertEquals("http://localhost/help", label.getToolTipText());
		mouse(label, MouseEvent.MOUSE_EXITED, 2);
		assertNull(label.getToolTipText());
	}
}
