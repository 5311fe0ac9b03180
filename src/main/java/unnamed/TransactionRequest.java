package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Represents an <code>SMB_COM_TRANSACTION</code> client request.
 */
public final class TransactionRequest extends SmbRequest {
    // this request type demands various blocks be 32-bit long-integer-aligned...
    private static final byte[] PADDING = new byte[3];
    private final int maxParamCount = 8;
    /** This is data that the subcommand handler must use to build a complete transaction request packet. */
    public final AbstractRequest payload;
    /** The current maximum data bytes buffer size.*/
    private final int maxDataCount;
    // alignment padding before the parameter block...
    private int paramPadding;
    // alignment padding before the data block...
    private int dataPadding;
    private int timeout;
    private short flags;
    private int maxSetupCount;
    // alignment padding before the name...
    private int namePadding;

    /**
     * Constructor.
     *
     * @param payload
     *     The subcommand payload.
     */
    public TransactionRequest(final AbstractRequest payload) {
        super((byte) 37);
        this.payload = payload;
        // This is fixed at construction. buildParams refuses payloads whose parameter and data
        // bytes together exceed it.
        this.maxDataCount = this.payload.getMaxDataSize();
    }

    /**
     * params is built first when needed because the three padding fields used below are set only
     * by buildParams.
     */
    @Override
    protected final byte[] buildData() {
        // ensure all data buffers have been formatted...
        if (this.params == null)
            this.params = this.buildParams();
        // convert all strings into bytes for this packet subtype...
        final byte[] paramBytes = this.payload.getParameters(), dataBytes = this.payload.getData(), nameBytes = SmbRequest.encodeUtf16(this.payload.getName());
        final byte[] rval;
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            final EndianDataOutput writer = new EndianDataOutput(bos);
            writer.write(PADDING, 0, this.namePadding);
            writer.write(nameBytes);
            writer.write(PADDING, 0, this.paramPadding);
            writer.write(paramBytes);
            // With no data bytes, neither padding nor data is written, matching the data offset of
            // 0 that buildParams leaves.
            if (dataBytes.length > 0)
                writer.write(PADDING, 0, this.dataPadding);
            if (dataBytes.length > 0)
                writer.write(dataBytes);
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

    @Override
    protected final byte[] buildParams() {
        int dataOffset = 0, paramOffset = 0;
        final byte[] paramBytes = this.payload.getParameters(), dataBytes = this.payload.getData(), setupBytes = this.payload.getSetupBytes(), nameBytes = SmbRequest.encodeUtf16(this.payload.getName());
        if (paramBytes == null || dataBytes == null || setupBytes == null || nameBytes == null)
            throw new IllegalStateException("Transaction request incorrectly initialised");
        // restriction imposed: the Transaction will always be able to be sent as a single packet...
        if (paramBytes.length + dataBytes.length > this.maxDataCount)
            throw new UnsupportedOperationException("SMB_COM_TRANSACTION_SECONDARY unsupported");
        final byte[] rval;
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            final EndianDataOutput writer = new EndianDataOutput(bos);
            // An even-length setup gets one pad byte before the name.
            if (setupBytes.length % 2 == 0)
                this.namePadding = 1;
            // header, word count and fixed parameter words, then byte count, setup, padding and name...
            paramOffset = (32 + 1 + 28) + 2 + setupBytes.length + this.namePadding + nameBytes.length;
            // work out the alignment padding for the parameter block...
            int modulus = paramOffset % 4;
            if (modulus > 0)
                this.paramPadding = 4 - modulus;
            // Example: 4 setup bytes and a 4-byte name give 61+2+4+1+4 = 72. 72%4 = 0, so
            // paramPadding is 0 and paramOffset stays 72.
            paramOffset += this.paramPadding;
            // work out the alignment padding for the data block...
            modulus = (paramOffset + paramBytes.length) % 4;
            if (modulus > 0)
                this.dataPadding = 4 - modulus;
            // Continuing the example, 6 parameter bytes give (72+6)%4 = 2, so dataPadding is 2
            // and dataOffset is 80. With no data bytes, dataOffset stays 0.
            if (dataBytes.length > 0)
                dataOffset = paramOffset + paramBytes.length + this.dataPadding;
            // The bytes written from here up to setupBytes total 28, the constant used in
            // paramOffset. Adding or removing a field means changing that constant.
            writer.writeShort(paramBytes.length);
            writer.writeShort(dataBytes.length);
            writer.writeShort(this.maxParamCount);
            writer.writeShort(this.maxDataCount);
            writer.writeByte(this.maxSetupCount);
            writer.writeByte((byte) 0);
            writer.writeShort(this.flags);
            writer.writeInt(this.timeout);
            writer.writeShort((short) 0);
            writer.writeShort(paramBytes.length);
            writer.writeShort(paramOffset);
            writer.writeShort(dataBytes.length);
            writer.writeShort(dataOffset);
            // This is the setup length in 16-bit words, rounded up, so 3 bytes count as 2 words.
            writer.writeByte((setupBytes.length + 1) / 2);
            writer.writeByte((byte) 0);
            writer.write(setupBytes);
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
