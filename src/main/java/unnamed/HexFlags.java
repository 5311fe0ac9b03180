/*
 * Parses text as a hexadecimal integer and formats it as at least two uppercase hex digits. Null
 * text gives 0, and unparsable text is logged and also gives 0.
 */
package unnamed;

public final class HexFlags {
	private final int flags;

	private HexFlags(String text) {
		int hex = 0;
		if (text != null) {
			try {
				hex = Integer.parseInt(text, 16);
			} catch (NumberFormatException ex) {
				LogFacade.logException(ex);
			}
		}

		flags = hex;
	}

	public static HexFlags parse(String text) {
		return new HexFlags(text);
	}

	@Override
	public final String toString() {
		// For example, "a" is printed back as "0A".
		return String.format("%02X", new Object[]{Integer.valueOf(flags)});
	}
}
