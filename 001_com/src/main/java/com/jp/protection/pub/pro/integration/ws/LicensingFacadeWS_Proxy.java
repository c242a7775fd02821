/*
 * Declares the licensing operations in web-service form, each returning the Base64-carrying result
 * bean. They cover three ways to request a license (by description, raw request text or license
 * info), activation and deactivation of existing license bytes, and a version query.
 */
package com.jp.protection.pub.pro.integration.ws;

import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;

import dev.model.Customer;

import java.util.Map;

public interface LicensingFacadeWS_Proxy
{
  LicensingFacadeResultWS_Proxy getLicense(LicenseDescr licenseDescr, Customer customer, String login, String password, Map args);

  LicensingFacadeResultWS_Proxy getLicense(String request, Customer customer, String login, String password, Map args);

  LicensingFacadeResultWS_Proxy getLicense(LicenseInfo licenseInfo, Customer customer, String login, String password, Map args);

  LicensingFacadeResultWS_Proxy activateLicense(byte[] licenseBytes, Customer customer, String namedCode, String login, String password, Map args);

  LicensingFacadeResultWS_Proxy deactivateLicense(byte[] licenseBytes, String namedCode, String login, String password, Map args);

  String getVersion();
}
