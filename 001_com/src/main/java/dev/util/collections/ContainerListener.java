package dev.util.collections;

import java.util.Collection;

/**
 * Told of the elements that a <code>BoundList</code> gains and loses.
 */
public interface ContainerListener {

	void elementAdded(Object element, Object container);

	void elementRemoved(Object element, Object container);

	void elementsAdded(Collection elements, Object container);

	void elementsRemoved(Collection elements, Object container);
}
