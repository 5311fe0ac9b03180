package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * One SMB message as it goes on the wire: the NetBIOS session header, the SMB header and its
 * commands, each after the first chained to the one before it (andX).
 */
public final class SmbPacket2 {
    private final SmbHeader header;
    private final SmbRequest[] requests;

    public SmbPacket2(final SmbHeader header, final SmbRequest... requests) {
        this.header = header;
        this.requests = requests;
    }

    public SmbHeader getHeader() {
        return header;
    }

    public void write(final OutputStream out) throws IOException {
        int length = 32;
        for (int i = 0; i < requests.length; i++) {
            requests[i].prepare();
            if (i > 0)
                requests[i - 1].setAndXCommand(requests[i].command);
            if (i > 0)
                requests[i - 1].setAndXOffset(length);
            length += requests[i].getSize();
        }
        header.setCommand(requests[0].command);
        final ByteArrayOutputStream message = new ByteArrayOutputStream();
        final EndianDataOutput writer = new EndianDataOutput(message);
        final NetbiosHeader session = new NetbiosHeader((byte) 0);
        session.setLength(length);
        session.writeTo(writer);
        header.writeTo(writer);
        for (final SmbRequest request : requests)
            request.writeTo(writer);
        // in one write: field by field, its small pieces waited on the server's delayed acknowledgements
        message.writeTo(out);
    }
}
