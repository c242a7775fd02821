package dev.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads properties from class-path resources.
 */
public class PropertiesUtil {

	private PropertiesUtil() {
	}

	/**
	 * Adds the properties of the class-path resource <code>resourceName</code> to <code>properties</code>.
	 * A resource that is not there adds nothing.
	 *
	 * @return <code>properties</code>
	 * @throws IllegalStateException if the resource exists and cannot be read
	 */
	public static Properties load(Properties properties, String resourceName) {
		InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(resourceName);
		if (in == null)
			return properties;

		try {
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}

		return properties;
	}
}
