package unnamed;

/**
 * HandleBlock
 */
final public class HandleBlock extends DataBlock {
    /**
     * Type 6 adds no parsing; getData exposes its bytes.
     */
    protected HandleBlock(byte[] data)
    {
        super(data, 6);
        // @see DataBlock#create
    }
}
