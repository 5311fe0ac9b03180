package unnamed;

/**
 * SignatureTable
 */
final public class SignatureTable extends Table {
    /**
     * Five 32-bit fields at bytes 0 to 19; signature and timestamp keep their full unsigned range
     * as longs.
     */
    final private long signature;
    final private long timestamp;
    final private int id;
    final private int linkA;
    final private int linkB;

    /**
     * Create new SignatureTable instance
     * @param data Binary table data
     */
    protected SignatureTable(byte[] data) {
        super(data, 0x07);
		signature = LittleEndianCodec.readUnsignedInt(data, nextOffset());
		timestamp = LittleEndianCodec.readUnsignedInt(data, nextOffset());
		id = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        linkA = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        linkB = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
    }
}
