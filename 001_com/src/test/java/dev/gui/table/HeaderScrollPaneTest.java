/*
 * Puts a 600x400 view and a 600x20 header band into a 200x200 HeaderScrollPane. It checks that the
 * band becomes the column header view with its full 20-pixel height, that the header matches the
 * viewport's width, and that the viewport fits below the header. Scrolling the view to (50, 30)
 * must move the header to x 50 only, keeping its y at 0.
 */
package dev.gui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JPanel;

import org.junit.Test;

/** The header scroll pane's job: a band that scrolls sideways with the view. */
public class HeaderScrollPaneTest {

	@Test
	public void headerBandFollowsTheViewHorizontally() {
		JPanel view = new JPanel();
		view.setPreferredSize(new Dimension(600, 400));
		JPanel band = new JPanel();
		band.setPreferredSize(new Dimension(600, 20));
		HeaderScrollPane pane = new HeaderScrollPane(view);
		pane.setHeaderView(band);
		assertSame(band, pane.getColumnHeader().getView());
		// Sizing the pane and calling doLayout lays it out without showing a window.
		pane.setSize(200, 200);
		pane.doLayout();

		assertEquals(20, pane.getColumnHeader().getHeight());
		assertEquals(pane.getViewport().getWidth(), pane.getColumnHeader().getWidth());
		assertTrue(pane.getViewport().getHeight() + 20 <= 200);

		pane.getViewport().setViewPosition(new Point(50, 30));
		assertEquals(new Point(50, 0), pane.getColumnHeader().getViewPosition());
	}
}
