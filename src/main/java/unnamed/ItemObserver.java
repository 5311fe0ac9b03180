/*
 * Callback contract told when a download item changes or is removed.
 */
package unnamed;

public interface ItemObserver {
    void onItemChanged(DownloadItem item);
    void onItemRemoved(DownloadItem item);
}
