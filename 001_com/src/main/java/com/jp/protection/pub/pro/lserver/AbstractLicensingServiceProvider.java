package com.jp.protection.pub.pro.lserver;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the providers: keeps the settings that a provider is registered and initialised with;
 * a setting missing there is read from the system properties.
 */
public abstract class AbstractLicensingServiceProvider implements LicensingServiceProvider {

	protected final Map settings = new HashMap();

	/**
	 * @param connect whether to reach the server now rather than on the first service
	 * @param settings settings that override the ones given so far, or null
	 */
	public void initialize(final boolean connect, final Map settings) throws RemoteException {
		configure(settings);
		if (connect) connect();
	}

	void configure(final Map settings) {
		if (settings != null) this.settings.putAll(settings);
	}

	protected String getSetting(final String key, final String defaultValue) {
		final Object value = settings.get(key);
		return value != null ? value.toString() : System.getProperty(key, defaultValue);
	}

	/**
	 * Reaches the licence server.
	 */
	protected abstract void connect() throws RemoteException;
}
