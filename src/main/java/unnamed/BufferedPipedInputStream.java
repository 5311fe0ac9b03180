package unnamed;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * A class that combines the features of a PipedInputStream with a buffer that is written directly by a
 * BufferedPipedOutputStream.
 */
public final class BufferedPipedInputStream extends PipedInputStream {

	/**
	 * Reference to the writer end.
	 */
	PipedOutputStream writer;

	/**
	 * Public default constructor.
	 */
	public BufferedPipedInputStream() {
		super();
	}

	/**
	 * Constructor connecting to the given output stream.
	 * 
	 * @param src
	 *            a BufferedPipedOutputStream instance
	 * @throws IOException
	 */
	public BufferedPipedInputStream(final BufferedPipedOutputStream src) throws IOException {
		super();
		// The overridden connect below also binds the writer field, which writeToBuffer requires.
		connect(src);
	}

	/**
	 * Constructor connecting to the given output stream using a pipe buffer of 8192 bytes.
	 * 
	 * @param src
	 *            a BufferedPipedOutputStream instance
	 * @param target
	 *            unused marker argument selecting this constructor
	 * @throws IOException
	 * @throws NoSuchMethodError
	 */
	public BufferedPipedInputStream(final BufferedPipedOutputStream src, final byte target) throws IOException, NoSuchMethodError {
		// The byte argument only selects this overload. The pipe buffer is 8192 bytes instead of
		// the PipedInputStream default of 1024.
		super(8192);
		connect(src);
	}

	/**
	 * Associate the stream with a BufferedPipedOutputStream instance.
	 * 
	 * @param src
	 *            a BufferedPipedOutputStream instance
	 * @throws IOException
	 *             it the Class is incompatible
	 */
	@Override
	public final void connect(final PipedOutputStream src) throws IOException {
		// writeToBuffer fails with "Broken pipe" unless the writer field is set, and only
		// BufferedPipedOutputStream.bindReader sets it.
		if (!(src instanceof BufferedPipedOutputStream)) {
			throw new IOException("Must connect to a BufferedPipedOutputStream");
		}
		// super.connect calls src.connect(this), which binds as well. The second bind stores the
		// same references.
		super.connect(src);
		// In this version, the output stream will cache this instance references.
		((BufferedPipedOutputStream) src).bindReader(this);
	}

	/**
	 * Close this buffered pipe input stream and release any system resources gotten by the pipe.
	 * 
	 * @exception IOException
	 *                if an I/O error occurs.
	 */
	@Override
	public final synchronized void close() throws IOException {
		super.close();
		// With writer cleared, writeToBuffer throws "Broken pipe". notify wakes one writer blocked
		// in wait() so it can see this.
		this.writer = null;
		notify();
	}

	/**
	 * Write data to the instance buffer.
	 * 
	 * @param src
	 *            a byte array
	 * @param start
	 *            source position
	 * @param length
	 *            size of the data to write
	 * @exception InterruptedException
	 * @exception IOException
	 *                if the piped buffer is corrupted
	 */
	protected final synchronized void writeToBuffer(final byte[] src, final int start, final int length) throws InterruptedException, IOException {
		// done counts the bytes already copied from src
		for (int i = 0, actual = length, done = 0; actual > 0; done += i, actual -= i, i = 0) {
			// in == out means the buffer is full. Wait until the reader frees space or either end
			// is detached.
			while (this.in == this.out && this.buffer != null && this.writer != null) {
				wait();
			}
			if (this.buffer == null || this.writer == null) {
				throw new IOException("Broken pipe");
			}
			// in < 0 marks an empty buffer, so the whole array is free. For example, with 8192
			// bytes and 100 to write: in=0, out=8192, 100 bytes copied, in=100, and out wraps to
			// 0.
			if (this.in < 0) {
				this.in = 0;
				this.out = this.buffer.length;
			}
			final int posStart = start + done;
			// The free space runs from in to the end of the array, then from index 0 up to out.
			if (this.in > this.out) {
				i = Math.min(this.buffer.length - this.in, actual);
				final int length0 = i;
				System.arraycopy(src, posStart, this.buffer, this.in, length0);
				this.in += i;
				if (this.in >= this.buffer.length) {
					this.in = 0;
				}
			}
			// Copies into the free span between in and out. Any bytes still left are written on
			// the next pass, after waiting if needed.
			if (actual - i > 0) {
				final int length0 = Math.min(this.out - this.in, actual - i);
				System.arraycopy(src, posStart + i, this.buffer, this.in, length0);
				i += length0;
				this.in += length0;
				if (this.in >= this.buffer.length) {
					this.in = 0;
				}
				if (this.out >= this.buffer.length) {
					this.out = 0;
				}
			}
			// Wakes readers waiting for data. A length of 0 copies nothing and never waits.
			notifyAll();
		}
	}
}
