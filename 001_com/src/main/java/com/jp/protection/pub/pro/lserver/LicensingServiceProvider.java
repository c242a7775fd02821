package com.jp.protection.pub.pro.lserver;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Reaches a licence server by one means of transport.
 */
public interface LicensingServiceProvider {

	/**
	 * @param data the client's data
	 * @return the licence server's service
	 */
	LicensingService createService(Map data) throws RemoteException;

	void releaseService(LicensingService service);

	void dispose();
}
