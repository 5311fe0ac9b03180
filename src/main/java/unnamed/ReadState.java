package unnamed;

/**
 * An RPC context handle as NDR carries it: 32-bit attributes, then the 16-byte UUID.
 */
final class ReadState extends FieldSet {
	private final NumberField attributes;
	private final NumberField uuid;

	ReadState() {
		this(new NumberField(new byte[4]), new NumberField(new byte[16]));
	}

	private ReadState(NumberField attributes, NumberField uuid) {
		super(attributes, uuid);
		this.attributes = attributes;
		this.uuid = uuid;
	}

	final int getAttributes() {
		return LittleEndianCodec.readInt(attributes.getData());
	}

	final byte[] getUuidData() {
		return uuid.getData();
	}
}
