package dev.kit.appshell;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application's event bus: the parts of the main window post what happened (a selection, a change)
 * and every listener gets it, in the order they were added, on the poster's thread.
 */
public class EventDispatcher {

	public interface Listener {
		void eventFired(Object source, Object event);
	}

	protected final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	public void fireEvent(Object source, Object event) {
		for (Listener listener : listeners)
			listener.eventFired(source, event);
	}
}
