/*
 * Binder service that renders preview pages for client proxies. generatePreviewPages interrupts
 * earlier jobs and starts a RenderThread. The thread registers its PreviewJob in activeJobs under
 * the proxy's path, then prepares it by pulling type, name, settings and papers from the proxy,
 * then renders through PrintManager into a PrintPreviewWriter. reconnect attaches a new client to
 * a registered job and renders it again on a new thread if it is neither running nor complete.
 * disconnect detaches the client, finish cancels the current thread's job and deletes the job by
 * path, and delete aborts and removes it. Public entry points synchronize on the service, and the
 * activeJobs monitor guards the map and the thread's cancel flag.
 */
package com.syveza.printPreview;

import android.net.Uri;
import android.os.RemoteException;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;

import unnamed.LogFacade;
import unnamed.PicturePrinter;
import unnamed.PrintApplication;
import unnamed.PrintManager;
import unnamed.TempFileManager;
import unnamed.PrintPreviewWriter;
import unnamed.RasterJob;

/**
 * Print preview service that renders preview jobs on a background thread.
 */
public class PrintPreviewImpl extends IPrintPreview.Stub
{
    /**
     * Most recently started thread; only this one receives cancel requests from cancelAddJob.
     */
    private RenderThread renderThread;

    /**
     * Jobs keyed by proxy path; its monitor also guards RenderThread.cancelled.
     */
    private final HashMap<String, PreviewJob> activeJobs = new HashMap<>();

    private final PrintApplication printService;

    /**
     * Construct a new preview service instance.
     *
     * @param service the backing print service
     */
    public PrintPreviewImpl(final PrintApplication service)
    {
        this.printService = service;
    }

    /**
     * Interrupts the current thread's job and every registered job; interrupted jobs stay
     * registered. If temp storage is not ready, the print engine is reset before the new thread
     * starts.
     */
    @Override
    public synchronized void generatePreviewPages(final IPrintPreviewJob p,
                                                  final String jobId) throws RemoteException
    {
        LogFacade.trace("generatePreviewPages()");

        // Stop any previous job.
        interruptedCancelAddJob();

        // Interrupt the known jobs.
        synchronized (this.activeJobs)
        {
            final Collection<PreviewJob> jobs = this.activeJobs.values();
            for (final PreviewJob job : jobs)
            {
                job.interrupt();
            }
        }

        if (!TempFileManager.isStorageReady())
        {
            this.printService.resetPrintEngine(true);
        }
        // The RenderThread constructor registers the job before start, so reconnect and delete can
        // find it at once.
        this.renderThread = new RenderThread(new PreviewJob(new PrintPreviewProxy(p),
                jobId));
        this.renderThread.start();
    }

    @Override
    public synchronized void disconnect(final IPrintPreviewJob p) throws RemoteException
    {
        final PreviewJob job = getActiveJob(p.getPath());
        if (job != null)
        {
            job.disconnect();
        }
    }

    /**
     * A null path never matches a job.
     */
    private final PreviewJob getActiveJob(final String path)
    {
        synchronized (this.activeJobs)
        {
            if (path != null)
            {
                return this.activeJobs.get(path);
            }
            return null;
        }
    }

    private final void interruptedCancelAddJob()
    {
        cancelAddJob(true);
    }

    private final void cancelAddJob()
    {
        cancelAddJob(false);
    }

    /**
     * Both modes set the thread's cancel flag; interrupted chooses job.interrupt over job.abort,
     * which decides whether the proxy is told interrupt or abort.
     */
    private final void cancelAddJob(final boolean interrupted)
    {
        if (this.renderThread != null)
        {
            this.renderThread.requestCancel(interrupted);
        }
    }

