package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Stack;

/**
 * Writes primitives in the chosen byte order, in the layouts EndianDataInput reads.
 */
public final class EndianDataOutput {
	
	public static interface Marker {
	}
	
	/**
	 * Each value is encoded here, then its prefix is written, so concurrent calls on one instance
	 * corrupt each other.
	 */
	private final byte[] buf = new byte[8];
	
	private OutputStream out;
	
	private final boolean littleEndian;
	
	private final Stack<OutputStream> streamStack = new Stack<OutputStream>();
	
	private final Marker unusedMarker = null;
	
	/**
	 * Constructs a writer for a little-endian stream.
	 * @param out output stream
	 */
	private EndianDataOutput(OutputStream out, byte dummy) {
		// The dummy values in the private constructors are ignored. Their types select the byte
		// order.
		littleEndian = true;
		this.out = out;
	}
	
	/**
	 * Constructs a writer for a big-endian stream.
	 * @param out output stream
	 */
	private EndianDataOutput(OutputStream out, boolean dummy) {
		littleEndian = false;
		this.out = out;
	}
	
	/**
	 * Constructs a writer for a little-endian stream.
	 * @param out output stream
	 */
	public EndianDataOutput(OutputStream out) {
		this(out, (byte) 0);
	}
	
	/**
	 * Constructs a writer for a big-endian stream.
	 * @param out output stream
	 */
	public EndianDataOutput(OutputStream out, char u255) {
		// The char value is ignored. Its type alone picks big-endian.
		this(out, false);			
	}
	
	/**
	 * Writes buffer to the underlying stream.
	 * @param buffer data
	 * @throws IOException if an I/O error occurs
	 */
	public final void write(byte[] buffer) throws IOException {
		out.write(buffer);
	}
	
	/**
	 * Writes a portion of the buffer to the underlying stream.
	 * @param buffer data
	 * @param start initial position within the buffer
	 * @param length number of bytes to write
	 * @throws IOException if an I/O error occurs
	 */
	public final void write(byte[] buffer, int start, int length) throws IOException {
		out.write(buffer, start, length);
	}
	
	/**
	 * Writes a boolean to the underlying stream as a 0 or 1 value.
	 * <p>
	 * If the specified boolean is <code>true</code>, the value 1 is written, otherwise 0 is written.
	 * @param value the boolean to be written
	 * @throws IOException if an I/O error occurs
	 */
	public final void writeBoolean(boolean value) throws IOException {
		// EndianDataInput.readBoolean treats any positive byte as true.
		buf[0] = (byte) (value ? 1 : 0);
		out.write(buf, 0, 1);
	}
	
	/**
	 * Writes a byte to the underlying stream.
	 * @param value integer representing a byte value to be written
	 * @throws IOException if an I/O error occurs
	 */
	public final void writeByte(int value) throws IOException {
		// Only the low 8 bits are written.
		buf[0] = (byte) value;
		out.write(buf, 0, 1);
	}
	
