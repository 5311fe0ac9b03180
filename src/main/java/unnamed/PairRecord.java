package unnamed;

/**
 * PairRecord
 */
public final class PairRecord extends TypedRecord {
    /**
     * Two 32-bit fields at bytes 0 to 7, both cast to int.
     */
    final private int valueA;
    final private int offsetB;

    /**
     * Create new PairRecord instance
     * @param data Binary record data
     */
    protected PairRecord(byte[] data) {
        super(data, 0x04);
        valueA = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        offsetB = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
    }
}
