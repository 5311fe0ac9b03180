package unnamed;

/**
 * RawBlock
 */
 final public class RawBlock extends DataBlock {
    /**
     * Type 3 adds no parsing; getData exposes its bytes.
     */
    protected RawBlock(byte[] data)
    {
        super(data, 3);
        // @see DataBlock#create
    }
}
