package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Serves a BinaryReader's content through a 32768-byte buffer filled by readInto.
 */
public final class ChunkedInputStream extends InputStream {
	private final BinaryReader source;

	private final byte[] buffer;

	private int bufLength;

	private int bufPos;

	public ChunkedInputStream(BinaryReader image) {
		buffer = new byte[32768];
		source = image;
		bufPos = 0;
	}

	@Override
	public final int read() throws IOException {
		int i = -1;
		if (bufPos >= bufLength)
			fillBuffer();
		if (bufPos < bufLength)
			i = 255 & buffer[bufPos++];
		return i;
	}

	@Override
	public final int read(byte bytes[], int i, int j) throws IOException {
		int k = 0;
		// The count is clamped to the room left in the destination array.
		j = Math.min(bytes.length - i, j);
		while (k < j) {
			if (bufPos >= bufLength)
				fillBuffer();
			if (bufLength <= 0)
				break;
			int l = Math.min(j - k, bufLength - bufPos);
			System.arraycopy(buffer, bufPos, bytes, i + k, l);
			k += l;
			bufPos = bufPos + l;
		}
		// Returns -1 whenever nothing was copied, except for a request of zero bytes, which returns 0.
		if (k <= 0 && j != 0)
			k = -1;
		return k;
	}

	private void fillBuffer() throws IOException {
		try {
			bufLength = source.readInto(buffer);
			bufPos = 0;
		} catch (HandleException e) {
			// Errors are logged and rethrown as IOException to the caller.
			LogFacade.logException(e);
			throw new IOException(e);
		} catch (TransferException e) {
			LogFacade.logException(e);
			throw new IOException(e);
		}
	}
}
