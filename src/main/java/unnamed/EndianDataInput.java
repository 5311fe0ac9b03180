package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads primitive values and strings from an input stream in little-endian or big-endian byte order,
 * in the layouts that {@link EndianDataOutput} writes.
 */
public final class EndianDataInput {
	
	/**
	 * One 8-byte scratch array serves every read, so concurrent calls on one instance overwrite
	 * each other's bytes.
	 */
	private final byte[] buf = new byte[8];

	private final boolean littleEndian;
	
	private final InputStream input;
	
	private long bytesRead;

	/**
	 * Constructs a reader for a little-endian stream.
	 * @param in input stream
	 */
	public EndianDataInput(InputStream in) {
		littleEndian = true;
		input = in;
	}
	
	/**
	 * Constructs a reader for a big-endian stream.
	 * @param in input stream
	 */
	public EndianDataInput(InputStream in, byte dummy) {
		littleEndian = false;
		input = in;
	}
	
	/**
	 * Returns the count of bytes read into this reader so far.
	 * @return the count of bytes read
	 */
	public final long getBytesRead() {
		return bytesRead;
	}
	
	/**
	 * Reads bytes until the specified buffer is full.
	 * @param buffer the buffer into which the data is read
	 * @return the total number of bytes read into the buffer
	 * @throws IOException if an I/O error occurs or the end of the stream is reached first
	 */
	public final int read(byte[] buffer) throws IOException {
		return readFully(buffer, buffer.length);
	}
	
	/**
	 * Reads exactly the specified number of bytes into the specified buffer.
	 * @param buffer the buffer into which the data is read
	 * @param maxLen the number of bytes to read
	 * @return the number of bytes read into the buffer
	 * @throws IOException if an I/O error occurs or the end of the stream is reached first
	 */
	public final int readFully(byte[] buffer, int maxLen) throws IOException {
		int totalBytesRead = 0;
		final InputStream in = input;
		while (totalBytesRead < maxLen) {
			// read may return fewer bytes than asked, so the loop repeats until maxLen. At end of
			// stream the partial count is not added to bytesRead.
			final int bytesRead = in.read(buffer, totalBytesRead, maxLen - totalBytesRead);
			if (bytesRead >= 0) {
				totalBytesRead += bytesRead;
			} else {
				throw new EOFException();
			}
		}
		this.bytesRead += totalBytesRead;
		return totalBytesRead;
	}
	
	/**
	 * Reads one byte of data. A positive value indicates <code>true</code>, <code>false</code> otherwise.
	 * @return a value that is <code>true</code> if, and only if, this byte is a positive value
	 * @throws IOException
	 */
	public final boolean readBoolean() throws IOException {
		bytesRead++;
		// At end of stream read() gives -1, which reads as false rather than throwing. The count
		// still grows by one.
		return input.read() > 0;
	}
	
	/**
	 * Reads one byte of data. The value is returned as a signed <code>byte</code> value.
	 * @return this byte
	 * @throws IOException
	 */
	public final byte readByte() throws IOException {
		bytesRead++;
		// At end of stream -1 casts to byte -1, the same as a data byte 0xFF.
		return (byte) input.read();
	}
	
	/**
	 * Reads two bytes of data and returns a <code>char</code> value.
	 * @return this pair of bytes as a <code>char</code> value
	 * @throws IOException
	 */
	public final char readChar() throws IOException {
		fillBuffer(2);
		return order().getChar(0);
	}
	
	/**
	 * Reads a <code>String</code> value.
	 * <p>
	 * Unlike {@link #readUtf8String()}, the <code>String</code> value is stored as a character array, with
	 * a four-byte <code>int</code> value at the front that indicates the array length. Additionally, each
	 * character is represented as two bytes of data to form a <code>char</code> value, since a <code>char</code>
	 * is 16 bits in Java.
	 * @return decoded string
	 * @throws IOException
	 */
	public final String readString() throws IOException {
		fillBuffer(4);
		final int length = order().getInt(0);
		if (length < 0) {
			throw new IOException("Invalid string length: " + length);
		}
		// Capacity is capped at 256 so a large length does not preallocate. Each char still costs
		// a 2-byte read.
		final StringBuilder characters = new StringBuilder(Math.min(length, 256));
		for (int i = 0; i < length; i++) {
			fillBuffer(2);
			characters.append(order().getChar(0));
		}
		return characters.toString();
	}
	
	/**
	 * Reads a null-terminated, UTF-8 encoded <code>String</code>.
	 * @return decoded string
	 * @throws IOException
	 */
	public final String readUtf8String() throws IOException {
		return readNullTerminated("UTF8");
	}
	
	/**
	 * Reads a null-terminated <code>String</code> and decodes the value based on the given code page.
	 * @param codePage code page
	 * @return decoded string
	 * @throws IOException
	 */
	public final String readNullTerminated() throws IOException {
		return readUtf8String();
	}

	private String readNullTerminated(String codePage) throws IOException {
		byte[] tmp = new byte[256];
		int length = 0;
		byte b;
		do {
			// The buffer doubles (256, 512, ...). The terminating zero is not stored.
			if (length >= tmp.length) {
				byte[] newArray = new byte[tmp.length * 2];
				System.arraycopy(tmp, 0, newArray, 0, tmp.length);
				tmp = newArray;
			}
			b = readByte();
			// -1 is taken as end of stream. Valid UTF-8 never contains a 0xFF byte.
			if (b == -1)
				throw new EOFException();
			if (b != 0) {
				tmp[length++] = b;
			}
		} while (b != 0);
		return new String(tmp, 0, length, codePage);
	}

