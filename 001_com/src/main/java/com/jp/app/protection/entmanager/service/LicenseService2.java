package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.LicenseInformation;

/** The entitlement manager's own licence. */
public interface LicenseService2
{
	LicenseInformation getLicenseInformation();
}
