package dev.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

/**
 * Gradient paints of the banners, and a gradient background for a whole window.
 */
public class GradientPaints {

	private GradientPaints() {
	}

	/** Left to right, from the colour to the component's background. */
	public static Paint createComponentPaint(Component component, Color color, Dimension size) {
		return new GradientPaint(0, 0, color, size.width, 0, component.getBackground());
	}

	/** Top to bottom, from the colour to a light tint of it. */
	public static Paint createAlternateGradientPaint(Color color, Dimension size) {
		return new GradientPaint(0, 0, color, 0, size.height, tint(color));
	}

	/** Top to bottom, from a light tint of the colour to the colour. */
	public static Paint createGradientPaint(Color color, Dimension size) {
		return new GradientPaint(0, 0, tint(color), 0, size.height, color);
	}

	private static Color tint(Color c) {
		return new Color((c.getRed() + 255) / 2, (c.getGreen() + 255) / 2, (c.getBlue() + 255) / 2);
	}

	/** Puts the window's content on a gradient background; its panels become transparent. */
	public static void install(RootPaneContainer window) {
		Container content = window.getContentPane();
		JPanel background = new JPanel(new BorderLayout()) {
			protected void paintComponent(Graphics g) {
				((Graphics2D) g).setPaint(createGradientPaint(getBackground(), getSize()));
				g.fillRect(0, 0, getWidth(), getHeight());
			}
		};
		window.setContentPane(background);
		background.add(content, BorderLayout.CENTER);
		clearPanels(content);
	}

	private static void clearPanels(Component c) {
		if (c instanceof JPanel)
			((JPanel) c).setOpaque(false);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				clearPanels(child);
	}
}
