package dev.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class StreamUtil {

	private StreamUtil() {
	}

	/**
	 * Reads the stream to its end; the stream stays open (a jar stream moves on to its next entry).
	 */
	public static byte[] readAll(InputStream in) throws IOException {
		return in.readAllBytes();
	}
}
