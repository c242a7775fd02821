package dev.gui;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * A colour given by name: a look-and-feel colour key, or a #RRGGBB code; black for anything else.
 */
public class NamedColor extends Color {

	public NamedColor(String name) {
		super(rgb(name));
	}

	private static int rgb(String name) {
		Color color = name != null ? UIManager.getColor(name) : null;
		if (color != null)
			return color.getRGB();
		if (name != null && name.matches("#\\p{XDigit}{6}"))
			return Integer.parseInt(name.substring(1), 16);
		return 0;
	}
}
