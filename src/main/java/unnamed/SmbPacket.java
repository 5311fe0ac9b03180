package unnamed;

/**
 * Represents a generic object that is readable or writeable from a
 * stream-derived source such as a socket or file.
 * <p>
 * Concrete subclasses of this type represent either packets sent from
 * client to server (requests) or packets received from server to client
 * (responses).
 * </p>
 *
 * @see SmbRequest
 * @see SmbResponse
 */
public abstract class SmbPacket {
    /**
     * Represents the optional parameter subblock.
     */
    protected byte[] params;
    /**
     * Represents the optional data subblock.
     */
    protected byte[] data;
    /**
     * Represents the command ID for the request/response.
     */
    final byte command;
    /**
     * Represents the optional subsequent command (andX) subblock.
     */
    protected final PacketHeader andX;

    /**
     * Constructor.
     *
     * @param command
     *     The ID of the command that the request/response packet represents.
     */
    SmbPacket(final byte command) {
        // The command ID is fixed for the packet's lifetime. Each request and its response pass
        // the same code.
        this.command = command;
        // Only these commands carry an andX block. For all others andX stays null and both andX
        // setters throw.
        switch (command) {
            case 115: // SMB_COM_SESSION_SETUP_ANDX
            case 117: // SMB_COM_TREE_CONNECT_ANDX
            case 46: // SMB_COM_READ_ANDX
            case 47: // SMB_COM_WRITE_ANDX
            // 0xA2 does not fit a signed byte, so it appears here as -94.
            case -94: // SMB_COM_NT_CREATE_ANDX
                this.andX = new PacketHeader();
                break;
            default:
                this.andX = null;
        }
    }

    /**
     * Gets the command ID of the subsequent request in the batch. If this
     * packet does not have an andX field in its header, the method returns
     * 0xFF ("NoAndXCommand").
     *
     * @return As above
     */
    public final byte getAndXCommand() {
        // -1 is the byte 0xFF.
        return andX == null ? (byte) -1 : andX.getCode(params);
    }

    /**
     * Sets the command ID of the next request in the batch in the request
     * packet's header. If the request does not support andX, the method will
     * assert an error.
     *
     * @param code
     *     The ID of the next request in the batch.
     */
    final void setAndXCommand(final byte code) {
        if (andX == null)
            throw new UnsupportedOperationException("This request type does not support andX");
        andX.setCode(code, params);
    }

    /**
     * Sets the offset from the beginning of the SMB header at which the next
     * request in the batch should be read from. If the request does not
     * support andX, an error is asserted.
     *
     * @param offset
     *     The 16-bit long byte offset of the request (from the
     *     beginning of the SMB header).
     */
    final void setAndXOffset(final int offset) {
        if (andX == null)
            throw new UnsupportedOperationException("This request type does not support andX");
        andX.setOffset(offset, params);
    }

    /**
     * Gets the total size (in bytes) of this packet.
     *
     * @return As above.
     */
    public final int getSize() {
        // The 3 counts the one-byte word count and the two-byte byte count that writeTo adds
        // around params and data.
        int rval = 3;
        if (params != null)
            rval += params.length;
        if (data != null)
            rval += data.length;
        return rval;
    }

    /**
     * Gets the data subfield associated with this packet. If the method returns null, then the field is absent.
     *
     * @return As above.
     */
    public final byte[] getData() {
        // This returns the array itself, so changes made by the caller show up in this packet.
        return data;
    }

    /**
     * Gets the "AndX" subblock. If the method returns null, then the subblock is absent (does not apply to this
     * request).
     *
     * @return As above.
     */
    public final PacketHeader getAndX() {
        return andX;
    }

}
