package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A class that copies a plain InputStream into either a static array or a temporary file, and exposes simple read()
 * and close() methods.
 */
public final class TempFileInputStream extends InputStream {
	/**
	 * A reference to an InputStream opened against the encapsulated stream source.
	 */
	private InputStream delegate;

	/**
	 * An internal identifier for the temporary file in use.
	 */
	private int tempFileId = -1;

	/**
	 * Constructor.
	 * 
	 * @param inputStream
	 *            an InputStream instance
	 * @param length
	 *            the data length
	 * @throws IOException
	 *             if the data couldn't be stored
	 */
	public TempFileInputStream(final InputStream inputStream, int length) throws IOException {
		if (inputStream == null) {
			throw new IllegalArgumentException("Source stream cannot be null");
		}
		// Only a positive length is stored. Otherwise delegate stays null and read returns -1
		// straight away.
		if (length > 0) {
			// createTempFile reports failure as -1.
			tempFileId = TempFileManager.createTempFile();
			if (tempFileId == -1) {
				throw new IOException("Failed to create temporary file");
			}
			final OutputStream out = TempFileManager.openOutputStream(tempFileId);
			final byte data[] = new byte[512];
			do {
				final int read;
				// Every read must return exactly the requested count, so a short read throws.
				// Example: a length of 1300 reads 512, 512, then 276.
				if ((read = length > data.length ? data.length : length) != inputStream.read(data, 0, read)) {
					throw new IOException("Data fetch too short");
				}
				out.write(data, 0, read);
				length -= read;
			} while (length > 0);
			delegate = TempFileManager.openInputStream(tempFileId);
		} else if (length > 0) {
			final byte[] data = new byte[length];
			if (inputStream.read(data, 0, data.length) != data.length) {
				throw new IOException("Data fetch too short");
			}
			delegate = new ByteArrayInputStream(data);
		}
	}

	@Override
	public final int read() throws IOException {
		return delegate == null ? -1 : delegate.read();
	}

	@Override
	public final void close() {
		// Resetting tempFileId and delegate makes a repeated close, including the one from
		// finalize, a no-op.
		if (tempFileId != -1) {
			TempFileManager.delete(tempFileId);
			tempFileId = -1;
			delegate = null;
		} else if (delegate != null) {
			try {
				delegate.close();
				delegate = null;
			} catch (final IOException ex) {
				LogFacade.logException(ex);
			}
		}
	}

	@Override
	protected final void finalize() {
		// Deletes the temporary file if the caller never closed the stream.
		close();
	}
}
