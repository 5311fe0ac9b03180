package unnamed;

/**
 * VersionTable
 */
final public class VersionTable extends Table {
    final private int id;

    /**
     * Create new VersionTable instance
     * @param data Binary table data
     */
    protected VersionTable(byte[] data) {
        super(data, 0x01);
        // The first nextOffset returns 0, so id is the first four bytes.
        id = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
    }
}
