package com.jp.protection.pub.pro.lserver;

import java.util.HashMap;
import java.util.Map;

/**
 * The licence servers known to this client: each is a provider class registered under the server's name.
 */
public class LicenseServerClient {

	private static final LicenseServerClient instance = new LicenseServerClient();

	private final Map providerClasses = new HashMap();

	private final Map providerSettings = new HashMap();

	private String defaultServer;

	public static LicenseServerClient getInstance() {
		return instance;
	}

	/**
	 * @param name the server's name
	 * @param providerClass a LicensingServiceProvider with a public no-argument constructor
	 * @param settings the provider's settings, or null
	 * @param isDefault whether this server is the one to use when none is chosen
	 */
	public synchronized void registerProvider(final String name, final Class providerClass, final Map settings,
			final boolean isDefault) {
		providerClasses.put(name, providerClass);
		providerSettings.put(name, settings);
		if (isDefault || defaultServer == null) defaultServer = name;
	}

	/**
	 * @return a new provider for the server registered under the name
	 * @throws IllegalArgumentException if no server is registered under it
	 */
	public synchronized LicensingServiceProvider getProvider(final String name, final Map settings) {
		final Class providerClass = (Class) providerClasses.get(name);
		if (providerClass == null) throw new IllegalArgumentException("Unknown licence server: " + name);
		final LicensingServiceProvider provider;
		try {
			provider = (LicensingServiceProvider) providerClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		if (provider instanceof AbstractLicensingServiceProvider) {
			((AbstractLicensingServiceProvider) provider).configure((Map) providerSettings.get(name));
			((AbstractLicensingServiceProvider) provider).configure(settings);
		}
		return provider;
	}

	public synchronized String[] getServers() {
		return (String[]) providerClasses.keySet().toArray(new String[providerClasses.size()]);
	}

	public synchronized String getDefaultServer() {
		return defaultServer;
	}

	/**
	 * @return whether any licence server is registered
	 */
	public synchronized boolean isInitialized() {
		return !providerClasses.isEmpty();
	}
}
