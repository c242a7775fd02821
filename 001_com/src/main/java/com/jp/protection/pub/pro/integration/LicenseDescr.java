/*
 * Serializable bean describing the licence a customer asks for, passed to
 * LicensingFacade.getLicense and extended by LicenseInfo for a licence already held. The ws.gen
 * LicenseDescr subclass gives it the service's wire type name.
 */
package com.jp.protection.pub.pro.integration;

import java.io.Serializable;

/**
 * The licence a customer asks for: product, edition, version and licence type (1 = purchase, 2 = trial).
 */
public class LicenseDescr implements Serializable {

	/**
	 * A fixed serial version keeps serialized descriptions readable across compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	protected String product;
	protected String productEdition;
	protected int productMajorVersion;
	protected int productMinorVersion;
	/**
	 * No range check: any int is kept, and it is 0 when never set.
	 */
	protected int licenseType;

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getProductEdition() {
		return productEdition;
	}

	public void setProductEdition(String productEdition) {
		this.productEdition = productEdition;
	}

	public int getProductMajorVersion() {
		return productMajorVersion;
	}

	public void setProductMajorVersion(int productMajorVersion) {
		this.productMajorVersion = productMajorVersion;
	}

	public int getProductMinorVersion() {
		return productMinorVersion;
	}

	public void setProductMinorVersion(int productMinorVersion) {
		this.productMinorVersion = productMinorVersion;
	}

	public int getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(int licenseType) {
		this.licenseType = licenseType;
	}
}
