/*
 * Runs the import each time the page is entered, through the confirmation page (page 2), which
 * holds the products read. It then shows how many products were new, or why the import failed.
 */
package com.jp.app.protection.entmanager.gui.panel.importer;

import dev.gui.wizard.WizardPage;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/** The import wizard's last page: imports the products confirmed and tells how many were new. */
public class ImportResultPanel extends WizardPage {

	private static final long serialVersionUID = 1L;

	protected final JLabel text = new JLabel();

	public ImportResultPanel() {
		super(new BorderLayout());
		setName("result");
		setPageTitle("Result");
		add(text, BorderLayout.NORTH);
	}

	public boolean onPageEntered() {
		try {
			// A RuntimeException from the import is caught, so the page still opens and shows its
			// message.
			int added = ((ImportConfirmPanel) getWizard().getPage(2)).importProducts();
			text.setText("The products are imported: " + added + " new.");
		} catch (RuntimeException e) {
			text.setText("The products could not be imported: " + e.getMessage());
		}
		return true;
	}

	/**
	 * Previous stays off because the import has already run by the time this page shows.
	 */
	public boolean isPreviousEnabled() {
		return false;
	}

	public boolean isFinishEnabled() {
		return true;
	}

	/** Closes the wizard. */
	public int getResult() {
		return 2;
	}
}
