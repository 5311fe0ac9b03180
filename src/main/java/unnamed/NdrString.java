package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * An NDR conformant varying UTF-16LE string: maximum count, offset and actual count (in characters,
 * the terminating zero included), then the characters.
 */
public final class NdrString extends Field {
	private final NumberField maxCount = new NumberField(ByteArrays.fromLong(0L));
	private final NumberField offset = new NumberField(ByteArrays.fromLong(0L));
	private final NumberField actualCount = new NumberField(ByteArrays.fromLong(0L));
	private final FieldSet prefix = new FieldSet(maxCount, offset, actualCount);
	private byte[] buffer;

	public NdrString() {
		super(8);
	}

	public NdrString(String value) {
		this();
		buffer = (value + "\0").getBytes(StandardCharsets.UTF_16LE);
		long chars = buffer.length / 2;
		maxCount.appendBytes(ByteArrays.fromLong(chars));
		actualCount.appendBytes(ByteArrays.fromLong(chars));
	}

	public final Field getPrefix() {
		return prefix;
	}

	/** Bytes of the characters, from the actual count. */
	public final int getCount() {
		return (int) LittleEndianCodec.readUnsignedInt(actualCount.getData()) * 2;
	}

	public final byte[] getBuffer() {
		if (buffer == null || buffer.length != getCount())
			buffer = new byte[getCount()];
		return buffer;
	}

	public final int writeBuffer(EndianDataOutput out) throws IOException {
		out.write(buffer);
		return buffer.length;
	}

	/**
	 * Reads the form a bind acknowledgement gives its secondary address in: a 16-bit length, then
	 * that many bytes.
	 */
	public final void readFrom(EndianDataInput in) throws IOException {
		buffer = new byte[in.readUnsignedShort()];
		in.read(buffer);
	}

}
