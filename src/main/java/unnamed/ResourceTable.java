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
        timestamp = LittleEndian.readUnsignedInt(data, nextOffset());
        id = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        version = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        flagsA = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        nameOffset = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        sizeA = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        // These three and timestamp stay long, keeping values above 2^31-1 positive; the int
        // fields wrap negative there.
        dataA = LittleEndian.readUnsignedInt(data, nextOffset());
        dataB = LittleEndian.readUnsignedInt(data, nextOffset());
        dataC = LittleEndian.readUnsignedInt(data, nextOffset());
    }
}
