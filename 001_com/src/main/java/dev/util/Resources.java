package dev.util;

import java.util.ResourceBundle;

/**
 * Access to the resource bundle that belongs to a class.
 */
public class Resources {

	private Resources() {
	}

	/**
	 * @return the string under <code>key</code> in the bundle named after <code>owner</code>, loaded by its class loader.
	 */
	public static String getString(String key, Class owner) {
		return ResourceBundle.getBundle(owner.getName(), java.util.Locale.getDefault(), owner.getClassLoader()).getString(key);
	}
}
