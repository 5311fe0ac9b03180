/*
 * Callback contract for the start, finish and update events of a download item.
 */
package unnamed;

public interface DownloadListener {
    void onStarted(DownloadItem item);
    void onFinished(DownloadItem item);
    void onUpdated(DownloadItem item);
}
