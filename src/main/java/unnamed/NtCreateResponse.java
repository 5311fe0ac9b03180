/*
 * Response for command code 0xA2 that reads the file id as an unsigned 16-bit little-endian value
 * at parameter offset 5.
 */
package unnamed;

public class NtCreateResponse extends SmbResponse
{	
	// CONSTRUCTOR
	NtCreateResponse()
	{
		super((byte) 0xA2);
	}
		
	public final int getFileId()
	{
		checkParameters();
		return LittleEndianCodec.readUnsignedShort(super.params, 5);
	}
	
	private final void checkParameters()
	{
		// It fails fast when the parameters are absent or have an odd byte count.
		if (super.params == null || super.params.length % 2 != 0)
			throw new IllegalStateException("NT create response " +
					"parameters corrupt or absent");
	}
	
	public final int getDataCount()
	{
		throw new UnsupportedOperationException();
	}
}
