package unnamed;

/**
 * Represents an <code>SMB_COM_TREE_DISCONNECT</code> server response.
 * <p>
 * This packet type represents an object where the SMB
 * "WordCount" and "ByteCount" fields have an agreed-upon value of zero.
 * </p>
 */
public final class TreeDisconnectResponse extends SmbResponse {
    /**
     * Constructor.
     */
    TreeDisconnectResponse() {
        super((byte) 113);
    }

    /**
     * Not supported.
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public final int getDataCount() {
        // With no data block defined, a data count has no meaning, and writeTail throws for this
        // response.
        throw new UnsupportedOperationException();
    }
}
