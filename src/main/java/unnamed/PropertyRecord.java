package unnamed;

/**
 * PropertyRecord
 */
final public class PropertyRecord extends TypedRecord {
    /**
     * Four 32-bit fields at bytes 0 to 15; the int casts turn values above 2^31-1 negative.
     */
    final private int flags;
    final private int attributesA;
    final private int id;
    final private int levelA;

    /**
     * Create new PropertyRecord instance
     * @param data Binary record data
     */
    protected PropertyRecord(byte[] data) {
        super(data, 0x01);
        flags = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        attributesA = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        id = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        levelA = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
    }
}
