package unnamed;

/**
 * Masks that describe special NetBIOS over TCP/IP flags that are stored
 * inside record fields.
 */
public final class NameFlags2
{	
	// CLASS METHODS
	public final static boolean hasFlag1(int flag)
	{
		return (flag & 0x01) > 0;
	}
	
	public final static boolean hasFlag2(int flag)
	{
		return (flag & 0x02) > 0;
	}
}
