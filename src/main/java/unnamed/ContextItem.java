package unnamed;

import java.io.IOException;
import java.util.UUID;

/** One presentation context: its id, the interface (abstract syntax) and one transfer syntax. */
public final class ContextItem {
    private final int id;
    private final String interfaceId;
    private final int interfaceVersion;
    private final String transferSyntax;
    private final int transferVersion;

    public ContextItem(final int id, final String interfaceId, final int interfaceVersion, final String transferSyntax,
            final int transferVersion) {
        this.id = id;
        this.interfaceId = interfaceId;
        this.interfaceVersion = interfaceVersion;
        this.transferSyntax = transferSyntax;
        this.transferVersion = transferVersion;
    }

    public void writeTo(final EndianDataOutput writer) throws IOException {
        writer.writeShort(id);
        writer.writeByte(1);
        writer.writeByte(0);
        writeSyntax(writer, interfaceId, interfaceVersion);
        writeSyntax(writer, transferSyntax, transferVersion);
    }

    /** A UUID in the NDR layout (first three fields little-endian), then the version. */
    private static void writeSyntax(final EndianDataOutput writer, final String uuid, final int version) throws IOException {
        final UUID u = UUID.fromString(uuid);
        final long high = u.getMostSignificantBits();
        writer.writeInt((int) (high >>> 32));
        writer.writeShort((int) (high >>> 16) & 0xFFFF);
        writer.writeShort((int) high & 0xFFFF);
        final long low = u.getLeastSignificantBits();
        for (int i = 56; i >= 0; i -= 8)
            writer.writeByte((int) (low >>> i) & 0xFF);
        writer.writeInt(version);
    }
}
