/*
 * Builds a request with command code 0xA2. The constructor encodes the name once through
 * writeString. buildData emits an optional zero byte followed by that encoded name. buildParams
 * emits the andX block and then a fixed run of fields, among them the name length and the value
 * given to setLimit, so setLimit must be called before the parameters are built.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// NT CREATE ANDX COMMAND MESSAGE
public final class SessionRequest extends SmbRequest
{
    // CONSTANT FIELDS
    private final int CAPABILITIES = 0x0002019F;
    private final int MAX_BUFFER_SIZE = 0x80;
    private final int MAX_LENGTH = 0x40;
    private final int MAX_MPX = 0x01;
    private final int OPTIONS = 0x00000007;
    private final int PROTOCOL_VERSION = 0x00000006;
    private final byte trailer = 0x03;
    
    // INSTANCE FIELDS
    private int limit;
    private long timestamp;
    
    /**
     * This is built once so that the data section and the length field in the parameters describe
     * the same bytes.
     */
    private final byte[] encodedName;    
    private final boolean prefixed; 
    
    private int sessionId;
    
	public SessionRequest(final String name, final boolean prefixed)
	{
		super((byte) 0xA2);
		this.prefixed = prefixed;
		this.encodedName = encodeName(name, prefixed);
	}

	public final void setLimit(final int limit)
	{
		this.limit = limit;
	}
	
	protected final byte[] buildData()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			EndianDataOutput edo = new EndianDataOutput(baos);
			// When prefixed is set, a leading zero byte goes before the name.
			if(prefixed)
				edo.writeByte(0);
			edo.write(this.encodedName);
		}
		catch(IOException ex)
		{
			LogFacade.logException(ex);
		}
		finally
		{
			try
			{
				// An IOException is only logged, so a failed write returns the bytes written
				// before it.
				baos.flush();
				baos.close();
			}
			catch (IOException ex)
			{
				LogFacade.logException(ex);
			}
		}
		return baos.toByteArray();
	}

	protected final byte[] buildParams()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			EndianDataOutput edo = new EndianDataOutput(baos);
			// The andX block from the superclass comes first, and then 44 bytes follow: a byte, a
			// short, three ints, a long, five ints and the trailer byte.
			super.andX.write(edo);
			edo.writeByte(0);
			// This length counts only the encoded name, not the zero prefix byte that buildData
			// may add.
			edo.writeShort(this.encodedName.length);
			edo.writeInt(PROTOCOL_VERSION);
			edo.writeInt(this.sessionId);
			edo.writeInt(CAPABILITIES);
			edo.writeLong(this.timestamp);
			edo.writeInt(MAX_BUFFER_SIZE);
			edo.writeInt(OPTIONS);
			edo.writeInt(MAX_MPX);
			edo.writeInt(MAX_LENGTH);
			edo.writeInt(this.limit);
			edo.writeByte(this.trailer);
		}
		catch(IOException ex)
		{
			LogFacade.logException(ex);
		}
		finally
		{
			try
			{
				baos.flush();
				baos.close();
			}
			catch (IOException ex)
			{
				LogFacade.logException(ex);
			}
		}
		return baos.toByteArray();
	}
	
	/**
	 * Build a raw form of a string to prepare for writing a request packet.
	 *
	 * @param value
	 *            the name to be written.
	 * @param prefixed 
	 * 			 flag passed on to the string writer.
	 */
	private final static byte[] encodeName(final String value, boolean prefixed)
	{
		// Any IOException from writeString is logged, and the bytes written up to that point are
		// returned.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		EndianDataOutput edo = new EndianDataOutput(baos);
		try
		{
			writeString(value, edo, prefixed);
		}
		catch (IOException ex)
		{
			LogFacade.logException(ex);
		}
		finally
		{
			try
			{
				baos.close();
			}
			catch (IOException ex)
			{
				LogFacade.logException(ex);
			}
		}
		return baos.toByteArray();
	}
}
