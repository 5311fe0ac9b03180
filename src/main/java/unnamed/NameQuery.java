package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Convenience class for finding of IP addresses that correspond to a NetBIOS
 * name.
 */
public final class NameQuery
{	
	// STATIC METHODS
	/**
	 * Build an encoded NetBIOS name service query packet.
	 *
	 * @param transactionId     an id to be placed in the resulting packet.
	 * @param questions         questions of which only the first is
	 *                          written to the packet.
	 * @param broadcast         sets flag 0x0100 in the header.
	 * @param recursion         sets flag 0x0010 in the header.
	 * @return                  an encoded name query packet.
	 * @throws IOException      if there is an I/O error during formatting
	 *                          of this packet.
	 */
	static byte[] buildPacket(int transactionId, final Question[] questions,
			boolean broadcast, boolean recursion) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			EndianDataOutput edo = new EndianDataOutput(baos, '\0');
			edo.writeShort(transactionId);
			short flags = broadcast ? (short) 0x0100 : 0;
			edo.writeShort(recursion ? flags | 0x0010 
					: flags);
			// Question count; a single question is written.
			edo.writeShort(1);
			// Answer, name server, and additional record counts:
			edo.writeShort(0);
			edo.writeShort(0);
			edo.writeShort(0);

			for (int i = 0; i < 1; i++)
			{
				edo.write(questions[i].toBytes());
			}
			baos.flush();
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

	/**
	 * Query a NetBIOS name over IP.
	 *
	 * @param name    the name for which the address should be queried.
	 * @return        the hosts found for the name or null if no address is
	 *                found.
	 */
	public static final Collection<NbHost> query(final NbName name)
	{
		return queryWithRetries(name, 2000L, 3);
	}

	/**
	 * Query a NetBIOS name over IP up to three times with a time-out of
	 * 2000 milliseconds.
	 *
	 * @param name    the name for which an address should be queried.
	 * @param timeout       a time-out length, in milliseconds (not used).
	 * @param retries       the number of times to retry the query (not used).
	 * @return        the hosts found for the name or null if no address is
	 *                found.
	 */
	private static Collection<NbHost> queryWithRetries(final NbName name,
					long timeout, int retries)
	{		
		ArrayList<NbHost> result = null;
		for (int i = 0; i < 3 && NameService.isRunning(); i++)
		{
			try
			{
				Collection<String> addressString = 
					NameService.queryNames(name, 3, 2000L);
				if (addressString != null && addressString.size() > 0)
				{
					result = new ArrayList<NbHost>();
					for(final String addr : addressString)
					{
						result.add(new NbHost(addr));
					}
					break;
				}
			}
			catch (IOException ex)
			{
				LogFacade.logException(ex);
			}
		}
		return result;
	}
}
