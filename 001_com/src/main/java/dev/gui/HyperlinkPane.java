/*
 * Listens to a label's mouse events and reports the HTML links under the pointer as
 * HyperlinkEvents. linkAt maps a point through the label's HTML view to a character element whose
 * anchor has an href. mouseMoved tracks the current link element and fires EXITED for the old one
 * and ENTERED for the new one only when it changes, switching to a hand cursor over a link.
 * mouseExited closes the current link, and mouseClicked fires ACTIVATED for the link under the
 * click.
 */
package dev.gui;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Makes the links of a label's HTML text live: the listener hears ENTERED and EXITED as the
 * mouse moves over a link, and ACTIVATED when it is clicked.
 */
public class HyperlinkPane extends MouseAdapter {

	private final JLabel label;
	private final HyperlinkListener listener;
	/**
	 * The link element under the mouse at the last move, or null. It is compared by identity to
	 * detect when the mouse moves onto a different link.
	 */
	private Element current;

	public HyperlinkPane(JLabel label, HyperlinkListener listener) {
		this.label = label;
		this.listener = listener;
		label.addMouseListener(this);
		label.addMouseMotionListener(this);
	}

	/** The anchor element under the point, or null. */
	protected Element linkAt(int x, int y) {
		// Swing keeps a rendered view under this key only when the label's text is HTML. Plain
		// text gives null here, so it has no links.
		View view = (View) label.getClientProperty(BasicHTML.propertyKey);
		if (view == null)
			return null;
		Insets in = label.getInsets();
		// The view is laid out inside the label's insets, so the same area is passed when
		// converting a point to a document offset.
		Rectangle r = new Rectangle(in.left, in.top, label.getWidth() - in.left - in.right,
				label.getHeight() - in.top - in.bottom);
		int pos = view.viewToModel(x, y, r, new Position.Bias[1]);
		HTMLDocument doc = (HTMLDocument) view.getDocument();
		Element e = doc.getCharacterElement(pos);
		Object anchor = e.getAttributes().getAttribute(HTML.Tag.A);
		// Only an anchor carrying an href counts, so an anchor without one yields null.
		return anchor instanceof AttributeSet && ((AttributeSet) anchor).getAttribute(HTML.Attribute.HREF) != null ? e : null;
	}

	private void fire(HyperlinkEvent.EventType type, Element e) {
		AttributeSet anchor = (AttributeSet) e.getAttributes().getAttribute(HTML.Tag.A);
		String href = (String) anchor.getAttribute(HTML.Attribute.HREF);
		URL url = null;
		try {
			// A relative href or an unknown protocol fails here and leaves the URL null. The href
			// still reaches the listener as the description.
			url = new URL(href);
		} catch (java.net.MalformedURLException ex) {
			// the event carries the description alone
		}
		Object title = anchor.getAttribute(HTML.Attribute.TITLE);
		// The description is the anchor's title when it has one, otherwise the raw href.
		listener.hyperlinkUpdate(new HyperlinkEvent(label, type, url, title != null ? title.toString() : href, e));
	}

	public void mouseMoved(MouseEvent me) {
		Element e = linkAt(me.getX(), me.getY());
		if (e == current)
			return;
		if (current != null)
			fire(HyperlinkEvent.EventType.EXITED, current);
		current = e;
		// A null cursor makes the label use its parent's cursor again.
		label.setCursor(e != null ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null);
		if (e != null)
			fire(HyperlinkEvent.EventType.ENTERED, e);
	}

	public void mouseExited(MouseEvent me) {
		if (current != null)
			fire(HyperlinkEvent.EventType.EXITED, current);
		current = null;
		label.setCursor(null);
	}

	public void mouseClicked(MouseEvent me) {
		Element e = linkAt(me.getX(), me.getY());
		if (e != null)
			fire(HyperlinkEvent.EventType.ACTIVATED, e);
	}
}
