package unnamed;

import unnamed.PrintJobState.JobStatus.JobPhase;

/**
 * The different states that a print job
 * can be in are captured and managed using this class. 
 * It also handles the state transitions and validation.
 */
public final class PrintJobState {

    private int state;
    
    public PrintJobState() {
        state = PRN_NONE;
    }
    
    final synchronized int getState() {
        return state;
    }
    
    /**
     * The numeric order of these values matters: transitionTo uses ranges, so PRN_PROCESSING to
     * PRN_WRITE (4 to 7) is the printing block, and "<= PRN_READY" means only NONE or READY.
     * Renumbering changes which transitions are accepted.
     */
    final static int PRN_NONE =         0;
    
    final static int PRN_READY =        1;
    final static int PRN_INITIALISE =   2;
    final static int PRN_START =        3;
    final static int PRN_PROCESSING =   4;
    final static int PRN_READ =         5;
    final static int PRN_RENDER =       6;
    final static int PRN_WRITE =        7;
    final static int PRN_COMPLETE =     9;
    
    /**
     * PRN_REQUEST_PAUSE (8) sits just above PRN_WRITE, so checks of the form "<= PRN_WRITE"
     * exclude it, while PRN_PAUSED (13) is outside every range.
     */
    final static int PRN_REQUEST_PAUSE =           8;   
    final static int PRN_PAUSED =                 13;

    final static int PRN_REQUEST_ABORT =           10;
    final static int PRN_ABORT =                   11;
    final static int PRN_DIRECT_ABORT =            12;
    
    final static int PRN_REQUEST_CANCEL =          14;
    final static int PRN_CANCEL =                  15;
    
    /**
     * Responds to current state and accepts a new state
     * need, but only if the state transition is valid. 
     * Any invalid transitions are ignored.
     * 
     * @param newState Should be one of the PRN_* values.
     * @return {@code true} if the transition was accepted.
     */
    final synchronized boolean transitionTo(int newState) {
    	boolean accepted = true;
    	switch(newState) {
        // Any state, including the abort and cancel states, can be reset to PRN_NONE.
        case PRN_NONE:
            accepted = true;
            break;
        case PRN_READY:
            accepted = state == PRN_NONE;
            break;
        case PRN_INITIALISE:
            accepted = state <= PRN_READY;
            break;
        case PRN_START:
            accepted = state <= PRN_READY;
            break;
        case PRN_PROCESSING:
            accepted = state == PRN_INITIALISE || state == PRN_PROCESSING;
            break;
        case PRN_READ:
            // READ is accepted from PROCESSING, READ or RENDER (4 to 6), so reading and rendering
            // can repeat for each page.
            accepted = state >= PRN_PROCESSING && state <= PRN_RENDER;
            break;
        case PRN_RENDER:
            accepted = state >= PRN_READ && state <= PRN_RENDER;
            break;
        case PRN_WRITE:
            // WRITE is accepted only straight from PROCESSING or after RENDER, never directly
            // after READ.
            accepted = state == PRN_PROCESSING || state == PRN_RENDER;
            break;
        case PRN_COMPLETE:
        	accepted = 
        		state >= PRN_PROCESSING && state <= PRN_WRITE;
        	break;
        case PRN_REQUEST_ABORT:
        case PRN_REQUEST_CANCEL:
            // Requests are accepted only from states 0 to 7. A second request, or one made while
            // paused, completed, aborting or cancelling, is rejected, so abort() and cancel() act
            // at most once.
            accepted = state <= PRN_WRITE;
            break;
        case PRN_ABORT:
        	// ABORT is not accepted from PRN_PAUSED or from the cancel states.
        	accepted = 
        		state == PRN_REQUEST_ABORT || state == PRN_ABORT ||
        		state == PRN_REQUEST_PAUSE || state == PRN_COMPLETE ||
        		(state >= PRN_PROCESSING && state <= PRN_WRITE);
        	break;
        case PRN_DIRECT_ABORT:
        	// A direct abort is accepted only up to and including PROCESSING, or as a repeat.
        	accepted = state <= PRN_PROCESSING || state == PRN_DIRECT_ABORT;
        	break;
        case PRN_PAUSED:
        	accepted = state == PRN_REQUEST_PAUSE;
        	break;
        case PRN_REQUEST_PAUSE:
            accepted =
            	(state >= PRN_PROCESSING && state <= PRN_WRITE);
            break;
        case PRN_CANCEL:
        	accepted = 
        		state == PRN_REQUEST_CANCEL ||
        		state == PRN_CANCEL ||
        		state == PRN_REQUEST_PAUSE ||
        		state == PRN_COMPLETE;
        	break;
        default:
        	// Values outside 0 to 15 throw here and leave the state unchanged.
        	throw new UnsupportedOperationException("State not supported");
        }
        
        if (accepted) {
        	state = newState;
        } else {
	        // A rejected transition keeps the current state, and it is logged only when debug
	        // logging is on.
	        if (LogFacade.isDebugEnabled()) {
	            LogFacade.debug("Cannot transition state from : " + state + " to: " + newState);
	        }        	
        }
        return accepted;
    }
    
