/*
 * Checks WizardDialog's button states, finish and cancel, using Page steps whose answers are plain
 * fields set by each test. enter stands in for a page becoming visible by passing a
 * COMPONENT_SHOWN event to the dialog's pageShownListener, which calls the page's onPageEntered
 * and updates the previous and next buttons. finish closes the dialog only when the page enables
 * finish and reports a nonzero result, and a page can refuse cancel.
 */
package dev.gui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ComponentEvent;

import javax.swing.JPasswordField;

import org.junit.After;
import org.junit.Test;

public class WizardDialogTest {

	WizardDialog dialog;

	/**
	 * JUnit makes a new instance for each test, so dialog is null in the test that builds none.
	 */
	@After
	public void dispose() {
		if (dialog != null)
			dialog.dispose();
	}

	/** A page whose finish, result and cancel answers are set by the test. */
	static class Page extends WizardStep {
		boolean finish;
		int result;
		boolean cancelAllowed = true;
		int entered;

		public boolean isFinishEnabled() {
			return finish;
		}

		public int getResult() {
			return result;
		}

		/**
		 * Counts entries so the test can check that entering a page calls this exactly once.
		 * Returning true accepts the entry.
		 */
		public boolean onPageEntered() {
			entered++;
			return true;
		}

		public boolean onPageCancelled() {
			return cancelAllowed;
		}
	}

	void enter(WizardPage page) {
		dialog.pageShownListener.componentShown(new ComponentEvent(page, ComponentEvent.COMPONENT_SHOWN));
	}

	@Test
	public void buttonsFollowThePagePosition() {
		dialog = new WizardDialog();
		Page first = new Page(), last = new Page();
		dialog.addPage(first);
		dialog.addPage(last);

		enter(first);
		assertEquals(1, first.entered);
		// On the first page previous is off and next is on. canFinish is false because finish
		// defaults to false.
		assertFalse(dialog.previousButton.isEnabled());
		assertTrue(dialog.nextButton.isEnabled());
		assertFalse(dialog.canFinish());

		enter(last);
		assertTrue(dialog.previousButton.isEnabled());
		assertFalse(dialog.nextButton.isEnabled());
		// A next-page override on the last page turns next back on once refreshButtons runs.
		last.setNextPageOverride("more");
		last.refreshButtons();
		assertTrue(dialog.nextButton.isEnabled());
	}

	@Test
	public void finishClosesOnlyWithAResult() {
		dialog = new WizardDialog();
		// Non-modal, so setVisible returns and the test can go on to call finish.
		dialog.setModal(false);
		Page page = new Page();
		dialog.addPage(page);
		enter(page);
		dialog.setVisible(true);

		// Three steps: finish off keeps the dialog open, finish on with result 0 still keeps it
		// open, and result 1 closes it with return code 1.
		dialog.finish();
		assertTrue("finish is off by default", dialog.isVisible());
		page.finish = true;
		dialog.finish();
		assertTrue("result 0 keeps the wizard open", dialog.isVisible());
		page.result = 1;
		dialog.finish();
		assertFalse(dialog.isVisible());
		assertEquals(1, dialog.getReturnCode());
	}

	@Test
	public void cancelAwarePageMayRefuseCancel() {
		dialog = new WizardDialog();
		Page page = new Page();
		dialog.addPage(page);
		enter(page);

		// A refused cancel leaves the return code at 0, and an allowed cancel sets it to 2.
		page.cancelAllowed = false;
		dialog.onCancel();
		assertEquals(0, dialog.getReturnCode());
		page.cancelAllowed = true;
		dialog.onCancel();
		assertEquals(2, dialog.getReturnCode());
	}

	@Test
	public void theLoginPageMasksThePassword() {
		// The login page's password field must be a JPasswordField with an echo character set.
		Object field = new WizardPage2().passwordField;
		assertTrue(field instanceof JPasswordField && ((JPasswordField) field).echoCharIsSet());
	}
}
