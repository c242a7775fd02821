package com.jp.protection.pub.pro.lserver;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * A client's request to one licence server: the licence asked for and the client's data. The server is
 * reached on the first open() and let go by close().
 */
public class Request {

	protected final String server;

	protected final LicenseData.Request data;

	protected final Map environment;

	protected LicensingServiceProvider provider;

	protected LicensingService service;

	public Request(final String server, final LicenseData.Request data, final Map environment) {
		this.server = server;
		this.data = data;
		this.environment = environment;
	}

	/**
	 * @return the server's service
	 */
	public synchronized LicensingService open() throws RemoteException {
		if (service == null) {
			if (provider == null) provider = LicenseServerClient.getInstance().getProvider(server, null);
			if (provider instanceof AbstractLicensingServiceProvider)
				((AbstractLicensingServiceProvider) provider).initialize(false, null);
			service = provider.createService(environment);
		}
		return service;
	}

	public LicenseData.Request getData() {
		return data;
	}

	public Map getEnvironment() {
		return environment;
	}

	public synchronized void close() {
		if (provider == null) return;
		if (service != null) provider.releaseService(service);
		provider.dispose();
		provider = null;
		service = null;
	}
}
