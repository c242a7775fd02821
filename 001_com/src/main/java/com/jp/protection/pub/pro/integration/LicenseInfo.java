package com.jp.protection.pub.pro.integration;

import java.io.Serializable;
import java.util.Date;

/**
 * The data of a licence that a customer holds: number, type, options, copies, product, edition, version,
 * licensing model, issue and expiry dates.
 */
public class LicenseInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String licenseNumber;
	protected int licenseType;
	protected int licenseOptions;
	protected int numberCopies;
	protected String product;
	protected String productEdition;
	protected int productMajorVersion;
	protected int productMinorVersion;
	protected int userLicensingModel;
	protected Date licenseIssueDate;
	protected Date licenseExpireDate;

	public String getLicenseNumber() {
		return licenseNumber;
	}

	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}

	public int getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(int licenseType) {
		this.licenseType = licenseType;
	}

	public int getLicenseOptions() {
		return licenseOptions;
	}

	public void setLicenseOptions(int licenseOptions) {
		this.licenseOptions = licenseOptions;
	}

	public int getNumberCopies() {
		return numberCopies;
	}

	public void setNumberCopies(int numberCopies) {
		this.numberCopies = numberCopies;
	}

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

	public int getUserLicensingModel() {
		return userLicensingModel;
	}

	public void setUserLicensingModel(int userLicensingModel) {
		this.userLicensingModel = userLicensingModel;
	}

	public Date getLicenseIssueDate() {
		return licenseIssueDate;
	}

	public void setLicenseIssueDate(Date licenseIssueDate) {
		this.licenseIssueDate = licenseIssueDate;
	}

	public Date getLicenseExpireDate() {
		return licenseExpireDate;
	}

	public void setLicenseExpireDate(Date licenseExpireDate) {
		this.licenseExpireDate = licenseExpireDate;
	}
}
