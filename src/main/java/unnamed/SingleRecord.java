package unnamed;

/**
 * SingleRecord
 */
public final class SingleRecord extends TypedRecord {
    /**
     * One 32-bit field at bytes 0 to 3, cast to int.
     */
    final private int valueF;

    /**
     * Create new SingleRecord instance
     * @param data Binary record data
     */
    protected SingleRecord(byte[] data) {
        super(data, 0x08);
        valueF = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
    }
}
