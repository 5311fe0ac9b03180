/*
 * Callback interface with a single dismiss notification.
 */
package unnamed;

public interface Dismissible {
    void onDismiss();
}
