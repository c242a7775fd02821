package com.jp.protection.pub.pro.lserver;

import java.io.Serializable;
import java.util.Date;

/**
 * The licence data that a client and a licence server exchange.
 */
public interface LicenseData extends Serializable, Cloneable {

	int getLicenseType();

	String getLicenseNumber();

	int getNumberCopies();

	String getProduct();

	String getProductEdition();

	int getProductMajorVersion();

	int getProductMinorVersion();

	int getUserLicensingModel();

	Date getLicenseIssueDate();

	String getLicenseExpireInfo();

	/**
	 * The licence a client asks a licence server for.
	 */
	interface Request extends LicenseData {

		/**
		 * @return what is asked for, as the server understands it
		 */
		int getRequestType();
	}

	/**
	 * A licence that a licence server issued.
	 */
	interface LicenseResponse extends LicenseData {

		/**
		 * @return the generated licence, as bytes
		 */
		byte[] getLicenseBytes();
	}
}
