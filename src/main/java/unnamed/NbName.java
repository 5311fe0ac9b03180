package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Resolves and encodes names for a NetBIOS over TCP/IP communication.
 */
public final class NbName implements Comparable
{		
	// CLASS VARIABLES
	/** A zero-length integer array. */
	public static final int[] EMPTY_INTS = new int[]{ };
	/** Codes for NetBIOS browser service by various processors. */
	public static final int[] BROWSER_TYPES = new int[]{ 0x1b, 0x1c, 0x1d, 0x1e };
	/** The empty NetBIOS name. */
	public static final NbName EMPTY_NAME = new NbName("", 1);
	/** NetBIOS name for a cluster or workstation service. */
	public static final NbName SERVER_NAME = new NbName("*SMBSERVER     ", 0x20);
	
	// INSTANCE VARIABLES
	protected final byte[] nameBytes = new byte[16];
	protected final int type;
	private boolean fullLength;
	
	// CONSTRUCTOR
	/**
	 * Decodes an NbName from an NBT resource record name field.
	 * 
	 * @param edi    the input holding the encoded name.
	 * @throws IOException    if the name cannot be read.
	 */
	public NbName(final EndianDataInput edi) throws IOException
	{
		byte[] buf = new byte[16 * 2 + 2];

		edi.read(buf);
		parseNameBuffer(buf);
		this.type = parseType(buf);
		this.fullLength = false;
	}
	
	/**
	 * Copies the name bytes of another name; the type is set to 0.
	 * 
	 * @param name    the name to copy.
	 */
	public NbName(final NbName name)
	{
		System.arraycopy(name.nameBytes, 0, this.nameBytes, 0, this.nameBytes.length);
		this.type = 0;
		this.fullLength = false;
	}
	
	/**
	 * Constructs a <code>NbName</code> with a specified string label and
	 * type.
	 *
	 * @param  name  A string label for this name.
	 * @param  type  A single byte indicating a name record type.
	 */
	public NbName(final String name, int type)
	{
		final String cased = name.toUpperCase();
		this.type = type;
		String trimmed = cased;
		if(cased.length() > 15)
		{
			trimmed = cased.substring(0, 15);
		}
		byte[] nameBuf;
		try
		{
			nameBuf = trimmed.getBytes(
					LocaleUtils.getLocaleCode());
		}
		catch (UnsupportedEncodingException ex)
		{
			nameBuf = trimmed.getBytes();
		}
		if(nameBuf.length > this.nameBytes.length)
		{
			throw new IllegalArgumentException();
		}
		System.arraycopy(nameBuf, 0, this.nameBytes, 0, nameBuf.length);
		this.fullLength = false;
	}
	
	/**
	 * Instantiates a <code>NbName</code> with the specified
	 * <code>buffer</code>.
	 *
	 * @param     buffer    buffer for this object.
	 * @param     length    the length of the decoded portion of the
	 *                      <code>buffer</code> array.
	 * @param     type      the type byte for this object.
	 * @exception IllegalArgumentException if the specified length is
	 *                      greater than 16 or than the buffer length.
	 */
	public NbName(final byte[] buffer, int length, int type)
	{
		if (length > this.nameBytes.length || length > buffer.length)
			throw new IllegalArgumentException(
					"Encoded name buffer incorrect size");
		System.arraycopy(buffer, 0, this.nameBytes, 0, length);
		this.type = type;
		this.fullLength = false;
	}
	
	/**
	 * Constructs a <code>NbName</code> with a specified string label.
	 *
	 * @param  name  A string label for this name.
	 */
	public NbName(String name)
	{
		this(name, 0);
	}
	
	/**
	 * Instantiates a <code>NbName</code> with the specified buffer.
	 * Uses the full buffer length.
	 *
	 * @param     buffer      buffer for this object; name length 
	 *                        determined from buffer length.
	 */
	public NbName(final byte[] buffer)
	{
		this(buffer, buffer.length, 0);
	}
	
	// INSTANCE METHODS
	/**
	 * Returns an array containing bytes for the name of this type-record.
	 */
	public final byte[] getNameBytes()
	{
		return this.nameBytes;
	}
	
	/**
	 * Returns a string label for this name.
	 */
	public final String getName()
	{
		return getName(LocaleUtils.getLocaleCode());
	}
	
	private String getName(String code)
	{
		return decodeString(
				this.nameBytes, nameLength(this.nameBytes), code);
	}
	
	/**
	 * Returns a byte specifying the type of this name.
	 */
	public final int getType()
	{
		return this.type;
	}
		
	/**
	 * Compares names by their bytes, then by their type.
	 */
	@Override
	public final int compareTo(Object obj)
	{
		return compareNames((NbName) obj);
	}
		
	private int compareBytes(NbName name)
	{
		int c = 0;
		byte[] nameBuf0 = getNameBytes();
		byte[] nameBuf1 = name.getNameBytes();
		for (int i = 0; i < Math.min(nameBuf0.length, nameBuf1.length); i++)
		{
			c = nameBuf0[i] - nameBuf1[i];
			if (c != 0)
				break;
		}
		return c == 0 ? nameBuf1.length - nameBuf0.length : c;
	}
	
	public final boolean equals(Object obj)
	{
		boolean result = false;
		if (obj != null && obj instanceof NbName)
		{
			NbName name = (NbName) obj;
			if (name.type == this.type)
				result = Arrays.equals(this.nameBytes, name.nameBytes);
				
		}
		return result;
	}
	
