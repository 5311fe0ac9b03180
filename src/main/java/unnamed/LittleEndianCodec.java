/*
 * Converts between little-endian byte arrays and Java primitives: readers assemble values from the
 * lowest-addressed byte up, optionally from an offset, and writers fill positions 0 onward of the
 * given array.
 */
package unnamed;

public final class LittleEndianCodec extends AbstractEndianCodec {
	/**
	 * Each signed byte is masked after shifting so sign extension cannot leak into higher bits;
	 * the long mask on the top byte keeps the result positive, e.g. {0,0,0,0x80} gives 2147483648.
	 */
	public static final long readUnsignedInt(byte bytes[]) {
		return bytes[0] & 255 | bytes[1] << 8 & '\uFF00'
				| bytes[2] << 16 & 0xFF0000 | bytes[3] << 24
				& 0xFF000000L;
	}

	public static final long readUnsignedInt(byte bytes[], int i) {
		return bytes[i] & 255 | bytes[i + 1] << 8 & '\uFF00'
				| bytes[i + 2] << 16 & 0xFF0000 | bytes[i + 3] << 24
				& 0xFF000000L;
	}

	/**
	 * The char literal used as a mask equals 0xFF00. Example: {0xFF,0x01} gives 255 | 256 = 511.
	 */
	public static final int readUnsignedShort(byte bytes[]) {
		return bytes[0] & 255 | bytes[1] << 8 & '\uFF00';
	}

	public static final int readUnsignedShort(byte bytes[], int i) {
		return bytes[i] & 255 | bytes[i + 1] << 8 & '\uFF00';
	}

	/**
	 * Bytes 4 to 7 are cast to long before shifting because an int shift uses only the low five
	 * bits of the distance, so an int shifted by 32 would not move.
	 */
	public static final long readLong(byte bytes[]) {
		return bytes[0] & 255 | bytes[1] << 8 & '\uFF00'
				| bytes[2] << 16 & 0xFF0000 | bytes[3] << 24
				& 0xFF000000L | (long) bytes[4] << 32 & 0xFF00000000L
				| (long) bytes[5] << 40 & 0xFF0000000000L
				| (long) bytes[6] << 48 & 0xFF000000000000L
				| (long) bytes[7] << 56 & 0xFF00000000000000L;
	}

	public static final long readLong(byte bytes[], int i) {
		return bytes[i] & 255 | bytes[i + 1] << 8 & '\uFF00'
				| bytes[i + 2] << 16 & 0xFF0000 | bytes[i + 3] << 24
				& 0xFF000000L | (long) bytes[i + 4] << 32 & 0xFF00000000L
				| (long) bytes[i + 5] << 40 & 0xFF0000000000L
				| (long) bytes[i + 6] << 48 & 0xFF000000000000L
				| (long) bytes[i + 7] << 56 & 0xFF00000000000000L;
	}

	/**
	 * Built as a long and then narrowed, so {0,0,0,0x80} gives -2147483648.
	 */
	public static final int readInt(byte bytes[]) {
		return (int) (bytes[0] & 255 | bytes[1] << 8 & '\uFF00' | bytes[2] << 16
				& 0xFF0000 | bytes[3] << 24 & 0xFF000000L);
	}

	public static final int readInt(byte bytes[], int i) {
		return (int) (bytes[i] & 255 | bytes[i + 1] << 8 & '\uFF00' | bytes[i + 2]
				<< 16 & 0xFF0000 | bytes[i + 3] << 24 & 0xFF000000L);
	}

	/**
	 * Narrowing to short restores the sign: {0x00,0x80} gives -32768.
	 */
	public static final short readShort(byte bytes[]) {
		return (short) (bytes[0] & 255 | bytes[1] << 8 & '\uFF00');
	}

	public static final short readShort(byte bytes[], int i) {
		return (short) (bytes[i] & 255 | bytes[i + 1] << 8 & '\uFF00');
	}

	/**
	 * Read through the unsigned short so characters above 0x7FFF keep their value.
	 */
	public static final char readChar(byte bytes[]) {
		return (char) readUnsignedShort(bytes);
	}

	public static final char readChar(byte bytes[], int i) {
		return (char) readUnsignedShort(bytes, i);
	}

	public static float readFloat(byte bytes[]) {
		return Float.intBitsToFloat(readInt(bytes));
	}

	public static double readDouble(byte bytes[]) {
		return Double.longBitsToDouble(readLong(bytes));
	}

	public static void writeShort(short value, byte bytes[]) {
		putShort(value, bytes);
	}

	/**
	 * Throws before writing anything when the buffer holds fewer than two bytes; the value always
	 * goes to positions 0 and 1.
	 */
	private static void putShort(short value, byte bytes[]) {
		if (bytes.length < 2)
			throw new ArrayIndexOutOfBoundsException("Buffer too small to write short value");
		else {
			bytes[0] = (byte) (value & 255);
			bytes[1] = (byte) (value >> 8 & 255);
			return;
		}
	}

	public static void writeInt(int i, byte bytes[]) {
		putInt(i, bytes);
	}

	private static void putInt(int i, byte bytes[]) {
		if (bytes.length < 4)
			throw new ArrayIndexOutOfBoundsException("Buffer too small to write int value");
		else {
			bytes[0] = (byte) (i & 255);
			bytes[1] = (byte) (i >> 8 & 255);
			bytes[2] = (byte) (i >> 16 & 255);
			bytes[3] = (byte) (i >> 24 & 255);
			return;
		}
	}

	/**
	 * Like putInt, writes only positions 0 to 7 and leaves any later bytes unchanged.
	 */
	public static void writeLong(long l, byte bytes[]) {
		if (bytes.length < 8)
			throw new ArrayIndexOutOfBoundsException("Buffer too small to write long value");
		else {
			bytes[0] = (byte) (int) (l & 255L);
			bytes[1] = (byte) (int) (l >> 8 & 255L);
			bytes[2] = (byte) (int) (l >> 16 & 255L);
			bytes[3] = (byte) (int) (l >> 24 & 255L);
			bytes[4] = (byte) (int) (l >> 32 & 255L);
			bytes[5] = (byte) (int) (l >> 40 & 255L);
			bytes[6] = (byte) (int) (l >> 48 & 255L);
			bytes[7] = (byte) (int) (l >> 56 & 255L);
			return;
		}
	}

	public static void writeChar(char c, byte bytes[]) {
		writeShort((short) c, bytes);
	}

	/**
	 * Raw bits are written, so NaN payloads are not collapsed to one canonical NaN.
	 */
	public static void writeFloat(float f, byte bytes[]) {
		writeInt(Float.floatToRawIntBits(f), bytes);
	}

	public static void writeDouble(double d, byte bytes[]) {
		writeLong(Double.doubleToRawLongBits(d), bytes);
	}

	public LittleEndianCodec() {
	}

}
