/*
 * Callback interface through which listeners receive each ErrorEvent.
 */
package unnamed;

import java.util.EventListener;

public interface ErrorListener extends EventListener {
	public abstract void onErrorEvent(ErrorEvent event);
}
