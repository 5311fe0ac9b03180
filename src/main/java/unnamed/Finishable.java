/*
 * Callback interface with a single finish notification.
 */
package unnamed;

public interface Finishable {
    void onFinish();
}
