package com.jp.protection.pub.pro.integration;

import dev.model.Customer;

import java.util.Map;

/**
 * The vendor's licensing service as a client sees it: a licence is asked for by its description, by a
 * request text or by a licence's data, and activated or deactivated by its bytes. Failures to reach the
 * service come as the unchecked {@link dev.lang.LicensingException}.
 */
public interface LicensingFacade {

	LicensingFacadeResult getLicense(LicenseDescr licenseDescr, Customer customer, String login, String password, Map args);

	LicensingFacadeResult getLicense(String request, Customer customer, String login, String password, Map args);

	LicensingFacadeResult getLicense(LicenseInfo licenseInfo, Customer customer, String login, String password, Map args);

	LicensingFacadeResult activateLicense(byte[] licenseBytes, Customer customer, String namedCode, String login, String password, Map args);

	LicensingFacadeResult deactivateLicense(byte[] licenseBytes, String namedCode, String login, String password, Map args);

	String getVersion();
}
