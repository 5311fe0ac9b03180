/*
 * Runs queued print jobs one at a time on its own thread. enqueue adds a job and wakes the worker.
 * The loop then picks the next eligible job, starts it with addObserver, waits on the job's
 * monitor while its state is 4 to 7, and finally pauses the job and clears currentJob. The pending
 * queue's monitor guards the queue and the online flag and carries the wake-ups. Cancel and abort
 * run on short-lived threads that take the job's monitor and notify it, and a pause file in the
 * temporary directory stops new jobs from being picked.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Handles rendering of jobs using a separate thread.
 */
public final class RenderQueue implements Runnable {

    /**
     * Set only by start, so one worker thread is created; the worker loops while this stays true.
     */
    private boolean running;
    private final Queue<DownloadItem> pending = new LinkedList<DownloadItem>();
    private DownloadItem currentJob;
    /**
     * Set when a job is started, so that the next waitForJob sends one onItemRemoved(null) to the
     * observer before blocking.
     */
    private boolean needsResetNotify;
    /**
     * Starts online. While online, pollNext takes the head of the queue even if its printer
     * supports abort.
     */
    private boolean online = true;
    private final ItemObserver listener;

    RenderQueue(ItemObserver notifier) {
        this.listener = notifier;
    }

    /**
     * Synchronized so that two concurrent callers cannot both see running as false and start two
     * workers.
     */
    final synchronized void start() {
        if (!running) {
            running = true;
            new Thread(this, "RenderQueue").start();
        }
    }

    final void enqueue(DownloadItem job) {
        synchronized (pending) {
            // The power wake-up happens before the add, and notifyAll releases a worker blocked in
            // waitForJob.
            PowerManagerHolder.wakeUp();
            pending.add(job);
            pending.notifyAll();
        }
    }

    final boolean cancel(DownloadItem job) {
        boolean found;
        synchronized (pending) {
            DownloadItem current = currentJob;
            // Matched by id; the running job is cancelled by a new thread that takes the job's
            // monitor, which it can only get once processJob is waiting.
            if (current != null && current.getId() == job.getId()) {
                found = true;
                new Thread(new CancelTask(current), "CancelJob").start();
            } else {
                // A job that is not running is cancelled even if it is no longer pending, and
                // found is then false.
                PrintJob4 pj = (PrintJob4) job;
                pj.cancel();
                found = pending.remove(job);
            }
        }
        return found;
    }

    final boolean remove(DownloadItem job) {
        synchronized (pending) {
            return pending.remove(job);
        }
    }

    final boolean isCurrent(DownloadItem job) {
        DownloadItem current = currentJob;
        return (current != null && job != null && current.getId() == job.getId());
    }

    final void setOnline(boolean online) {
        synchronized (pending) {
            this.online = online;
            // Going online wakes any waiter. Going offline aborts the current job if its printer
            // supports abort.
            if (online) {
                pending.notifyAll();
            } else {
                abortCurrent();
            }
        }
    }

    /**
     * A job counts as blocked when its printer is a network printer.
     */
    private static boolean isBlocked(DownloadItem job) {
        return job.getSource().getInfo().isNetworkPrinter();
    }

    private void abortCurrent() {
        final DownloadItem job = this.currentJob;
        // Only a running network-printer job is aborted; the abort thread's notifyAll wakes
        // processJob so that it pauses the job.
        if (job != null && isBlocked(job)) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    job.abort();
                    synchronized (job) {
                        listener.onItemChanged(job);
                        job.notifyAll();
                    }
                }
            }, "AbortJob").start();
        }
    }

    final class CancelTask implements Runnable {

        final DownloadItem job;

        CancelTask(DownloadItem job) {
            this.job = job;
        }

        @Override
        public final void run() {
            if (job != null) {
                synchronized (job) {
                    job.cancel();
                    listener.onItemChanged(job);
                    job.notifyAll();
                }
            }
        }

    }

    /**
     * The caller must hold the pending lock, as waitNext does. Offline example: the queue [network
     * A, local B, network C] yields B and leaves A then C in order.
     */
    private DownloadItem pollNext() {
        DownloadItem job = null;
        // When offline, jobs whose printer supports abort stay queued. The result is null if
        // every queued job is such a job.
        if (!online) { // take the first job that is not blocked
            Iterator iter = pending.iterator();
            while (iter.hasNext()) {
                job = (DownloadItem) iter.next();
                if (!isBlocked(job)) {
                    iter.remove();
                    break;
                }
                job = null;
            }
        } else {
            job = pending.poll();
        }
        return job;
    }

    private void waitForJob() {
        try {
            synchronized (pending) {
                if (needsResetNotify) {
                    this.listener.onItemRemoved(null);
                    this.needsResetNotify = false;
                }
                // The loop guards against spurious wake-ups; an interrupt is logged and control
                // returns to waitNext, which polls again.
                while (pending.isEmpty()) {
                    pending.wait();
                }
            }
        } catch (InterruptedException e) {
            LogFacade.logException(e);
        }
    }

    private void waitNext() {
        boolean pause = false;
        while (running) {
            // Checked before each poll, so a pause file stops new jobs from starting but does not
            // stop one that is already running.
            if (isPausedByFile()) {
                pause = true;
                currentJob = null;
                break; // exit on pause file and continue when removed
            }
            synchronized (pending) {
                DownloadItem job = pollNext();
                if (job != null) {
                    currentJob = job;
                    break; // continue with new item
                }
            }
            PowerManagerHolder.goToSleep();
            waitForJob();
        }
        if (pause) {
            try {
                // The short sleep keeps processLoop from spinning while the pause file exists,
                // since waitNext returns at once on every pass.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogFacade.logException(e);
            }
        }
    }

    @Override
    public final void run() {
        try {
            processLoop();
        } finally {
            // In finally so that the sleep request is made even if the loop exits with an
            // exception.
            PowerManagerHolder.goToSleep();
        }
    }

    /**
     * Validate pause option
     */
    private static boolean isPausedByFile() {

        // check for pause file
        File saveQueue = null;
        boolean exists = false;
        // The file is consulted only when SettingsFacade.isClosed() is true; otherwise the queue
        // never pauses this way.
        if (SettingsFacade.isClosed()) {
            saveQueue = new File(TempFileManager.getTempDirectory() + File.separator + "printQueuePause");
        } else {
            return false;
        }
        try {
            exists = saveQueue.exists();
        } catch (SecurityException sx) {
            exists = false;
        }
        return exists;
    }

    private void processLoop() {
        while (running) {
            waitNext();
            if (currentJob != null) {
                processJob();
            }
        }
    }

    private void processJob() {
        synchronized (currentJob) {
            if (PrintJobState.JobStatus.isEndingStatus(currentJob.getJobStatus())) {
                // job already ended
                if (this.listener != null) {
                    this.listener.onItemChanged(currentJob);
                }
            } else {
                needsResetNotify = true;
                currentJob.addObserver(this.listener);
                // States 4 through 7 mean the job is still running; onComplete, CancelTask and the
                // abort thread call notifyAll on this monitor to wake the wait and recheck the
                // state.
                try {
                    // wait for job to be finished
                    while (currentJob.getState() >= 4
                            && currentJob.getState() <= 7) {
                        currentJob.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // always pause finished or aborted job
            currentJob.pause();
            // Cleared so that isCurrent and cancel no longer match this job.
            currentJob = null;
        }
    }

}
