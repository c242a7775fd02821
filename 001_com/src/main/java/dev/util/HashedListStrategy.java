package dev.util;

import java.io.Serializable;

/**
 * Gives the key under which a hashed list stores an element.
 */
public interface HashedListStrategy extends Serializable {

	Object getKeyForObject(Object o);
}
