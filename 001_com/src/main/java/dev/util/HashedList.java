package dev.util;

/**
 * A list whose elements can also be looked up by a key.
 */
public interface HashedList {

	/**
	 * @return the element stored under <code>key</code>, or null.
	 */
	Object get(Object key);
}
