package unnamed;

import java.io.IOException;

/** The auth verifier that ends a PDU: its bytes, as many as the header's auth length gives. */
public final class AuthVerifier {
    private byte[] bytes = new byte[0];

    public void readFrom(final EndianDataInput reader, final int size) throws IOException {
        bytes = new byte[size];
        reader.read(bytes);
    }

    public void writeTo(final EndianDataOutput writer) throws IOException {
        writer.write(bytes);
    }
}
