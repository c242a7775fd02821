/*
 * Holds a licence server's status code and message. The nested LicenseResultImpl adds the issued
 * licence, while the base class always reports none.
 */
package com.jp.protection.pub.pro.lserver;

public class LicensingServiceResultImpl implements LicensingServiceResult {

	private static final long serialVersionUID = 1L;

	public static final int OK = 1;

	public static final int DENIED = 2;

	/** Every licence is in use. */
	public static final int NO_LICENSE = 3;

	/** The server could not be reached or failed. */
	public static final int FAILED = 4;

	/**
	 * Indexed by status minus OK, so the order must follow the constants from OK to FAILED.
	 */
	private static final String[] statusNames = { "OK", "DENIED", "NO_LICENSE", "FAILED" };

	protected final int status;

	protected final String message;

	public LicensingServiceResultImpl(final int status, final String message) {
		this.status = status;
		this.message = message;
	}

	/**
	 * Maps a known code to its name: 3 gives statusNames[2], "NO_LICENSE". Any code outside 1 to
	 * 4, such as 0 or 7, comes back as its digits.
	 */
	public static String getStatusName(final int status) {
		return status >= OK && status <= FAILED ? statusNames[status - OK] : String.valueOf(status);
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public LicenseData.LicenseResponse getLicense() {
		return null;
	}

	@Override
	public String toString() {
		// Gives "DENIED: reason" when there is a message and just "DENIED" when there is none.
		return getStatusName(status) + (message != null ? ": " + message : "");
	}

	public static class LicenseResultImpl extends LicensingServiceResultImpl implements LicenseResult {

		private static final long serialVersionUID = 1L;

		protected final LicenseData.LicenseResponse license;

		public LicenseResultImpl(final int status, final String message, final LicenseData.LicenseResponse license) {
			super(status, message);
			this.license = license;
		}

		@Override
		public LicenseData.LicenseResponse getLicense() {
			return license;
		}
	}
}
