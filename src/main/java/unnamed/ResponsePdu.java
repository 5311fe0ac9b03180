package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/** The response PDU of a call: allocation hint, context id, cancel count, then the stub data. */
public final class ResponsePdu extends PduMessage {
    private byte[] stub;

    ResponsePdu(final PduHeader header, final byte[] data) {
        super(header, data);
    }

    @Override
    protected void parseBody(final int startOffset) throws IOException {
        final EndianDataInput reader = new EndianDataInput(new ByteArrayInputStream(data, startOffset, data.length - startOffset));
        reader.readUnsignedInt();
        reader.readUnsignedShort();
        reader.readShort();
        final int auth = header.getExtraDataLength();
        stub = new byte[header.getTotalLength() - startOffset - 8 - (auth > 0 ? auth + 8 : 0)];
        reader.read(stub);
    }

    /** The NDR stub of the call's out arguments. */
    public byte[] getStub() {
        return stub;
    }
}
