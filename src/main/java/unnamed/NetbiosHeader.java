package unnamed;

import java.io.IOException;

/**
 * The 4-byte NetBIOS session service header (RFC 1002): the packet type and a 17-bit length of
 * what follows, high byte first. Type 0 carries an SMB message.
 */
public class NetbiosHeader {
    private byte type;
    private int length;

    public NetbiosHeader() {
    }

    NetbiosHeader(final byte type) {
        this.type = type;
    }

    public final byte getType() {
        return type;
    }

    public final int getLength() {
        return length;
    }

    public final void setLength(final int length) {
        this.length = length;
    }

    public void writeTo(final EndianDataOutput writer) throws IOException {
        writer.writeByte(type);
        writer.writeByte((length >> 16) & 1);
        writer.writeByte((length >> 8) & 0xFF);
        writer.writeByte(length & 0xFF);
    }

    public final void readFrom(final EndianDataInput reader) throws IOException {
        type = reader.readByte();
        length = (reader.readByte() & 1) << 16;
        length |= (reader.readByte() & 0xFF) << 8;
        length |= reader.readByte() & 0xFF;
    }
}
