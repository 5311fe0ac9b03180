package unnamed;

/**
 * A REG_RESOURCE_LIST field, kept as raw bytes.
 */
final public class ResourceListBlock extends DataBlock {
    protected ResourceListBlock(byte[] data)
    {
        super(data, 8);
        // @see DataBlock#create
    }
}
