package com.jp.protection.pub.pro.integration;

/**
 * A licensing outcome that carries the licence bytes when the licence is delivered inline.
 */
public class LicensingFacadeResult extends LicensingFacadeResultBase {

	private static final long serialVersionUID = 1L;

	protected byte[] licenseBytes;

	public LicensingFacadeResult(int result, byte[] licenseBytes, String message) {
		super(result, message);
		this.licenseBytes = licenseBytes;
	}

	public LicensingFacadeResult(int result, byte[] licenseBytes, String message, int deliveryType) {
		this(result, licenseBytes, message);
		setDeliveryType(deliveryType);
	}

	public byte[] getLicenseBytes() {
		return licenseBytes;
	}
}
