/*
 * Walks a byte array with a cursor, reading big-endian integers, raw bytes and domain names, and
 * advances the position past each one. markPosition and seekFromMark let record readers jump to
 * the end of length-prefixed data however much a name read consumed. encodeName builds the
 * uncompressed label form that readName parses back.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Reads values and names from the bytes of a dns message.
 */
public final class DnsReader {
	/**
	 * Set only by markPosition and used only by seekFromMark.
	 */
	int mark;
	byte[] data;
	int position;

	public DnsReader(final byte[] data, final int position) {
		this.data = data;
		this.position = position;
	}

	public final int readUnsignedByte() throws IOException {
		// The bounds check throws EOFException before any byte is read.
		if (this.position+1 > this.data.length) {
			throw new EOFException();
		}
		return AbstractEndianCodec.toUnsigned(this.data[this.position++]);
	}
	
	/**
	 * Has no bounds check. If the charset is unsupported, the failure is logged and null is
	 * returned, but the position still advances.
	 */
	public final String readString(final int length, final String charset) {
		String s = null;
		try {
			s = new String(this.data, this.position, length, charset);
		} catch (final UnsupportedEncodingException e) {
			LogFacade.logException(e);
		}
		this.position += length;
		return s;
	}
	
	public final int readShort() throws IOException {
		if (this.position+2 > this.data.length) {
			throw new EOFException();
		}
		final short i = BigEndianCodec.readShort(this.data, this.position);
		this.position += 2;
		return i;
	}
	
	public final int readUnsignedShort() throws IOException {
		if (this.position+2 > this.data.length) {
			throw new EOFException();
		}
		final int i = BigEndianCodec.readUnsignedShort(this.data, this.position);
		this.position += 2;
		return i;
	}
	
	public final int readInt() throws IOException {
		if (this.position+4 > this.data.length) {
			throw new EOFException();
		}
		final int i = BigEndianCodec.readInt(this.data, this.position);
		this.position += 4;
		return i;
	}
	
	/**
	 * Returns four bytes as an unsigned value in a long, so 0xFFFFFFFF becomes 4294967295.
	 */
	public final long readLong() throws IOException {
		if (this.position+4 > this.data.length) {
			throw new EOFException();
		}
		final long i = BigEndianCodec.readUnsignedInt(this.data, this.position);
		this.position += 4;
		return i;
	}
	
	/**
	 * Always returns length bytes but copies only what remains; the rest of the array stays zero.
	 */
	private byte[] readBytes(final int length) {
		final byte[] b = new byte[length];
		final int readLength = Math.min(b.length, this.data.length-this.position);
		System.arraycopy(this.data, this.position, b, 0, readLength);
		this.position += readLength;
		return b;
	}
	
	/**
	 * Unlike readBytes, this throws EOFException when fewer than b.length bytes remain, and the
	 * position is left unchanged.
	 */
	public final void copyTo(final byte[] b) throws IOException {
		final int readLength = Math.min(b.length, this.data.length-this.position);
		if (readLength < b.length) {
			throw new EOFException();
		}
		System.arraycopy(this.data, this.position, b, 0, readLength);
		this.position += readLength;
	}
	
	public final void markPosition() {
		this.mark = this.position;
	}
	
	/**
	 * For example, a mark of 40 and addCount 4 moves the position to 44.
	 */
	public final void seekFromMark(final int addCount) {
		this.position = this.mark + addCount; 
	}

	static final byte[] encodeName(final String name) throws IOException {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final EndianDataOutput dos = new EndianDataOutput(baos, '\0');
		// For example, "a.bc" becomes 1 'a' 2 'b' 'c' 0; each label length is written as a single
		// byte.
		final String[] parts = name.split("\\.");
		for (final String part: parts) {
			final byte[] bytes = part.getBytes("utf-8");
			dos.writeByte(bytes.length);
			dos.write(bytes);
		}
		dos.writeByte(0);
		// Get the bytes
		return baos.toByteArray();
	}
	
	/**
	 * Joins labels with dots until a zero length byte. A byte with its top two bits set starts a
	 * compression pointer; the pointer must target an offset before the start of the name or
	 * before the previous jump target, so jumps only move backward and cannot loop. After a jump,
	 * reading continues on a new reader, so the caller's cursor stays just after the two pointer
	 * bytes.
	 */
	static final String readName(DnsReader processor) throws IOException {
		final StringBuffer buff = new StringBuffer();
		// compression pointers must always point before the name part being read
		int limit = processor.position;
		int length = processor.readUnsignedByte();
		while (length != 0) {
			if ((length & 0xC0) == 0xC0) {
				// compression pointer to an earlier name in the message
				int offset = (length & 0x3F) << 8 | processor.readUnsignedByte();
				if (offset >= limit) {
					throw new IOException();
				}
				limit = offset;
				processor = new DnsReader(processor.data, offset);
				length = processor.readUnsignedByte();
			} else {
				buff.append(readLabel(processor, length));
				length = processor.readUnsignedByte();
				if (length > 0) {
					buff.append(".");
				}
			}
		}
		return buff.toString();
	}
	
	private static String readLabel(final DnsReader processor, final int length) throws IOException {
		return new String(processor.readBytes(length), "utf-8");
	}
}
