/*
 * Draws a one-pixel line on any chosen mix of the four sides, in a colour that can be changed
 * later, and reports insets of one pixel on exactly those sides, so the component's content is
 * laid out clear of the lines.
 */
package dev.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A one-pixel line on the chosen sides of a component.
 */
public class PartialLineBorder extends AbstractBorder {

	/**
	 * Fixed when the border is made; only the colour can change afterwards.
	 */
	private final boolean top, left, bottom, right;
	private Color lineColor;

	public PartialLineBorder(boolean top, boolean left, boolean bottom, boolean right, Color lineColor) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.lineColor = lineColor;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	/**
	 * The far edges sit at width - 1 and height - 1 because the last pixel row and column inside
	 * the area are there; with width 100 the right line is drawn at x + 99.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(lineColor);
		if (top)
			g.drawLine(x, y, x + width - 1, y);
		if (left)
			g.drawLine(x, y, x, y + height - 1);
		if (bottom)
			g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		if (right)
			g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
	}

	/**
	 * One pixel for each side with a line and zero elsewhere, matching what paintBorder draws.
	 */
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0);
		return insets;
	}
}
