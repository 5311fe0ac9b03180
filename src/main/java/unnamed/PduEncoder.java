package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A DCE/RPC PDU that the client sends: its header (the context it is written in), the body that
 * each kind writes after it, and an optional auth verifier.
 */
public abstract class PduEncoder {
    protected final PduHeader context;
    protected final int method;
    protected AuthVerifier authVerifier;

    protected PduEncoder(final PduHeader header, final int method) {
        this.context = header;
        this.method = method;
    }

    protected abstract void writeTo(EndianDataOutput writer) throws IOException;

    /** The PDU's bytes, its fragment length patched into the header. */
    public final byte[] encode() throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(new EndianDataOutput(out));
        final byte[] bytes = out.toByteArray();
        context.applyLength(bytes);
        return bytes;
    }
}
