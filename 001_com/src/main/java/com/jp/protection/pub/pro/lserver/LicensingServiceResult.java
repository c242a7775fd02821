package com.jp.protection.pub.pro.lserver;

import java.io.Serializable;

/**
 * A licence server's answer: a status (1 = granted, see LicensingServiceResultImpl) and a message.
 */
public interface LicensingServiceResult extends Serializable {

	int getStatus();

	String getMessage();

	/**
	 * @return the licence that the server issued, or null
	 */
	LicenseData.LicenseResponse getLicense();

	/**
	 * An answer that carries a licence.
	 */
	interface LicenseResult extends LicensingServiceResult {
	}
}
