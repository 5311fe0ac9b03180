package unnamed;

import java.io.IOException;

/**
 * A stream over a temporary file that is reopened on rewind and whose file is deleted on finalization.
 */
public final class ReopenableFileStream extends BinaryStreamReader {
	/**
	 * The associated file id used to get the underlying bits.
	 */
	final int fileHandle;

	/**
	 * Constructor.
	 * 
	 * @param fileId
	 *            the file id
	 */
	public ReopenableFileStream(final int fileId) {
		// The stream is opened and the size read before fileHandle is assigned, so the file must
		// already exist.
		super(TempFileManager.openInputStream(fileId), TempFileManager.getFileSize(fileId));
		this.fileHandle = fileId;
	}

	@Override
	protected final void finalize() {
		releaseHandle();
	}

	/**
	 * Close the stream and remove the associated temporary file.
	 */
	private void releaseHandle() {
		try {
			close();
		} catch (IOException ioe) {
			LogFacade.logException(ioe);
		}
		// The file is deleted even when close fails.
		TempFileManager.delete(this.fileHandle);
	}

	@Override
	protected final void rewind() {
		try {
			// open reopens only when stream is null. Errors are logged, not thrown, so a failed
			// rewind leaves the stream as close left it.
			close();
			open();
		} catch (IOException ioe) {
			LogFacade.logException(ioe);
		}
	}

	@Override
	public final void open() throws IOException {
		// Does nothing when a stream is already open.
		if(this.stream == null) {
			this.stream = TempFileManager.openInputStream(this.fileHandle);
		}
	}
}
