package unnamed;

/**
 * Represents an "SMB_COM_TRANSACTION" server response.
 */
public class TransactionResponse extends SmbResponse {
    /**
     * Constructor.
     */
    TransactionResponse() {
        super((byte) 37);
    }

    /**
     * Gets the number of data bytes sent by the server in the current packet.
     *
     * @return As above.
     */
    @Override
    public final int getDataCount() {
        if (params == null)
            throw new IllegalStateException("Command response corrupt or absent");
        // This is the little-endian 16-bit count at params offset 12, two bytes later than in
        // ReadAndXResponse.
        return LittleEndianCodec.readUnsignedShort(params, 12);
    }
}
