/*
 * Queues print jobs and passes their changes on to download listeners. createItem builds one or
 * more spool jobs and runs each on a single background executor. addItem records a job and, when
 * it is paused, hands it to the RenderQueue worker thread, which reports back through
 * onItemChanged and onItemRemoved. Those calls go out to every listener. The jobs list and the
 * listener list each serve as their own lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PrintSpooler implements DownloadManager, ItemObserver {

    private final RenderQueue renderQueue = new RenderQueue(this);
    private final List<DownloadItem> jobs = new ArrayList();
    private final List<DownloadListener> listeners = new ArrayList();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private PrintSpooler() {
        // Platform.setImpl must be called before this, or construction throws
        // IllegalStateException.
        Platform.init();
    }

    public static DownloadManager create() {
        return new PrintSpooler();
    }

    public static void configure(String name) {
        PrintJob4.userName = name;
        PrintJob4.maxRetries = 3;
        PrintJob4.retryDelayMs = 3000;
    }

    @Override
    public final DownloadItem createItem(DocumentSource source, Printer2 printer, DocumentInfo attributes, boolean startImmediately) {
        SpoolPrintJob job;
        // Index given to each job: -1 when the source has images, 0 for a single document,
        // otherwise one job for each index from 0 to getCount() - 1.
        if (source.hasImages()) {
            job = new SpoolPrintJob(source, printer, attributes, -1, startImmediately);
            executor.execute(new TaskCompletion(job, this));
        } else if (source.getCount() == 1) {
            job = new SpoolPrintJob(source, printer, attributes, 0, startImmediately);
            executor.execute(new TaskCompletion(job, this));
        } else {
            // one job per document, none of them is returned
            for (int i = 0; i < source.getCount(); i++) {
                SpoolPrintJob pageJob = new SpoolPrintJob(source, printer, attributes, i, startImmediately);
                executor.execute(new TaskCompletion(pageJob, this));
            }
            job = null;
        }
        return job;
    }

    @Override
    public final void addItem(DownloadItem item) {
        // Starting the render thread is idempotent, so every add can call it.
        start();
        boolean paused;
        synchronized (jobs) {
            paused = item.isPaused();
            jobs.add(item);
            // Only paused items go to the render queue; the others are tracked here and reported
            // as changed.
            if (paused) {
                renderQueue.enqueue(item);
            }
        }
        // Listeners are called after the jobs lock is released, so listener work does not block
        // other threads that need the jobs list.
        if (paused) {
            notifyJobAdded(item);
        } else {
            onItemChanged(item);
        }
    }

    @Override
    public final void startAll() {
        synchronized (jobs) {
            for (int i = 0; i < jobs.size(); i++) {
                PrintJob4 job = (PrintJob4) jobs.get(i);
                // Removes every job whose status is pausable; the index steps back after each
                // removal because the next element shifts into the freed slot. Each entry must be
                // a PrintJob4 or the cast fails.
                if (PrintJobState.JobStatus.isPausable(job.getJobStatus())) {
                    jobs.remove(job);
                    i--;
                }
            }
        }
    }

    @Override
    public final boolean isRunning() {
        synchronized (jobs) {
            Iterator iter = jobs.iterator();
            while (iter.hasNext()) {
                DownloadItem job = (DownloadItem) iter.next();
                if (PrintJobState.JobStatus.isPausable(job.getJobStatus())) {
                    return true;
                }
            }
            return false;
        }
    }

    private synchronized void start() {
        renderQueue.start();
    }

    @Override
    public final void restoreItems(List<DownloadItem> items) {
        // The caller's list is emptied first, then filled with a snapshot of the jobs taken under
        // the jobs lock.
        if (!items.isEmpty()) {
            items.clear();
        }
        synchronized (jobs) {
            Iterator iter = jobs.iterator();
            while (iter.hasNext()) {
                DownloadItem job = (DownloadItem) iter.next();
                items.add(job);
            }
        }
    }

    @Override
    public final void addDownloadListener(DownloadListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public final void removeDownloadListener(DownloadListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void notifyJobAdded(DownloadItem job) {
        synchronized (listeners) {
            Iterator iter = listeners.iterator();
            while (iter.hasNext()) {
                DownloadListener listener = (DownloadListener) iter.next();
                listener.onStarted(job);
            }
        }
    }

    /**
     * Changes map to onFinished, removals to onUpdated, and additions of queued jobs through
     * notifyJobAdded to onStarted.
     */
    @Override
    public final void onItemChanged(DownloadItem item) {
        synchronized (listeners) {
            Iterator iter = listeners.iterator();
            while (iter.hasNext()) {
                DownloadListener listener = (DownloadListener) iter.next();
                listener.onFinished(item);
            }
        }
    }

    @Override
    public final void onItemRemoved(DownloadItem item) {
        synchronized (listeners) {
            Iterator iter = listeners.iterator();
            while (iter.hasNext()) {
                DownloadListener listener = (DownloadListener) iter.next();
                listener.onUpdated(item);
            }
        }
    }

    @Override
    public final boolean removeItem(DownloadItem item) {
        synchronized (jobs) {
            // There are three outcomes: a pending job leaves both the queue and the list; a job
            // that is neither pending nor being rendered leaves the list; the job being rendered
            // stays, and false is returned.
            boolean found = renderQueue.remove(item);
            if (found || !renderQueue.isCurrent(item)) {
                found = jobs.remove(item);
            }
            return found;
        }
    }

    @Override
    public final boolean startItem(DownloadItem job) {
        // Delegates to RenderQueue.cancel, which cancels the running job on its own thread or
        // drops a pending one.
        boolean found = renderQueue.cancel(job);
        if (found) {
            onItemChanged(job);
        }
        return found;
    }

    @Override
    public final void setOnline(boolean online) {
        renderQueue.setOnline(online);
    }

}
