package unnamed;

/**
 * A fixed-size number kept as its little-endian wire bytes.
 */
public final class NumberField extends Field {
	private final byte[] data;

	public NumberField(byte[] data) {
		super(2);
		this.data = data;
	}

	public final byte[] getData() {
		return data;
	}

	/** Copies the given bytes over the value, from its first byte. */
	public final void appendBytes(byte[] bytes) {
		System.arraycopy(bytes, 0, data, 0, Math.min(bytes.length, data.length));
	}
}
