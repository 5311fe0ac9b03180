/*
 * SectorStream over an in-memory byte array, with an identity offset mapping so that reads index
 * the array directly without sector translation.
 */
package com.syvinex.zmps.conversion.charprops;

public final class ByteArrayReader extends SectorStream
{
    private byte[] data;
    
    public ByteArrayReader(final byte[] data) {
        super();
        this.data = data;
    }
    
    @Override
    public final int translateOffset(final int offset) {
        return offset;
    }
    
    @Override
    public final int readByte(final int offset) {
        // An offset outside the array throws ArrayIndexOutOfBoundsException.
        return this.data[offset] & 0xFF;
    }
}
