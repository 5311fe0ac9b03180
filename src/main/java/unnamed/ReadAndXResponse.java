package unnamed;

/**
 * Represents an "SMB_COM_READ_ANDX" server response.
 */
public class ReadAndXResponse extends SmbResponse {
    /**
     * Constructor.
     */
    ReadAndXResponse() {
        super((byte) 46);
    }

    /**
     * Gets the number of bytes being returned.
     *
     * @return As above.
     */
    @Override
    public final int getDataCount() {
        if (params == null)
            throw new IllegalStateException("Command response corrupt or absent");
        // This is the little-endian 16-bit count at params offset 10. writeTail sends that many
        // bytes from the end of data.
        return LittleEndianCodec.readUnsignedShort(params, 10);
    }
}
