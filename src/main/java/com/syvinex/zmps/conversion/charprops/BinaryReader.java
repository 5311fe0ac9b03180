/*
 * Decodes little-endian integers, doubles and 8-bit or 16-bit character strings on top of one
 * abstract byte accessor, so a subclass only has to supply readByte over its own storage. Every
 * wider read is built from single byte reads, lowest address first, so a subclass that maps
 * offsets through sectors gets one call per byte. Offsets are absolute positions in the subclass's
 * address space, and no read cursor is kept between calls.
 */
package com.syvinex.zmps.conversion.charprops;

public abstract class BinaryReader
{
    public final int readUnsignedShort(final int offset) {
        // The byte at offset is the low half and the next byte is the high half, so bytes 0x34,
        // 0x12 give 0x1234; the final mask keeps the result in 0..65535.
        return (this.readByte(offset) & 0xFF | (this.readByte(offset + 1) & 0xFF) << 8) & '\uffff';
    }
    
    public final short readShort(final int offset) {
        return (short)this.readUnsignedShort(offset);
    }
    
    public final int readInt(final int offset) {
        // Assembled in a long and then truncated to int, so the bytes FF FF FF FF give -1.
        return (int)(0x0L | this.readByte(offset) & 0xFF | (this.readByte(offset + 1) & 0xFF) << 8 | ((long)this.readByte(offset + 2) & 0xFFL) << 16 | ((long)this.readByte(offset + 3) & 0xFFL) << 24);
    }
    
    public final long readLong(final int offset) {
        // The low four bytes are assembled unsigned and the high word comes from readInt shifted
        // left by 32; the addition acts as an OR because the low part never reaches bit 32.
        return ((((0x0L | (long)this.readByte(offset + 3) & 0xFFL) << 8 | (long)this.readByte(offset + 2) & 0xFFL) << 8 | (long)this.readByte(offset + 1) & 0xFFL) << 8 | (long)this.readByte(offset + 0) & 0xFFL) + ((long)this.readInt(offset + 4) << 32);
    }
    
    public final double readDouble(final int offset) {
        return Double.longBitsToDouble(this.readLong(offset));
    }
    
    /**
     * Each byte is widened straight to a char and reading runs until a zero byte, which is not
     * included; there is no length bound.
     */
    public final String readCString(int offset) {
        String s = "";
        char c;
        while ((c = (char)this.readByte(offset)) != '\0') {
            s = String.valueOf(s) + c;
            ++offset;
        }
        return s;
    }
    
    /**
     * Stops after limit bytes or at the first zero byte, whichever comes first.
     */
    public final String readBoundedString(int offset, final int limit) {
        String s = "";
        for (int i = 0; i < limit; ++i) {
            final char c = (char)this.readByte(offset);
            if (c == '\0') {
                break;
            }
            s = String.valueOf(s) + c;
            ++offset;
        }
        return s;
    }
    
    /**
     * Always reads exactly limit bytes, zeros included.
     */
    public final String readFixedString(int offset, final int limit) {
        String s = "";
        for (int i = 0; i < limit; ++i) {
            s = String.valueOf(s) + (char)this.readByte(offset);
            ++offset;
        }
        return s;
    }
    
    /**
     * Reads 16-bit little-endian units, two bytes per character, until a zero unit.
     */
    public final String readUtf16CString(int offset) {
        String s = "";
        char c;
        while ((c = (char)this.readUnsignedShort(offset)) != '\0') {
            s = String.valueOf(s) + c;
            offset += 2;
        }
        return s;
    }
    
    public final String readUtf16BoundedString(int offset, final int limit) {
        String s = "";
        for (int i = 0; i < limit; ++i) {
            final char c = (char)this.readUnsignedShort(offset);
            if (c == '\0') {
                break;
            }
            s = String.valueOf(s) + c;
            offset += 2;
        }
        return s;
    }
    
    public final String readUtf16FixedString(int offset, final int limit) {
        String s = "";
        for (int i = 0; i < limit; ++i) {
            s = String.valueOf(s) + (char)this.readUnsignedShort(offset);
            offset += 2;
        }
        return s;
    }
    
    public final void readBytes(final int offset, final byte[] buf, final int bufoff, final int length) {
        for (int i = 0; i < length; ++i) {
            buf[i + bufoff] = (byte)this.readByte(offset + i);
        }
    }
    
    /**
     * Must return the byte at offset in the range 0..255; the masks above also cope with
     * sign-extended values.
     */
    protected abstract int readByte(final int offset);
}
