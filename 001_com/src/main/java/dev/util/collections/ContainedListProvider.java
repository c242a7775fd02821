package dev.util.collections;

import java.io.Serializable;
import java.util.List;

/**
 * Hands a <code>ListProxy</code> the list it delegates to.
 */
public interface ContainedListProvider extends Serializable {

	List getList();
}
