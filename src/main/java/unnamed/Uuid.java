package unnamed;

import java.text.ParseException;

/**
 * A DCE UUID from its 16 wire bytes (the first three fields little-endian).
 */
final class Uuid {
	private final byte[] bytes;

	private Uuid(byte[] bytes) {
		this.bytes = bytes;
	}

	static Uuid fromBytes(byte[] data) throws ParseException {
		if (data == null || data.length != 16)
			throw new ParseException("A UUID takes 16 bytes", 0);
		return new Uuid(data.clone());
	}

	final boolean isNil() {
		for (byte b : bytes)
			if (b != 0)
				return false;
		return true;
	}

	@Override
	public final String toString() {
		return String.format("%08x-%04x-%04x-%02x%02x-%02x%02x%02x%02x%02x%02x",
				LittleEndianCodec.readInt(bytes, 0), LittleEndianCodec.readUnsignedShort(bytes, 4),
				LittleEndianCodec.readUnsignedShort(bytes, 6), bytes[8], bytes[9], bytes[10], bytes[11],
				bytes[12], bytes[13], bytes[14], bytes[15]);
	}
}
