/*
 * Runnable work that reports to a settable listener and can be cancelled.
 */
package unnamed;

public interface CancellableTask extends Runnable {
    void setListener(TaskListener listener);
    boolean cancel();
}
