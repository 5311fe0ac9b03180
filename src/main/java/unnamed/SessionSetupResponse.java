package unnamed;

/**
 * Represents an <code>SMB_COM_SESSION_SETUP_ANDX</code> server response.
 */
public class SessionSetupResponse extends SmbResponse {
    /**
     * Constructor.
     */
    SessionSetupResponse() {
        super((byte) 115);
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
