/*
 * Holds the 16-byte header that starts every PDU handled by PduParser. writeTo and readFrom share
 * one layout: four single-byte fields, four signature bytes, two 16-bit lengths and a 32-bit
 * sequence. The apply methods patch fields directly inside an already serialized buffer at those
 * offsets.
 */
package unnamed;

import java.io.IOException;

public final class PduHeader
    {
        private static byte[] DEFAULT_PADDING = {16,0,0,0};

        private short protocolVersion = 5;
        private short reserved1;
        private short pduType;
        private short flags;
        private final byte[] signature = new byte[4];
        private int totalLength;
        private int extraDataLength;
        private long sequence;

        /**
         * Used before readFrom, so the fields keep their defaults until they are read.
         */
        PduHeader() {
        }

        public PduHeader(int pduType, long seq) {
            this.pduType = (short)pduType;
            // Bits 0x1 and 0x2 are set, so hasBit0 and hasBit1 are both true for a newly built
            // header.
            flags = 0x3;

            System.arraycopy(DEFAULT_PADDING, 0, signature, 0, DEFAULT_PADDING.length);

            this.sequence = seq;
        }

        public final short getPduType() {
            return pduType;
        }

        public final void writeTo(EndianDataOutput writer) throws IOException {
            writer.writeByte(protocolVersion);
            writer.writeByte(reserved1);
            writer.writeByte(pduType);
            writer.writeByte(flags);
            writer.write(signature);
            // Lands at bytes 8 and 9, after four one-byte fields and four signature bytes;
            // applyLength relies on this offset.
            writer.writeShort(totalLength);
            writer.writeShort(extraDataLength);
            writer.writeUnsignedInt(sequence);
        }

        public final void readFrom(EndianDataInput reader) throws IOException {
            protocolVersion = (short)reader.readByte();
            reserved1 = (short)reader.readByte();
            pduType = (short)reader.readByte();
            flags = (short)reader.readByte();
            reader.read(signature);
            totalLength = reader.readShort();
            extraDataLength = reader.readShort();
            // Masked to keep the value unsigned, so a read of -1 becomes 4294967295.
            sequence = reader.readInt() & 0xFFFFFFFFL;
        }

        public final void setExtraDataLength(int extraDataLength) {
            this.extraDataLength = extraDataLength;
        }

        public final int getExtraDataLength() {
            return extraDataLength;
        }

        public final boolean hasBit0() {
            return (flags&0x01)>0;
        }

        public final boolean hasBit1() {
            return (flags&0x02)>0;
        }

        public final int getTotalLength() {
            return totalLength;
        }

        /**
         * The buffer must be at least 10 bytes. The length is stored low byte first, so 300 gives
         * byte 8 = 44 and byte 9 = 1.
         */
        public final void applyLength(byte[] buffer) {
            totalLength = buffer.length;
            buffer[8] = (byte)(totalLength&0xFF);
            buffer[9] = (byte)((totalLength>>8)&0xFF);
        }

        public final void setFlagBits(int i) {
            flags |= i;
        }

        /**
         * Byte 3 is where writeTo puts the flags, and only their low 8 bits are written.
         */
        public final void applyFlags(byte[] buffer) {
            buffer[3] = (byte)(flags&0xFF);
        }

        public final void clearFlagBits(int i) {
            flags &= ~i;
        }
    }
