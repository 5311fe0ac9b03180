package unnamed;

/**
 * StatusRecord
 */
public final class StatusRecord extends TypedRecord {
    final private int status;

    /**
     * Create new StatusRecord instance
     * @param data Binary record data
     */
    protected StatusRecord(byte[] data) {
        super(data, 0x06);
        // Offset 0 is where the first nextOffset would land; the cursor stays at -4.
        status = (int) LittleEndianCodec.readUnsignedInt(data, 0);
    }

    final public int getStatus() {
        return status;
    }
}
