package unnamed;

/**
 * Hex digits for PostScript's hex strings.
 */
public final class HexCodec {

	private HexCodec() {
	}

	/**
	 * The low digits of value in upper-case hex, padded with zeros to exactly that many digits.
	 * For example, 0x1A2B3C with 6 digits gives "1A2B3C", and 0x7 with 2 gives "07".
	 */
	public static String toHex(final int value, final int digits) {
		final char[] out = new char[digits];
		int v = value;
		for (int i = digits - 1; i >= 0; i--) {
			out[i] = Character.toUpperCase(Character.forDigit(v & 0xF, 16));
			v >>>= 4;
		}
		return new String(out);
	}
}
