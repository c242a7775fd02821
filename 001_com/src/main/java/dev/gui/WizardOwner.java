package dev.gui;

/**
 * A window that owns a wizard: it is shown while the wizard is and hidden after it.
 */
public interface WizardOwner {
	void showWithTitle(String title);

	void hideWindow();
}
