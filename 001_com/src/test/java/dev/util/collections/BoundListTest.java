/*
 * BoundList wraps a list and reports each change to its ContainerListeners once the change is
 * made. Single adds and removes report single elements, and addAll, removeAll, retainAll and clear
 * report collections. The second test vetoes changes through the beforeAddElement and
 * beforeRemoveElements hooks, and the list and its listeners must then stay untouched.
 */
package dev.util.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

public class BoundListTest {

	/** Records each notification as "+e", "-e", "+[..]" or "-[..]". */
	static class Recorder implements ContainerListener {
		final List events = new ArrayList();

		public void elementAdded(Object element, Object container) {
			events.add("+" + element);
		}

		public void elementRemoved(Object element, Object container) {
			events.add("-" + element);
		}

		public void elementsAdded(Collection elements, Object container) {
			events.add("+" + elements);
		}

		public void elementsRemoved(Collection elements, Object container) {
			events.add("-" + elements);
		}
	}

	@Test
	public void eachChangeIsToldAfterTheContainedListMadeIt() {
		List contained = new ArrayList();
		BoundList list = new BoundList(contained);
		Recorder recorder = new Recorder();
		list.addContainerListener(recorder);

		// Trace: [a], then [a,b,c,d], then [z,a,b,c,d], then set gives -a +A, then -c, then -z
		// leaving [A,b,d], then -[d] only, because "x" was never there, then retainAll removes
		// -[A] leaving [b].
		list.add("a");
		list.addAll(Arrays.asList("b", "c", "d"));
		list.add(0, "z");
		list.set(1, "A");
		list.remove("c");
		list.remove(0);
		list.removeAll(Arrays.asList("d", "x"));
		list.retainAll(Arrays.asList("b"));
		// Removing an absent element reports nothing. The first clear reports -[b], and the second
		// clear, on an empty list, reports nothing.
		list.remove("missing");
		list.clear();
		list.clear();

		assertEquals(Arrays.asList("+a", "+[b, c, d]", "+z", "-a", "+A", "-c", "-z", "-[d]", "-[A]", "-[b]"),
				recorder.events);
		assertEquals(0, contained.size());
		assertEquals(contained, list.getContainedList());
	}

	@Test
	public void aRefusedChangeLeavesTheListAndTheListenersAlone() {
		BoundList list = new BoundList(new ArrayList(Arrays.asList("a"))) {
			protected boolean beforeAddElement(Object element) {
				return false;
			}

			protected boolean beforeRemoveElements(Collection elements) {
				return false;
			}
		};
		Recorder recorder = new Recorder();
		list.addContainerListener(recorder);

		assertFalse(list.add("b"));
		list.clear();
		// set both removes and adds, so one of the vetoing hooks refuses it too.
		list.set(0, "b");
		assertEquals(Arrays.asList("a"), list.getContainedList());
		assertEquals(0, recorder.events.size());
	}
}
