package com.jp.protection.pub.pro.integration.ws.gen;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * The licensing web service: hands out a client of its port at the given address or at the default one.
 */
public class LicensingFacadeServiceLocator extends org.apache.axis.client.Service {

	private static final long serialVersionUID = 1L;

	private String LicensingFacade_address = "http://localhost:8080/axis/services/LicensingFacade";

	public String getLicensingFacadeAddress() {
		return LicensingFacade_address;
	}

	public void setLicensingFacadeEndpointAddress(String address) {
		LicensingFacade_address = address;
	}

	public LicensingFacade_PortType getLicensingFacade() throws ServiceException {
		try {
			return getLicensingFacade(new URL(LicensingFacade_address));
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
	}

	public LicensingFacade_PortType getLicensingFacade(URL portAddress) throws ServiceException {
		return new LicensingFacadeSoapBindingStub(portAddress, this);
	}
}
