package unnamed;

/**
 * ModuleTable
 */
 final public class ModuleTable extends Table {
    /**
     * Eleven 32-bit fields at bytes 0 to 43: the ComponentTable layout plus reserved at 40. Only
     * timestamp keeps the full unsigned range; the int casts turn values above 2^31-1 negative.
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

    /**
     * Create new ModuleTable instance
     * @param data Binary table data
     */
    protected ModuleTable(byte[] data) {
        super(data, 0x04);
        // Read order is byte order; each call advances four bytes.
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
    }
}
