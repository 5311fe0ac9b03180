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
		timestamp = LittleEndian.readUnsignedInt(data, nextOffset());
		id = (int) LittleEndian.readUnsignedInt(data, nextOffset());
		version = (int) LittleEndian.readUnsignedInt(data, nextOffset());
		flagsA = (int) LittleEndian.readUnsignedInt(data, nextOffset());
		nameOffset = (int) LittleEndian.readUnsignedInt(data, nextOffset());
		sizeA = (int) LittleEndian.readUnsignedInt(data, nextOffset());
		flagsB = (int) LittleEndian.readUnsignedInt(data, nextOffset());
		flagsC = (int) LittleEndian.readUnsignedInt(data, nextOffset());
		stringOffset = (int) LittleEndian.readUnsignedInt(data, nextOffset());
		stringSize = (int) LittleEndian.readUnsignedInt(data, nextOffset());
		reserved = (int) LittleEndian.readUnsignedInt(data, nextOffset());
		keyA = LittleEndian.readUnsignedInt(data, nextOffset());
		keyB = LittleEndian.readUnsignedInt(data, nextOffset());
		// skip one unused field
		nextOffset();
		tableOffset = LittleEndian.readUnsignedInt(data, nextOffset());
		tableSize = LittleEndian.readUnsignedInt(data, nextOffset());
		majorVersion = (int) LittleEndian.readUnsignedInt(data, nextOffset());
		minorVersion = (int) LittleEndian.readUnsignedInt(data, nextOffset());
		nameIndex = (int) LittleEndian.readUnsignedInt(data, nextOffset());
		descIndex = (int) LittleEndian.readUnsignedInt(data, nextOffset());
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
