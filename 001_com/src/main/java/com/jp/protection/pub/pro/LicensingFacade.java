package com.jp.protection.pub.pro;

import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicenseServerClient;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;
import com.jp.protection.pub.pro.lserver.NewClientResponse;
import com.jp.protection.pub.pro.lserver.Request;

import dev.lang.LicensingException;

import java.rmi.RemoteException;

/**
 * A floating licence of one product from a licence server: connect, validate, then activate.
 */
public class LicensingFacade {

	protected final ProductInfo product;

	protected String serverName = LicenseServerClient.getInstance().getDefaultServer();

	protected Request request;

	protected NewClientResponse newClientResponse;

	protected LicensingServiceResult lastResult;

	protected LicenseData.LicenseResponse license;

	protected boolean licensed;

	public LicensingFacade(final ProductInfo product) {
		this.product = product;
	}

	public String getServerName() {
		return serverName;
	}

	/**
	 * @param serverName a server registered with the LicenseServerClient
	 */
	public void setServerName(final String serverName) {
		this.serverName = serverName;
	}

	/**
	 * Connects to the server, letting go of an earlier connection.
	 * 
	 * @throws LicensingException if the server cannot be reached
	 * @throws IllegalArgumentException if no server is registered under the server name
	 */
	public void connect() {
		if (request != null) request.close();
		newClientResponse = null;
		request = new Request(serverName, LicensingService.createRequestData(product),
				LicensingService.createEnvironment());
		try {
			newClientResponse = new NewClientResponse(request.open());
		} catch (RemoteException e) {
			throw new LicensingException(e);
		}
	}

	/**
	 * @return the server's answer to connect(), or null if it was not reached
	 */
	public NewClientResponse getNewClientResponse() {
		return newClientResponse;
	}

	public LicensingServiceResult getLastResult() {
		return lastResult;
	}

	public void setLastResult(final LicensingServiceResult lastResult) {
		this.lastResult = lastResult;
	}

	/**
	 * Asks the connected server whether the product's licence can be had.
	 */
	public LicensingServiceResult validate() {
		try {
			lastResult = newClientResponse.getService().checkLicense(request.getData(), request.getEnvironment());
		} catch (RemoteException e) {
			lastResult = LicensingService.toResult(e);
		}
		return lastResult;
	}

	/**
	 * Asks the connected server for the licence, or to renew the one it issued.
	 * 
	 * @return whether the server granted it
	 */
	public boolean activate(final boolean renew) {
		try {
			lastResult = renew && license != null
					? newClientResponse.getService().renewLicense(license, request.getEnvironment())
					: newClientResponse.getService().requestLicense(request.getData(), request.getEnvironment());
		} catch (RemoteException e) {
			lastResult = LicensingService.toResult(e);
		}
		licensed = lastResult.getStatus() == LicensingServiceResultImpl.OK;
		if (lastResult.getLicense() != null) license = lastResult.getLicense();
		return licensed;
	}

	/**
	 * @return whether the server granted this client a licence at the last activation
	 */
	public boolean isLicensed() {
		return licensed;
	}
}
