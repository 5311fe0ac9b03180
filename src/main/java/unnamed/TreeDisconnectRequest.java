package unnamed;

/**
 * Represents an <code>SMB_COM_TREE_DISCONNECT</code> client request.
 * <p>
 * This packet type has no parameter or data subfields.
 */
public final class TreeDisconnectRequest extends SmbRequest {
    /**
     * Constructor.
     */
    public TreeDisconnectRequest() {
        // Both blocks are empty, so writeTo emits only a zero word count and a zero byte count, 3
        // bytes in all.
        super((byte) 113);
    }

    @Override
    protected final byte[] buildData() {
        return EMPTY;
    }

    @Override
    protected final byte[] buildParams() {
        return EMPTY;
    }
}
