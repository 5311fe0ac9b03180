package unnamed;

/**
 * Response with command code 0x04.
 */
public final class EmptyResponse extends SmbResponse
{	
	// CONSTRUCTORS
	EmptyResponse()
	{
		super((byte) 0x04);
	}
	
	public final int getDataCount()
	{
		throw new UnsupportedOperationException();
	}
}
