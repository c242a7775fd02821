package com.jp.protection.pub.pro.lserver;

/**
 * A licence server's answer to a Request, as the client keeps it.
 */
public class Response {

	protected final LicensingServiceResult result;

	public Response(final LicensingServiceResult result) {
		this.result = result;
	}

	public LicensingServiceResult getResult() {
		return result;
	}
}
