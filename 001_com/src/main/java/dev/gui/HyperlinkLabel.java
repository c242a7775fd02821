/*
 * Turns a label into a clickable link with a hand cursor. When an active colour is set, the label
 * takes that colour while the mouse is over it, and its previous colour returns on exit. A click
 * on a non-empty URL opens it through BrowserUtil; a malformed URL is reported in an error box
 * instead.
 */
package dev.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JLabel;

/**
 * A label that is a link: it takes the active colour under the mouse and opens its URL when clicked.
 */
public class HyperlinkLabel extends JLabel {

	private String url;
	private Color activeColor;
	private Color normalColor;

	public HyperlinkLabel() {
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				if (activeColor != null) {
					// The foreground is saved at each entry, so a colour set in between is the one
					// restored.
					normalColor = getForeground();
					setForeground(activeColor);
				}
			}

			public void mouseExited(MouseEvent e) {
				if (normalColor != null)
					setForeground(normalColor);
				// Cleared after each exit, so a later exit with no saved colour leaves the
				// foreground alone.
				normalColor = null;
			}

			public void mouseClicked(MouseEvent e) {
				if (url != null && url.length() > 0) {
					try {
						BrowserUtil.openUrl(new URL(url), HyperlinkLabel.this);
					} catch (java.net.MalformedURLException ex) {
						JCDialog.showError(HyperlinkLabel.this, ex.getMessage());
					}
				}
			}
		});
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Color getActiveColor() {
		return activeColor;
	}

	public void setActiveColor(Color activeColor) {
		this.activeColor = activeColor;
	}
}
