package unnamed;

/**
 * A REG_QWORD field: a little-endian 64-bit number.
 */
final public class QwordBlock extends DataBlock {
    protected QwordBlock(byte[] data)
    {
        super(data, 11);
        // @see DataBlock#create
    }
}
