package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Represents an "SMB_COM_WRITE_ANDX" client request.
 */
public final class WriteAndXRequest extends SmbRequest {
    /**
     * CIFS timeout.
     */
    private final int timeout = 0xFFFFFFFF;
    /**
     * The offset of the written data.
     */
    private final int dataOffset = 64;
    /**
     * The file identifier.
     */
    private final int fid;
    /**
     * Remaining.
     */
    private int remaining;
    /**
     * The write mode.
     */
    private short writeMode;
    /**
     * The offset in the file at which the server is to start writing.
     */
    private int offset;
    /**
     * The high 32-bit offset in the file at which the server is to start writing.
     */
    private int offsetHigh;
    private final byte[] fileData;

    /**
     * Constructor only for use within this package.
     *
     * @param fid
     *     The file identifier.
     * @param fileData
     *     The buffer to write to the file.
     */
    WriteAndXRequest(final int fid, final byte[] fileData) {
        // 47 is 0x2F. SmbPacket gives this command an andX block, which buildParams writes first.
        super((byte) 47);
        this.fileData = fileData;
        this.fid = fid;
        // This is checked at construction, before any build method runs, so both builders can rely
        // on fileData being non-null.
        if (this.fileData == null)
            throw new IllegalArgumentException("Null data buffer");
    }

    @Override
    protected final byte[] buildData() {
        final byte[] rval = new byte[this.fileData.length + 1];
        // One leading zero pad byte is added, so 10 file bytes give an 11-byte data block.
        System.arraycopy(this.fileData, 0, rval, /*pad*/1, this.fileData.length);
        return rval;
    }

    @Override
    protected final byte[] buildParams() {
        final byte[] rval;
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            final EndianDataOutput writer = new EndianDataOutput(bos);
            // The field order is the wire layout. Every later field shifts if one is moved.
            this.andX.write(writer);
            writer.writeShort(fid);
            writer.writeInt(offset);
            writer.writeInt(timeout);
            writer.writeShort(writeMode);
            writer.writeShort(remaining);
            writer.writeShort((short) 0);
            // The length sent excludes the pad byte, while dataOffset stays fixed at 64.
            writer.writeShort(this.fileData.length);
            writer.writeShort(dataOffset);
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
