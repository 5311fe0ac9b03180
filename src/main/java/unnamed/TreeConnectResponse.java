package unnamed;

/**
 * Represents an <code>SMB_COM_TREE_CONNECT_ANDX</code> server response.
 */
public class TreeConnectResponse extends SmbResponse {
    /**
     * Constructor.
     */
    TreeConnectResponse() {
        super((byte) 117);
    }

    /**
     * Not supported.
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public final int getDataCount() {
        // No data count is defined here, so writeTail throws for this response.
        throw new UnsupportedOperationException();
    }
}
