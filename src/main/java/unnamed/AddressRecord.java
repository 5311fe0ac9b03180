package unnamed;

/**
 * Request with command code 0x04 whose parameters are a 16-bit value
 * followed by four 0xFF bytes.
 */
public final class AddressRecord extends SmbRequest
{
	private final byte[] data = new byte[6];

	// CONSTRUCTOR
	AddressRecord(int address)
	{
		this(address, (byte) 0);
	}
	
	private AddressRecord(int address, byte flags)
	{
		super((byte) 0x04);
		this.data[0] = (byte) (address & 0xFF);
		this.data[1] = (byte) ((address >> 8) & 0xFF);
		this.data[2] = (byte) 0xFF;
		this.data[3] = (byte) 0xFF;
		this.data[4] = (byte) 0xFF;
		this.data[5] = (byte) 0xFF;
	}
	
	// IMPLEMENTED ABSTRACT METHODS
	protected final byte[] buildData()
	{
		return EMPTY;
	}

	protected final byte[] buildParams()
	{
		return this.data;
	}
}
