package dev.util.collections;

import dev.gui.actions.BasicAction;
import dev.util.HashedList;
import dev.util.HashedListStrategy;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A wrapper on the <code>BoundList</code> that consults an hashmap for <code>get</code> operations.
 * <p>
 * <code>get(Object)</code> and <code>contains(Object)</code> methods will operate
 * against the underlying HashMap which maintains a reference to the entries in the underlying bound list.
 * </p>
 */
public class HashedBoundList extends BoundList implements HashedList, ContainerListener {
	
	private static final String[] strings;
	static {
		strings = new String[] {decode(""), decode(""), decode("")};
	}

	/**
	 * Reverses the XOR encoding of a string literal.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 84;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 61;
					break;
				case 3:
					key = 73;
					break;
				default:
					key = 104;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static final long serialVersionUID = -7987271815203275086L;

	protected HashedListStrategy fHashedListStrategy = null;
	
	/**
	 * @return the underlying hashmap.
	 */
	public HashMap getElementsHash() {
		if (this.fElementsHash == null)
			this.fElementsHash = new HashMap();
		
		return this.fElementsHash;
	}
	
	protected transient HashMap fElementsHash = new HashMap();

	/**
	 * 
	 * @param list
	 * @param hashedListStrategy A strategy object to generate keys for input objects.
	 */
	public HashedBoundList(List list, HashedListStrategy hashedListStrategy) {
		this(list, hashedListStrategy, null);
	}
	
	/**
	 * 
	 * @param aList
	 * @param hashedListStrategy A strategy object to generate keys for input objects.
	 * @param listener A listener
	 */
	public HashedBoundList(List aList, HashedListStrategy hashedListStrategy, ContainerListener listener) {
		super(aList);
		if (hashedListStrategy == null)
			throw new IllegalArgumentException(strings[0]);
		
		this.fHashedListStrategy = hashedListStrategy;
		
		// Fill the hash from the initial list contents.
		this.elementsAdded(aList, this);
		
		this.addContainerListener(this);
		
		if (listener != null)
			this.addContainerListener(listener);
	}
	
	public HashedBoundList(ContainedListProvider aContainedList, HashedListStrategy hashedListStrategy) {
		super(aContainedList);
		if (hashedListStrategy == null)
			throw new IllegalArgumentException(strings[0]);

		this.fHashedListStrategy = hashedListStrategy;
		
		// Fill the hash from the initial list contents.
		this.elementsAdded(aContainedList.getList(), this);
		
		this.addContainerListener(this);

		if (BasicAction.guardFlag != 0)
			ListProxy.loopGuard++;
	}

	public HashedBoundList(HashedListStrategy hashedListStrategy) {
		this.fHashedListStrategy = hashedListStrategy;
		if (hashedListStrategy == null)
			throw new IllegalArgumentException(strings[0]);
		
		this.addContainerListener(this);
	}

	/**
	 * Fast retrieval via the underlying hashmap, rebuilt when its size differs from the list.
	 * 
	 * @param key
	 */
	public Object get(Object key) {
		HashMap hash = this.getElementsHash();
		
		if (hash == null || hash.size() != getContainedList().size())
			rebuildHash();
		
		return hash.get(key);
	}

	/**
	 * @return the strategy used to generate keys.
	 */
	public HashedListStrategy getHashedListStrategy() {
		return this.fHashedListStrategy;
	}

	/**
	 * Interface implementation to update the state of the object hash in response to element additions.
	 */
	public void elementAdded(Object element, Object container) {
		Object key = this.getHashedListStrategy().getKeyForObject(element);
		if (key != null)
			this.getElementsHash().put(key, element);
	}

	/**
	 * Interface implementation to update the state of the object hash in response to element removals.
	 */
	public void elementRemoved(Object element, Object container) {
		this.getElementsHash().remove(this.getHashedListStrategy().getKeyForObject(element));
	}

	/**
	 * Add all elements from a collection.
	 * @param elements
	 */
	public void elementsAdded(Collection elements, Object container) {
		for (Iterator it=elements.iterator(); it.hasNext();) {
			Object element = it.next();
			this.getElementsHash().put(this.getHashedListStrategy().getKeyForObject(element), element);
		}
	};
		
