package unnamed;

import java.io.IOException;

/**
 * The 32-byte SMB header: "\xFFSMB", the command, the NT status, the flags, the signature field
 * and the tree, process, user and multiplex ids.
 */
public final class SmbHeader {
    private static final int FLAGS2_SIGNED = 0x0004;
    private byte command;
    private int status;
    private byte flags = 0x18;
    private int flags2 = 0xC001;
    private final byte[] signature = new byte[8];
    private int treeId;
    private int processId = 0xFEFF;
    private int userId;
    private int multiplexId;

    public SmbHeader() {
    }

    public final byte getCommand() {
        return command;
    }

    final void setCommand(final byte command) {
        this.command = command;
    }

    public final int getStatus() {
        return status;
    }

    public final int getTreeId() {
        return treeId;
    }

    public final void setTreeId(final int treeId) {
        this.treeId = treeId;
    }

    public final int getUserId() {
        return userId;
    }

    public final void setUserId(final int userId) {
        this.userId = userId;
    }

    public final void setMultiplexId(final int multiplexId) {
        this.multiplexId = multiplexId;
    }

    /** Marks the message as signed (SMB_FLAGS2_SMB_SECURITY_SIGNATURE). */
    public final void setExtendedFlag() {
        flags2 |= FLAGS2_SIGNED;
    }

    public final void clearExtendedFlag() {
        flags2 &= ~FLAGS2_SIGNED;
    }

    /** Sets the 8-byte signature field. */
    public final void setSecurityFeatures(final byte[] signature) {
        System.arraycopy(signature, 0, this.signature, 0, this.signature.length);
    }

    public final void writeTo(final EndianDataOutput writer) throws IOException {
        writer.write(new byte[] { (byte) 0xFF, 'S', 'M', 'B' });
        writer.writeByte(command);
        writer.writeInt(status);
        writer.writeByte(flags);
        writer.writeShort(flags2);
        writer.writeShort(0);
        writer.write(signature);
        writer.writeShort(0);
        writer.writeShort(treeId);
        writer.writeShort(processId);
        writer.writeShort(userId);
        writer.writeShort(multiplexId);
    }

    public final void readFrom(final EndianDataInput reader) throws IOException {
        final byte[] protocol = new byte[4];
        reader.read(protocol);
        if (protocol[0] != (byte) 0xFF || protocol[1] != 'S' || protocol[2] != 'M' || protocol[3] != 'B')
            throw new SmbException("Not an SMB message");
        command = reader.readByte();
        status = reader.readInt();
        flags = reader.readByte();
        flags2 = reader.readUnsignedShort();
        reader.readShort();
        reader.read(signature);
        reader.readShort();
        treeId = reader.readUnsignedShort();
        processId = reader.readUnsignedShort();
        userId = reader.readUnsignedShort();
        multiplexId = reader.readUnsignedShort();
    }
}
