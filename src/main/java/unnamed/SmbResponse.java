package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidParameterException;

/**
 * This class represents a server response that is read from a stream-derived
 * source such as a socket or file object into its inherent {@link #params}
 * and {@link #data} blocks.
 *
 * @see SmbRequest
 */
public abstract class SmbResponse extends SmbPacket {
    /**
     * Constructor.
     *
     * @param command
     *     The command/opcode that this object represents.
     */
    SmbResponse(final byte command) {
        super(command);
    }

    /**
     * Fills the parameter subblock and data buffer with content parsed
     * from the given input stream.
     *
     * @param reader
     *     The data source.
     * @throws IOException
     *     if reading the response cannot be completed for any
     *     reason.
     */
    public final void readFrom(final EndianDataInput reader) throws IOException {
        // The word count is multiplied by 2 to get bytes, and a count of zero leaves params null.
        byte b = reader.readByte();
        if (b > 0) {
            params = new byte[b * 2];
            reader.read(params);
        }
        final int s = reader.readShort() & 0xFFFF;
        // A zero byte count leaves data null, which both writeTail and checkData reject.
        if (s > 0) {
            data = new byte[s];
            reader.read(data);
        }
        // andX is read only after params is filled, since it is parsed from them.
        if (this.andX != null)
            andX.read(params);
    }

    /**
     * Instantiates the appropriate response subclass for the given command ID.
     *
     * @param command
     *     The command ID of the matching request.
     * @return As above.
     */
    public static final SmbResponse fromCommandId(final int command) {
        LogFacade.trace("CommandResponse.fromCommandID(" + Integer.toString(command) + ")");
        final SmbResponse rval;
        // The cases match the request constructors, e.g. 0x72 is the 114 used by NegotiateRequest.
        // Unknown IDs throw InvalidParameterException.
        switch (command) {
            case 0x04:
                rval = new EmptyResponse();
                break;
            case 0x72:
                rval = new NegotiateResponse();
                break;
            case 0x73:
                rval = new SessionSetupResponse();
                break;
            case 0x75:
                rval = new TreeConnectResponse();
                break;
            case 0x71:
                rval = new TreeDisconnectResponse();
                break;
            case 0x25:
                rval = new TransactionResponse();
                break;
            case 0x2E:
                rval = new ReadAndXResponse();
                break;
            case 0x2F:
                rval = new WriteAndXResponse();
                break;
            // The int must be the sign-extended byte, so 162 (0xA2) does not reach this case.
            case -94:
                rval = new NtCreateResponse();
                break;
            default:
                throw new InvalidParameterException("Invalid command ID: " + Integer.toString(command));
        }
        return rval;
    }

    /**
     * Gets the number of data bytes carried by this response.
     *
     * @return As above.
     */
    public abstract int getDataCount();

    /**
     * Writes the last {@link #getDataCount()} bytes of the data block to the given stream.
     *
     * @param stream
     *     The destination stream.
     * @throws IOException
     *     If data cannot be written to the stream.
     */
    public final void writeTail(final OutputStream stream) throws IOException {
        final int count = this.getDataCount();
        if (data == null || count < 0 || count > data.length)
            throw new IOException("Response data count exceeds data block");
        // Example: 10 data bytes and a count of 4 give index 6, so bytes 6 to 9 are written.
        final int index = data.length - count;
        stream.write(data, index, data.length - index);
    }

}
