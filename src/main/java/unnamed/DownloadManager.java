package unnamed;

import java.util.List;

/**
 * Keeps DownloadItems, starts them singly or all together, can go offline, and notifies registered
 * DownloadListeners.
 */
public interface DownloadManager {
    void addItem(DownloadItem printJob);
    boolean startItem(DownloadItem printJob);
    boolean removeItem(DownloadItem printJob);
    boolean isRunning();
    void startAll();
    void setOnline(boolean flag);
    void addDownloadListener(DownloadListener listener);
    void removeDownloadListener(DownloadListener listener);
    void restoreItems(List<DownloadItem> printJobs);
    DownloadItem createItem(DocumentSource docSource, Printer2 printer, DocumentInfo documentInfo, boolean deleteSource);
}
