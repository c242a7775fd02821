/*
 * HashedBoundList keeps a lookup by key, taken from a HashedListStrategy, next to its contained
 * list. get finds an element by key, and contains matches by key too. The lookup must follow every
 * kind of change: add, remove and set through the list, a set made with notification off, changes
 * made straight to the contained list, and a serialization round trip. The read-only view shows
 * the same contents and throws UnsupportedOperationException on any change. A null strategy is
 * refused, and main prints the view's size before and after one add.
 */
package dev.util.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dev.util.HashedListStrategy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class HashedBoundListTest {

	/** Keys "code:name" items by their code. */
	static final HashedListStrategy BY_CODE = new HashedListStrategy() {
		// The key is the text before the first ':', so "B2:Pro" gives "B2". A string without ':'
		// makes substring throw.
		public Object getKeyForObject(Object o) {
			return ((String) o).substring(0, ((String) o).indexOf(':'));
		}
	};

	@Test
	public void keyedLookupFollowsChangesAndReadOnlyViewRefusesThem() {
		HashedBoundList list = new HashedBoundList(new ArrayList(Arrays.asList("A1:Basic", "B2:Pro")), BY_CODE);
		// Taken before the changes and still expected to reflect them later.
		ReadOnlyHashedBoundList view = list.getReadOnlyHashedBoundList();
		assertEquals("B2:Pro", list.get("B2"));

		list.add("C3:Team");
		list.remove("A1:Basic");
		// After A1 is removed, index 0 holds B2:Pro. Replacing it with B2:Pro2 keeps the key B2,
		// and the lookup must return the new element.
		list.set(0, "B2:Pro2");
		assertEquals(Arrays.asList("B2:Pro2", "C3:Team"), new ArrayList(list));
		assertNull(list.get("A1"));
		assertEquals("B2:Pro2", list.get("B2"));
		// True because the key C3 matches, even though the text after ':' differs.
		assertTrue(list.contains("C3:other name, same code"));
		assertEquals("C3:Team", view.get("C3"));
		assertNull(view.get("A1"));
		assertEquals(2, view.size());

		try {
			view.add("D4:Trial");
			fail();
		} catch (UnsupportedOperationException expected) {
		}
		try {
			view.removeAll(Arrays.asList("C3:Team"));
			fail();
		} catch (UnsupportedOperationException expected) {
		}
		// The refused calls on the view must not have changed the list behind it.
		assertEquals(2, list.size());
		assertFalse(view.contains("D4:Trial"));
	}

	@Test
	public void hashIsRebuiltWhenTheContainedListChangesBehindIt() {
		ArrayList contained = new ArrayList(Arrays.asList("A1:Basic"));
		HashedBoundList list = new HashedBoundList(contained, BY_CODE);
		// Added straight to the contained list, bypassing HashedBoundList, yet get must still find
		// it.
		contained.add("B2:Pro");
		assertEquals("B2:Pro", list.get("B2"));
	}

	@Test
	public void lookupsFollowASilentSetAndAnEmptyContainsAll() {
		HashedBoundList list = new HashedBoundList(new ArrayList(Arrays.asList("A1:Basic", "B2:Pro")), BY_CODE);
		// A set without notification must still update the lookup: A1 is gone and C3 is present.
		list.fNotifyOnSet = false;
		list.set(0, "C3:Team");
		assertFalse(list.contains("A1:Basic"));
		assertTrue(list.contains("C3:Team"));
		// An empty collection is always contained.
		assertTrue(list.containsAll(Collections.EMPTY_LIST));
	}

	@Test
	public void aDeserializedListFindsItsElements() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(new HashedBoundList(new ArrayList(Arrays.asList("A1:Basic")), BY_CODE));
		out.close();
		HashedBoundList list = (HashedBoundList) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertTrue(list.contains("A1:Basic"));
		// The deserialized list must go on indexing new elements.
		list.add("B2:Pro");
		assertEquals("B2:Pro", list.get("B2"));
	}

	@Test
	public void refusesAMissingStrategy() {
		try {
			new HashedBoundList(new ArrayList(), null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void mainPrintsTheViewSizeBeforeAndAfterAnAdd() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			HashedBoundList.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Splitting on \R accepts any line break, so the check holds whatever the platform's line
		// separator is.
		assertEquals(Arrays.asList("0", "1"), Arrays.asList(buffer.toString().trim().split("\\R")));
	}
}
