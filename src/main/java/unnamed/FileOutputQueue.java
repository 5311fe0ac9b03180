/*
 * Copies temporary files, named by int IDs, to one output stream on a daemon thread, in the order
 * they are enqueued. create builds the queue and starts the thread. enqueue adds IDs to a blocking
 * queue, and run drains that queue through takeNextFile and copyStream, deleting each file after
 * its copy. awaitFlush adds the -1 sentinel that ends the run loop and then waits for the thread,
 * aborting if a single write stalls past the timeout. The int state field is shared across
 * threads, and cancel, close and abort stop the copy loops by changing it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Used to write source data to an output stream sequentially.
 */
public final class FileOutputQueue implements Runnable {
	
	static final class State {
		public static final int STATE_IDLE = 1;
		public static final int STATE_RUNNING = 2;
		public static final int STATE_CANCELLED = 3;
		public static final int STATE_ABORTED = 4;
		public static final int STATE_DONE = 5;
		private static final int[] values = { STATE_IDLE, STATE_RUNNING, STATE_CANCELLED, STATE_ABORTED, STATE_DONE };
		public static int[] valuesArray() {
			return values.clone();
		}
		protected State() {
		}
	}

	private final boolean deleteOnClose;
	
	/**
	 * IDs waiting to be copied; -1 is added only by awaitFlush and marks the end of work.
	 */
	private final LinkedBlockingQueue<Integer> queue = new LinkedBlockingQueue<Integer>();
	
	private final byte[] copyBuffer = new byte[4096];
	
	private volatile Throwable error;

	private volatile int state = State.STATE_IDLE;
	
	/**
	 * Start time of the out.write in progress, or -1 between writes; awaitFlush reads it to
	 * measure stalls.
	 */
	private volatile long writeStartTime = -1;

	private boolean flushRequested;
	
	private final Thread thread;
	
	private final OutputStream out;

	/**
	 * Constructor. Queued files are always deleted once processed.
	 * @param out output stream
	 * @param deleteOnClose ignored
	 */
	private FileOutputQueue(OutputStream out, boolean deleteOnClose) {
		this.out = out;
		this.deleteOnClose = true;
		thread = new Thread(this, "FileQueueWrite");
		thread.setDaemon(true);
	}
	
	@Override
	public final void run() {
		synchronized (this) {
			// A queue cancelled before its thread runs stays cancelled, so takeNextFile returns -1
			// at once.
			if (state == State.STATE_IDLE) {
				state = State.STATE_RUNNING;
			}
		}
		try {
			int fid = takeNextFile();
			while (state != State.STATE_CANCELLED && state != State.STATE_ABORTED && fid != -1) {
				final InputStream in = TempFileManager.openInputStream(fid);
				try {
					if (in != null) {
						copyStream(in);
					} else {
						throw new Exception("Failed to open source file");
					}
				} finally {
					// The file is deleted even when it could not be opened or its copy failed.
					if (deleteOnClose) {
						TempFileManager.delete(fid);
					}
				}
				fid = takeNextFile();
			}
		} catch (Throwable e) {
			LogFacade.logException(e);
			error = e;
		}
		synchronized (this) {
			state = State.STATE_DONE;
		}
	}

	public final void awaitFlush(long timeout) throws IOException {
		synchronized (this) {
			flushRequested = true;
			queue.add(-1);
		}
		long residue = timeout;
		while (state != State.STATE_DONE && state != State.STATE_ABORTED) {
			try {
				// join(0) would wait with no limit, so a used-up residue still waits 1 ms per
				// pass.
				thread.join(Math.max(residue, 1));
			} catch (InterruptedException e) {
				LogFacade.logException(e);
				Thread.currentThread().interrupt();
				throw new InterruptedIOException("Interrupted while waiting for flush");
			}
			final long duration = getWriteDuration();
			LogFacade.info("FileOutputQueue::write duration:" + duration);
			// Example: with timeout 1000, a write begun 1200 ms earlier gives duration 1200, so
			// the queue aborts and the copy loops stop.
			if (duration >= timeout) {
				LogFacade.info("FileOutputQueue::flush timed out");
				state = State.STATE_ABORTED;
				throw new IOException("Write activity timeout");
			}
			// After a cancel the clock starts here, so the wait can end by timeout even when no
			// write is running.
			if (state == State.STATE_CANCELLED && writeStartTime == -1) {
				writeStartTime = System.currentTimeMillis();
			}
			// Residue shrinks only by the current stall, not by time spent in join, so without a
			// stall the loop waits until the thread finishes.
			residue -= duration;
			if (residue < 0) {
				residue = 0;
			}
		}
		if (state == State.STATE_ABORTED) {
			LogFacade.info("FileOutputQueue::Aborting immediate");
			throw new IOException("Write activity timeout");
		}
	}
	
