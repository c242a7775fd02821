package dev.gui;

import java.awt.Component;

import javax.swing.JViewport;

/**
 * A viewport whose background is that of its view, so the area below a short table looks like the table.
 */
public class TableViewport extends JViewport {

	public void setView(Component view) {
		super.setView(view);
		if (view != null)
			setBackground(view.getBackground());
	}
}
