package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.License;

import java.io.IOException;

/** Licence files kept for licences. */
public interface LicenseStore
{
	void storeLicense( License license, byte[] data ) throws IOException;

	/** The stored licence file, or null. */
	byte[] loadLicense( License license ) throws IOException;
}
