package unnamed;

/**
 * Holds the contents of a barcode with its format, raw bytes, orientation and EC level.
 */
public final class BarcodeResult {

	private final String contents;
	private final String format;
	private final byte[] rawBytes;
	private final Integer orientation;
	private final String ecLevel;

	/**
	 * Constructor
	 */
	BarcodeResult() {
		// All fields are null. toString then prints "null" for each field and 0 raw bytes.
		this(null, null, null, null, null);
	}

	/**
	 * Constructor
	 */
	BarcodeResult(String text, String format, byte[] rawBytes, Integer orientation, String ecLevel) {
		this.contents = text;
		this.format = format;
		this.rawBytes = rawBytes;
		this.orientation = orientation;
		this.ecLevel = ecLevel;
	}

	/**
	 * Get the barcode contents
	 */
	public final String getText() {
		return contents;
	}

	/**
	 * To string function
	 */
	@Override
	public final String toString() {
		StringBuilder rep = new StringBuilder(100);
		rep.append("Format: ").append(format).append('\n');
		rep.append("Contents: ").append(contents).append('\n');
		// Null raw bytes are reported as 0 bytes.
		int rawBytesLen = rawBytes == null ? 0 : rawBytes.length;
		rep.append("Raw bytes: (").append(rawBytesLen).append(" bytes)\n");
		rep.append("Orientation: ").append(orientation).append('\n');
		rep.append("EC level: ").append(ecLevel).append('\n');

		return rep.toString();
	}
}
