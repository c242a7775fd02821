package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;

public interface LicenseActionDao
{
	/** A new, active action of a customer on a licence, stamped now. */
	LicenseAction newAction( Customer customer, License license );
}
