package unnamed;

import java.io.IOException;
import java.util.Date;

/** A writer which communicates to a print driver. */
public final class PrintJobWriter implements PageWriter {
	// The output has been closed
	private static final int CLOSED = 1;
	// No job is open
	private static final int NO_JOB = 2;
	// A job is open
	private static final int JOB_ACTIVE = 3;
	// A page is open
	private static final int PAGE_ACTIVE = 4;
	private int pageCount;
	private int bufferPos;
	private long bytesWritten;
	private OutputPayload jobAttributes;
	private boolean failed;
	/**
	 * Bytes collect here and go to the driver when the buffer is full, at page end, on flush and
	 * on close.
	 */
	private final byte[] buffer = new byte[8096];
	/**
	 * Starts with no job open. The state checks use < and >, so the numeric order closed < no job
	 * < job open < page open must be kept.
	 */
	private int state = NO_JOB;
	private final ConnectionHandle session;
	private PageSink printer;
	private JobListenerGroup jobRecorder;

	/**
	 * Constructs a new {@code PrintJobWriter} instance using the given
	 * parameters.
	 * 
	 * @param parentSession
	 *            the session that owns this output
	 * @param observer
	 *            receives job events, may be null
	 * @param printer
	 *            the driver which will be receiving the data
	 * @throws IOException
	 *             if initialization fails
	 */
	PrintJobWriter(ConnectionHandle parentSession, JobListener observer,
			PageSink printer) throws IOException {
		this.session = parentSession;
		this.session.created = new Date();
		this.printer = printer;
		if (observer != null) {
			this.jobRecorder = new JobListenerGroup();
			this.jobRecorder.addListener(observer);
		}
		// The session stays suspended while this writer is in use; the end of its job (before the
		// job's listeners hear of it), close and flushOutput resume it.
		parentSession.setSuspended(true);
		printer.flushOutput();
	}

	/**
	 * Closes this {@code PrintJobWriter}, writing out any buffered data and
	 * releasing the driver.
	 * 
	 * @throws IOException
	 *             if there is a problem closing
	 */
	@Override
	public final void close() throws IOException {
		// The finally block still notifies listeners and resumes the session if the last write
		// fails. Clearing printer turns later writes and closes into no-ops.
		if (printer == null) {
			return;
		}
		try {
			finishBuffer();
		} finally {
			if (jobRecorder != null) {
				jobRecorder.fireComplete();
			}
			session.setSuspended(false);
			printer = null;
		}
	}

	/**
	 * Writes out any buffered data and closes the driver.
	 * 
	 * @throws IOException
	 *             if there is a problem
	 */
	private final synchronized void finishBuffer() throws IOException {
		if (printer == null) {
			return;
		}
		if (state == CLOSED) {
			// Already closed
			return;
		}

		session.created = new Date();
		if (bufferPos != 0) {
			try {
				// After a failure, buffered bytes are dropped, but the driver is still closed.
				if (!failed) {
					printer.writeBytes(buffer, 0, bufferPos);
				}
			} catch (Exception e) {
				failed = true;
				this.state = CLOSED;
				this.printer.close();
				throw new IOException(e);
			}
			bufferPos = 0;
		}

		this.printer.close();
		this.state = CLOSED;
	}

	/**
	 * Writes any accumulated bytes in the buffer to the printer.
	 * 
	 * @throws IOException
	 *             If an I/O error occurs.
	 */
	private final void flushBuffer() throws IOException {
		// bufferPos is reset in finally, so a failed write discards its bytes. Once failed is set,
		// later data is never sent.
		try {
			if (!failed) {
				printer.writeBytes(buffer, 0, bufferPos);
				ByteRange progressInfo = printer.getProgressInfo();
				if ((progressInfo != null) && (jobRecorder != null)) {
					jobRecorder.fireProgress(progressInfo);
				}
			}
		} catch (Exception e) {
			LogFacade.logException(e);
			failed = true;
			throw new IOException(e);
		} finally {
			bufferPos = 0;
		}
	}

	/**
	 * Flushes any buffered print data and sends a request to flush the print
	 * stream.
	 * 
	 * @throws IOException
	 *             if an error occurs while flushing
	 */
	private void flush() throws IOException {
		// When closed or with no job open, this only logs.
		if (state < JOB_ACTIVE) {
			LogFacade.trace("Calling flush - but not in a print job");
			return;
		}
		flushBuffer();
		if (!failed) {
			printer.finishPrinting();
		}
	}

	/**
	 * Writes a single byte to the print stream.
	 * 
	 * @param data
	 *            the data to write
	 * @throws IOException
	 *             if an error occurs while writing
	 */
	@Override
	public final void writeByte(byte data) throws IOException {
		if (printer == null) {
			return;
		}
		// Writing needs an open job; an open page is not required.
		if (state < JOB_ACTIVE) {
			throw new IOException("Calling write - but not in a print job");
		}

		// Make sure there's room in the destination buffer
		if ((buffer.length - bufferPos) == 0) {
			flushBuffer();
		}

		// Write the byte to the destination buffer
		buffer[bufferPos++] = data;
	}

	@Override
	public final void setGraphicsState(int fileIndex,
			boolean throwAwayTempFile) throws IOException {
		// A spooling driver takes the temp file path; otherwise the file's bytes are copied
		// through this writer.
		if (printer.isSpooling()) {
			String path = TempFileManager.getPath(fileIndex);
			printer.writeText(path, fileIndex, throwAwayTempFile);
		} else {
			TempFiles.copyTempFile(this, fileIndex, throwAwayTempFile);
		}
	}

