/*
 * A HashedBoundList whose four before-add and before-remove hooks, one element or a collection,
 * each throw UnsupportedOperationException, so every call that reaches one of them fails. Its hash
 * is still filled from the wrapped list and kept in step by its own listener, and
 * HashedBoundList.getReadOnlyHashedBoundList builds one over the parent and forwards the parent's
 * change events to it through its fire methods.
 */
package dev.util.collections;

import dev.util.HashedListStrategy;
import dev.util.ReadOnlyList;

import java.util.Collection;
import java.util.List;

public class ReadOnlyHashedBoundList extends HashedBoundList implements ReadOnlyList{

	static final long serialVersionUID = 6189292179685439192L;
	
	private static final String message;
	static {
		message = decode("");
	}

	/**
	 * Reverses the XOR encoding of a string literal.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys picked by its index modulo 5, so applying
		// this routine twice returns the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 40;
					break;
				case 1:
					key = 67;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 95;
					break;
				default:
					key = 103;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * @param pList
	 * @param pHashedListStrategy
	 */
	public ReadOnlyHashedBoundList(List pList, HashedListStrategy pHashedListStrategy) { 
		// Leads to the three-argument parent constructor with a null listener, so only this list
		// listens to itself.
		super(pList, pHashedListStrategy);
	}

	/**
	 * @param pContainedList
	 *            a contained list provider
	 * @param pHashedListStrategy
	 *            the strategy used to recover a key for the element
	 */
	public ReadOnlyHashedBoundList(ContainedListProvider pContainedList, HashedListStrategy pHashedListStrategy) {
		super(pContainedList, pHashedListStrategy);
	}

	/**
	 * @param pHashedListStrategy
	 */
	public ReadOnlyHashedBoundList(HashedListStrategy pHashedListStrategy) {
		// The parent stores the strategy before checking it, then throws IllegalArgumentException
		// on null.
		super(pHashedListStrategy);
	}
	
	
	@Override
	protected boolean beforeAddElement(Object element) {
		throw new UnsupportedOperationException(message);
	}

	@Override
	protected boolean beforeRemoveElement(Object element) {
		throw new UnsupportedOperationException(message);
	}

	@Override
	protected boolean beforeAddElements(Collection elements) {
		throw new UnsupportedOperationException(message);
	}

	@Override
	protected boolean beforeRemoveElements(Collection elements) {
		throw new UnsupportedOperationException(message);
	}
}
