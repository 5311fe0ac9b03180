package unnamed;

/**
 * ComponentTable
 */
final public class ComponentTable extends Table {
	/**
	 * Ten 32-bit fields at bytes 0 to 39, the first six laid out as in SectionTable; only
	 * timestamp keeps the full unsigned range.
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

    /**
     * Create new ComponentTable instance
     * @param data Binary table data
     */
    protected ComponentTable(byte[] data) {
        super(data, 0x03);
        // Each nextOffset advances four bytes, so reordering these reads shifts every later field.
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
    }
}
