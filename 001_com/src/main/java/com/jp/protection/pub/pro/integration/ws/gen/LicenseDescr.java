package com.jp.protection.pub.pro.integration.ws.gen;

/**
 * The wire form of a licence description, under the service's type name.
 */
public class LicenseDescr extends com.jp.protection.pub.pro.integration.LicenseDescr {

	private static final long serialVersionUID = 1L;
}
