/*
 * Serializable bean for a licence a customer holds, adding number, options, copies, licensing
 * model and dates to the inherited description fields. The ws.gen LicenseInfo has the same fields
 * with Calendar dates, but it extends the wire LicenseDescr rather than this class.
 */
package com.jp.protection.pub.pro.integration;

import java.util.Date;

/**
 * The data of a licence that a customer holds: number, type, options, copies, product, edition, version,
 * licensing model, issue and expiry dates.
 */
public class LicenseInfo extends LicenseDescr {

	/**
	 * Serialization writes the superclass's fields under that class's own serial version.
	 */
	private static final long serialVersionUID = 1L;

	protected String licenseNumber;
	protected int licenseOptions;
	protected int numberCopies;
	protected int userLicensingModel;
	/**
	 * Date is mutable and both the getter and the setter keep the same reference, so changing a
	 * returned date changes this licence.
	 */
	protected Date licenseIssueDate;
	protected Date licenseExpireDate;

	public String getLicenseNumber() {
		return licenseNumber;
	}

	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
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
