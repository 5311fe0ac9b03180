package unnamed;

/**
 * Receives a task's failure, cancellation and completion callbacks.
 */
public interface TaskListener {
    void onFailed();
    void onCancelled();
    void onDone();
}
