package com.jp.protection.pub.pro.lserver;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * The remote interface of a licence server. Each call carries the client's data (such as its address).
 */
public interface LicensingService extends Remote {

	/**
	 * Asks whether the requested licence can be issued.
	 */
	LicensingServiceResult checkLicense(LicenseData.Request request, Map data) throws RemoteException;

	/**
	 * Asks for the requested licence; a result with status 1 carries it.
	 */
	LicensingServiceResult requestLicense(LicenseData.Request request, Map data) throws RemoteException;

	/**
	 * Renews a licence that this server issued.
	 */
	LicensingServiceResult renewLicense(LicenseData.LicenseResponse license, Map data) throws RemoteException;

	/**
	 * Gives a licence that this server issued back.
	 */
	LicensingServiceResult releaseLicense(LicenseData.LicenseResponse license, Map data) throws RemoteException;
}