    /**
     * Determines if the job is in a state that indicates it has finished.
     * 
     * @return Returns true if the job is being cancelled or aborted.
     */
    final synchronized boolean isFinishedState() {
        // This is true only while aborting or cancelling. PRN_COMPLETE maps to STATUS_FINISHING,
        // so it does not count as finished here.
        return JobStatus.isTerminalStatus(getJobStatus());
    }
    
    /**
     * Designed for use when aborting rendering.
     */
    final synchronized boolean markAborted() {
        // While a cancel is in progress, cancelling is completed rather than switching to an
        // abort.
        if (getJobStatus() == JobPhase.STATUS_CANCELLING) {
            return transitionTo(PRN_CANCEL);
        } else {
            return transitionTo(PRN_ABORT);
        }
    }
    
    final synchronized boolean markCompleting() {
    	// Only the printing states 4 to 7 qualify, which matches the range accepted for
    	// PRN_COMPLETE.
    	if (getJobStatus() == JobPhase.STATUS_PRINTING) {
    		return transitionTo(PRN_COMPLETE);
    	}
    	return false;
    }
    
    /**
     * Allows public API access to slightly different view of job state.
     * 
     * @return The state of the job as one of the {@link JobPhase} values.
     */
    final synchronized int getJobStatus() {
        // PRN_NONE has no case, so it reaches default, is logged, and reports STATUS_IDLE.
        int externalState = JobPhase.STATUS_IDLE;
        
        switch (state) {
            case PRN_READY: case PRN_INITIALISE:
                externalState = JobPhase.STATUS_STARTING;
                break;
            // PRN_START, set when a job is refused or spooling fails, is reported the same as a
            // completed job.
            case PRN_START:case PRN_COMPLETE:
                externalState = JobPhase.STATUS_FINISHING;
                break;
            case PRN_PROCESSING: 
            case PRN_READ: case PRN_RENDER: case PRN_WRITE: 
                externalState = JobPhase.STATUS_PRINTING;
                break;
            case PRN_REQUEST_ABORT: case PRN_ABORT: case PRN_DIRECT_ABORT:
            	externalState = JobPhase.STATUS_ABORTING;
            	break;
            case PRN_REQUEST_CANCEL: case PRN_CANCEL:
            	externalState = JobPhase.STATUS_CANCELLING;
            	break;
            case PRN_REQUEST_PAUSE: case PRN_PAUSED:
            	externalState = JobPhase.STATUS_PAUSED;
            	break;
            default:
            	LogFacade.debug("Unexpected job state");
            	break;
        }
        
        return externalState;
    }



	/**
	 * This class bundles together a set of constants that describe the
	 * different states that a print job can be in, which can simply be
	 * accessed as {@code int} values. 
	 * @see JobPhase
	 */
	public static final class JobStatus {
	    
	    /**
	     * The phases of a print job.
	     */
	    public static final class JobPhase {
	        protected JobPhase() {}
	        
	        /** The job is idle */
	        public static final int STATUS_IDLE = 1;
	        /** The job is being started */
	        public static final int STATUS_STARTING = 2;
	        /** The job is being printed */
	        public static final int STATUS_PRINTING = 3;

	        /** The job is being paused */
	        public static final int STATUS_PAUSED = 4;
	        
	        /** The job is being completed */
	        public static final int STATUS_FINISHING = 5;
	        /** The job is being cancelled */
	        public static final int STATUS_CANCELLING = 6;
	        /** The job is being aborted */
	        public static final int STATUS_ABORTING = 7;
	        
	        /**
	         * Callers get this array only through copyValues, which returns a clone, so changing
	         * the result does not affect it.
	         */
	        private static final int[] STATUS_VALUES = 
	        { STATUS_IDLE, STATUS_STARTING, STATUS_PRINTING, STATUS_PAUSED,
	          STATUS_FINISHING, STATUS_CANCELLING, STATUS_ABORTING };

	        /** 
	         * Returns a collection of the {@code int} values used to
	         * define the different phases of a print job.
	         * 
	         * @return Array of {@link JobPhase} constant values for 
	         * use in comparisons 
	         */
	        public static int [] copyValues () {
	        	return STATUS_VALUES.clone();
	        }
	    }
	    
	    /**
	     * Checks if the specified {@code phase} of a print job is paused,
	     * finishing, cancelling or aborting.
	     * 
	     * @param phase The phase to check against
	     * @return {@code true} if the phase is one of those listed
	     */
	    public static boolean isPausable(int phase) {
	    	// This is true for PAUSED, FINISHING, CANCELLING and ABORTING.
	    	return (phase == JobPhase.STATUS_PAUSED || isEndingStatus(phase));
	    }

	    /**
	     * Checks whether the specified {@code phase} of a print job is
	     * cancelling or aborting.
	     * 
	     * @param phase the phase to check against
	     * @return {@code true} if the job phase is terminating
	     */
	    public static boolean isTerminalStatus(int phase) {
	    	return phase == JobPhase.STATUS_CANCELLING || phase == JobPhase.STATUS_ABORTING;
	    }

	    /**
	     * Checks if the specified {@code phase} of a print job is
	     * finishing, cancelling or aborting.
	     * 
	     * @param phase the {@code int} to test for
	     * @return {@code true} if the job status is finishing
	     */
	    public static boolean isEndingStatus(int phase) {
	    	return isTerminalStatus(phase) || phase == JobPhase.STATUS_FINISHING;
	    }
	}

}
