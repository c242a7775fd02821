/*
 * Wraps a contained list so that each change is first offered to an overridable before-hook and
 * then announced to ContainerListener objects. Each mutator runs under fLock in a fixed order: ask
 * the hook, change the contained list, and fire only if the change happened. Bulk operations hand
 * listeners a single collection instead of firing once per element. Both the listener list and the
 * lock are transient, and readObject rebuilds the lock after deserialization.
 */
package dev.util.collections;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A list over a contained list that tells its container listeners of each element it gains or loses.
 * <p>
 * Every change first asks a <code>before...</code> hook, which may refuse it by returning false or throwing;
 * the listeners hear of a change after the contained list has made it.
 * </p>
 */
public class BoundList extends ListProxy {

	public static final long serialVersionUID = 1L;

	/**
	 * Guards the changes.
	 */
	protected transient Object fLock = new Object();

	/**
	 * Whether <code>set</code> is told to the listeners as a removal and an addition.
	 */
	protected boolean fNotifyOnSet = true;

	/**
	 * Stays null until the first listener is added; listeners() treats null as an empty set.
	 */
	protected transient List fContainerListeners;

	/**
	 * A bound list over a new, empty list.
	 */
	public BoundList() {
		super(new ArrayList());
	}

	public BoundList(List aContainedList) {
		super(aContainedList);
	}

	public BoundList(ContainedListProvider aListProvider) {
		super(aListProvider);
	}

	public void addContainerListener(ContainerListener listener) {
		if (this.fContainerListeners == null)
			this.fContainerListeners = new ArrayList();

		this.fContainerListeners.add(listener);
	}

	/**
	 * Firing iterates over a copied array, so a listener that adds listeners while being notified
	 * does not disturb the loop in progress.
	 */
	private ContainerListener[] listeners() {
		if (this.fContainerListeners == null)
			return new ContainerListener[0];

		return (ContainerListener[]) this.fContainerListeners.toArray(new ContainerListener[0]);
	}

	protected boolean beforeAddElement(Object element) {
		return true;
	}

	protected boolean beforeRemoveElement(Object element) {
		return true;
	}

	protected boolean beforeAddElements(Collection elements) {
		return true;
	}

	protected boolean beforeRemoveElements(Collection elements) {
		return true;
	}

	protected void fireAddElement(Object element) {
		ContainerListener[] all = listeners();
		for (int i = 0; i < all.length; i++)
			all[i].elementAdded(element, this);
	}

	protected void fireRemoveElement(Object element) {
		ContainerListener[] all = listeners();
		for (int i = 0; i < all.length; i++)
			all[i].elementRemoved(element, this);
	}

	protected void fireAddElements(Collection elements) {
		ContainerListener[] all = listeners();
		for (int i = 0; i < all.length; i++)
			all[i].elementsAdded(elements, this);
	}

	protected void fireRemoveElements(Collection elements) {
		ContainerListener[] all = listeners();
		for (int i = 0; i < all.length; i++)
			all[i].elementsRemoved(elements, this);
	}

	/**
	 * Listeners are not told when the hook refuses or when the contained list reports no change,
	 * for example a set that already holds the element.
	 */
	public boolean add(Object element) {
		synchronized (this.fLock) {
			if (!beforeAddElement(element) || !getContainedList().add(element))
				return false;

			fireAddElement(element);
			return true;
		}
	}

	/**
	 * The contained list's add(int, Object) returns nothing, so after the hook allows it, the
	 * addition always fires; an index out of range throws before any listener is told.
	 */
	public void add(int index, Object element) {
		synchronized (this.fLock) {
			if (!beforeAddElement(element))
				return;

			getContainedList().add(index, element);
			fireAddElement(element);
		}
	}

	/**
	 * Listeners receive the collection exactly as passed in, not only the elements the contained
	 * list actually took.
	 */
	public boolean addAll(Collection elements) {
		synchronized (this.fLock) {
			if (!beforeAddElements(elements) || !getContainedList().addAll(elements))
				return false;

			fireAddElements(elements);
			return true;
		}
	}

	public boolean addAll(int index, Collection elements) {
		synchronized (this.fLock) {
			if (!beforeAddElements(elements) || !getContainedList().addAll(index, elements))
				return false;

			fireAddElements(elements);
			return true;
		}
	}

	public boolean remove(Object element) {
		synchronized (this.fLock) {
			if (!beforeRemoveElement(element) || !getContainedList().remove(element))
				return false;

			fireRemoveElement(element);
			return true;
		}
	}

	/**
	 * The element is read before the hook runs so the hook can see what would be removed. A
	 * refusal returns null and leaves the list unchanged.
	 */
	public Object remove(int index) {
		synchronized (this.fLock) {
			Object element = getContainedList().get(index);
			if (!beforeRemoveElement(element))
				return null;

			getContainedList().remove(index);
			fireRemoveElement(element);
			return element;
		}
	}

	public boolean removeAll(Collection elements) {
		return removeMatching(elements, true);
	}

	public boolean retainAll(Collection elements) {
		return removeMatching(elements, false);
	}

	/**
	 * The copy is taken before clearing because listeners are told afterwards and need the removed
	 * elements. An empty list neither consults the hook nor fires.
	 */
	public void clear() {
		synchronized (this.fLock) {
			List removed = new ArrayList(getContainedList());
			if (removed.isEmpty() || !beforeRemoveElements(removed))
				return;

			getContainedList().clear();
			fireRemoveElements(removed);
		}
	}

	/**
	 * Removes the elements that are (<code>inside</code>) or are not in <code>elements</code>.
	 */
	private boolean removeMatching(Collection elements, boolean inside) {
		// The first pass only collects the matches, so the hook can see and refuse the whole set
		// before anything is removed; the second pass removes through the iterator. For example,
		// with [a, b, a] and elements {a}, removeAll removes [a, a] and retainAll removes [b].
		synchronized (this.fLock) {
			List removed = new ArrayList();
			for (Iterator it = getContainedList().iterator(); it.hasNext();) {
				Object element = it.next();
				if (elements.contains(element) == inside)
					removed.add(element);
			}

			if (removed.isEmpty() || !beforeRemoveElements(removed))
				return false;

			for (Iterator it = getContainedList().iterator(); it.hasNext();) {
				if (elements.contains(it.next()) == inside)
					it.remove();
			}
			fireRemoveElements(removed);
			return true;
		}
	}

	/**
	 * Both hooks must agree before the replacement happens. Listeners then hear of the old element
	 * being removed and after that of the new one being added, and a refusal returns null.
	 */
	public Object set(int index, Object element) {
		synchronized (this.fLock) {
			Object old = getContainedList().get(index);
			if (!beforeRemoveElement(old) || !beforeAddElement(element))
				return null;

			getContainedList().set(index, element);
			fireRemoveElement(old);
			fireAddElement(element);
			return old;
		}
	}

	/**
	 * fLock is transient, so it would be null after deserialization and the synchronized blocks
	 * would throw; a fresh lock is created here. Listeners are not restored and stay null until
	 * new ones are added.
	 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		s.defaultReadObject();

		this.fLock = new Object();
	}
}
