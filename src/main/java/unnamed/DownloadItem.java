/*
 * Declares the operations on a download item: reading its id, state, reason, progress, names, URL
 * and size, pausing, aborting or cancelling it, and adding observers.
 */
package unnamed;

public interface DownloadItem {
    void abort();

    int getId();

    int getState();

    int getReason();

    void addObserver(ItemObserver observer);

    void pause();

    Printer2 getSource();

    boolean isPaused();

    boolean isResumable();

    int getJobStatus();

    int getProgress();

    String getDisplayName();

    String getUrl();

    String getFileName();

    int getTotalBytes();

    void cancel();
}
