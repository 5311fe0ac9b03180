package unnamed;

public final class Crc16
{
	private static final int[] crcLowTable = {0, 49345, 49537, 320, 49921,
		960, 640, 49729, 50689, 1728, 1920, 51009, 1280, 50625, 50305, 1088 };

	private static final int[] crcHighTable = {0, 52225, 55297, 5120, 61441,
		15360, 10240, 58369, 40961, 27648, 30720, 46081, 20480, 39937, 34817,
		17920 };

	/**
	 * Computes a 16-bit CRC over the given bytes.
	 * 
	 * @param in the bytes to checksum
	 * @return the checksum as a signed short
	 */
	public final static short checksum(byte[] in) {
		int hash = 0;
		for( int pos = 0; pos < in.length; pos++ ) {
			hash = crc(hash, in[pos]);
		}
		// Empty input gives 0. The table values and the shift keep hash within 16 bits.
		return (short)hash;
	}

	/**
	 * Folds one byte in as two 4-bit halves, one lookup in each 16-entry table. Only the low eight
	 * bits of value are used, so a negative byte's sign extension is harmless.
	 */
	private static final int crc(int crc, int byee) {
		int value;
		int index;
		value = byee ^ crc;
		index = value & 15;
		crc = crc >>> 8;
		crc = crc ^ crcLowTable[index];
		index = (value >> 4) & 15;
		crc = crcHighTable[index] ^ crc;
		return crc;
	}
}
