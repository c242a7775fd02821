package com.jp.protection.pub.pro.lserver;

/**
 * A licence server's answer to a client that connects: the service it serves the client with.
 */
public class NewClientResponse {

	protected final LicensingService service;

	public NewClientResponse(final LicensingService service) {
		this.service = service;
	}

	public LicensingService getService() {
		return service;
	}
}
