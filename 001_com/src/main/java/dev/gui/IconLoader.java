package dev.gui;

import java.awt.MediaTracker;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads an icon from a resource beside a class; null when there is no such image.
 */
public class IconLoader {

	private IconLoader() {
	}

	public static ImageIcon loadIcon(Class owner, String name) {
		URL url = owner.getResource(name);
		if (url == null)
			return null;
		ImageIcon icon = new ImageIcon(url);
		return icon.getImageLoadStatus() == MediaTracker.COMPLETE ? icon : null;
	}
}
