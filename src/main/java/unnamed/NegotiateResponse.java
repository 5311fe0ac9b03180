package unnamed;

/**
 * Represents an <code>SMB_COM_NEGOTIATE</code> server response.
 */
public class NegotiateResponse extends SmbResponse {
    /**
     * Constructor.
     */
    NegotiateResponse() {
        super((byte) 114);
    }

    /**
     * Gets the index corresponding to the selected protocol.
     *
     * @return As above.
     */
    public final int getIndex() {
        checkParams(2);
        return LittleEndianCodec.readUnsignedShort(params, 0);
    }

    /**
     * Indicates whether signing is enabled.
     *
     * @return True if it is, otherwise false.
     */
    public final boolean isSigningEnabled() {
        checkParams(3);
        // This is bit 0x04 of the byte at params offset 2. Bit 0x08 of the same byte is read by
        // isSigningRequired.
        return (params[2] & 4) > 0;
    }

    /**
     * Indicates whether signing is required.
     *
     * @return True if it is, otherwise false.
     */
    public final boolean isSigningRequired() {
        checkParams(3);
        return (params[2] & 8) > 0;
    }

    /**
     * Gets the maximum number of multiplexed requests that the server supports.
     *
     * @return As above.
     */
    public final int getMaxMpxCount() {
        checkParams(5);
        // The two bytes start at offset 3, so fields here are not word-aligned within params.
        return LittleEndianCodec.readUnsignedShort(params, 3);
    }

    /**
     * Gets the maximum buffer size supported by the server.
     *
     * @return As above.
     */
    public final long getMaxBufferSize() {
        checkParams(11);
        // These four bytes, at offsets 7 to 10, come back as a long, so the full unsigned range is
        // kept.
        return LittleEndianCodec.readUnsignedInt(params, 7);
    }

    /**
     * Gets the session key value.
     *
     * @return As above.
     */
    public final int getSessionKey() {
        checkParams(19);
        // The unsigned 32-bit value is narrowed to int, so keys of 0x80000000 and above come back
        // negative.
        return (int) (LittleEndianCodec.readUnsignedInt(params, 15) & 0xFFFFFFFFL);
    }

    /**
     * Gets the length of the challenge (in bytes).
     *
     * @return As above.
     */
    private final int getChallengeLength() {
        checkParams(34);
        // This single byte is sign-extended by Java. The challenge itself is taken from the start
        // of data.
        return params[33];
    }

    /**
     * Gets the challenge.
     *
     * @return As above.
     */
    public final byte[] getChallenge() {
        byte[] rval;
        final int len;
        // A zero or negative length returns an empty array without touching data.
        if ((len = getChallengeLength()) > 0) {
            checkData();
            if (len > data.length)
                throw new IllegalStateException("Negotiate response data corrupt or absent");
            rval = new byte[len];
            System.arraycopy(data, 0, rval, 0, rval.length);
        } else
            rval = new byte[0];
        return rval;
    }

    /**
     * Checks the validity of the parameter block.
     */
    private final void checkParams() {
        // Only null and odd length are rejected here.
        if (params == null || params.length % 2 != 0)
            throw new IllegalStateException("Negotiate response parameters corrupt or absent");
    }

    /**
     * Checks the validity of the parameter block and that it holds at least the given number of bytes.
     *
     * @param len The minimum number of bytes required.
     */
    private final void checkParams(final int len) {
        checkParams();
        if (params.length < len)
            throw new IllegalStateException("Negotiate response parameters corrupt or absent");
    }

    /**
     * Checks the validity of the data block.
     */
    private final void checkData() {
        if (data == null)
            throw new IllegalStateException("Negotiate response data corrupt or absent");
    }

    /**
     * Not supported.
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public final int getDataCount() {
        // No data count is defined for this response, so writeTail cannot be used with it.
        throw new UnsupportedOperationException();
    }
}
