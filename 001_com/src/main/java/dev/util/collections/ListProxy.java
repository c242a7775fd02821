package dev.util.collections;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A passive delegate to a contained <code>List</code> object.
 */
public abstract class ListProxy implements List, Cloneable, Serializable {
	
	public static final long serialVersionUID = 1L;

	/**
	 * The reference to the underlying list object.
	 */
	protected ContainedListProvider fListProvider = null;

	/**
	 * Shared flag checked by the loops of subclasses.
	 */
	public static int loopGuard;

	
	/**
	 * Constructor.
	 * @param aListProvider a {@code ContainedListProvider} reference to a {@code List} object that is a delegate. 
	 */
	public ListProxy(ContainedListProvider aListProvider) {
		this.fListProvider = aListProvider;
	}
	
	/**
	 * Constructor.
	 * @param aContainedList a {@code List} object that is a delegate. 
	 */
	public ListProxy(List aContainedList) {
		this.fListProvider = new ContainedListProvider() {
			
			public static final long serialVersionUID = -2015289497763856481L;

			public List getList() {
				return aContainedList;
			}
		};
	}
	
	/**
	 * Default constructor.
	 */
	public ListProxy() {
		super();
	}
	
	/**
	 * @return the underlying contained list
	 */
	public List getContainedList() {
		if (this.fListProvider == null)
			return null;
		
		return this.fListProvider.getList();
	}
	
	/**
	 * Set the underlying contained list for delegation.
	 * 
	 * @param aContainedList
	 */
	public void setContainedList(List aContainedList) {
		this.fListProvider = new ContainedListProvider() {
			
			public static final long serialVersionUID = -370340627043000810L;

			public List getList() {
				return aContainedList;
			}
		};
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean contains(Object o) {
		return this.getContainedList().contains(o);
	}
	
	/**
	 * Determines whether all supplied objects are in the underlying list.
	 * @see java.util.List#containsAll(java.util.Collection)
	 */
	public boolean containsAll(Collection c) {
		return this.getContainedList().containsAll(c);
	}
	
	/**
	 * Returns the element from position <code>index</code>.
	 * @see java.util.List#get(int)
	 * @param index
	 */
	public Object get(int index) {
		return this.getContainedList().get(index);
	}
	
	/**
	 * Returns the index of the first occurrence of the specified object in the container.
	 * @param o
	 */
	public int indexOf(Object o) {
		return this.getContainedList().indexOf(o);
	}
	
	/**
	 * Determines whether the container is empty or not (a list implementation)
	 * @see java.util.List#isEmpty()
	 */
	public boolean isEmpty() {
		return this.getContainedList().isEmpty();
	}
	
	/**
	 * Get the iterator for the underlying collection, or an empty iterator if there is none.
	 */
	public Iterator iterator() {
		if (this.getContainedList() != null)
			return this.getContainedList().iterator();
		
		return Collections.EMPTY_LIST.iterator();
	}
	
	/**
	 * Returns the list iterator for the underlying collection
	 * @see java.util.List#listIterator()
	 */
	public ListIterator listIterator() {
		return this.getContainedList().listIterator();
	}
	
	/**
	 * Returns the list iterator for the underlying collection
	 * @see java.util.List#listIterator(int)
	 */
	public ListIterator listIterator(int index) {
		return this.getContainedList().listIterator(index);
	}
	
	/**
	 * Determines the last index of the supplied object in the underlying list.
	 * @see java.util.List#lastIndexOf(java.lang.Object)
	 * @param o
	 */
	public int lastIndexOf(Object o) {
		return this.getContainedList().lastIndexOf(o);
	}
	
	/**
	 * Determines the size of the underlying collection (a list implementation)
	 * @see java.util.List#size()
	 */
	public int size() {
		return this.getContainedList().size();
	}
	
	/**
	 * Returns a sublist from the underlying contained list.
	 * 
	 * @see java.util.List#subList(int, int)
	 * @param fromIndex
	 * @param toIndex
	 */
	public List subList(int fromIndex, int toIndex) {
		return this.getContainedList().subList(fromIndex, toIndex);
	}

	/**
	 * Returns an array of the objects in the underlying contained list.
	 * @see java.util.List#toArray()
	 */
	public Object[] toArray() {
		return this.getContainedList().toArray();
	}
	/**
	 * Returns an array of the objects in the underlying contained list.
	 * @see java.util.List#toArray(java.lang.Object[])
	 * @param dst
	 */
	public Object[] toArray(Object[] dst) {
		return this.getContainedList().toArray(dst);
	}

}
