package com.jp.protection.pub.pro;

import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicenseDataImpl;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;
import com.jp.protection.pub.pro.lserver.Request;
import com.jp.protection.pub.pro.lserver.Response;

import dev.lang.LicensingException;
import dev.util.StringUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks a licence server for a licence of one product: createRequest, send, then processResponse.
 */
public class LicensingService {

	/** The client data key of this machine's address. */
	public static final String ADDRESS = "address";

	protected final ProductInfo product;

	protected String selectedServer;

	protected LicensingServiceResult lastResult;

	protected byte[] licenseBytes;

	public LicensingService(final ProductInfo product) {
		this.product = product;
	}

	/**
	 * @param server a server registered with the LicenseServerClient; it becomes the selected server
	 */
	public Request createRequest(final String server) {
		this.selectedServer = server;
		return new Request(server, createRequestData(product), createEnvironment());
	}

	/**
	 * Reaches the request's server and asks for the licence.
	 * 
	 * @throws LicensingException if the server cannot be reached
	 */
	public Response send(final Request request) {
		try {
			return new Response(request.open().requestLicense(request.getData(), request.getEnvironment()));
		} catch (RemoteException e) {
			throw new LicensingException(e);
		}
	}

	/**
	 * Keeps the response's result; takes its licence if the server granted one for the product.
	 * 
	 * @return whether a licence was taken
	 */
	public boolean processResponse(final Response response, final ProductInfo product) {
		this.lastResult = response.getResult();
		this.licenseBytes = null;
		final LicenseData.LicenseResponse license = lastResult.getLicense();
		if (lastResult.getStatus() != LicensingServiceResultImpl.OK || license == null
				|| !StringUtil.areEqual(product.getProductId(), license.getProduct()))
			return false;
		this.licenseBytes = license.getLicenseBytes();
		return true;
	}

	public byte[] getLicenseBytes() {
		return licenseBytes;
	}

	public LicensingServiceResult getLastResult() {
		return lastResult;
	}

	public String getSelectedServer() {
		return selectedServer;
	}

	/**
	 * @return a FAILED result with the message of the error (or of the error it wraps)
	 */
	public static LicensingServiceResult toResult(final Throwable error) {
		final Throwable cause = error instanceof LicensingException && error.getCause() != null
				? error.getCause() : error;
		return new LicensingServiceResultImpl(LicensingServiceResultImpl.FAILED,
				cause.getMessage() != null ? cause.getMessage() : cause.toString());
	}

	static LicenseData.Request createRequestData(final ProductInfo product) {
		final LicenseDataImpl.RequestImpl data = new LicenseDataImpl.RequestImpl();
		data.setProduct(product.getProductId());
		data.setProductEdition(product.getEdition());
		data.setProductMajorVersion(product.getMajorVersion());
		data.setProductMinorVersion(product.getMinorVersion());
		return data;
	}

	static Map createEnvironment() {
		final Map environment = new HashMap();
		try {
			environment.put(ADDRESS, InetAddress.getLocalHost().getHostAddress());
		} catch (UnknownHostException e) {
			// the server is told no address
		}
		return environment;
	}
}
