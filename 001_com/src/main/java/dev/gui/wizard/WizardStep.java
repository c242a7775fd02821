package dev.gui.wizard;

import java.awt.BorderLayout;

import dev.gui.wizard.ProgressPanel.StepTracker;

/**
 * A wizard page with a header and a list of steps, for work that runs while the page is shown. The
 * wizard is cancelled on it only when {@link #onPageCancelled()} allows.
 */
public class WizardStep extends WizardPage implements CancelAwareWizardPage {
	protected TitlePanel header = new TitlePanel();
	protected ProgressPanel progressPanel = new ProgressPanel();

	public WizardStep() {
		super(new BorderLayout());
		add(header, BorderLayout.NORTH);
		add(progressPanel, BorderLayout.CENTER);
	}

	public void addStep(StepTracker step) {
		progressPanel.addStep(step);
	}

	public boolean isCancelAllowed() {
		return onPageCancelled();
	}
}
