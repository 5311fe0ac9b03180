package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Represents an <code>SMB_COM_TREE_CONNECT_ANDX</code> client request.
 */
public final class TreeConnectRequest extends SmbRequest {
    /**
     * Represents the UNC path (minus the password field).
     */
    private final String uncPath;
    /**
     * Indicates whether the string-data buffer should be encoded using the UTF-16 standard, or ASCII.
     */
    private final boolean unicode;
    /**
     * Represents additional connection flags.
     */
    private boolean flags;
    /**
     * Canonical password buffer.
     */
    private byte[] passwordBytes;

    /**
     * Constructor.
     *
     * @param unicode
     *     True if data buffer must be UTF-16 encoded, otherwise false.
     * @param hostName
     *     The name of the remote host.
     * @param shareName
     *     The name of the share to connect to.
     */
    public TreeConnectRequest(final boolean unicode, final String hostName, final String shareName) {
        // 117 is 0x75. SmbPacket gives this command an andX block, which buildParams writes first.
        super((byte) 117);
        this.unicode = unicode;
        // Empty host or share names are refused. Host "srv" and share "data" give \\srv\data.
        if (hostName == null || hostName.length() <= 0 || shareName.length() <= 0)
            throw new IllegalArgumentException("Cannot form valid UNC path");
        this.uncPath = String.format("\\\\%s\\%s", hostName, shareName);
    }

    @Override
    protected final byte[] buildData() {
        final byte[] rval;
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            final EndianDataOutput writer = new EndianDataOutput(bos);
            // without a password buffer, a single 0 byte is written...
            if (passwordBytes == null)
                writer.writeByte(0);
            else {
                // The alignment byte added below is not counted in the password length that
                // buildParams writes.
                writer.write(this.passwordBytes);
                // force byte-alignment if necessary...
                if (this.passwordBytes.length % 2 == 0)
                    writer.writeByte(0);
            }
            // The path follows the unicode setting, but the service string below is always ASCII
            // with a one-byte terminator.
            this.writeString(this.uncPath, writer, unicode);
            this.writeString("?????", writer, false);
        } catch (final IOException x) {
            LogFacade.logException(x);
        } finally {
            try {
                bos.flush();
                bos.close();
            } catch (final IOException x) {
                LogFacade.logException(x);
            }
        }
        rval = bos.toByteArray();
        return rval;
    }

    @Override
    protected final byte[] buildParams() {
        final byte[] rval;
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            final EndianDataOutput writer = new EndianDataOutput(bos);
            andX.write(writer);
            writer.writeShort(flags ? 1 : 0);
            // This must agree with buildData: 1 for the lone zero byte written when there is no
            // password, else the password length.
            writer.writeShort(this.passwordBytes != null ? this.passwordBytes.length : 1);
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
        return rval;
    }
}
