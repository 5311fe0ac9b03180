package unnamed;

/**
 * DriverTable
 */
final public class DriverTable extends Table {
	/**
	 * Header fields fill bytes 0 to 63 in read order; file entries sit at entryOffset, 12 bytes
	 * each.
	 */
	final private long timestamp;
	final private int id;
	final private int version;
	final private long count;
	final private DriverFileEntry[] entries;
	final private int stringOffset;
	final private int stringSize;
	final private int reserved;
	final private long rootOffset;
	final private long rootSize;
	final private long tableOffset;
	final private long tableSize;
	final private int majorVersion;
	final private int minorVersion;
	final private int nameIndex;
	final private int descIndex;

	/**
	 * Create new DriverTable instance
	 * @param data Binary table data
	 */
	protected DriverTable(byte[] data) {
		super(data, 0x65);
		timestamp = LittleEndianCodec.readUnsignedInt(data, nextOffset());
		id = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		version = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		int entryOffset = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		count = LittleEndianCodec.readUnsignedInt(data, nextOffset());
		// Example: 100 bytes with entryOffset 64 leave room for 3 entries. A negative offset from
		// the int cast allows none.
		final long available = entryOffset >= 0 && entryOffset <= data.length ? (data.length - entryOffset) / 12 : 0;
		// Checked before allocation, so an oversized count throws rather than allocating, and the
		// int cast below cannot overflow.
		if (count > available) {
			throw new IllegalArgumentException("Driver file entry count exceeds table data");
		}
		entries = new DriverFileEntry[(int) count];
		stringOffset = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		stringSize = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		reserved = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		rootOffset = LittleEndianCodec.readUnsignedInt(data, nextOffset());
		rootSize = LittleEndianCodec.readUnsignedInt(data, nextOffset());
		tableOffset = LittleEndianCodec.readUnsignedInt(data, nextOffset());
		tableSize = LittleEndianCodec.readUnsignedInt(data, nextOffset());
		majorVersion = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		minorVersion = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		nameIndex = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		descIndex = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		for (int i = 0; i < entries.length; ++i) {
			entries[i] = new DriverFileEntry(data, entryOffset);
			entryOffset += 12;
		}
	}
}
