package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * This filter class decompresses data compressed using ZLib and Deflate (with
 * ZLib header) algorithms.
 */
public final class FlateStream extends FilteredStream {
	/**
	 * Set by peekByte, so the next readByte returns the same byte instead of inflating a new one.
	 */
	boolean hasPendingByte = false;
	int pendingByte;
	/**
	 * outputPos is the decompressed offset of buf[0]; bufferPos and bufferEnd index into buf.
	 */
	private int outputPos;
	private int bufferPos;
	private int bufferEnd;
	private boolean hasLimit = false;
	private int length = 0;
	private final byte[] buf = new byte[1024];
	int predictor;
	int colors;
	int bitsPerComponent;
	int columns;

	/**
	 * Inflater object used for decompression.
	 */
	Inflater inflater;

	/**
	 * Constructs the Flate stream using given stream and predictor parameters.
	 * 
	 * @param str              The underlying stream.
	 * @param p                The predictor.
	 * @param colors           The number of colors.
	 * @param bitsPerComponent The number of bits per color component.
	 * @param columns          The number of columns.
	 */
	FlateStream(ByteSource2 str, int p, int colors, int bitsPerComponent, int columns) {
		super(str);
		this.predictor = p;
		this.colors = colors;
		this.bitsPerComponent = bitsPerComponent;
		this.columns = columns;
		if (p != 1) {
			// readByte undoes a PNG predictor (10 and up); the image decoders read whole rows with
			// read() and undo the predictor themselves.
			this.decodeParams = new RowUnfilterDecoder(this, p, columns, colors, bitsPerComponent);
			if (!this.decodeParams.isValid()) {
				this.decodeParams = null;
			}
		}
	}

	/**
	 * Reads the whole underlying stream and sets it as input of a new inflater.
	 */
	@Override
	public final void reset() {
		hasPendingByte = false;
		if (decodeParams != null) {
			decodeParams.reset();
		}
		ByteSource2 source = inner;
		byte[] data;
		// The whole underlying stream is read into memory and handed to a fresh Inflater, so each
		// reset restarts decompression from the first byte.
		if (source instanceof FileStream) {
			FileStream sbis = (FileStream) source;
			sbis.reset();
			data = sbis.readFully();
			sbis.close();
		} else if (!(source instanceof ByteSource)) {
			source.reset();
			ByteArrayOutputStream byteArotputStream = new ByteArrayOutputStream(1024);

			int i;
			while ((i = source.readByte()) != -1)
				byteArotputStream.write((byte) i);

			source.close();
			data = byteArotputStream.toByteArray();
		} else {
			ByteSource byteSource = (ByteSource) source;
			byteSource.reset();
			data = byteSource.readFully();
			byteSource.close();
		}

		if (inflater != null)
			inflater.end();
		inflater = new Inflater();
		inflater.setInput(data);
	}

	@Override
	public final void close() {
		super.close();
		if (inflater != null)
			inflater.end();
		inflater = null;
	}

	@Override
	final int readByte() {
		return decodeParams != null && predictor >= 10 ? decodeParams.read() : readBuffered();
	}

	@Override
	final int peekByte() {
		return decodeParams != null && predictor >= 10 ? decodeParams.peek() : peekRaw();
	}

	/** The next inflated byte, before any predictor. */
	@Override
	final int readBuffered() {
		int ch = -1;
		if (!hasPendingByte) {
			int n = 0;
			// A corrupt stream reads as end of data here (-1), whereas read() throws IOException
			// instead.
			while (n <= 0 && !inflater.finished()) {
				try {
					byte[] b = new byte[1];
					// Inflates one byte at a time; inflate may return 0 while input remains, hence
					// the loop.
					n = inflater.inflate(b);
					if (n == 1)
						ch = b[0] & 255;
					if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
						break;
				} catch (DataFormatException e) {
					break;
				}
			}
		} else {
			hasPendingByte = false;
			ch = pendingByte & 255;
		}
		return ch;
	}

	private int peekRaw() {
		int ch = -1;
		if (!hasPendingByte) {
			int n = 0;
			while (n <= 0 && !inflater.finished()) {
				try {
					byte[] b = new byte[1];
					n = inflater.inflate(b);
					if (n == 1) {
						pendingByte = b[0];
						hasPendingByte = true;
						ch = b[0] & 255;
					}
					if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
						break;
				} catch (DataFormatException e) {
					break;
				}
			}
		} else
			ch = pendingByte & 255;
		return ch;
	}

	@Override
	public final int read(byte[] output, int off, int len) throws IOException {
		int n = 0;
		while (n < len && !inflater.finished()) {
			int r;
			try {
				r = inflater.inflate(output, off + n, len - n);
			} catch (DataFormatException e) {
				throw new IOException("Invalid flate stream.");
			}

			if (r == 0)
				break;
			n += r;
		}

		return n;
	}

	int sourceLength;
	int blockSize;
	byte[] inputBuffer;
	int chunkLength;
	int inputConsumed;
	private int inflatedPos;

