package dev.gui;

import java.awt.Component;

/**
 * Shows the help of a dialog; a dialog's Help button is enabled while it has one.
 */
public interface HelpProvider {
	void showHelp(Component source);
}
