package com.jp.app.protection.entmanager.entity;

/** What the entitlement manager's own licence allows. */
public interface LicenseInformation
{
	/** The licensed maximum number of users. */
	int getUserCount();
}
