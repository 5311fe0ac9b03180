/*
 * Spools a document to a temporary file and then prints that file as a job. start() runs first: if
 * the printer accepts the retry settings, it converts either every page or one page under this
 * object's lock, storing spoolPath and title and moving the state to PRN_INITIALISE. doStart()
 * depends on that spool file existing, moves to PRN_PROCESSING and hands the file to PrintManager.
 * doFinish() deletes the file, while abort() and cancel() move the shared PrintJobState through a
 * request state and then a final one.
 */
package unnamed;

import java.io.File;

import unnamed.PrintJobState.JobStatus.JobPhase;

/**
 * A print job that spools a document, either all its pages or a
 * single page, to a temporary file and prints that file.
 */
public final class SpoolPrintJob extends PrintJob4 {

    /**
     * A negative value means the job covers the whole document; otherwise it is the index of the
     * single page to spool.
     */
    private final int pageNumber;
    private final DocumentSource spoolData;
    private String spoolPath;
    
    /** Cached result of {@link #getDisplayName()} */
    private String displayName;
    
    SpoolPrintJob(DocumentSource sd, Printer2 p, 
        DocumentInfo pd, int pageNumber, boolean active) {
        
        super(p, pd);
        this.pageNumber = pageNumber;
        spoolData = sd;
        enabled = active;
    }

    /**
     * @return The source's temp path if available, otherwise the
     * name of this job's page, or of the first page when the job
     * covers all pages.
     */
    @Override
    public final String getDisplayName() {
    	// The result is cached only once non-null, so if every source yields null the lookup
    	// repeats on each call.
    	if (displayName == null) {
    		displayName = spoolData.getTempPath();
    		if (displayName == null) {
    			if (pageNumber >= 0) {
    				displayName = spoolData.getPageName(pageNumber);
    			} else {
    				displayName = spoolData.getPageName(0);
    			}
    		}
    	}
    	
    	return displayName;
    }

    /**
     * Spools all pages, or the single page of this job, if the
     * printer accepts the job; otherwise the job is moved to
     * {@link PrintJobState#PRN_START} with reason 2.
     */
    public final void start() {
        if (spoolData != null && printer != null) {
        	// When the printer rejects the job, PRN_START is accepted only from PRN_NONE or
        	// PRN_READY, but reason is set to 2 either way.
        	if (printer.isInRange(retryDelayMs, maxRetries)) {        		
        		if (pageNumber < 0) {
        			spoolAllPages();
        		}
        		else {
        			spoolSinglePage();
        		}
        	} else {
        		state.transitionTo(PrintJobState.PRN_START);
        		reason = 2;
        	}
        }
    }

    private void spoolAllPages() {
        synchronized (this) {
            // The suffix carries this job's id, which ties the spool file name to the job.
            final String suffix = ".SPL_" + Integer.toString(id);
            String path = Platform.getPath();
            try {
                spoolPath = spoolData.convertToTemp(path, suffix, false);
                
                title = spoolPath;
                // PRN_INITIALISE is accepted only from PRN_NONE or PRN_READY; a rejected move
                // leaves the state unchanged and records reason 1.
                if (!state.transitionTo(PrintJobState.PRN_INITIALISE)) {
                    reason = 1;
                }
            } catch (Throwable e) {
                LogFacade.logException(e);
                reason = 1;
                // PRN_START is accepted only from states up to PRN_READY, so from any later state
                // only the document abort takes effect.
                abortWithState(PrintJobState.PRN_START);
            }
        }

        // The loop is outside the try, so page files are removed even after a failed conversion.
        int count = spoolData.getCount();
        for (int i = 0; i < count; ++i) {
            deleteSpoolFile(i);
        }
    }

    private void spoolSinglePage() {
        String path = Platform.getPath();
        
        synchronized (this) {
            title = spoolData.getPageText(pageNumber);
            try {
                final String prefix = ".SPL_" + Integer.toString(id);
                spoolPath = spoolData.convertDocument(path, prefix, pageNumber, false);            
                if (!state.transitionTo(PrintJobState.PRN_INITIALISE)) {
                    reason = 1;
                }
            } catch (Throwable e) {
                LogFacade.logException(e);
                reason = 1;
                abortWithState(PrintJobState.PRN_START);
            }
        }
        
        deleteSpoolFile(pageNumber);
    }

