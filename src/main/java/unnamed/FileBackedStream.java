/*
 * Reads a file through the inherited stream field; rewinding closes the current stream and reopens
 * the file, which sets the inherited position back to zero.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileBackedStream extends BinaryStreamReader {
	String path;

	File file;

	public FileBackedStream(String s) throws IOException {
		path = s;
		file = null;
		stream = new FileInputStream(s);
	}

	/**
	 * Close and open failures are logged, not thrown; a failed reopen leaves the closed stream in
	 * place with position already zero.
	 */
	@Override
	protected final void rewind() {
		try {
			close();
		} catch (IOException e) {
			LogFacade.info("resetStream: Failed to close stream");
			LogFacade.logException(e);
		}
		try {
			open();
		} catch (IOException e) {
			LogFacade.info("resetStream: Failed to open stream");
			LogFacade.logException(e);
		}
	}

	@Override
	public final void open() throws IOException {
		position = 0L;
		if (path != null)
			stream = new FileInputStream(path);
		else
			stream = new FileInputStream(file);
	}

	@Override
	public final void close() throws IOException {
		stream.close();
	}
}
