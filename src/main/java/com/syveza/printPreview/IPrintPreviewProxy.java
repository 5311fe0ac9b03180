package com.syveza.printPreview;

/**
 * A print preview job that stands in for another IPrintPreviewJob and
 * can additionally be interrupted, aborted and reset.
 */
public interface IPrintPreviewProxy extends IPrintPreviewJob {

	/**
	 * Sets the PrintPreviewJob that is being proxied 
	 * 
	 * @param prejob the job to be proxied
	 */
	public void setPrintPreviewJob( IPrintPreviewJob prejob );
	
	/**
	 * Interrupts the preview job.
	 */
	public void interrupt();
	
	/**
	 * @return true if the previewjob was interrupted
	 */
	public boolean isInterrupted();
	
	/**
	 * Aborts the previewjob.
	 */
	public void abort();
	
	/**
	 * @return true if the previewjob was aborted
	 */
	public boolean isAborted();
	
	/**
	 * Resets the proxy.
	 */
	public void reset();

}
