/*
 * Extends a Swing scroll pane with an extra header viewport that its layout places below the main
 * view, and keeps that band scrolled sideways with the view. The constructor installs
 * HeaderScrollPaneLayout and listens to the pane's own viewport. setColumnHeader adds the band
 * under a string constraint that the layout matches, and stateChanged copies the view's x position
 * into the band on each viewport change.
 */
package dev.gui.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class HeaderScrollPane extends JScrollPane implements ChangeListener {

	public static final String COLUMN_HEADER_CONSTRAINT;
	protected JViewport columnHeader;
	private static final String PROPERTY_COLUMN_HEADER;

	static {
		PROPERTY_COLUMN_HEADER = decode("");
		COLUMN_HEADER_CONSTRAINT = decode("");
	}

	/**
	 * XORs each character with one of five fixed masks, picked by its index mod 5, then interns
	 * the result.
	 */
	private static String decode(String obfuscated) {
		char[] c = obfuscated.toCharArray();
		for (int i = 0, ecount = c.length; i < ecount; i++) {
			char x; switch (i % 5) {
				case 0:  x = 12; break;
				case 1:  x = 38; break;
				case 2:  x = 36; break;
				case 3:  x = 10; break;
				default: x = 8;
			}
			c[i] ^= x;
		}
		return new String(c).intern();
	}

	public HeaderScrollPane() {
		this(null, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	public HeaderScrollPane(Component view) {
		this(view, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	public HeaderScrollPane(int vsbPolicy, int hsbPolicy) {
		this(null, vsbPolicy, hsbPolicy);
	}

	public HeaderScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
		// The replacement layout takes the band's constraint after the default ScrollPaneLayout
		// has rejected it. The listener routes every scroll of the main view to stateChanged.
		setLayout(new HeaderScrollPaneLayout());
		getViewport().addChangeListener(this);
	}

	public void updateUI() {
		setUI(new HeaderScrollPaneUI());
	}

	public JViewport getColumnHeader() {
		return columnHeader;
	}

	/**
	 * Passing null removes the old band. When a new band is added, the layout's
	 * addSingletonComponent takes a different previous band out of the container.
	 */
	public void setColumnHeader(JViewport columnHeader) {
		JViewport oldValue = getColumnHeader();
		this.columnHeader = columnHeader;
		if (this.columnHeader != null)
			add(this.columnHeader, COLUMN_HEADER_CONSTRAINT);
		else if (oldValue != null)
			remove(oldValue);
		firePropertyChange(PROPERTY_COLUMN_HEADER, oldValue, this.columnHeader);
		revalidate();
		repaint();
	}

	public Rectangle getViewportBorderBounds() {
		Rectangle rectangle = super.getViewportBorderBounds();
		JViewport viewport = getColumnHeader();
		if (viewport != null && viewport.isVisible()) {
			// the base bounds leave the band's room above the view, but the band lies below it
			rectangle.y -= viewport.getHeight();
		}
		return rectangle;
	}

	/**
	 * The band is created on first use, so later calls only swap the view inside the same band.
	 */
	public void setHeaderView(Component component) {
		if (getColumnHeader() == null)
			setColumnHeader(createViewport());
		getColumnHeader().setView(component);
	}

	/**
	 * Only x is copied, so the band follows horizontal scrolling and keeps its own y: a view at
	 * (120, 40) with the band at (0, 0) moves the band to (120, 0).
	 */
	public void stateChanged(ChangeEvent e) {
		if (columnHeader != null) {
			Point viewPosition = getViewport().getViewPosition();
			Point headerPosition = columnHeader.getViewPosition();
			if (headerPosition.x != viewPosition.x) {
				headerPosition.x = viewPosition.x;
				columnHeader.setViewPosition(headerPosition);
			}
		}
	}

}