	/**
	 * Prepares the stream for buffered reading from the start of the underlying
	 * stream.
	 * 
	 * @param length The length limit of the decompressed stream.
	 * @return <tt>false</tt> if nothing could be read from the underlying stream.
	 */
	public final boolean startWithLength(int length) throws IOException {
		inflatedPos = 0;
		if (length > 0) {
			hasLimit = true;
			this.length = length;
		}
		// Compressed input is fed in blocks of at most 10240 bytes.
		blockSize = 10240;
		inputBuffer = new byte[blockSize];
		inputConsumed = 0;
		inner.reset();
		sourceLength = inner.getLength();
		chunkLength = Math.min(sourceLength - inputConsumed, blockSize);
		int r = inner.read(inputBuffer, 0, chunkLength);
		boolean result = true;
		// Returns false when the first read yields nothing, and no inflater is created in that
		// case.
		if (r > 0) {
			chunkLength = r;
			inputConsumed += r;
			if (inflater != null)
				inflater.end();
			inflater = new Inflater();
			inflater.setInput(inputBuffer, 0, chunkLength);
		} else
			result = false;
		return result;
	}

	/**
	 * Set position in the decompressed stream.
	 * 
	 * @param pos The position.
	 */
	public final void seek(int pos) {
		// A target inside the current buffer only moves bufferPos; anything else drops the buffer,
		// so the next refill inflates from pos.
		if (pos >= outputPos && pos < outputPos + bufferEnd)
			bufferPos = pos - outputPos;
		else {
			outputPos = pos;
			bufferEnd = 0;
			bufferPos = 0;
		}
	}

	/**
	 * Read from buffer and refill it when necessary.
	 */
	public final int readFromBuffer(byte[] targetBuf, int off, int len) {
		int copySize = 0;
		boolean isAtEnd = false;
		int bytesRead = 0;

		while (bytesRead < len && !isAtEnd) {
			if (bufferPos >= bufferEnd)
				isAtEnd = !refillBuffer();

			if (bufferPos < bufferEnd) {
				copySize = Math.min(len - bytesRead, bufferEnd - bufferPos);
				System.arraycopy(buf, bufferPos, targetBuf, off, copySize);
				bytesRead += copySize;
				bufferPos += copySize;
				off += copySize;
			}
		}

		// Returns -1 only when nothing was copied for a non-empty request; a zero-length request
		// returns 0.
		return bytesRead <= 0 && len != 0 ? -1 : bytesRead;
	}

	private boolean refillBuffer() {
		// The next window starts where the previous one ended.
		outputPos += bufferEnd;
		bufferEnd = 0;
		bufferPos = 0;
		if (hasLimit && outputPos >= length) {
			return false;
		} else {
			int n;
			// The last window is cut to the limit: with length 2500 and outputPos 2048, only 452
			// bytes are inflated.
			if (hasLimit && outputPos + 1024 >= length)
				n = length - outputPos;
			else
				n = 1024;

			int bytesRead;
			try {
				bytesRead = inflateInto(buf, n);
				if (bytesRead == -1)
					return false;
			} catch (IOException e) {
				return false;
			}

			bufferEnd += bytesRead;
			return bufferPos < bufferEnd;
		}
	}

	private int inflateInto(byte[] output, int outputSize) throws IOException {
		int offset = 0;
		// Seeking backwards restarts decompression from the beginning
		if (inflatedPos > outputPos) {
			inputConsumed = 0;
			inner.reset();
			chunkLength = Math.min(sourceLength - inputConsumed, blockSize);
			int r = inner.read(inputBuffer, 0, chunkLength);
			if (r <= 0)
				return -1;

			chunkLength = r;
			inputConsumed += r;
			// Resetting keeps the same inflater usable; the first block is fed again before
			// inflating.
			inflater.reset();
			inflater.setInput(inputBuffer, 0, chunkLength);
			inflatedPos = 0;
		}

		// Skip decompressed data up to the requested position
		if (inflatedPos < outputPos) {
			byte[] skipBuf = new byte[1024];
			// Skipped bytes are inflated into a scratch buffer and discarded, so a forward seek
			// costs as much as reading up to that point.
			while (inflatedPos < outputPos) {
				int n = Math.min(1024, outputPos - inflatedPos);

				try {
					n = inflater.inflate(skipBuf, 0, n);
					if (n == 0 && inflater.finished())
						break;

					inflatedPos += n;
					if (inflatedPos < outputPos && inflater.needsInput() && inputConsumed < sourceLength) {
						chunkLength = Math.min(sourceLength - inputConsumed, blockSize);
						n = inner.read(inputBuffer, 0, chunkLength);
						if (n <= 0)
							break;

						inputConsumed += n;
						inflater.setInput(inputBuffer, 0, n);
					}
				} catch (DataFormatException e) {
					throw new IOException("Invalid flate stream.");
				}
			}
		}

		// Output is filled only when decompression sits exactly at outputPos; otherwise 0 is
		// returned.
		if (inflatedPos == outputPos) {
			while (offset < outputSize) {
				try {
					int n = inflater.inflate(output, 0 + offset, outputSize - offset);
					if (n == 0 && inflater.finished())
						break;

					offset += n;
					inflatedPos += n;
					// More compressed input is fed only when the inflater asks for it and the
					// source is not exhausted.
					if (offset < outputSize && inflater.needsInput()) {
						if (inputConsumed >= sourceLength)
							break;

						chunkLength = Math.min(sourceLength - inputConsumed, blockSize);
						n = inner.read(inputBuffer, 0, chunkLength);
						if (n <= 0)
							break;

						inputConsumed += n;
						inflater.setInput(inputBuffer, 0, n);
					}
				} catch (DataFormatException e) {
					throw new IOException("Invalid flate stream.");
				}
			}
		}

		return offset;
	}
}
