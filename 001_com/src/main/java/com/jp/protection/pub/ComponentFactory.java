package com.jp.protection.pub;

import com.jp.protection.activation.ui.ActivationWizard;
import com.jp.protection.activation.ui2.LicenseWizard;

import java.awt.Component;

/**
 * Makes the licensing client's dialogs for a protected program.
 */
public class ComponentFactory {

	/**
	 * @return a licence wizard over the parent for the product, writing its licence into the target
	 */
	public static ActivationWizard createWizard(InstallTarget target, Component parent, ProductInfo product) {
		LicenseWizard wizard = new LicenseWizard(parent);
		wizard.setProductInfo(product);
		wizard.setConnection(target);
		return wizard;
	}
}
