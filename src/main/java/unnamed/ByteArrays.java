package unnamed;

/**
 * This is a convenience class for manipulating <code>byte</code> arrays.
 */
public final class ByteArrays {
	
	/**
	 * Returns a 2 long array of bytes, each of which is 0.
	 * @return array
	 */
	public static final byte[] zeroPair() {
		return new byte[2];
	}

	/**
	 * Returns an array of 4 bytes generated from the low-order 4 bytes of the given long, lowest byte first.
	 * @param addrBits the bottom 32 bits are used to construct the result
	 * @return bytes
	 */
	public static final byte[] fromLong(long addrBits) {
		// Bits above 32 are dropped: 0x123456789L gives {0x89, 0x67, 0x45, 0x23}.
		return new byte[] { (byte) (addrBits & 0xFF), (byte) ((addrBits >> 8) & 0xFF),
				(byte) ((addrBits >> 16) & 0xFF), (byte) ((addrBits >> 24) & 0xFF) };
	}
	
	/**
	 * Returns an array of bytes generated from a string.
	 * @param str the String used to construct the result
	 * @return bytes
	 */
	public static final byte[] fromString(String str) {
		final byte[] bytes;
		if (str != null) {
			final int halfSize = str.length() + 1;
			// Two bytes per char plus one zero char, rounded up to a multiple of 4: "abc" gives 6
			// data bytes and 2 zero bytes (8).
			bytes = new byte[(halfSize * 2 + 3) / 4 * 4];
			final char[] characters = str.toCharArray();
			for (int i = 0, b = 0; i < characters.length; i++) {
				bytes[b++] = (byte) (characters[i] & 0xFF);
				bytes[b++] = (byte) ((characters[i] >> 8) & 0xFF);
			}
		} else {
			// null yields 2 zero bytes, while "" yields 4.
			bytes = new byte[2];
		}
		return bytes;
	}

}
