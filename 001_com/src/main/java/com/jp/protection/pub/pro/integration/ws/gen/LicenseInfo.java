/*
 * Wire-side copy of the licence data, holding its dates as Calendar for xsd:dateTime. It extends
 * the wire LicenseDescr, so it shares the description fields but is not a client LicenseInfo, and
 * turning one into the other means copying each field.
 */
package com.jp.protection.pub.pro.integration.ws.gen;

import java.util.Calendar;

/**
 * The wire form of {@link com.jp.protection.pub.pro.integration.LicenseInfo} (dates as xsd:dateTime).
 */
public class LicenseInfo extends LicenseDescr {

	private static final long serialVersionUID = 1L;

	protected String licenseNumber;
	protected int licenseOptions;
	protected int numberCopies;
	protected int userLicensingModel;
	/**
	 * A Calendar carries a time zone along with the instant, unlike the client's Date. The setter
	 * keeps the reference it is given, so later edits to that Calendar show here.
	 */
	protected Calendar licenseIssueDate;
	protected Calendar licenseExpireDate;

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

	public Calendar getLicenseIssueDate() {
		return licenseIssueDate;
	}

	public void setLicenseIssueDate(Calendar licenseIssueDate) {
		this.licenseIssueDate = licenseIssueDate;
	}

	public Calendar getLicenseExpireDate() {
		return licenseExpireDate;
	}

	public void setLicenseExpireDate(Calendar licenseExpireDate) {
		this.licenseExpireDate = licenseExpireDate;
	}
}
