/*
 * Lays out the scroll pane as ScrollPaneLayout does, then takes a horizontal band from the bottom
 * of the viewport for an extra header viewport. The band is held in its own field. It is set
 * either when a component is added under the matching string constraint or when syncWithScrollPane
 * reads it from a HeaderScrollPane. The size queries add the band's height, so the pane asks for
 * room for it.
 */
package dev.gui.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneLayout;

public class HeaderScrollPaneLayout extends ScrollPaneLayout {

	protected JViewport columnHeader;
	private static final String COLUMN_HEADER_CONSTRAINT;

	public HeaderScrollPaneLayout() {
	}
	static {
		char[] s="".toCharArray();
		// Each character is XORed with a key chosen by its index mod 5, and the result is
		// interned.
		for(int c=s.length,k=0;c>k;k=k+1){int p;switch(k%5){case 0:p=35;break;case 1:p=78;break;case 2:p=64;break;case 3:p=50;break;default:p=28;}s[k]^=p;}
		COLUMN_HEADER_CONSTRAINT=new String(s).intern();}


	public void syncWithScrollPane(JScrollPane pane) {
		super.syncWithScrollPane(pane);
		if (pane instanceof HeaderScrollPane)
			columnHeader = ((HeaderScrollPane) pane).getColumnHeader();
	}

	public void addLayoutComponent(String name, Component component) {

		// Every name goes first to ScrollPaneLayout so the standard slots keep working. A name it
		// does not know throws IllegalArgumentException, which is swallowed so the band's
		// constraint can be matched below.
		try {
			super.addLayoutComponent(name, component);
		} catch (IllegalArgumentException e) {
			// ScrollPaneLayout rejects constraints it does not know
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (name.equals(COLUMN_HEADER_CONSTRAINT)) {
			// addSingletonComponent takes a different previous band out of the container, so only
			// one band is kept.
			columnHeader = (JViewport) addSingletonComponent(columnHeader,
					component);
		}
	}

	public void removeLayoutComponent(Component component) {
		super.removeLayoutComponent(component);
		if (component == columnHeader)
			columnHeader = null;
	}

	public JViewport getColumnHeader() {
		return columnHeader;
	}

	public Dimension preferredLayoutSize(Container parent) {
		Dimension layoutSize = super.preferredLayoutSize(parent);
		if (columnHeader != null && columnHeader.isVisible()) {
			// Only the height grows, by the band's preferred height; the width stays as the base
			// layout gives it.
			layoutSize.height += columnHeader.getPreferredSize().height;
		}
		return layoutSize;
	}

	public Dimension minimumLayoutSize(Container parent) {
		Dimension layoutSize = super.minimumLayoutSize(parent);
		if (columnHeader != null && columnHeader.isVisible()) {
			Dimension colHeadSize = columnHeader.getMinimumSize();
			// The minimum width widens to fit the band: a base of 200 and a band minimum of 250
			// gives 250.
			layoutSize.width = Math.max(layoutSize.width, colHeadSize.width);
			layoutSize.height += colHeadSize.height;
		}
		return layoutSize;
	}

	public void layoutContainer(Container parent) {
		super.layoutContainer(parent);

		if (columnHeader != null && columnHeader.isVisible()) {
			Rectangle viewportRect = new Rectangle(0, 0, 0, 0);
			// With no viewport the rectangle stays empty, so the band gets height 0 at the origin.
			if (viewport != null)
				viewportRect = viewport.getBounds();
			// The band never takes more than the viewport's height. A viewport 300 high with a
			// band preferring 24 shrinks to 276, and the band sits at y + 276. A viewport 10 high
			// gives the band 10 and leaves the viewport 0.
			int colHeadPrefHeight = Math.min(viewportRect.height, columnHeader
					.getPreferredSize().height);

			if (viewport != null) {
				viewportRect.height -= colHeadPrefHeight;
				viewport.setBounds(viewportRect);
			}

			// The vertical scroll bar is shortened by the same amount so it ends level with the
			// viewport instead of running beside the band.
			if (vsb != null && vsb.isVisible()) {
				Rectangle vsbRect = vsb.getBounds();
				vsbRect.height -= colHeadPrefHeight;
				vsb.setBounds(vsbRect);
			}

			// The band takes the viewport's x and width so it lines up with the view that
			// stateChanged keeps it scrolled to.
			Rectangle colHeadRect = new Rectangle(0, 0, 0, 0);
			colHeadRect.x = viewportRect.x;
			colHeadRect.y = viewportRect.y + viewportRect.height;
			colHeadRect.height = colHeadPrefHeight;
			colHeadRect.width = viewportRect.width;
			columnHeader.setBounds(colHeadRect);
		}
	}
}
