package dev.url;

import java.net.URL;
import java.net.URLConnection;

/**
 * The content type that a URL's file name stands for.
 */
public class MimeType {

	private final String type;

	private MimeType(String type) {
		this.type = type;
	}

	/**
	 * @return the type that the extension of the URL's path gives, or null if it gives none.
	 */
	public static MimeType forUrl(URL url) {
		String type = URLConnection.guessContentTypeFromName(url.getPath());
		return type == null ? null : new MimeType(type);
	}

	/**
	 * @return the type, such as <code>text/html</code>.
	 */
	public String getType() {
		return type;
	}
}
