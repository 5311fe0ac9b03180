package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Represents an "SMB_COM_READ_ANDX" client request.
 */
public final class ReadAndXRequest extends SmbRequest {
    /**
     * CIFS timeout.
     */
    private final int timeout = 0xFFFFFFFF;
    /**
     * Remaining.
     */
    private final int remaining;
    /**
     * The file identifier.
     */
    private final int fid;
    /**
     * The maximum number of bytes that the client wants to receive.
     */
    private final int maxCount;
    /**
     * The minimum number of bytes that the client wants to receive.
     */
    private final int minCount;
    /**
     * The offset in the file at which the server is to start reading.
     */
    private int offset;
    /**
     * The high 32-bit offset in the file at which the server is to start reading.
     */
    private int offsetHigh;

    /**
     * Constructor only for use within this package.
     *
     * @param fid
     *     The file identifier.
     * @param minCount
     *     The minimum number of bytes that the client wants to receive.
     * @param maxCount
     *     The maximum number of bytes that the client wants to receive.
     */
    ReadAndXRequest(final int fid, final int minCount, final int maxCount) {
        // 46 is 0x2E. SmbPacket gives this command an andX block, and buildParams writes it first.
        super((byte) 46);
        this.fid = fid;
        this.maxCount = maxCount;
        this.minCount = minCount;
        // remaining starts equal to maxCount and is never changed afterwards.
        this.remaining = maxCount;
    }

    @Override
    protected final byte[] buildData() {
        // This packet type has no data buffer.
        return EMPTY;
    }

    @Override
    protected final byte[] buildParams() {
        final byte[] rval;
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            final EndianDataOutput writer = new EndianDataOutput(bos);
            // The field order is the wire layout: andX, fid, 32-bit offset, max and min counts,
            // timeout, remaining, high offset. Moving one shifts every later field.
            this.andX.write(writer);
            writer.writeShort(fid);
            writer.writeInt(offset);
            writer.writeShort(maxCount);
            writer.writeShort(minCount);
            // Every bit is set, so the 32-bit value -1 goes out.
            writer.writeInt(timeout);
            writer.writeShort(remaining);
            writer.writeInt(offsetHigh);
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
