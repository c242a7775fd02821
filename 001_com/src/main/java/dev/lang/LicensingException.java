package dev.lang;

/**
 * An unchecked failure of a licensing call, wrapping its cause.
 */
public class LicensingException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public LicensingException(Throwable cause) {
		super(cause);
	}

	/**
	 * @return the failure that this exception wraps.
	 */
	public Throwable getNestedException() {
		return getCause();
	}
}
