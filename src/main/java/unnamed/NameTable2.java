package unnamed;

/**
 * NameTable2
 */
final public class NameTable2 extends Table {
	/**
	 * Twenty 32-bit slots at bytes 0 to 79, one of them skipped; the first eleven follow the
	 * ModuleTable layout.
	 */
	final private long timestamp;
	final private int id;
	final private int version;
	final private int flagsA;
	final private int nameOffset;
	final private int sizeA;
	final private int flagsB;
	final private int flagsC;
	final private int stringOffset;
	final private int stringSize;
	final private int reserved;
	final private long keyA;
	final private long keyB;
	final private long tableOffset;
	final private long tableSize;
	final private int majorVersion;
	final private int minorVersion;
	final private int nameIndex;
	final private int descIndex;

	/**
	 * Create new NameTable2 instance
	 * @param data Binary table data
	 */
	protected NameTable2(byte[] data) {
		super(data, 0x06);
		timestamp = LittleEndianCodec.readUnsignedInt(data, nextOffset());
		id = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		version = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		flagsA = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		nameOffset = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		sizeA = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		flagsB = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		flagsC = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		stringOffset = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		stringSize = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		reserved = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		keyA = LittleEndianCodec.readUnsignedInt(data, nextOffset());
		keyB = LittleEndianCodec.readUnsignedInt(data, nextOffset());
		// skip one unused field
		nextOffset();
		tableOffset = LittleEndianCodec.readUnsignedInt(data, nextOffset());
		tableSize = LittleEndianCodec.readUnsignedInt(data, nextOffset());
		majorVersion = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		minorVersion = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		nameIndex = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
		descIndex = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
	}

	/**
	 * Get the name string
	 * @return Name, or an empty string
	 */
	final public String getName() {
		// Treats id as a byte offset into this record; 0, or a string that would reach the end of
		// the data, yields an empty string.
		return getString(id);
	}

	/**
	 * Get the description string
	 * @return Description, or an empty string
	 */
	final public String getDescription() {
		// Likewise uses nameOffset as the string position.
		return getString(nameOffset);
	}

	/**
	 * Get the file name string
	 * @return File name, or an empty string
	 */
	final public String getFileName() {
		return getString(nameIndex);
	}
}
