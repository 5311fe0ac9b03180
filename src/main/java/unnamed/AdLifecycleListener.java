/*
 * A callback contract with one notification for opening and one for closing.
 */
package unnamed;

public interface AdLifecycleListener {

    void onOpen();

    void onClose();
}
