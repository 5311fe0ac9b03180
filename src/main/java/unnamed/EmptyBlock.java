package unnamed;

/**
 * EmptyBlock
 */
 final public class EmptyBlock extends DataBlock {
    /**
     * Type 0 keeps data as given and adds no parsing.
     */
    protected EmptyBlock(byte[] data)
    {
        super(data, 0);
        // @see DataBlock#create
    }
}
