/*
 * Paints a section title with an etched horizontal line beside its text. setDividerStyle stores
 * which side gets the line and aligns the text the other way: right for LEFT, centred for CENTER,
 * left otherwise. paintComponent paints the label, then draws the line at half height in the space
 * the text leaves free.
 */
package dev.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A section title with an etched line: by its style ({@link SwingConstants#RIGHT}, the default,
 * {@link SwingConstants#LEFT} or {@link SwingConstants#CENTER}) the line runs right of the text,
 * left of it, or on both sides.
 */
public class DividerLabel extends JLabel {

	private int dividerStyle = SwingConstants.RIGHT;

	public DividerLabel() {
	}

	public DividerLabel(String text) {
		super(text);
	}

	public int getDividerStyle() {
		return dividerStyle;
	}

	public void setDividerStyle(int dividerStyle) {
		this.dividerStyle = dividerStyle;
		setHorizontalAlignment(dividerStyle == SwingConstants.LEFT ? SwingConstants.RIGHT
				: dividerStyle == SwingConstants.CENTER ? SwingConstants.CENTER : SwingConstants.LEFT);
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Insets in = getInsets();
		String text = getText();
		// The text's pixel width plus a 6-pixel gap. With no text it is 0, so the line spans the
		// whole inner width.
		int textWidth = text == null || text.length() == 0 ? 0
				: getFontMetrics(getFont()).stringWidth(text) + 6;
		int width = getWidth() - in.left - in.right;
		int y = getHeight() / 2;
		int left = in.left;
		int right = in.left + width;
		if (dividerStyle == SwingConstants.LEFT)
			line(g, left, right - textWidth, y);
		else if (dividerStyle == SwingConstants.CENTER) {
			// Two segments meet the centred text. For example, an inner width of 200 and a text
			// width of 60 give lines from left to left+70 and from left+130 to right.
			line(g, left, left + (width - textWidth) / 2, y);
			line(g, left + (width + textWidth) / 2, right, y);
		} else
			line(g, left + textWidth, right, y);
	}

	private void line(Graphics g, int x1, int x2, int y) {
		// Nothing is drawn when the span is empty or reversed, as when the text is wider than the
		// label.
		if (x2 <= x1)
			return;
		// Two lines one pixel apart, the shadow above the highlight, give the etched look. Gray
		// and white stand in when the look and feel defines no separator colours.
		Color shadow = UIManager.getColor("Separator.foreground");
		Color highlight = UIManager.getColor("Separator.background");
		g.setColor(shadow != null ? shadow : Color.gray);
		g.drawLine(x1, y, x2, y);
		g.setColor(highlight != null ? highlight : Color.white);
		g.drawLine(x1, y + 1, x2, y + 1);
	}
}
