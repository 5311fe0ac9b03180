package unnamed;

/**
 * A REG_SZ field: UTF-16LE text.
 */
final public class StringBlock extends DataBlock {
    protected StringBlock(byte[] data)
    {
        super(data, 1);
        // @see DataBlock#create
    }
}