	/**
	 * Enqueues a file for writing.
	 * @param fid file ID
	 * @throws IOException
	 */
	public final void enqueue(int fid) throws IOException {
		synchronized (this) {
			// Rejects -1, any ID after a flush request, and queues that are cancelled, aborted or
			// done.
			if (flushRequested || !isQueueable(fid) || !queue.add(fid)) {
				throw new IOException("Failed add");
			}
		}
	}
	
	private final boolean isQueueable(int fid) {
		boolean queueable = false;
		if (fid != -1) {
			queueable = (state == State.STATE_IDLE || state == State.STATE_RUNNING);
		}
		return queueable;
	}
	
	public final Throwable getError() {
		return error;
	}
	
	public final void cancel() {
		synchronized (this) {
			if (state != State.STATE_DONE) {
				state = State.STATE_CANCELLED;
			}
		}
	}
	
	private long getWriteDuration() {
		final long writeStartTime = this.writeStartTime;
		return (writeStartTime == -1) ? 0 : System.currentTimeMillis() - writeStartTime;
	}

	/**
	 * Creates a file output queue and starts its daemon writer thread.
	 * @param out output stream
	 * @return file queue
	 */
	public static final FileOutputQueue create(OutputStream out) {
		final FileOutputQueue queue = new FileOutputQueue(out, true);
		queue.start();
		return queue;
	}
	
	public final void close() {
		cancel();
		final Collection<Integer> tmp = new ArrayList<Integer>();
		// Files still queued are deleted here, since the writer thread will not take them.
		queue.drainTo(tmp);
		if (deleteOnClose) {
			for (Integer fid : tmp) {
				TempFileManager.delete(fid);
			}
		}
		queue.clear();
		thread.interrupt();
	}

	private final void start() {
		thread.start();
	}

	/**
	 * Polls once a second while running; reaching the -1 sentinel marks the queue done and returns
	 * -1, as does leaving the running state.
	 */
	private final int takeNextFile() {
		int fid = -1;
		while (fid == -1 && state == State.STATE_RUNNING) {
			try {
				final Integer queueEntry = queue.poll(1000, TimeUnit.MILLISECONDS);
				if (queueEntry != null) {
					fid = queueEntry;
					if (fid == -1) {
						synchronized (this) {
							state = State.STATE_DONE;
						}
					}
				}
			} catch (InterruptedException e) {
				LogFacade.logException(e);
			}
		}
		return fid;
	}

	private final void copyStream(InputStream source) {
		try {
			while (state != State.STATE_CANCELLED && state != State.STATE_ABORTED) {
				final int bytesRead = source.read(copyBuffer);
				if (bytesRead > 0) {
					writeStartTime = System.currentTimeMillis();
					out.write(copyBuffer, 0, bytesRead);
					writeStartTime = -1;
				} else if (bytesRead < 0) {
					break;
				}
				// Between chunks the copy pauses until another ID is queued, a cancel arrives or 5
				// seconds pass.
				waitForData();
			}
		} catch (Throwable t) {
			// The error is kept but not rethrown, so run goes on to the next file.
			LogFacade.logException(t);
			error = t;
		} finally {
			try {
				out.flush();
			} catch (IOException e) {
				LogFacade.logException(e);
			}
			try {
				source.close();
			} catch (IOException e) {
				LogFacade.logException(e);
			}
		}
	}

	/**
	 * Waits up to 5 seconds while the queue is empty and the queue is not cancelled.
	 */
	private void waitForData() {
		long timeElapsed = 0;
		final long startTime = System.currentTimeMillis();
		while (state != State.STATE_CANCELLED && queue.size() == 0 && timeElapsed < 5000) {
			try {
				Thread.sleep(50);
				timeElapsed = System.currentTimeMillis() - startTime;
			} catch (InterruptedException e) {
				LogFacade.logException(e);
			}
		}
	}
	
}
