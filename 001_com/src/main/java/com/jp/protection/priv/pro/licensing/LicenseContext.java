package com.jp.protection.priv.pro.licensing;

import com.jp.protection.pub.LicenseBase;

import java.util.Map;

/**
 * The context of an authenticated caller of the licence facade: its alias, the verifier of its licences,
 * the environment of its request (locale, address, ...) and its platform.
 */
public class LicenseContext {

	protected final String alias;
	protected final LicenseBase verifier;
	protected final Map environment;
	protected final int platform;

	public LicenseContext(String alias, LicenseBase verifier, Map environment, int platform) {
		this.alias = alias;
		this.verifier = verifier;
		this.environment = environment;
		this.platform = platform;
	}

	public Map getEnvironment() {
		return environment;
	}
}
