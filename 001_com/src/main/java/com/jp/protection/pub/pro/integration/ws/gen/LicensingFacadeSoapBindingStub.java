/*
 * Calls the licensing service's operations over SOAP with Apache Axis. Each public method packs
 * its arguments in order into an array and hands them, with the operation's name, to invoke.
 * invoke builds a new Call for the endpoint and service given to the constructor, maps the beans
 * in TYPES and returns the answer, which the method casts to its result type.
 */
package com.jp.protection.pub.pro.integration.ws.gen;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

/**
 * The SOAP client of the licensing port (RPC, SOAP encoding): each call carries its beans under the
 * service's type names, in {@link #NAMESPACE}.
 */
public class LicensingFacadeSoapBindingStub extends org.apache.axis.client.Stub implements LicensingFacade_PortType {

	/** The namespace of the service's operations and types. */
	public static final String NAMESPACE = "urn:LicensingFacade";

	/** The beans of the service and their type names. */
	public static final Class[] TYPES = { Customer.class, LicenseDescr.class, LicenseInfo.class, LicensingFacadeResultWS_Proxy.class };

	/**
	 * The locator passes its own address and itself, and invoke reads both fields back on every
	 * call, so a stub is bound to one endpoint.
	 */
	public LicensingFacadeSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
		super.cachedEndpoint = endpointURL;
		super.service = service;
	}

	/**
	 * Strips the package, so "a.b.Customer" gives "Customer". A name without a dot is kept whole,
	 * because lastIndexOf yields -1 and substring(0) returns everything.
	 */
	public static String typeName(Class type) {
		String name = type.getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	protected Object invoke(String operation, Object[] args) throws RemoteException {
		try {
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(cachedEndpoint);
			call.setOperationName(new QName(NAMESPACE, operation));
			// Registers each bean under its simple name in NAMESPACE on every call, so the
			// server's type names must match these class names.
			for (int i = 0; i < TYPES.length; i++) {
				call.registerTypeMapping(TYPES[i], new QName(NAMESPACE, typeName(TYPES[i])), BeanSerializerFactory.class, BeanDeserializerFactory.class);
			}
			return call.invoke(args);
		} catch (javax.xml.rpc.ServiceException e) {
			throw AxisFault.makeFault(e);
		}
	}

	/**
	 * All three getLicense overloads send the same operation name; only the type of the first
	 * argument differs.
	 */
	public LicensingFacadeResultWS_Proxy getLicense(LicenseDescr licenseDescr, Customer customer, String login, String password, HashMap args) throws RemoteException {
		return (LicensingFacadeResultWS_Proxy) invoke("getLicense", new Object[] { licenseDescr, customer, login, password, args });
	}

	public LicensingFacadeResultWS_Proxy getLicense(String request, Customer customer, String login, String password, HashMap args) throws RemoteException {
		return (LicensingFacadeResultWS_Proxy) invoke("getLicense", new Object[] { request, customer, login, password, args });
	}

	public LicensingFacadeResultWS_Proxy getLicense(LicenseInfo licenseInfo, Customer customer, String login, String password, HashMap args) throws RemoteException {
		return (LicensingFacadeResultWS_Proxy) invoke("getLicense", new Object[] { licenseInfo, customer, login, password, args });
	}

	public LicensingFacadeResultWS_Proxy activateLicense(byte[] licenseBytes, Customer customer, String namedCode, String login, String password, HashMap args) throws RemoteException {
		return (LicensingFacadeResultWS_Proxy) invoke("activateLicense", new Object[] { licenseBytes, customer, namedCode, login, password, args });
	}

	public LicensingFacadeResultWS_Proxy deactivateLicense(byte[] licenseBytes, String namedCode, String login, String password, HashMap args) throws RemoteException {
		return (LicensingFacadeResultWS_Proxy) invoke("deactivateLicense", new Object[] { licenseBytes, namedCode, login, password, args });
	}

	public String getVersion() throws RemoteException {
		return (String) invoke("getVersion", new Object[0]);
	}
}