    /**
     * The active document handler, if any, is aborted before the state changes.
     */
    private void abortWithState(int newState) {
        if (document != null) {
            document.abort(true);
        }
        state.transitionTo(newState);
    }

    private void deleteSpoolFile(int pageNum) {
        if (spoolData.hasText()) {
            String filePath = spoolData.getPageLabel(pageNum);
            // File.delete returns false instead of throwing, so a failed delete is only traced.
            boolean deleted = new File(filePath).delete();
            if (LogFacade.isErrorEnabled()) {
                LogFacade.trace
                ("Deleted file \"" + filePath + "\" after printing" + 
                    (deleted ? "OK" : "Failed"));
            }
        }
    }

    @Override
    public final void doStart() {

        File f;
        if (spoolPath != null) {
            f = new File(spoolPath);
        } else {
            f = null;
        }
        if (f != null && f.exists()) {
            RenderState2 state;
            try {
                // PRN_PROCESSING is accepted only from PRN_INITIALISE or PRN_PROCESSING, so
                // start() must have spooled successfully first.
                if (!this.state.transitionTo(PrintJobState.PRN_PROCESSING)) {
                    throw new Exception("Cannot transition state in doing print run");
                }
                listener.onItemChanged(this);

                state = PrintManager.printDocument
                    (spoolPath, printer, prepareAttributes(), this);

                document = state.handler;

                // A value that matches no PRN_* constant makes transitionTo throw
                // UnsupportedOperationException, which the catch below turns into a completion
                // attempt.
                this.state.transitionTo(state.pageCount);
                
                // With no handler returned, the job is completed here unless its status is already
                // aborting, finishing or cancelling.
                if (document == null) {
                    int jobStatus = this.state.getJobStatus();
                    if (jobStatus == JobPhase.STATUS_ABORTING ||
                        jobStatus == JobPhase.STATUS_FINISHING ||
                        jobStatus == JobPhase.STATUS_CANCELLING) {
                    } else {
                        this.state.transitionTo(PrintJobState.PRN_COMPLETE);
                    }
                    listener.onItemChanged(this);
                }
            }
            catch (Exception e) {
                LogFacade.logException(e);
                // Any failure drops the handler so that abortWithState no longer aborts it.
                document = null;
                this.state.transitionTo(PrintJobState.PRN_COMPLETE);
                listener.onItemChanged(this);
            }
        } else {
            // With no spool file, PRN_COMPLETE is accepted only from PRN_PROCESSING through
            // PRN_WRITE; reason 1 is set regardless.
            state.transitionTo(PrintJobState.PRN_COMPLETE);
            reason = 1;
            listener.onItemChanged(this);
        }
    }
    
    @Override
    public final void doFinish() {
        File f;
        if (spoolPath != null) {
            f = new File(spoolPath);
        } else {
            f = null;
        }
        if (f != null && f.exists()) {
            f.delete();
        }
    }
    
    @Override
    public final void abort() {
        // PRN_REQUEST_ABORT is accepted only while the state is PRN_WRITE or lower, so a job that
        // is paused, complete or already ending is left as it is.
        if (state.transitionTo(PrintJobState.PRN_REQUEST_ABORT)) {
            abortWithState(PrintJobState.PRN_ABORT);
        }
    }
    
    @Override
    public final void cancel() {
        // PRN_REQUEST_CANCEL uses the same rule; PRN_CANCEL then follows from PRN_REQUEST_CANCEL.
        if (state.transitionTo(PrintJobState.PRN_REQUEST_CANCEL)) {
            abortWithState(PrintJobState.PRN_CANCEL);
        }
    }

    @Override
    public final boolean isPaused() {
        // True only for PRN_READY and PRN_INITIALISE, the two states that map to STATUS_STARTING.
        return state.getJobStatus() == JobPhase.STATUS_STARTING;
    }
    
    @Override
    public final String getUrl() {
        return spoolData.getMimeType();
    }

 }
