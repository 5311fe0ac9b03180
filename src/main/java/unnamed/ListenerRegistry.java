/*
 * Registry held as one lazily created instance, which getInstance returns on every call after the
 * first. dispatch walks the listener vector by index when it is not null.
 */
package unnamed;

import java.util.Vector;

public final class ListenerRegistry {
	protected static ListenerRegistry instance = null;
	private transient Vector listeners;

	protected ListenerRegistry() {
	}

	public static ListenerRegistry getInstance() {
		if (instance == null)
			instance = new ListenerRegistry();
		return instance;
	}

	public final void dispatch() {
		if (listeners != null) {
			// The vector is read into a local once, so the loop works on that one vector.
			Vector lst = listeners;
			int n = lst.size();
			for (int i = 0; i < n; i++) {
				lst.elementAt(i);
			}
		}
	}
}
