package unnamed;

/**
 * Represents an "SMB_COM_WRITE_ANDX" server response.
 */
public class WriteAndXResponse extends SmbResponse {
    /**
     * Constructor.
     */
    WriteAndXResponse() {
        super((byte) 47);
    }

    /**
     * Gets the number of bytes written as a result of this request.
     *
     * @return As above.
     */
    public final int getCount() {
        if (this.params == null)
            throw new IllegalStateException("Command response corrupt or absent");
        // This is the little-endian 16-bit count at params offset 4. A missing parameter block
        // throws instead of returning zero.
        return LittleEndianCodec.readUnsignedShort(params, 4);
    }

    /**
     * Not supported.
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public final int getDataCount() {
        throw new UnsupportedOperationException();
    }
}
