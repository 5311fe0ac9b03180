package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Represents an <code>SMB_COM_SESSION_SETUP_ANDX</code> client request.
 */
public final class SessionSetupRequest extends SmbRequest {
    private static final String osName = System.getProperty("os.name");
    private final short vcNumber = 1;
    /**
     * Represents the credentials to authenticate with.
     */
    private final NtlmAuthenticator credentials;
    private final long maxBufferSize;
    private final int sessionKey;
    /**
     * Represents any flags that are set on the packet.
     */
    private int flags;
    /**
     * Represents the maximum number of simultaneous outstanding requests the client supports.
     */
    private int maxMpxCount;

    /**
     * Constructor.
     *
     * @param maxBufferSize
     *     Represents the maximum size of negotiated packet buffers.
     * @param sessionKey
     *     Represents that unique token identifying the specific SMB session.
     * @param credentials
     *     The credentials to authenticate with.
     */
    SessionSetupRequest(final NtlmAuthenticator credentials, final long maxBufferSize, final int sessionKey) {
        // 115 is 0x73. SmbPacket gives this command an andX block, which buildParams writes first.
        super((byte) 115);
        this.credentials = credentials;
        this.maxBufferSize = maxBufferSize;
        this.sessionKey = sessionKey;
    }

    /**
     * Sets the session flags.
     *
     * @param flags
     *     The session flags to set.
     */
    public final void setFlags(final long flags) {
        // Only the low 32 bits are kept, e.g. 0x100000004L is stored as 4.
        this.flags = (int) (flags & 0xFFFFFFFFL);
    }

    /**
     * Sets the maximum number of simultaneous outstanding requests the client supports.
     *
     * @param maxMpxCount
     *     The maximum.
     */
    public final void setMaxMpxCount(final int maxMpxCount) {
        this.maxMpxCount = maxMpxCount;
    }

    @Override
    protected final byte[] buildData() {
        final byte[] rval;
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Bit 0x04 of flags selects UTF-16LE strings. Without it every string is written as
            // ASCII.
            final boolean unicode = (flags & 4) > 0;
            final EndianDataOutput writer = new EndianDataOutput(bos);
            byte[] secBlob = credentials.getData();
            // buildParams makes the same choice on getData(), so the lengths it writes describe
            // exactly the buffers written here.
            if (secBlob.length > 0) {
                writer.write(secBlob);
                // first string is unicode-aligned (that is, starts on an even byte offset)...
                if (unicode && secBlob.length % 2 == 0)
                    writer.writeByte(0);
            } else {
                secBlob = credentials.getNtResponse();
                final byte[] lmResponse = credentials.getLmResponse();
                if (secBlob == null || lmResponse == null)
                    throw new IllegalStateException("Null password buffer.");
                // The NT response goes before the LM response, matching the order of the two
                // lengths in buildParams.
                writer.write(secBlob);
                writer.write(lmResponse);
                // This is the same alignment rule as above, applied to the combined length of both
                // responses.
                if (unicode && (secBlob.length + lmResponse.length) % 2 == 0)
                    writer.writeByte(0);
                this.writeString(credentials.getUserName(), writer, unicode);
                this.writeString(credentials.getDomainName(), writer, unicode);
            }
            // os.name is read once per class load and is sent in both branches.
            this.writeString(osName, writer, unicode);
            this.writeString("SWICIFS", writer, unicode);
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
            // Only the low 16 bits are sent, e.g. 69632 (0x11000) becomes 4096 (0x1000).
            writer.writeShort((short) (maxBufferSize & 0xFFFFL));
            writer.writeShort(maxMpxCount);
            writer.writeShort(vcNumber);
            writer.writeInt(sessionKey);
            byte[] secBlob = credentials.getData();
            // With a security blob a single length is written, otherwise two, so the parameter
            // block size differs by one word.
            if (secBlob.length > 0)
                writer.writeShort(secBlob.length);
            else {
                secBlob = credentials.getNtResponse();
                final byte[] lmResponse = credentials.getLmResponse();
                if (secBlob == null || lmResponse == null)
                    throw new IllegalStateException("Null password buffer.");
                writer.writeShort(secBlob.length);
                writer.writeShort(lmResponse.length);
            }
            // reserved
            writer.writeInt(0);
            writer.writeInt(flags);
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


}
