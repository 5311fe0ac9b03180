package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * This class represents a client request that is written to a stream-derived destination such as a socket or file
 * object, using its inherent {@link #params} and {@link #data} blocks.
 */
public abstract class SmbRequest extends SmbPacket {
    /** Represents an <code>SMB</code> request-specific constant: an empty buffer.*/
    protected static final byte[] EMPTY = new byte[0];

    /**
     * Constructor.
     *
     * @param command
     *     the command/opcode that this object represents
     */
    SmbRequest(final byte command) {
        super(command);
    }

    /**
     * Prepares this object by formatting the parameter subblock and data buffer (if they exist).
     */
    public final void prepare() {
        // params is built before data because TransactionRequest's buildData relies on padding set
        // by buildParams. Each block is built only once, so setter calls made afterwards are not
        // reflected.
        if (this.params == null)
            this.params = this.buildParams();
        if (this.data == null)
            this.data = this.buildData();
    }

    /**
     * Writes the {@link SmbRequest} to the given stream according to its own formatting instructions.
     *
     * @param writer
     *     The destination stream.
     * @throws IOException  if the packet cannot be formatted for any reason
     */
    public final void writeTo(final EndianDataOutput writer) throws IOException {
        // prepare must run first, and neither block may be null here.
        if (this.params == null || this.data == null)
            throw new IOException("Packet uninitialised");
        if (this.params.length % 2 != 0)
            throw new IOException("Packet malformed");
        // The word count is in 16-bit words, e.g. 24 parameter bytes are sent as 12, hence the
        // even-length check above.
        writer.writeByte(this.params.length / 2);
        writer.write(this.params);
        writer.writeShort(this.data.length);
        writer.write(this.data);
    }

    /**
     * Builds the parameter subblock (which may be empty).
     *
     * @return As above.
     */
    protected abstract byte[] buildParams();

    /**
     * Builds the data subblock. If an SMB request packet type does not have a data subblock, then it simply returns an
     * empty array for this method.
     *
     * @return As above.
     */
    protected abstract byte[] buildData();

    /**
     * The terminator width follows the encoding: two zero bytes after UTF-16LE, one after ASCII.
     */
    final static void writeString(final String text, final EndianDataOutput writer, final boolean unicode) throws IOException {
        if (unicode) {
            writer.writeEncoded(text, "UTF-16LE");
            writer.writeShort((short) 0);
        } else {
            writer.writeEncoded(text, "US-ASCII");
            writer.writeByte(0);
        }
    }

    /**
     * Utility method to return a name field encoded using Unicode UTF-16 encoding.
     *
     * @param text
     *     The name.
     * @return As above.
     */
    public final static byte[] encodeUtf16(final String text) {
        // A null name returns null. Otherwise "AB" becomes 6 bytes, 4 for the characters and 2 for
        // the terminator.
        byte[] rval = null;
        if (text != null) {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final EndianDataOutput writer = new EndianDataOutput(bos);
            try {
                writer.writeEncoded(text, "UTF-16LE");
                // add the terminator...
                writer.writeShort((short) 0);
            } catch (final IOException x) {
                LogFacade.logException(x);
            } finally {
                try {
                    bos.flush();
                    bos.close();
                } catch (final IOException x) {
                    LogFacade.logException(x);
                }
                rval = bos.toByteArray();
            }
        }
        return rval;
    }
}
