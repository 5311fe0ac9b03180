package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * A class that combines the features of a PipedOutputStream with a buffer, writing directly into the buffer of a
 * connected BufferedPipedInputStream.
 */
public class BufferedPipedOutputStream extends PipedOutputStream {

	/**
	 * Reference to the reader end of the pipe.
	 */
	BufferedPipedInputStream reader;

	/**
	 * Associates this piped output stream to a receiver so that whatever is written to this stream can be read from the
	 * connected piped input stream.
	 * 
	 * @param snk
	 *            the piped input stream to connect to.
	 * @throws IOException
	 *             if this stream is or has been connected already.
	 */
	@Override
	public synchronized void connect(final PipedInputStream snk) throws IOException {
		// write copies straight into the reader's buffer, so no other PipedInputStream can be
		// used.
		if (!(snk instanceof BufferedPipedInputStream)) {
			throw new IOException("Must connect to a BufferedPipedInputStream");
		}
		// If super.connect throws (already connected), reader stays unbound.
		super.connect(snk);
		bindReader((BufferedPipedInputStream) snk);
	}

	/**
	 * Closes this piped output stream and releases any system resources associated with this stream.
	 * 
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	@Override
	public void close() throws IOException {
		super.close();
		// After this, write throws "Pipe is closed".
		this.reader = null;
	}

	/**
	 * Write some bytes into the buffer of the connected reader.
	 * 
	 * @param bytes
	 *            an array of bytes
	 * @param start
	 *            source position
	 * @param length
	 *            size of the data to write
	 * 
	 * @exception IOException
	 *                if the pipe is broken, is closed, or an interruption occurs.
	 */
	@Override
	public void write(final byte[] bytes, final int start, final int length) throws IOException {
		if (this.reader == null) {
			throw new IOException("Pipe is closed");
		}
		try {
			// Bypasses PipedOutputStream.write and blocks while the reader's buffer is full.
			this.reader.writeToBuffer(bytes, start, length);
		} catch (final InterruptedException ie) {
			// Interruption is reported as an InterruptedIOException that keeps the original as its
			// cause.
			final IOException throwable = new InterruptedIOException();
			throwable.initCause(ie);
			throw throwable;
		}
	}

	/**
	 * Links both ends both ways. It is called from both connect methods, so either side may start
	 * the connection.
	 */
	final void bindReader(final BufferedPipedInputStream reader) {
		this.reader = reader;
		reader.writer = this;
	}
}
