/*
 * Base for print jobs run by the spooler. It receives job events as a JobListener, turns them into
 * state transitions on its PrintJobState, and reports each accepted change to the ItemObserver
 * passed to addObserver. The render queue calls addObserver to start the job, waits on the job's
 * monitor until onComplete, a cancel or an abort wakes it, then calls pause, which runs doFinish
 * and records timing. Subclasses supply doStart and doFinish, and jobs sort by submission time.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class PrintJob4 implements DownloadItem, JobListener, Comparable {

    public static String userName;
    /**
     * Static and overwritten by PrintSpooler.configure, so these values apply to every job.
     */
    static int retryDelayMs = 3000;
    static int maxRetries = 3;
    /**
     * Shared by all jobs, so ids start at 1 and differ between jobs created in this JVM;
     * RenderQueue matches jobs by this id rather than by identity.
     */
    private static final AtomicInteger idCounter = new AtomicInteger();
    protected final int id = idCounter.incrementAndGet();
    protected final PrintJobState state = new PrintJobState();
    protected String title;
    protected PrintOperation document;
    protected final DocumentInfo jobAttributes;
    protected ItemObserver listener;
    protected final Printer2 printer;
    protected int reason = 0;
    private boolean hasProgress;
    private int percent;
    private int currentPage;
    private final Date submitTime = new Date();
    private Date startTime;
    private Date endTime;
    protected boolean enabled = true;

    @Override
    public int compareTo(Object printJob4) {
        return compareSubmitTime((PrintJob4) printJob4);
    }

    public PrintJob4(Printer2 printer, DocumentInfo attributes) {
        this.printer = printer;
        // Keeps what getOriginal returns, not the passed object; prepareAttributes later writes
        // the display name and title into it.
        jobAttributes = attributes.getOriginal();
    }

    @Override
    public final void addObserver(ItemObserver dlTask) {
        // The observer is stored before doStart so that events fired while the job starts already
        // reach it.
        recordStart();
        listener = dlTask;
        doStart();
    }

    @Override
    public final void pause() {
        doFinish();
        recordEnd();
        if (LogFacade.isErrorEnabled()) {
            logDetails();
        }
    }

    @Override
    public final Printer2 getSource() {
        return this.printer;
    }

    @Override
    public final int getId() {
        return id;
    }

    private int compareSubmitTime(PrintJob4 job) {
        return this.submitTime.compareTo(job.submitTime);
    }

    @Override
    public final int getState() {
        return state.getState();
    }

    @Override
    public final int getJobStatus() {
        return state.getJobStatus();
    }

    @Override
    public final int getReason() {
        return reason;
    }

    @Override
    public final int getTotalBytes() {
        // Returns the page number last passed to onPageStart, not a byte count.
        return currentPage;
    }

    @Override
    public final String getFileName() {
        return TimeText.format(submitTime);
    }

    @Override
    public final void onStarting() {
        if (state.transitionTo(4)) {
            if (listener != null) {
                listener.onItemChanged(this);
            }
        } else if (LogFacade.isInfoEnabled()) {
            LogFacade.info("Cannot transition job state to starting");
        }
    }

    @Override
    public final void onEnding() {
        if (!state.isFinishedState()) {
            // State 8 when any progress or page start has been seen, otherwise 9; a job already in
            // a finished state is left alone.
            int state = hasProgress ? 8 : 9;
            if (this.state.transitionTo(state)) {
                if (listener != null) {
                    listener.onItemChanged(this);
                }
            } else if (LogFacade.isInfoEnabled()) {
                LogFacade.info("Cannot transition job state to ending");
            }
        }
    }

    @Override
    public final void onUpdate() {
        // The observer is notified only when markAborted reports a change.
        if (state.markAborted() && listener != null) {
            listener.onItemChanged(this);
        }
    }

    @Override
    public final void onProgress(ByteRange progress) {
        this.hasProgress = true;
        if (progress != null) {
            if (progress.length != 0L) {
                // Rounds to the nearest percent by adding half the length before dividing; for
                // example offset 3 of length 8 gives (300 + 4) / 8 = 38. A zero length yields 0,
                // and a null range keeps the last percent but still notifies.
                this.percent = (int) ((progress.offset * 100L + (progress.length >> 1)) / progress.length);
            } else {
                this.percent = 0;
            }
        }
        if (listener != null) {
            listener.onItemChanged(this);
        }
    }

    @Override
    public final void onPageStart(int pageNumber) {
        if (state.transitionTo(5)) {
            hasProgress = true;
            currentPage = pageNumber;
            if (listener != null) {
                listener.onItemChanged(this);
            }
        } else if (LogFacade.isInfoEnabled()) {
            LogFacade.info("Cannot transition job state to start page");
        }
    }

    @Override
    public final void endPage() {
        if (state.transitionTo(6)) {
            if (listener != null) {
                listener.onItemChanged(this);
            }
        } else if (LogFacade.isInfoEnabled()) {
            LogFacade.info("Cannot transition job state to end page");
        }
    }

    @Override
    public final synchronized void onComplete() {
        // The method is synchronized and ends with notifyAll so that the render thread, waiting on
        // this job's monitor in processJob, wakes and rechecks the state even when the transition
        // is refused.
        if (state.markCompleting()) {
            if (listener != null) {
                listener.onItemChanged(this);
            }
        } else if (LogFacade.isInfoEnabled()) {
            LogFacade.info("Cannot transition job state to job complete");
        }
        this.notifyAll();
    }

    private void recordStart() {
        this.startTime = new Date();
    }

    private void recordEnd() {
        this.endTime = new Date();
    }

    private void logDetails() {
        LogFacade.trace("Printer:   " + this.getSource().getInfo().getPrinterName());
        LogFacade.trace("Print Job: " + this.getDisplayName());
        DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
        LogFacade.trace("\tDate submitted: " + ((this.submitTime != null) ? formatter.format(this.submitTime) : "N/A"));
        LogFacade.trace("\tDate started:   " + ((this.startTime != null) ? formatter.format(this.startTime) : "N/A"));
        LogFacade.trace("\tDate completed: " + ((this.endTime != null) ? formatter.format(this.endTime) : "N/A"));
        float duration = (float) getDurationMillis() / 1000f;
        LogFacade.trace("\tDuration (s):   " + Float.toString(duration));
    }

    /**
     * Mutates the shared jobAttributes object and returns that same instance.
     */
    protected final DocumentInfo prepareAttributes() {
        this.jobAttributes.setPaperName(this.getDisplayName());
        this.jobAttributes.setDescription(this.title);
        return this.jobAttributes;
    }

    /**
     * Returns -1 when the job was never started or never paused.
     */
    private final long getDurationMillis() {
        if (this.startTime != null && this.endTime != null) {
            return this.endTime.getTime() - this.startTime.getTime();
        }
        return -1;
    }

    protected abstract void doStart();

    protected abstract void doFinish();

    @Override
    public final int getProgress() {
        // Reports the sheet count from the attributes, not the percent computed in onProgress.
        return this.jobAttributes.getSheetCount();
    }

    @Override
    public final boolean isResumable() {
        return this.enabled;
    }

}
