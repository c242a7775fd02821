package com.jp.protection.pub.pro.integration.ws.gen;

/**
 * The wire form of a customer: the client's customer bean under the service's type name.
 */
public class Customer extends dev.model.Customer {

	private static final long serialVersionUID = 1L;
}