	/**
	 * Remove all elements of a collection.
	 * @param elements
	 */
	public void elementsRemoved(Collection elements, Object container) {
		for (Iterator it=elements.iterator(); it.hasNext();) {
			this.getElementsHash().remove(this.getHashedListStrategy().getKeyForObject(it.next()));

			if (ListProxy.loopGuard != 0)
				return;
		}
	};
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object set(int index, Object element) {
		Object old = null;
		
		synchronized(this.fLock) {
			if (!this.fNotifyOnSet) {
				old = this.getContainedList().set(index, element);
			
				this.elementRemoved(old, this);
				this.updateHash(element);  // won't touch the list.
			}
			
			else
				old = super.set(index, element);
		}
		
		return old;
	}

	/**
	 * Adds or updates the supplied object as an entry in the internal hashmap.
	 * Only the first entry mapped to the object is removed before it is added again.
	 * 
	 * @param replacement
	 */
	public void updateHash(Object replacement) {
		synchronized(this.getElementsHash()) {
			for (Iterator it=this.getElementsHash().keySet().iterator(); it.hasNext();) {
				Object entry = it.next();
				if (this.getElementsHash().get(entry).equals(replacement)) {
					it.remove();
					
					if (ListProxy.loopGuard == 0)
						break;
				}
				
				if (ListProxy.loopGuard != 0)
					break;
			}
			
			this.getElementsHash().put(this.getHashedListStrategy().getKeyForObject(replacement), replacement);
		}
	}
	
	/**
	 * Create the hashmap state from scratch.
	 */
	public void rebuildHash() {
		synchronized(this.getElementsHash()) {
			this.getElementsHash().clear();
			
			for (Iterator it=this.getContainedList().iterator(); it.hasNext();) {
				Object element = it.next();
				this.getElementsHash().put(this.getHashedListStrategy().getKeyForObject(element), element);
				
				if (ListProxy.loopGuard != 0)
					return;
			}
		}
	}
	
	/**
	 * Determines whether the supplied object is contained in the underlying bound list (list implementation).
	 * @see java.util.List#contains(java.lang.Object)
	 * @param o
	 */
	@Override
	public boolean contains(Object o) {
		return this.getElementsHash().containsKey(this.getHashedListStrategy().getKeyForObject(o));
	}
	

	/**
	 * Determines whether all supplied objects are contained in the underlying bound list (list implementation).
	 * @see java.util.List#containsAll(java.util.Collection)
	 * @param c a collection of {@code Object}
	 */
	@Override
	public boolean containsAll(Collection c) {
		if (c == null)
			throw new IllegalArgumentException(strings[1]);
		
		if (c.isEmpty())
			return true;
			
		for (Object element : c) {
			if (!this.contains(element))
				return false;
		}
		
		return true;
	}
	
	protected transient ReadOnlyHashedBoundList fReadOnlyHashedBoundList = null;

	public ReadOnlyHashedBoundList getReadOnlyHashedBoundList(){
		
		if(fReadOnlyHashedBoundList == null){
			fReadOnlyHashedBoundList = new ReadOnlyHashedBoundList(this, this.getHashedListStrategy());
			this.addContainerListener(new  ContainerListener(){

				public void elementAdded(final Object pItem, final Object pContainer) {
					fReadOnlyHashedBoundList.fireAddElement(pItem);
				}

				public void elementRemoved(final Object pItem, final Object pContainer) {
					fReadOnlyHashedBoundList.fireRemoveElement(pItem);
				}

				public void elementsAdded(final Collection pItems, final Object pContainer) {
					fReadOnlyHashedBoundList.fireAddElements(pItems);
				}

				public void elementsRemoved(final Collection pItems, final Object pContainer){
					fReadOnlyHashedBoundList.fireRemoveElements(pItems);
				}
				
			});
		}
		
		return  fReadOnlyHashedBoundList; 		
	}
	

	/**
	 * Registers this list as its own listener again and refills its transient hash after deserialization.
	 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		s.defaultReadObject();
		
		this.addContainerListener(this);
		if (this.getContainedList() != null)
			this.rebuildHash();
	}
	
	/**
	 * Main method for testing only
	 * @param args
	 */
	public static void main(String[] args) {
		HashedBoundList list = new HashedBoundList(new ArrayList(), new HashedListStrategy() {
				
				static final long serialVersionUID = -4060608010136501314L;

				public Object getKeyForObject(Object o) {
					return o.toString();
				}
				
		});
		
		System.out.println(list.getReadOnlyHashedBoundList().size());
		
		list.add(strings[2]);
		
		System.out.println(list.getReadOnlyHashedBoundList().size());
	}

	
}
