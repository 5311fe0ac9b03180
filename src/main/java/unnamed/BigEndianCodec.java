package unnamed;

/**
 * Static big-endian helpers: the most significant byte sits at the lowest index. Readers without
 * an offset start at index 0, and every writer fills from index 0.
 */
public final class BigEndianCodec extends AbstractEndianCodec {

	public static final long readUnsignedInt(byte bytes[]) {
		return readUnsignedInt(bytes, 0);
	}

	public static final long readUnsignedInt(byte bytes[], int i) {
		return readInt(bytes, i) & 0xFFFFFFFFL;
	}

	public static final int readUnsignedShort(byte bytes[]) {
		return readUnsignedShort(bytes, 0);
	}

	public static final int readUnsignedShort(byte bytes[], int i) {
		return (bytes[i] & 255) << 8 | bytes[i + 1] & 255;
	}

	public static final long readLong(byte bytes[]) {
		return readLong(bytes, 0);
	}

	public static final long readLong(byte bytes[], int i) {
		return (long) readInt(bytes, i) << 32 | readUnsignedInt(bytes, i + 4);
	}

	public static final int readInt(byte bytes[]) {
		return readInt(bytes, 0);
	}

	public static final int readInt(byte bytes[], int i) {
		return (bytes[i] & 255) << 24 | (bytes[i + 1] & 255) << 16 | (bytes[i + 2] & 255) << 8 | bytes[i + 3] & 255;
	}

	public static final short readShort(byte bytes[]) {
		return (short) readUnsignedShort(bytes, 0);
	}

	public static final short readShort(byte bytes[], int i) {
		return (short) readUnsignedShort(bytes, i);
	}

	public static final char readChar(byte bytes[]) {
		return (char) readUnsignedShort(bytes, 0);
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
		if (bytes.length < 2)
			throw new ArrayIndexOutOfBoundsException("Buffer too small to write short value");
		bytes[0] = (byte) (value >> 8);
		bytes[1] = (byte) value;
	}

	public static void writeInt(int i, byte bytes[]) {
		if (bytes.length < 4)
			throw new ArrayIndexOutOfBoundsException("Buffer too small to write int value");
		bytes[0] = (byte) (i >> 24);
		bytes[1] = (byte) (i >> 16);
		bytes[2] = (byte) (i >> 8);
		bytes[3] = (byte) i;
	}

	public static void writeInt(int i, byte bytes[], int offset) {
		bytes[offset] = (byte) (i >> 24);
		bytes[offset + 1] = (byte) (i >> 16);
		bytes[offset + 2] = (byte) (i >> 8);
		bytes[offset + 3] = (byte) i;
	}

	public static void writeLong(long l, byte bytes[]) {
		if (bytes.length < 8)
			throw new ArrayIndexOutOfBoundsException("Buffer too small to write long value");
		for (int n = 0; n < 8; n++)
			bytes[n] = (byte) (l >> (56 - 8 * n));
	}

	public static void writeChar(char c, byte bytes[]) {
		writeShort((short) c, bytes);
	}

	public static void writeFloat(float f, byte bytes[]) {
		writeInt(Float.floatToRawIntBits(f), bytes);
	}

	public static void writeDouble(double d, byte bytes[]) {
		writeLong(Double.doubleToRawLongBits(d), bytes);
	}
}
