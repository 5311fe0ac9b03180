package unnamed;

/**
 * Bytes with a 32-bit length prefix; the buffer size fixes the length read back.
 */
public final class BytesField extends Field {
	private final byte[] bytes;

	public BytesField(byte[] bytes) {
		super(7);
		this.bytes = bytes;
	}

	public final byte[] getBytes() {
		return bytes;
	}
}
