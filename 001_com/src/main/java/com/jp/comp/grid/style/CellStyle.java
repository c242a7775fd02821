package com.jp.comp.grid.style;

import java.awt.Color;

/** Colours for one grid cell; null keeps the grid's own. */
public class CellStyle {

	protected Color foreground;
	protected Color background;

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}
}
