package unnamed;

/**
 * LinkRecord
 */
public final class LinkRecord extends TypedRecord {
    /**
     * Two 32-bit fields at bytes 0 to 7, both cast to int.
     */
    final private int valueR;
    final private int valueS;

    /**
     * Create new LinkRecord instance
     * @param data Binary record data
     */
    protected LinkRecord(byte[] data) {
        super(data, 0x07);
        valueR = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueS = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
    }
}