	/**
	 * Writes the specified data to the print stream.
	 * 
	 * @param data
	 *            the data to be written.
	 * 
	 * @throws IOException
	 *             if an error occurs while flushing
	 */
	@Override
	public final void write(byte[] data) throws IOException {
		writeBytes(data, data.length);
	}

	/**
	 * Writes a portion of an array of bytes to the print stream.
	 * 
	 * @param data
	 *            the data to be written
	 * @param len
	 *            the number of bytes to write
	 * 
	 * @throws IOException
	 *             if an error occurs while flushing
	 */
	@Override
	public final void writeBytes(byte[] data, int len) throws IOException {
		if (printer == null) {
			return;
		}
		if (state < JOB_ACTIVE) {
			throw new IOException("Calling write - but not in a print job");
		}

		// If a listener was specified, fire a notification since we're just
		// now printing the beginning of the object
		if ((jobAttributes != null) && (bytesWritten == 0)
				&& (jobRecorder != null)) {
			ByteRange notice = new ByteRange(bytesWritten, jobAttributes.dataSize);
			jobRecorder.fireProgress(notice);
		}

		// Run through and write all of the input data in chunks that will fit
		// into our internal buffer
		int totalBytesWritten = 0;
		// After a failure the loop stops and the rest of data is dropped, yet bytesWritten still
		// grows by len.
		while ((totalBytesWritten < len) && !failed) {
			int freeBufferSpace = buffer.length - bufferPos;

			// Constrain the length to a quantity that will fit into the
			// remaining buffer space
			int lengthToWrite;
			if (freeBufferSpace > 0) {
				lengthToWrite = Math.min(freeBufferSpace, len
						- totalBytesWritten);

				// Write the bytes to the buffer
				System.arraycopy(data, totalBytesWritten, buffer, bufferPos,
						lengthToWrite);

				// Update the bytes left and where we are in the buffer
				bufferPos += lengthToWrite;
				totalBytesWritten += lengthToWrite;
			} else {
				flushBuffer();
			}
		}
		bytesWritten += len;
	}

	/**
	 * Starts a print job with the given name and job attributes.
	 * 
	 * @param documentMetadata
	 *            the job name
	 * @param jobAttributes
	 *            the job attributes
	 * 
	 * @throws IOException
	 *             if an error occurs while starting the job
	 */
	@Override
	public final void writeObject(String documentMetadata,
			OutputPayload jobAttributes) throws IOException {
		writeNamedObject(documentMetadata, null, jobAttributes);
	}

	@Override
	public final void writeNamedObject(String documentMetadata,
			String documentName, OutputPayload jobAttributes)
			throws IOException {
		// Allowed with no job open, and also after close, because the closed state is 1.
		if (state > NO_JOB) {
			throw new IOException("Calling start job - no job open");
		}

		this.bytesWritten = 0;
		this.jobAttributes = jobAttributes;
		session.number++;
		pageCount = 0;

		try {
			if (jobRecorder != null) {
				jobRecorder.fireStarting();
			}
			printer.writeRaster(documentMetadata, documentName, jobAttributes);
		} catch (Exception e) {
			failed = true;
			throw new IOException(e);
		}
		// The state changes only after the driver has accepted the job start.
		state = JOB_ACTIVE;
	}

	/**
	 * Ends the current print job.
	 * 
	 * @throws IOException
	 *             if an error occurs when ending the job
	 */
	@Override
	public final void finishDocument() throws IOException {
		// Also accepted with a page still open; endPage is then skipped for that page.
		if (state <= NO_JOB) {
			throw new IOException("Calling end job - no job open");
		}
		flush();
		this.printer.onEnding();
		session.setSuspended(false);
		if (jobRecorder != null) {
			jobRecorder.fireEnding();
		}
		state = NO_JOB;
	}

	/**
	 * Flushes any buffered print data, notifies the driver and returns to the
	 * state with no job open. Errors are logged.
	 */
	@Override
	public final void flushOutput() {
		// Reads printer once so the null check and onUpdate use the same driver. Errors are
		// logged, not thrown, and the state returns to no job either way.
		PageSink myPrinter = this.printer;
		if (!failed && (myPrinter != null)) {
			try {
				flush();
				myPrinter.onUpdate();
			} catch (Exception e) {
				LogFacade.logException(e);
			}
		}
		if (jobRecorder != null) {
			jobRecorder.fireUpdate();
		}
		session.setSuspended(false);
		state = NO_JOB;
	}

	@Override
	public final void startPage(PageSpec pageSpec) throws IOException {
		// Pages cannot nest: a page needs an open job with no page open.
		if (state != JOB_ACTIVE) {
			throw new IOException("Calling start page - bad state");
		}
		printer.startPage();
		// Page numbers start at 1 in each job, since writeNamedObject resets pageCount.
		this.pageCount++;
		if (this.jobRecorder != null) {
			this.jobRecorder.firePageStart(this.pageCount);
		}
		this.state = PAGE_ACTIVE;
	}

	@Override
	public final void endPage() throws IOException {
		if (state != PAGE_ACTIVE) {
			throw new IOException("Calling end page - bad state");
		}
		flushBuffer();
		this.printer.endPage();
		if (jobRecorder != null) {
			jobRecorder.firePageEnd();
		}
		state = JOB_ACTIVE;
	}

	@Override
	public final void setPageRange(int startPage, int endPage) throws IOException {
		this.printer.setPageRange(startPage, endPage);
	}

	@Override
	public final boolean isOpen() {
		// Returns true once a driver call has failed.
		return this.failed;
	}
}
