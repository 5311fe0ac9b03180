package unnamed;

/**
 * BinaryBlock
 */
 final public class BinaryBlock extends DataBlock {
    /**
     * Type 2 adds no parsing; getData exposes its bytes.
     */
    protected BinaryBlock(byte[] data)
    {
        super(data, 2);
        // @see DataBlock#create
    }
}
