/*
 * Keeps a one-byte command code and a 16-bit offset. When a raw header array is supplied, it
 * mirrors them there too: the code goes in byte 0 and the offset, little-endian, in bytes 2 and 3.
 */
package unnamed;

import java.io.IOException;

public final class PacketHeader
{
	protected byte code = -1;
	protected int offset;
	
	final byte getCode(byte[] header)
	{
		// With a null header, the stored code is returned instead.
		return header == null ? this.code : header[0];
	}
	
	final void setCode(byte value, byte[] header)
	{
		this.code = value;
		if(header != null)
			header[0] = value;
	}
	
	final void setOffset(int value, byte[] header)
	{
		this.offset = value;
		if(header != null)
		{
			// For example, offset 0x1234 stores 0x34 in header[2] and 0x12 in header[3].
			header[2] = (byte) (value & 0xFF);
			header[3] = (byte) ((value >> 8) & 0xFF);
		}
	}
	
	final void write(EndianDataOutput edo) throws IOException
	{
		edo.writeByte(this.code);
		edo.writeByte(0);
		edo.writeShort(this.offset);
	}
	
	final int getOffset()
	{
		return this.offset;
	}
	
	protected final void read(byte[] buf)
	{
		if(buf != null)
		{
			this.code = buf[0];
			this.offset = LittleEndianCodec.readUnsignedShort(buf, 2);
		}
	}
}
