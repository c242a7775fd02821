package dev.gui.wizard;

/**
 * A wizard page that may refuse to let its wizard be cancelled.
 */
public interface CancelAwareWizardPage {

	/**
	 * @return false to keep the wizard open
	 */
	boolean isCancelAllowed();
}
