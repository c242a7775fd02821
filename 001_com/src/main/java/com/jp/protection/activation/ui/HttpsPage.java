package com.jp.protection.activation.ui;

import dev.gui.wizard.WizardPage2;

/**
 * Wizard page that is only active while the wizard reaches its server over
 * HTTPS.
 */
class HttpsPage extends WizardPage2 {
	final BaseLicensingWizard wizard;

	HttpsPage(BaseLicensingWizard wizard) {
		this.wizard = wizard;
	}

	@Override
	public void restorePageTitle(String pageId) {
		setActive(wizard.isHttps());
		super.restorePageTitle(pageId);
	}
}
