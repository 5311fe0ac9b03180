/*
 * Serves big-endian reads of an embedded font's bytes through a window: buffer holds font bytes
 * bufferStart up to bufferEnd out of totalLength. Each typed reader checks that its bytes lie
 * inside the window. If they do not, it calls fillBuffer, which slides the window using a
 * FileStream or a FlateStream over a FileStream, and throws BufferBoundsException otherwise. On
 * the stream-constructor path, loadFromStream must run first: it sets buffer, the window bounds,
 * maxBufferSize and totalLength, loading the whole font or, for large Type1Font data, only its
 * first window.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

// Data buffer that contains a font embedded in a PDF and supports windowed reads of large fonts.
public abstract class EmbeddedFontBuffer {

	public Path2[] blocks;
	public boolean[] flags;
	public int count;
	public int[] offsets;
	public String[] labels;
	public float scale;
	public int minSize, maxSize;

	/**
	 * Logical length of the font; fillBuffer rejects any request reaching past it, and it stays 0
	 * after the byte-array constructor, so there a read outside the initial window throws.
	 */
	protected int totalLength;
	protected ByteSource2 stream;
	/**
	 * The byte at font offset i is stored at buffer[i - bufferStart], for bufferStart <= i <
	 * bufferEnd.
	 */
	public byte[] buffer;
	int bufferStart;
	protected int bufferEnd;
	/**
	 * Capacity of one window; fillBuffer never loads more than this many bytes at once.
	 */
	protected int maxBufferSize;

	public EmbeddedFontBuffer(ByteSource2 stream) {
		this.stream = stream;
	}

	EmbeddedFontBuffer(byte[] buffer, int maxBufferSize) {
		this.buffer = buffer;
		this.bufferStart = 0;
		this.bufferEnd = bufferStart + maxBufferSize;
	    this.maxBufferSize = maxBufferSize;
	}

	public void onSeek(int offset) {}

	public boolean isCompact() {
		return false;
	}

	/**
	 * Size of the current window, not of the whole font; it matches the font length when the whole
	 * font is in the buffer.
	 */
	public final int getSize() {
		return bufferEnd - bufferStart; 
	}

	final int readSignedByte(int offset) throws BufferBoundsException {
		if (offset < bufferStart || offset >= bufferEnd)
			fillBuffer(offset, 1);

		int value = buffer[offset - bufferStart] & 0xFF;

		// Sign-extends bit 7, so 0xFF gives -1 and 0x7F stays 127.
		return (value & 0x80) != 0 ? value | 0xFFFFFF00 : value;
	}

	final int readUnsignedByte(int offset) throws BufferBoundsException {
		if (offset < bufferStart || offset >= bufferEnd)
			fillBuffer(offset, 1);

		return buffer[offset - bufferStart] & 0xFF;
	}

	final char getChar(int offset) throws BufferBoundsException {
		if (offset < bufferStart || offset >= bufferEnd)
			fillBuffer(offset, 1);

		return (char)(buffer[offset - bufferStart] & 0xFF);
	}

	final int readSignedShort(int offset) throws BufferBoundsException {
		// The second byte must also be inside the window, hence offset + 1 is checked against
		// bufferEnd.
		if (offset < bufferStart || offset + 1 >= bufferEnd)
			fillBuffer(offset, 2);

		int value = ((buffer[offset - bufferStart] & 0xFF) << 8)
				+ (buffer[offset - bufferStart + 1] & 0xFF);

		return (value & 0x8000) != 0 ? value | 0xFFFF0000 : value;
	}

	final int readUnsignedShort(int offset) throws BufferBoundsException {
		if (offset < bufferStart || offset + 1 >= bufferEnd)
			fillBuffer(offset, 2);

		return ((buffer[offset - bufferStart] & 0xFF) << 8)
				+ (buffer[offset - bufferStart + 1] & 0xFF);
	}

	final int readInt(int offset) throws BufferBoundsException {
		if (offset < bufferStart || offset + 3 >= bufferEnd)
			fillBuffer(offset, 4);

		// Since + binds tighter than <<, each step adds the next byte and then shifts the sum left
		// by 8, giving big-endian order: bytes 12 34 56 78 yield 0x12345678.
		return (((((buffer[offset - bufferStart] & 0xFF) << 8)
				+ (buffer[offset - bufferStart + 1] & 0xFF) << 8)
				+ (buffer[offset - bufferStart + 2] & 0xFF) << 8)
				+ (buffer[offset - bufferStart + 3] & 0xFF));
	}

	/**
	 * Big-endian unsigned value of count bytes, e.g. count 3 over bytes 01 02 03 yields 0x010203;
	 * with count above 4 the leading bytes are shifted out of the int.
	 */
	final int readUnsignedBytes(int offset, int count) throws BufferBoundsException {
		if (offset < bufferStart || offset + count > bufferEnd)
			fillBuffer(offset, count);

		int value = 0;
		for (int i = 0; i < count; i++) {
			value = (value << 8) + (buffer[offset - bufferStart + i] & 0xFF);
		}

		return value;
	}

	/**
	 * Each byte becomes one char in 0-255, with no charset decoding.
	 */
	final String getString(int offset, int length) throws BufferBoundsException {
		if (offset < bufferStart || offset + length > bufferEnd)
			fillBuffer(offset, length);

		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < length; i++)
			buf.append((char)(buffer[offset - bufferStart + i] & 0xFF));

		return buf.toString();
	}

	final void ensureAvailable(int offset, int length) throws BufferBoundsException {
		// The offset + length < offset test catches int overflow, which would otherwise wrap to a
		// negative end and pass the bounds check.
		if (offset < bufferStart || offset + length < offset || offset + length > bufferEnd)
			fillBuffer(offset, length);
	}

	/**
	 * Places the window to end at offset + maxBufferSize, clamped to totalLength, and to start
	 * maxBufferSize earlier, clamped to 0. With totalLength 25000, maxBufferSize 10000 and window
	 * 10000-20000, offset 22000 gives window 15000-25000: bytes 15000-19999 move to the front of
	 * buffer (skip 5000) and only 20000-24999 are read.
	 */
	private void fillBuffer(int offset, int size) throws BufferBoundsException {
		if (offset < 0 || offset + size > totalLength)
			throw new BufferBoundsException();

		int skip = 0;
		if (stream instanceof FileStream) {
			FileStream fileStream = (FileStream)stream;
			int fillEnd = Math.min(totalLength, offset + maxBufferSize);
			int fillStart = Math.max(0, fillEnd - maxBufferSize);
			// Overlap is reused only when the new window begins inside the old one after its
			// start; otherwise the whole window is read again.
			if (fillStart > bufferStart && fillStart < bufferEnd) {
				// Keep the overlapping part at the start of the buffer
				skip = bufferEnd - fillStart;
				System.arraycopy(buffer, fillStart - bufferStart, buffer, 0, skip);
			}
			// Fill remainder of buffer
			fileStream.seek(fillStart + skip);
			fileStream.read(buffer, skip, fillEnd - fillStart - skip);

			bufferStart = fillStart;
			bufferEnd = fillEnd;
		} else if (stream instanceof FlateStream
				   && stream.getUnderlying() instanceof FileStream) {
			FlateStream flateStream = (FlateStream)stream;
			int fillEnd = Math.min(totalLength, offset + maxBufferSize);
			int fillStart = Math.max(0, fillEnd - maxBufferSize);
			if (fillStart > bufferStart && fillStart < bufferEnd) {
				// Keep the overlapping part at the start of the buffer
				skip = bufferEnd - fillStart;
				System.arraycopy(buffer, fillStart - bufferStart, buffer, 0, skip);
			}

			// Fill remainder of buffer
			flateStream.seek(fillStart + skip);
			flateStream.readFromBuffer(buffer, skip, fillEnd - fillStart - skip);

			bufferStart = fillStart;
			bufferEnd = fillEnd;
		} else
			throw new BufferBoundsException();
	}

	/**
	 * Reads a whole file into memory; returns null if the file cannot be opened or read, and
	 * closes the file whenever it was opened.
	 */
	static byte[] readFileBytes(String fileName) {
		byte[] fileBytes = null;
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(fileName, "r");
		} catch (FileNotFoundException e) {
			return fileBytes;
		}

		try {
			fileBytes = new byte[(int)file.length()];
			file.readFully(fileBytes);
		} catch (IOException e) {
			// Ignore error
			fileBytes = null;
		} finally {
			try {
				file.close();
			} catch (IOException e) {
				// Ignore error
			}
		}

		return fileBytes;
	}

	/**
	 * Reads the stream from its start into an exactly sized array, or returns null for a null
	 * stream or an IOException. The scratch array doubles whenever a read fills the requested
	 * size: 30000 bytes at 0, 30000 at 30000, 60000 at 60000, 120000 at 120000, and so on; the
	 * first shorter read ends the loop and closes the stream.
	 */
	public static byte[] readStreamFully(ByteSource2 stream) {
	    byte[] fileBytes = null;

        if (stream == null)
            Log2.error(-1, "Embedded font file is not a stream");
        else {
            try {
		        byte[] tempBytes = new byte[30000];
		        stream.reset();

		        int size = 30000, newSize = 2 * size; int offset = 0;
		        while (true) {
		        	int bytesRead = stream.read(tempBytes, offset, size);
		        	if (bytesRead > 0)
		        		offset += bytesRead;
		        	if (bytesRead < size) {
		        		fileBytes = new byte[offset];
		        		System.arraycopy(tempBytes, 0, fileBytes, 0, offset);

		                stream.close();

		                break;
		        	}
		        	byte[] newTempBytes = new byte[newSize];
		        	System.arraycopy(tempBytes, 0, newTempBytes, 0, offset);
		        	tempBytes = newTempBytes;
		        	// Next read fills the newly added half
		        	size = newSize / 2;
		        	newSize *= 2;
		        }
            } catch (IOException e) {
                fileBytes = null;
            }
        }

	    return fileBytes;
	}

	/**
	 * Loads the stream into buffer and returns whether it succeeded. For a Type1Font with an
	 * integer /Length1, a FileStream keeps only a first 10000-byte window when the length is at
	 * least 150000, and a FlateStream over a FileStream does the same from 500000; any other
	 * stream must hold exactly /Length1 bytes. Whenever that path does not return, the generic
	 * whole-stream read below runs.
	 */
	final boolean loadFromStream(ByteSource2 stream) {
		boolean loaded = false;

		if (stream == null)
			Log2.error(-1, "Embedded font file is not a stream");
		else {
			if (this instanceof Type1Font) {
				Object lengthObj = stream.getDict().lookup("/Length1");
				if (lengthObj instanceof Integer) {
					int length = (Integer)lengthObj;
					try {
						if (stream instanceof FileStream) {
							maxBufferSize = length < 150000 ? length : 10000;
							buffer = new byte[maxBufferSize];
						    stream.reset();
							if (stream.read(buffer, 0, maxBufferSize) == maxBufferSize) {
								bufferStart = 0;
								bufferEnd = maxBufferSize;
								totalLength = length;
								// A window shorter than the font means windowed reading, so the
								// font is accepted without checking for trailing bytes.
								if (maxBufferSize != length) {
									loaded = true;
									return loaded;
								}
								// The whole font fit in one read, so it is accepted only if the
								// stream has no byte beyond /Length1.
								if (stream.read(new byte[1], 0, 1) <= 0) {
									loaded = true;
									return loaded;
								}
							}

							// Drops the partial data; control falls through to the generic read
							// below.
							buffer = null;
						    stream.close();
						} else if (stream instanceof FlateStream
								   && stream.getUnderlying() instanceof FileStream) {
							maxBufferSize = length < 500000 ? length : 10000;
							buffer = new byte[maxBufferSize];
							FlateStream flateStream = (FlateStream)stream;
							if (flateStream.startWithLength(length)
									&& flateStream.readFromBuffer(buffer, 0, maxBufferSize) == maxBufferSize) {
								bufferStart = 0;
								bufferEnd = buffer.length;
								totalLength = length;
								if (maxBufferSize != length) {
									loaded = true;
									return loaded;
								}
								if (stream.read(new byte[1], 0, 1) <= 0) {
									loaded = true;
									return loaded;
								}
							}

							buffer = null;
						    stream.close();
						} else {
							buffer = new byte[length];
						    stream.reset();
							if (stream.read(buffer, 0, length) == length
									&& stream.read(new byte[1], 0, 1) <= 0) {
							    stream.close();
								bufferStart = 0;
								bufferEnd = buffer.length;
		                        maxBufferSize = buffer.length;
								totalLength = buffer.length;
								loaded = true;
								return loaded;
							}

							buffer = null;
						    stream.close();
						}
					} catch (IOException e) {
						// Ignore
					}
				}
			}

			// Generic path, also reached when the Type1 path fails: the same doubling read as
			// readStreamFully, but the result becomes a window spanning the whole font.
			try {
		        byte[] tempBytes = new byte[30000];
		        stream.reset();

		        int size = 30000, newSize = 2 * size; int offset = 0;
		        while (true) {
		        	int bytesRead = stream.read(tempBytes, offset, size);
		        	if (bytesRead > 0)
		        		offset += bytesRead;
		        	if (bytesRead < size) {
		        		byte[] fileBytes = new byte[offset];
		        		System.arraycopy(tempBytes, 0, fileBytes, 0, offset);

		                stream.close();

		                buffer = fileBytes;
		                bufferStart = 0;
		                bufferEnd = buffer.length;
                        maxBufferSize = buffer.length;
		                totalLength = buffer.length;
		                loaded = true;
		                break;
		        	}

		        	byte[] newTempBytes = new byte[newSize];
		        	System.arraycopy(tempBytes, 0, newTempBytes, 0, offset);
		        	tempBytes = newTempBytes;
		        	// Next read fills the newly added half
		        	size = newSize / 2;
		        	newSize *= 2;
		        }
			} catch (IOException e) {
		        // Ignore
			}
		}

		return loaded;
	}
}
