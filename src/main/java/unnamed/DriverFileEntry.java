package unnamed;

/**
 * DriverFileEntry
 * <p>
 * @see unnamed.DriverTable#entries
 */
final public class DriverFileEntry extends BinaryRecord {
    /**
     * Three 32-bit little-endian fields, 12 bytes in all, the stride DriverTable steps by.
     */
    final private int id;
    final private long type;
    final private long timestamp;

    private static final String[] FILE_TYPE_NAMES = new String[] {
        "The file is a rendering driver module executable.",
        "The file is a configuration module executable.",
        "The file is a driver data file.",
        "The file is a driver help file.",
        "The file is a dependent file with a type other than the preceding filetypes."
    };

    /**
     * Create new DriverFileEntry instance
     * @param data Binary table data
     * @param offset Position of this entry in the table data
     */
    DriverFileEntry(byte[] data, int offset) {
        super(data);
        // Reads at the given absolute offset rather than through nextOffset.
        id = (int) LittleEndianCodec.readUnsignedInt(data, offset);
        type = LittleEndianCodec.readUnsignedInt(data, offset + 4);
        timestamp = LittleEndianCodec.readUnsignedInt(data, offset + 8);
    }

    private int getType() {
        return (int) type;
    }

    /**
     * Get user friendly string that identifies the file type referenced by this entry
     * <p>
     * @return long textual description
     */
    @Override
    public final String toString() {
        String result;
        // Values 0 to 4 index the table directly; anything else, including values made negative by
        // the int cast, uses the last description.
        switch (getType()) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
            result = FILE_TYPE_NAMES[getType()];
            break;
        default:
            result = FILE_TYPE_NAMES[4];
        }
        return result;
    }
}
