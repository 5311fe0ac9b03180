/*
 * Declares a serializable contract for adding and removing page selection listeners, optionally
 * under a string tag, and switching their notifications on or off.
 */
package unnamed;

import java.io.Serializable;

public interface SettingsObserver extends Serializable {
    void addListener(final PageSelectionListener listener);

    void removeListener(final PageSelectionListener listener);

    void addNamedListener(final String tag, final PageSelectionListener listener);

    void setNotificationsEnabled(final boolean start);
}
