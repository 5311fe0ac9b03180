package unnamed;

/**
 * Static little-endian helpers: the least significant byte sits at the lowest index. Readers
 * without an offset start at index 0, and every writer fills from index 0.
 */
public final class LittleEndian extends AbstractEndianCodec {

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
		return (bytes[i + 1] & 255) << 8 | bytes[i] & 255;
	}

	public static final int readInt(byte bytes[]) {
		return readInt(bytes, 0);
	}

	public static final int readInt(byte bytes[], int i) {
		return (bytes[i + 3] & 255) << 24 | (bytes[i + 2] & 255) << 16 | (bytes[i + 1] & 255) << 8 | bytes[i] & 255;
	}

	public static final short readShort(byte bytes[]) {
		return (short) readUnsignedShort(bytes, 0);
	}

	public static float readFloat(byte bytes[]) {
		return Float.intBitsToFloat(readInt(bytes));
	}

	public static double readDouble(byte bytes[]) {
		return Double.longBitsToDouble((long) readInt(bytes, 4) << 32 | readUnsignedInt(bytes, 0));
	}

	public static void writeInt(int i, byte bytes[]) {
		if (bytes.length < 4)
			throw new ArrayIndexOutOfBoundsException("Buffer too small to write int value");
		bytes[0] = (byte) i;
		bytes[1] = (byte) (i >> 8);
		bytes[2] = (byte) (i >> 16);
		bytes[3] = (byte) (i >> 24);
	}

	public static void writeLong(long l, byte bytes[]) {
		if (bytes.length < 8)
			throw new ArrayIndexOutOfBoundsException("Buffer too small to write long value");
		for (int n = 0; n < 8; n++)
			bytes[n] = (byte) (l >> (8 * n));
	}
}
