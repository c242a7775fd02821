/*
 * Declares the licensing service's remote operations. LicensingFacadeSoapBindingStub sends each
 * operation's arguments in their declared order, so reordering parameters changes what goes on the
 * wire.
 */
package com.jp.protection.pub.pro.integration.ws.gen;

import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * The licensing web service's port: its operations as the SOAP client calls them.
 */
public interface LicensingFacade_PortType extends java.rmi.Remote {

	LicensingFacadeResultWS_Proxy getLicense(LicenseDescr licenseDescr, Customer customer, String login, String password, HashMap args) throws RemoteException;

	LicensingFacadeResultWS_Proxy getLicense(String request, Customer customer, String login, String password, HashMap args) throws RemoteException;

	LicensingFacadeResultWS_Proxy getLicense(LicenseInfo licenseInfo, Customer customer, String login, String password, HashMap args) throws RemoteException;

	/**
	 * The licence travels as raw bytes, and the stub passes namedCode along unchanged.
	 */
	LicensingFacadeResultWS_Proxy activateLicense(byte[] licenseBytes, Customer customer, String namedCode, String login, String password, HashMap args) throws RemoteException;

	LicensingFacadeResultWS_Proxy deactivateLicense(byte[] licenseBytes, String namedCode, String login, String password, HashMap args) throws RemoteException;

	String getVersion() throws RemoteException;
}
