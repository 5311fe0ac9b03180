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

	/**
	 * The byte that two hex digits give, high digit first: ('1', 'A') gives 0x1A.
	 */
	public static int decodePair(final char high, final char low) throws LookupException {
		final int h = Character.digit(high, 16), l = Character.digit(low, 16);
		if (h < 0 || l < 0)
			throw new LookupException("Not a hex digit: " + high + low);
		return (h << 4) | l;
	}
}
