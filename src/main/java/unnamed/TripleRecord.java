package unnamed;

/**
 * TripleRecord
 */
public final class TripleRecord extends TypedRecord {
    /**
     * Five 32-bit fields at bytes 0 to 19; the int casts turn values above 2^31-1 negative.
     */
    final private int valueA;
    final private int valueC;
    final private int valueJ;
    final private int valueP;
    final private int valueQ;

    /**
     * Create new TripleRecord instance
     * @param data Binary record data
     */
    protected TripleRecord(byte[] data) {
        super(data, 0x05);
        valueA = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueC = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueJ = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueP = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueQ = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
    }
}