	/**
	 * Reads a nullable <code>String</code> value.
	 * @see {@link #readString()}
	 * @return value, otherwise <code>null</code>
	 */
	public final String readNullableString() throws IOException {
		return readBoolean() ? readString() : null;
	}

	/**
	 * Reads a nullable, null-terminated, UTF-8 encoded <code>String</code>.
	 * @see {@link #readUtf8String()}
	 * @return value, otherwise <code>null</code>
	 */
	public final String readNullableUtf8() throws IOException {
		return readBoolean() ? readUtf8String() : null;
	}

	/**
	 * Reads a byte array.
	 * <p>
	 * These byte arrays are preceded by an <code>int</code> value that is 4 bytes in length,
	 * which indicates the number of bytes in the sequence. The array content follows this value.
	 * @return the byte array read from this stream, or <code>null</code> if the length is not positive
	 * @throws IOException
	 */
	public final byte[] readByteArray() throws IOException {
		byte[] result = null;
		final int length = readInt();
		// A length of zero or less returns null and reads nothing more.
		if (length > 0) {
			// The allocation starts at no more than 8192 and doubles toward length: 20000 gives
			// 8192, 16384, 20000. A large corrupt length fails with EOF once the data runs out.
			result = new byte[Math.min(length, 8192)];
			int filled = 0;
			final InputStream in = input;
			while (filled < length) {
				if (filled == result.length) {
					final byte[] grown = new byte[(int) Math.min((long) result.length * 2, length)];
					System.arraycopy(result, 0, grown, 0, filled);
					result = grown;
				}
				final int count = in.read(result, filled, result.length - filled);
				if (count < 0) {
					throw new EOFException();
				}
				filled += count;
			}
			this.bytesRead += filled;
		}
		return result;
	}
	
	/**
	 * Reads eight input bytes and returns a <code>double</code> value.
	 * @return these eight bytes as a <code>double</code> value
	 * @throws IOException
	 */
	public final double readDouble() throws IOException {
		fillBuffer(8);
		return order().getDouble(0);
	}

	/**
	 * Reads four input bytes and returns a <code>float</code> value.
	 * @return these four bytes as a <code>float</code> value
	 * @throws IOException
	 */
	public final float readFloat() throws IOException {
		fillBuffer(4);
		return order().getFloat(0);
	}

	/**
	 * Reads four bytes of data and returns an <code>int</code> value.
	 * @return this quadruplet of bytes as an <code>int</code> value
	 * @throws IOException
	 */
	public final int readInt() throws IOException {
		fillBuffer(4);
		return order().getInt(0);
	}

	/**
	 * Reads four input bytes and returns an unsigned <code>int</code> value.
	 * @return this quadruplet of bytes as an unsigned int value
	 * @throws IOException
	 */
	public final long readUnsignedInt() throws IOException {
		fillBuffer(4);
		return order().getInt(0) & 0xffffffffL;
	}

	/**
	 * Reads eight input bytes and returns a <code>long</code> value.
	 * @return this octet of bytes as a <code>long</code> value
	 * @throws IOException
	 */
	public final long readLong() throws IOException {
		fillBuffer(8);
		return order().getLong(0);
	}

	/**
	 * Reads two input bytes and returns a <code>short</code> value.
	 * @return this pair of bytes as a <code>short</code> value
	 * @throws IOException
	 */
	public final short readShort() throws IOException {
		fillBuffer(2);
		return order().getShort(0);
	}

	/**
	 * Reads two input bytes and returns an unsigned <code>short</code> value.
	 * @return this pair of bytes as an unsigned <code>short</code> value
	 * @throws IOException
	 */
	public final int readUnsignedShort() throws IOException {
		fillBuffer(2);
		return order().getShort(0) & 0xffff;
	}
	
	private ByteBuffer order() {
		return ByteBuffer.wrap(buf).order(littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
	}

	/**
	 * Fills the buffer with a specified amount of data from this stream.
	 * @param len bytes to read
	 * @throws IOException
	 */
	private void fillBuffer(int len) throws IOException {
		byte[] buf = this.buf;
		// len must not exceed 8. Any bytes the bulk read misses are then read one at a time.
		int bytesRead = input.read(buf, 0, Math.min(len, buf.length));
		if (bytesRead != len) {
			if (bytesRead < 0) {
				throw new EOFException();
			}
			final InputStream in = input;
			while (bytesRead < len){
				int read = in.read();
				if (read < 0) {
					throw new EOFException();
				}
				buf[bytesRead++] = (byte) read;
			}
		}
		// All len bytes were delivered, so exactly len is counted.
		this.bytesRead += len;
	}
	
	/**
	 * Skips bytes to the next 4-byte boundary.
	 * @throws IOException
	 */
	public final void align() throws IOException {
		// Alignment is relative to the bytes counted by this reader, not to the stream origin: 10
		// bytes read skips 2.
		final int skip = (int) bytesRead % 4;
		if (skip > 0) {
			fillBuffer(4 - skip);
		}
	}
}
