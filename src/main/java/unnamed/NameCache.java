package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;

public class NameCache
{
	// NetBIOS cache information
	/**
     * Cache map for entries learned through node status queries.  Each 
     * node entry maps to the set of IP addresses at which it was seen.
     */
    private static Hashtable<NodeName, TreeSet<String>> nodeAddresses = 
    	new Hashtable<NodeName, TreeSet<String>>();
    private static NbStatResolver service;
    private static boolean started;
	
	// STATIC METHODS
	/**
	 * Collects the names cached for the specified address.  If none are
	 * cached, queries the node status service up to three times and
	 * collects again.
     *  
	 * @param address     the IP address of a NetBIOS host.
	 * @param type        the type of names to collect; -1 for any type.
     * @param timeout     the timeout (in milliseconds) to wait for a 
     *                    response.
	 * @return            the NetBIOS names for the specified address, or
	 *                    null if none are found.
	 */
	public static NbName[] findNames(String address, int type, long timeout)
	{
		ArrayList<NbName> names = new ArrayList<NbName>();
		if (isRunning())
		{
			final int retries = 3;
			// PERF: Initial check before hitting service.
			if (!collectNames(address, type, names))
			{
				// Ask the service for the full node status.
				queryService(address, timeout, retries);
				// Recover the addresses that may have arisen from the last query.
				collectNames(address, type, names);
			}
		}
		return names.size() > 0 ? names.toArray(
				new NbName[names.size()]) : null;
	}

	/**
	 * Passes the specified name to the node status service.
	 *
	 * @param alias    the name to be passed.
	 */
	public final synchronized static void releaseName(String alias)
	{
		try
		{
			NbStatResolver service = NameCache.service;
			if (isRunning() && service != null)
			{
				service.requestStatus(alias);
			}
		}
		catch (IOException ex)
		{
			LogFacade.logException(ex);
		}
	}

	/**
	 * Starts a service for querying the status of a service at the specified
	 * IP address.
	 */
	public final synchronized static void start()
	{
		synchronized (NameCache.class)
		{
			// Clear any cache right away.
			synchronized (nodeAddresses)
			{
				nodeAddresses.clear();
			}
			if (service == null)
			{
				NbStatResolver service = new NbStatResolver();
				try
				{
					service.startListening(
							WifiService.getHostName());
					NameCache.service = service;
				}
				catch (IOException ex)
				{
					LogFacade.logException(ex);
				}
			}
			started = service != null;
		}
	}

	/**
	 * Stops the node status service.
	 */
	public final synchronized static void stop()
	{
		synchronized (NameCache.class)
		{
			started = false;
			final NbStatResolver stopping = service;
			service = null;
			if(stopping != null)
			{
				new Thread(new Runnable()
				{
					public final void run()
					{
						stopping.stop();
					}
				}, "NBCacheStop").start();
			}
		}
	}	

	/**
	 * Report if cache is running, which means start has been called but 
	 * not stop.
	 *
	 * @return    the state of this cache.
	 */
	private final static boolean isRunning()
	{
		return started && service != null;
	}
	
	/**
	 * Returns all entries listed in this cache for the specified IP address.
     * Will query the IP address for node status up to the number of retries
     * specified, or until a NetBIOS entry for the specified address was
     * found.
     *  
     * @param address     the IP address of a NetBIOS host.
     * @param timeout     the timeout (in milliseconds) to wait for a 
     *                    response.
     * @param retries     the number of times to retry the query.
     * @return            a list of node status listings queried for the
     *                    specified address.
	 */
	static NodeName[] findNodes(String address, long timeout, int retries)
	{
		ArrayList<NodeName> nodes = new ArrayList<NodeName>();
		// PERF: Initial check before hitting service.
		if (!collectNodes(address, nodes))
		{
			// Ask the service for the full node status.
			queryService(address, timeout, retries);
			// Recover the addresses that may have arisen from the last query.
			collectNodes(address, nodes);
		}
		return nodes.size() > 0 ? nodes.toArray(
				new NodeName[nodes.size()]) : null;
	}
	
