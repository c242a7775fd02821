package com.jp.protection.pub.pro.integration;

import com.jp.protection.pub.pro.integration.ws.LicensingFacadeWS;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeServiceLocator;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reaches the vendor's licensing service: {@link #getInstance(String)} gives the web-service provider for an
 * address (the service's default address when it is null), whose facade makes the calls.
 */
public abstract class LicenseChecker {

	public abstract LicensingFacade getLicensingFacade();

	public static LicenseChecker getInstance(String url) {
		try {
			return new LicensingFacadeWS.Provider((url != null) ? new URL(url) : null);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * @return whether the web-service client (Axis) is on the class path, so that a licence can be asked for
	 *         online.
	 */
	public static boolean isAvailable() {
		try {
			return LicensingFacadeServiceLocator.class.getSuperclass() != null;
		} catch (LinkageError e) {
			return false;
		}
	}

	/**
	 * @return whether the licences locked to a machine, asked for online by key and fingerprint, can be had.
	 */
	public static boolean isProAvailable() {
		return isAvailable();
	}
}