	/**
	 * {@inheritDoc}.  Method combines the hash code for this name's 
	 * underlying byte array with its type and length flag.
	 */
	public final int hashCode()
	{
		int hash = Arrays.hashCode(this.nameBytes) ^ this.type;
		hash ^= this.fullLength ? Boolean.TRUE
				.hashCode() : Boolean.FALSE.hashCode();
		return hash;
	}
	
	// STANDARD METHODS
	/**
	 * Returns a string representation of this name.
	 *
	 * @return    a string representation of this name.
	 */
	public final String toString()
	{
		StringBuilder buffer = new StringBuilder();
		char[] chars = getName().toCharArray();
		for(char c : chars)
		{
			if(c > 0x20 && c < 0x7F)
				buffer.append(c);
			else
				buffer.append(String.format("", (int) (c & 0xFF)));
		}
		
		return String.format("", buffer.toString(), 
				describeType());
	}
	
	// CLASS METHODS
	/**
	 * Encodes this name into a resource record &quot;Name&quot; field.
	 *
	 * @return    the 34-byte encoded name.
	 */
	public final byte[] encode()
	{
		byte[] out = new byte[34];
		out[0] = 0x20;
		int length = this.fullLength ? this.nameBytes.length : 
			nameLength(this.nameBytes);
		for (int i = 0; i < length; i++)
		{
			out[i * 2 + 1] = (byte) ((this.nameBytes[i] & 0xF0) >> 4);
			out[i * 2 + 1] += 0x41;
			out[i * 2 + 2] = (byte) (this.nameBytes[i] & 0x0F);
			out[i * 2 + 2] += 0x41;
		}
		// Pad the remainder with encoded spaces.
		for (int i = length; i < 15; i++)
		{
			out[i * 2 + 1] = 0x43;
			out[i * 2 + 2] = 0x041;
		}
		out[31] = (byte) ((this.type & 0xF0) >> 4);
		out[31] += 0x41;
		out[32] = (byte) (this.type & 0x0F);
		out[32] += 0x41;
		return out;
	}
	
	/**
	 * Retrieves a NetBIOS name for the local host.
	 *
	 * @return	a local NetBIOS name.
	 */
	public final static NbName getLocalName()
	{
		StringBuilder sb = new StringBuilder("SICIFS");
		String host = WifiService.getHostName();
		if(host == null)
			return new NbName(sb.toString());
		String[] ids = host.split("\\.");
		if(ids == null)
			return new NbName(sb.toString());
		if (ids.length > 2)
			sb.append("_").append(ids[2]);
		if (ids.length > 3)
			sb.append("_").append(ids[3]);
		return new NbName(sb.toString());
	}
	
	final void markFullLength()
	{
		this.fullLength = true;
	}
	
	private static String typeName(int type)
	{
		String result;
		switch (type)
		{
		case 0x00:
			result = "Workstation";
			break;
		case 0x01:
			result = "Master browser";
			break;
		case 0x03:
			result = "Messenger service";
			break;
		case 0x1b:
			result = "Domain master browser";
			break;
		case 0x1c:
			result = "Domain controller";
			break;
		case 0x1d:
			result = "Local master browser";
			break;
		case 0x1e:
			result = "Browser election service";
			break;
		case 0x20:
			result = "File service";
			break;
		default:
			result = "Unknown";
			break;
		}
		return result;
	}
	
	/**
	 * Returns a string description of this name's type.
	 */
	private String describeType()
	{
		return typeName(this.type);
	}
	
	private void parseNameBuffer(byte[] buffer)
	{
		if (buffer[0] != 0x20)
			LogFacade.debug(
				"Unexpected value in resource record name buffer");
		for (int i = 0; i < 15; i++)
		{
			this.nameBytes[i] = (byte) (((buffer[i * 2 + 1] & 0xFF) - 0x41) << 4);
			this.nameBytes[i] |= (byte) (((buffer[i * 2 + 2] & 0xFF) - 0x41) & 0x0F);
			if (this.nameBytes[i] == 0x20)
			{
				this.nameBytes[i] = 0x00;
				break;
			}
		}
	}
	
	private final static int nameLength(byte[] nameBuffer)
	{
		int i = 15;
		for (int j = 0; j < 15 && nameBuffer[j] != 0; j++)
		{
			i = j + 1;
		}
		return i;
	}
	
	private final static String decodeString(byte[] nameBuffer,
			int length, String code)
	{
		String result = "Unknown";
		try
		{
			result = new String(nameBuffer, 0, length, code);
		}
		catch (UnsupportedEncodingException ex)
		{
			// Do nothing.
		}
		return result;
	}
	
	private final static int parseType(byte[] nameBuffer)
	{
		int ret = ((nameBuffer[31] & 0xFF) - 0x41) << 4;
		ret |= ((nameBuffer[32] & 0xFF) - 0x41) & 0x0F;
		if (nameBuffer[33] != 0x0)
			LogFacade.debug(
				"Unexpected value in resource record name");
		return ret;
	}
	
	/**
	 * Compares a key to this name.
	 */
	private int compareNames(NbName key)
	{
		int result = -1;
		if (key != null)
		{
			result = compareBytes(key);
			if (result == 0)
				result = this.type - key.type;
		}
		return result;
	}
}