    @Override
    public synchronized void reconnect(final IPrintPreviewJob proxy) throws RemoteException
    {
        final PreviewJob active = getActiveJob(proxy.getPath());
        if (active != null)
        {
            // Attach the new proxy to the job.
            active.setPrintPreviewJob(proxy);
            // A job that is still rendering or already complete only gets the new client; others
            // are rendered again.
            if (!active.isRunning() && !active.isComplete())
            {
                // Interrupt all the other jobs.
                final Collection<PreviewJob> jobs;
                synchronized (this.activeJobs)
                {
                    jobs = this.activeJobs.values();
                }
                for (final PreviewJob job : jobs)
                {
                    // equals compares paths, so every job except the one being reconnected is
                    // interrupted.
                    if (!active.equals(job))
                    {

                        job.interrupt();
                    }
                }

                // Runs on its own thread, so finish, delete and new jobs need not wait for it, and
                // delete can abort it.
                new Thread("renderJob")
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            active.render();
                        }
                        catch (final RemoteException e)
                        {
                            LogFacade.logException(e);
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * The cancel targets the current RenderThread's job, which may differ from the job deleted by
     * this proxy's path.
     */
    @Override
    public synchronized void finish(final IPrintPreviewJob proxy) throws RemoteException
    {
        // Cancel any page add currently in process.
        cancelAddJob();

        // Delete the job.
        delete(proxy.getPath());
    }

    @Override
    public synchronized void delete(final String path) throws RemoteException
    {
        // A null path or an unregistered path does nothing; a found job is aborted before removal.
        if (path != null)
        {
            // Remove local listing.
            final PreviewJob job = getActiveJob(path);
            if (job != null)
            {
                job.abort();
                synchronized (this.activeJobs)
                {
                    this.activeJobs.remove(path);
                }
            }
        }

    }

    /**
     * Thread that prepares and renders a preview job.
     * Started only by call of {@code generatePreviewPages}.
     *
     */
    final class RenderThread extends Thread
    {
        /**
         * Read and written under the activeJobs monitor; once set, run skips any step not yet
         * begun.
         */
        private boolean cancelled;
        private PreviewJob job;
        private String path;

        /**
         * The job is registered only when the proxy returns a non-null path without a
         * RemoteException. The thread is a daemon, so it does not keep the process alive on its
         * own.
         */
        RenderThread(final PreviewJob job)
        {
            super("renderJob");
            this.job = job;
            try
            {
                this.path = this.job.getPath();
                if (this.path != null)
                {
                    synchronized (PrintPreviewImpl.this.activeJobs)
                    {
                        PrintPreviewImpl.this.activeJobs.put(this.path, this.job);
                    }
                }
            }
            catch (final RemoteException e)
            {
                LogFacade.logException(e);
            }
            setDaemon(true);
        }

        /**
         * The flag is checked before each step, so a cancel between prepare and render stops
         * rendering. The job reference is cleared after render so a later cancel does not touch
         * it.
         */
        @Override
        public final void run()
        {
            try
            {
                if (!isCancelled())
                {
                    this.job.prepare();
                }
                if (!isCancelled())
                {
                    this.job.render();
                    this.job = null;
                }
            }
            catch (final RemoteException e)
            {
                LogFacade.logException(e);
            }
        }

        private boolean isCancelled()
        {
            synchronized (PrintPreviewImpl.this.activeJobs)
            {
                return this.cancelled;
            }
        }

        public final void requestCancel(final boolean interrupt)
        {
            synchronized (PrintPreviewImpl.this.activeJobs)
            {
                this.cancelled = true;
                if (this.job != null)
                {
                    if (interrupt)
                    {
                        this.job.interrupt();
                    }
                    else
                    {
                        this.job.abort();
                    }
                }
            }
        }
    }

    /**
     * A single preview job rendered through its proxy.
     *
     */
    static final class PreviewJob
    {
        /**
         * Taken from the proxy in prepare; when true, render deletes the source file if rendering
         * fails.
         */
        private boolean deleteAfterJob;
        private boolean aborted;
        private PicturePrinter papers;
        private int type;
        private PrintPreviewWriter renderer;
        private final IPrintPreviewProxy proxy;

        private String path;
        private final String jobId;
        private String originalName;

        private PreviewJobSettings jobSettings;

        PreviewJob(final IPrintPreviewProxy proxy, final String jobId)
        {
            this.proxy = proxy;
            this.jobId = jobId;
        }

        /**
         * Refreshes the cached path from the proxy; prepare relies on this having been called
         * first, as the RenderThread constructor does.
         */
        public final String getPath() throws RemoteException
        {
            this.path = this.proxy.getPath();
            return this.path;
        }

        public final void prepare() throws RemoteException
        {
            // Without a path the proxy is told of an error and nothing is built, so render later
            // does nothing because renderer stays null.
            if (this.path == null)
            {
                this.proxy.error();
            }
            else
            {
                this.type = this.proxy.getType();
                this.originalName = this.proxy.getOriginalName();
                this.jobSettings = this.proxy.getJobSettings();
                this.deleteAfterJob = this.proxy.deleteAfterJob();
                this.renderer = new PrintPreviewWriter(this.proxy, this.jobId);
                this.papers = new PicturePrinter(this.proxy.getPapers());
            }
        }

        /**
         * Clears aborted and resets renderer, papers and proxy so a previously stopped job can
         * render again. Setup runs under the papers lock, while printing runs outside it, so stop
         * can take the lock to cancel. Any exception reports an error to the proxy.
         */
        public final void render() throws RemoteException
        {
            if (this.renderer != null)
            {
                this.aborted = false;
                this.renderer.reset();
                this.papers.reset();
                final IPrintPreviewProxy p = this.proxy;
                if (p != null)
                {
                    p.reset();
                }
                try
                {
                    RasterJob currentJob;
                    synchronized (this.papers)
                    {
                        if (this.path == null || PrintManager.hasHandler(this.type) == false)
                        {
                            throw new java.lang.IllegalStateException("path is null or no formatter");
                        }

                        // Example: a path ending in "a/b/report.pdf" gives the description
                        // "report.pdf".
                        final String viewName = Uri.parse(PreviewJob.this.path).getLastPathSegment();
                        this.jobSettings.getSettings().setPaperName(this.originalName);
                        this.jobSettings.getSettings().setDescription(viewName);

                        this.papers.setPageWriter(this.renderer);

                        currentJob = new RasterJob(this.papers);

                    }

                    // A stop that arrived during setup skips printing.
                    if (!this.aborted)
                    {
                        PrintManager.printDocumentQuietly(this.path, currentJob,
                                this.jobSettings.getSettings(), this.type);
                    }

                }
                catch (final Exception exc)
                {
                    LogFacade.logException(exc);

                    if (p != null)
                    {
                        p.error();
                    }

                    // Remove the source file if it is to be deleted after the job
                    if (this.path != null && this.deleteAfterJob)
                    {
                        new File(this.path).delete();
                    }
                }
            }
        }

        public final void interrupt()
        {
            stop(true);
        }

        public final void abort()
        {
            stop(false);
        }

        /**
         * Acts only on the first stop after a render starts, since render clears aborted.
         * interrupt picks proxy.interrupt over proxy.abort, and papers are cancelled under their
         * lock.
         */
        private void stop(final boolean interrupt)
        {
            if (!this.aborted)
            {
                this.aborted = true;
                final IPrintPreviewProxy p = this.proxy;
                if (p != null)
                {
                    if (interrupt)
                    {
                        p.interrupt();
                    }
                    else
                    {
                        p.abort();
                    }
                }
                try
                {
                    final PicturePrinter n = this.papers;
                    if (n != null)
                    {
                        synchronized (n)
                        {
                            n.cancelJob();
                        }
                    }
                }
                catch (final IOException ioe)
                {
                    LogFacade.logException(ioe);
                }
            }
        }

        /**
         * False after any stop, even if the renderer still reports running.
         */
        public final boolean isRunning()
        {
            return !this.aborted && this.renderer != null && this.renderer.isRunning();
        }

        /**
         * Only the client behind the existing proxy changes; renderer, papers and settings stay
         * with the job.
         */
        public final void setPrintPreviewJob(final IPrintPreviewJob proxy)
        {
            this.proxy.setPrintPreviewJob(proxy);
            if (this.renderer != null)
            {
                this.renderer.attachPages();
            }
        }

        @Override
        public final int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + (this.aborted ? 1231 : 1237);
            result = prime * result + (this.deleteAfterJob ? 1231 : 1237);
            result = prime * result + ((this.papers == null) ? 0 : this.papers.hashCode());
            result = prime * result + ((this.jobSettings == null) ? 0 : this.jobSettings.hashCode());
            result = prime * result + ((this.originalName == null) ? 0 : this.originalName.hashCode());
            result = prime * result + ((this.path == null) ? 0 : this.path.hashCode());
            result = prime * result + ((this.proxy == null) ? 0 : this.proxy.hashCode());
            result = prime * result + ((this.renderer == null) ? 0 : this.renderer.hashCode());
            result = prime * result + this.type;
            return result;
        }

        @Override
        public final boolean equals(final Object obj)
        {
            // Compares paths only, so the job this is called on must have a path.
            if (obj == null || !(obj instanceof PreviewJob))
            {
                return false;
            }
            return this.path.equals(((PreviewJob) obj).path);
        }

        /**
         * False before prepare has created a renderer.
         */
        public final boolean isComplete()
        {
            return this.renderer != null && this.renderer.isComplete();
        }

        /**
         * Detaches only the client; the job stays registered so reconnect can attach a new one.
         */
        public final void disconnect()
        {
            this.proxy.setPrintPreviewJob(null);
        }
    }

}
