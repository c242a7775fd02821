package com.jp.protection.priv.pro.licensing;

import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.model.Customer;

/**
 * A way of handing an issued licence to its customer (inline in the answer, by mail, ...).
 */
public interface DeliveryStrategy {

	LicensingFacadeResult deliverLicense(LicenseContext context, License license, Customer customer);
}
