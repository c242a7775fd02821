package com.jp.protection.pub.pro.integration;

import java.io.Serializable;

/**
 * The outcome of a licensing request: the result code (1 = succeeded, 2 = failed), a message for the
 * customer and how the licence is delivered (1 = inline, 2 = by mail).
 */
public class LicensingFacadeResultBase implements Serializable {

	private static final long serialVersionUID = 1L;

	protected int result;
	protected String message;
	protected int deliveryType = 1;

	public LicensingFacadeResultBase(int result) {
		this(result, null);
	}

	public LicensingFacadeResultBase(int result, String message) {
		this.result = result;
		this.message = message;
	}

	public int getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public int getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(int deliveryType) {
		this.deliveryType = deliveryType;
	}
}
