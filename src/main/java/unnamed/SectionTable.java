package unnamed;

/**
 * SectionTable
 */
final public class SectionTable extends Table {
    /**
     * Six consecutive 32-bit fields at bytes 0 to 23. Only timestamp stays unsigned as a long; the
     * int casts turn values above 2^31-1 negative.
     */
    final private long timestamp;
    final private int id;
    final private int version;
    final private int flagsA;
    final private int nameOffset;
    final private int sizeA;

    /**
     * Create new SectionTable instance
     * @param data Binary table data
     */
    protected SectionTable(byte[] data) {
        super(data, 0x02);
        timestamp = LittleEndianCodec.readUnsignedInt(data, nextOffset());
        id = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        version = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        flagsA = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        nameOffset = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        sizeA = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
    }
}
