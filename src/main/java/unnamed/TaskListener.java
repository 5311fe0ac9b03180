package unnamed;

/**
 * Receives a task's prepare, completion and cancellation callbacks.
 */
public interface TaskListener {
    void onPrepare();
    void onComplete();
    void onCancel2();
}
