package unnamed;

/**
 * EmptyRecord
 */
public final class EmptyRecord extends TypedRecord {
    /**
     * Create new EmptyRecord instance
     * @param data Binary record data
     */
    protected EmptyRecord(byte[] data) {
        // Reads no fields; only the level 0x03 distinguishes this record.
        super(data, 0x03);
        // @see TypedRecord#create(byte[], int)
    }
}
