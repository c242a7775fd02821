package com.jp.protection.pub.pro.integration;

import com.jp.protection.pub.InstallTarget;
import com.jp.protection.pub.License;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.ProLicense;

/**
 * Ties an installed licence to the online licensing service.
 */
public class LicenseIntegration {

	/**
	 * @return whether the licence installed at the target can be activated online: the licensing service can
	 *         be reached and the licence is one of the product.
	 */
	public static boolean canActivate(InstallTarget target, ProLicense license, ProductInfo product) {
		License installed = target.getLicense();
		return LicenseChecker.isAvailable() && (installed != null) && (product != null)
				&& (product.getProductId() != null) && product.getProductId().equals(installed.getProduct());
	}
}