	private ByteBuffer order() {
		return ByteBuffer.wrap(buf).order(littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
	}

	/**
	 * Writes a <code>char</code> to the underlying stream as two bytes in this writer's byte order.
	 * @param value char value to be written
	 * @throws IOException if an I/O error occurs
	 */
	private void writeChar(char value) throws IOException {
		order().putChar(0, value);
		out.write(buf, 0, 2);
	}
	
	/**
	 * Writes an integer length, followed by the specified string.
	 * <p>
	 * This method is intended for use specifically with {@link EndianDataInput#readString()}.
	 * @param value the string to be written
	 * @throws IOException if an I/O error occurs
	 */
	public final void writeString(String value) throws IOException {
		// A null value throws NullPointerException. Use writeNullableString for values that may be
		// null.
		final char[] chars = value.toCharArray();
		// The length counts chars, not bytes: "hé" writes length 2, then 4 bytes.
		writeInt(chars.length);
		for (int i = 0; i < chars.length; i++) {
			writeChar(chars[i]);
		}
	}
	
	/**
	 * Writes a UTF-8 encoded string, followed by a null byte.
	 * <p>
	 * This method is intended for use specifically with {@link EndianDataInput#readUtf8String()}.
	 * @param value the string to be written
	 * @throws IOException if an I/O error occurs
	 */
	public final void writeNullTerminated(String value) throws IOException {
		writeEncoded(value, "UTF8");
		writeByte(0);
	}
	
	/**
	 * Writes a specified string with the given encoding.
	 * @param value the string to be written
	 * @param codePage encoding
	 * @throws IOException if an I/O error occurs
	 */
	public final void writeEncoded(String value, String codePage) throws IOException {
		write(value.getBytes(codePage));
	}
	
	/**
	 * Writes a boolean indicating if the string value is specified/present.
	 * <p>
	 * If it is specified, the string is serialized via {@link #writeString(String)}.
	 * <p>
	 * This method is intended for use specifically with {@link EndianDataInput#readNullableString()}.
	 * @param value the string to be written
	 * @throws IOException if an I/O error occurs
	 * @see #writeString(String)
	 * @see #writeNullTerminated(String)
	 * @see #writeEncoded(String, String)
	 */
	public final void writeNullableString(String value) throws IOException {
		if (value != null) {
			writeBoolean(true);
			writeString(value);
		} else {
			writeBoolean(false);
		}
	}
	
	/**
	 * Writes a boolean indicating if the string value is specified/present.
	 * <p>
	 * If it is specified, the string is serialized via {@link #writeNullTerminated(String)}.
	 * <p>
	 * This method is intended for use specifically with {@link EndianDataInput#readNullableUtf8()}.
	 * @param value the string to be written
	 * @throws IOException if an I/O error occurs
	 * @see #writeString(String)
	 * @see #writeNullTerminated(String)
	 * @see #writeEncoded(String, String)
	 */
	public final void writeNullableUtf8(String value) throws IOException {
		if (value != null) {
			writeBoolean(true);
			writeNullTerminated(value);
		} else {
			writeBoolean(false);
		}
	}
	
	/**
	 * Writes a byte array to the underlying stream.
	 * <p>
	 * This method is intended for use specifically with {@link EndianDataInput#readByteArray()}.
	 * @param value the byte array to be written
	 * @throws IOException if an I/O error occurs
	 */
	public final void writeByteArray(byte[] value) throws IOException {
		int length = 0;
		// null and empty both write length 0. EndianDataInput.readByteArray returns null for 0, so an
		// empty array reads back as null.
		if (value != null) {
			length = value.length;
		}
		writeInt(length);
		if (length > 0) {
			write(value);
		}						
	}
	
	/**
	 * Writes a float array to the underlying stream.
	 * @param value the float array to be written
	 * @throws IOException if an I/O error occurs
	 */
	public final void writeFloatArray(float[] value) throws IOException {
		if (value != null) {
			// The count is elements, four bytes each. null writes the same 0 as an empty array.
			writeInt(value.length);
			for (int i = 0; i < value.length; i++)
				writeFloat(value[i]);
		} else {
			writeInt(0);
		}
	}
	
	/**
	 * Writes a double value to the underlying stream as eight bytes in this writer's byte order.
	 * @param value the double value to be written
	 * @throws IOException if an I/O error occurs
	 */
	public final void writeDouble(double value) throws IOException {
		order().putDouble(0, value);
		out.write(buf, 0, 8);
	}
	
	/**
	 * Writes a float value to the underlying stream as four bytes in this writer's byte order.
	 * @param value the float value to be written
	 * @throws IOException if an I/O error occurs
	 */
	public final void writeFloat(float value) throws IOException {
		order().putFloat(0, value);
		out.write(buf, 0, 4);
	}
	
	/**
	 * Writes an int value to the underlying stream as four bytes in this writer's byte order.
	 * @param value the int value to be written
	 * @throws IOException if an I/O error occurs
	 */
	public final void writeInt(int value) throws IOException {
		order().putInt(0, value);
		out.write(buf, 0, 4);
	}
	
	/**
	 * Writes the low 32 bits of a long value to the underlying stream as an unsigned int of four bytes.
	 * @param value the long value to be written
	 * @throws IOException if an I/O error occurs
	 */
	public final void writeUnsignedInt(long value) throws IOException {
		// The mask keeps the low 32 bits: 4294967295L writes four 0xFF bytes, and readUnsignedInt
		// returns 4294967295.
		writeInt((int) (value & 0xffffffffL));
	}
	
	/**
	 * Writes a long value to the underlying stream as eight bytes in this writer's byte order.
	 * @param value the long value to be written
	 * @throws IOException if an I/O error occurs
	 */
	public final void writeLong(long value) throws IOException {
		order().putLong(0, value);
		out.write(buf, 0, 8);
	}
	
	/**
	 * Writes a short value to the underlying stream as two bytes in this writer's byte order.
	 * @param value short (two low-order bytes) to be written
	 * @throws IOException if an I/O error occurs
	 */
	public final void writeShort(int value) throws IOException {
		order().putShort(0, (short) value);
		out.write(buf, 0, 2);
	}
	
	/**
	 * Diverts writes to the specified underlying output stream.
	 * @param out new output stream
	 */
	public final void pushStream(OutputStream out) {
		// Each push needs a matching popStream. The stream being replaced is neither flushed nor
		// closed.
		streamStack.push(this.out);
		this.out = out;
	}
	
	/**
	 * Reverts to the previously pushed underlying output stream.
	 * @return the output stream that was in use before reverting
	 */
	public final OutputStream popStream() {
		OutputStream out = this.out;
		// Popping with nothing pushed throws EmptyStackException.
		this.out = streamStack.pop();
		return out;
	}

	/**
	 * Writes a zero-padded fixed-length string of 32 characters to the underlying stream. Each character is
	 * stored in two bytes in this writer's byte order. The string is truncated to 32 characters.
	 * @param str the string to be written
	 * @throws IOException if an I/O error occurs
	 */
	public final void writeFixedString(String str) throws IOException {
		// Always writes 64 bytes: "abc" is 6 bytes followed by 29 zero shorts. The cut counts
		// chars, so a surrogate pair can be split.
		final int len = Math.min(str.length(), 32);
		for (int i = 0; i < len; i++) {
			writeChar(str.charAt(i));
		}
		final int remaining = 32 - len;
		for (int i = 0; i < remaining; i++) {
			writeShort(0);
		}
	}
	
}
