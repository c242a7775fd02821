package dev.gui;

import java.awt.Component;
import java.awt.Desktop;
import java.net.URL;

/**
 * Opens a URL in the desktop's browser (mailto: in its mail program); a failure is shown as an error.
 */
public class BrowserUtil {

	private BrowserUtil() {
	}

	public static void openUrl(URL url, Component parent) {
		try {
			Desktop desktop = Desktop.getDesktop();
			if ("mailto".equalsIgnoreCase(url.getProtocol()))
				desktop.mail(url.toURI());
			else
				desktop.browse(url.toURI());
		} catch (Exception e) {
			JCDialog.showError(parent, url + ": " + e);
		}
	}
}