	private final static void cacheResult(String address, NbnsPacket packet)
	{
		// PERF: Stop processing immediately if packet is null.
		if (packet != null)
		{
			for (ResourceRecord rr : packet.getAnswers())
			{
				if (isRunning() && rr instanceof NodeStatusRecord)
				{
					List<NodeName> names = 
						((NodeStatusRecord) rr).getNames();
					synchronized (nodeAddresses)
					{
						for(NodeName next : names)
						{
							if (next.getFlags().isActive())
							{
								addAddressToNode(address, next);
							}
						}
					}
				}
			}
		}
	}

	private static void addAddressToNode(String address, NodeName node)
	{
		synchronized (nodeAddresses)
		{
			TreeSet<String> serviceAddresses = null;

			if (nodeAddresses.containsKey(node))
			{
				serviceAddresses = nodeAddresses.get(node);
			}
			else
			{
				serviceAddresses = new TreeSet<String>();
				nodeAddresses.put(node, serviceAddresses);
			}

			if (LogFacade.isErrorEnabled())
				if (!serviceAddresses.contains(address))
				{
					LogFacade.trace(String.format("\tAdding address to node:\n\t\tNode: %s\n\t\tAddress: %s", node.toString(), address));
				}

			serviceAddresses.add(address);
		}
	}

	/**
	 * Get cache information from the node status service.
	 *
	 * @param address    an IP address.
	 * @param timeout    the timeout in milliseconds for the response.
	 * @param retries    a number of node status queries to be tried.
	 */
	private final static void queryService(String address, long timeout,
			int retries)
	{
		try
		{
			NbStatResolver service;
			for (int i = 0; i < retries; i++)
			{
				service = NameCache.service;
				if(isRunning())
				{
					NbnsPacket response = service.getStatus(address, timeout);
					if (response == null)
						continue;
					cacheResult(address, response);
				}
				break;
			}
		}
		catch (IOException ex)
		{
			LogFacade.logException(ex);
		}
	}
	
	/**
	 * Collects node status information for the specified NetBIOS over IP
	 * address.
	 *
	 * @param address            a NetBIOS over TCP/IP address to collect
	 *                           node status information.
	 * @param type               the type for the 
	 *                           specified node status listing; pass -1 for
	 *                           no type.
	 * @param names              a list of names.
	 */
	private final static boolean collectNames(final String address, int type,
			List<NbName> names)
	{
		boolean found = false;
		if (isRunning())
		{
			synchronized (nodeAddresses)
			{
				refreshCache();
				final Set<Entry<NodeName, TreeSet<String>>> nextGroup = 
					nodeAddresses.entrySet();
				for (Entry<NodeName, TreeSet<String>> nextNode : nextGroup)
				{
					if (nextNode.getValue().contains(address))
					{
						final NodeName next = nextNode.getKey();
						if (type == -1 || next.getType() == type)
						{
							names.add(next.getName());
							found = true;
						}
					}
				}
			}
		}
		return found;
	}
	
	/**
	 * Collects node status information for the specified NetBIOS over IP
	 * address.
	 *
	 * @param address            a NetBIOS over TCP/IP address to collect
	 *                           node status information.
	 * @param nodes              a list of node listings.
	 */
	private final static boolean collectNodes(final String address,
			final List<NodeName> nodes)
	{
		boolean found = false;
		if (isRunning())
		{
			synchronized (nodeAddresses)
			{
				refreshCache();
				final Set<Entry<NodeName, TreeSet<String>>> nextGroup = 
					nodeAddresses.entrySet();
				for (Entry<NodeName, TreeSet<String>> nextNode : nextGroup)
				{
					if (nextNode.getValue().contains(address))
					{
						nodes.add(nextNode.getKey());
						found = true;
					}
				}
			}
		}
		return found;
	}
	
	/**
     * Caches the responses currently held by the node status service.
     */
	private final static void refreshCache()
	{
		final NbStatResolver service = NameCache.service;
		if (service != null)
			synchronized (service)
			{
				final Set<Entry<String, NbnsPacket>> valueSet = 
					service.snapshot().entrySet();
				for (Entry<String, NbnsPacket> next : valueSet)
				{
					cacheResult(next.getKey(), next.getValue());
				}
			}
	}
}
