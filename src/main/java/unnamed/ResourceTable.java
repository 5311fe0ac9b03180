package unnamed;

/**
 * ResourceTable
 */
final public class ResourceTable extends Table {
	/**
	 * Nine 32-bit fields at bytes 0 to 35; the first six match SectionTable.
	 */
	final private long timestamp;
	final private int id;
	final private int version;
	final private int flagsA;
	final private int nameOffset;
	final private int sizeA;
    final private long dataA;
    final private long dataB;
    final private long dataC;

    /**
     * Create new ResourceTable instance
     * @param data Binary table data
     */
    protected ResourceTable(byte[] data) {
        super(data, 0x05);
        timestamp = LittleEndianCodec.readUnsignedInt(data, nextOffset());
        id = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        version = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        flagsA = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        nameOffset = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        sizeA = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        // These three and timestamp stay long, keeping values above 2^31-1 positive; the int
        // fields wrap negative there.
        dataA = LittleEndianCodec.readUnsignedInt(data, nextOffset());
        dataB = LittleEndianCodec.readUnsignedInt(data, nextOffset());
        dataC = LittleEndianCodec.readUnsignedInt(data, nextOffset());
    }
}
