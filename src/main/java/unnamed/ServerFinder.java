package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A thread that keeps discovery running until stopSearch() or an interrupt. It turns server events
 * into ServerInfo entries and hands the whole list to the listener when an entry is added or
 * removed.
 */
public final class ServerFinder extends Thread implements ServerList2.ServerListListener {

	/** The enumeration of server finder states. */
	static enum State
	{
		/**
		 * Declaration order matters: the compareTo(FINISHING) checks rely on states only moving
		 * forward in this order.
		 */
		CREATED,
		RUNNING,
		FINISHING,
		FINISHED
	}
	
	/** The name of the local server. */
	private static String localName;
	
	/** The name of the local server host key. */
	private static String localHost;
	
	/** Invalid service name format. */
	private static String noServiceFormat;
	
	/** Version mismatch format. */
	private static String versionFormat;

	/** The listener that this server finder fires discoveries to. */
	private final ServerListener listener;

	/** The list of collected servers. */
	private final ArrayList<ServerInfo> servers;

	/** The state of this finder. */
	private volatile State state;
	
	/** The discoverer used by this server finder. */
	private final ServerList2 discoverer;

	/** The list of names of servers we have already seen. */
	private final ArrayList<String> seenNames;

	/**
	 * Creates a new server list finder from a discoverer.
	 * @param listener The listener to fire discoveries to.
	 */
	private ServerFinder(ServerListener listener)
	{
		super("PrintByProxyServerFinder");
		servers = new ArrayList<ServerInfo>();
		state = State.CREATED;
		discoverer = new ServerList2();
		seenNames = new ArrayList<String>();
		this.listener = listener;
		return;
	}
	
	/**
	 * Sets the certain configuration elements that this class requires.
	 * @param localName The local server name string format.
	 * @param localHost The local host address string format.
	 * @param noServiceFormat The no service name format.
	 * @param versionFormat The version format.
	 */
	public static final void configure(String localName, String localHost, String noServiceFormat, String versionFormat)
	{
		// Must be called before any server outside the accepted version range is reported, since
		// these strings are used as String.format patterns.
		ServerFinder.localName = localName;
		ServerFinder.localHost = localHost;
		ServerFinder.noServiceFormat = noServiceFormat;
		ServerFinder.versionFormat = versionFormat;
		return;
	}
	
	/**
	 * Launches a new server finder.
	 * @param listener The listener that this finder fires discoveries to.
	 */
	public final static ServerFinder startFinder(ServerListener listener)
	{
		/** Save the finder. */
		ServerFinder finder = new ServerFinder(listener);
		
		/** Start it up. */
		finder.start();
		
		/** Wait until it is "started". */
		while (finder.state == State.CREATED) Thread.yield();
		// stopSearch() needs this monitor, which run() releases only inside wait(), so its
		// notifyAll cannot arrive before the wait.
		return finder;
	}

	/** 
	 * Stops the search. 
	 */
	public final void stopSearch()
	{
		/** Do not process any new ones. */
		synchronized (servers)
		{
			// FINISHING stops updateServers from notifying the listener and keeps run() from
			// starting discovery if it has not yet done so.
			state = State.FINISHING;
		}

		/** Kick us around. */
		synchronized (this)
		{
			if (state != State.FINISHED) notifyAll();
		}
		return;
	}

	/**
	 * This is a monitor-thread method that waits until it is
	 * either interrupted, or stopSearch() is called.
	 */
	@Override
	public final void run()
	{
		/** Cleanup if necessary. */
		try
		{
			/** Start discovery and wait until stopped. */
			synchronized (this)
			{
				// Skips discovery when stopSearch() took effect before this thread reached the
				// monitor.
				if (state.compareTo(State.FINISHING) < 0)
				{
					discoverer.start();
					discoverer.addListener(this);
					try
					{
						// Runs at most once, because RUNNING is set before waiting; the first
						// wake-up ends the search.
						while (state == State.CREATED)
						{
							state = State.RUNNING;
							wait();
						}
					}
					catch (InterruptedException ie)
					{
						LogFacade.logException(ie);
					}
				}
			}
		}
		catch (Throwable t)
		{
			LogFacade.logException(t);
			// A null array tells the listener that the search failed.
			listener.onServersFound(null);
		}
		finally
		{
			// Runs on every exit path; FINISHED is set last, after discovery has stopped.
			discoverer.removeListener(this);
			discoverer.stop();
			synchronized (servers)
			{
				state = State.FINISHED;
			}
		}
		return;
	}

	/**
	 * seenNames matching is case-sensitive, while entries in servers are matched ignoring case.
	 */
	@Override
	public final void onServerAdded(String serverName, LicenseVerifier service)
	{
		/** If this is a new treasure-- */
		if (seenNames.contains(serverName) == false)
		{
			/** Add to the seen names list. */
			seenNames.add(serverName);
			
			/** Update the servers list. */
			updateServers(serverName, service, true);
		}
		return;
	}

	@Override
	public final void onServerRemoved(String serverName, LicenseVerifier service)
	{
		/** If this is not a new treasure-- */
		if (seenNames.contains(serverName) == true)
		{
			/** Remove it. */
			seenNames.remove(serverName);
			
			/** Update the servers list. */
			updateServers(serverName, service, false);
		}
		return;
	}
	
	/**
	 * Updates the server list according to the given parameters.
	 * @param serverName The name of the server to update.
	 * @param service The service to update the server to.
	 * @param addOrRemove True means add, false means remove.
	 */
	private final void updateServers(String serverName, LicenseVerifier service, boolean addOrRemove)
	{
		/** Collect the server's details. */
		StringBuffer credentialsMask = new StringBuffer();
		List<String> serviceNames = new ArrayList<String>();
		boolean failed = false;

		/** Check out the versions. */
		int version = service.getProtocolVersion();
		// After the fallback, only 11 to 1024 is accepted. Other values yield one failed entry
		// whose service name is a formatted message.
		if (version < 11)
		{
			/** Fall back to the basic version. */
			version = service.getVersion();
		}
		if (version == 0)
		{
			serviceNames.add(String.format(noServiceFormat, localName));
			failed = true;
		}
		else if (version < 11)
		{
			/** This client is too old to work with this version. */
			serviceNames.add(String.format(versionFormat, localName));
			failed = true;
		}
		else if (version > 1024)
		{
			/** This server is too old to work with the client. */
			serviceNames.add(String.format(versionFormat, localHost));
			failed = true;
		}
		if (failed == false)
		{
			java.lang.StringBuffer names = new java.lang.StringBuffer();
			// A non-empty decoded value with no names marks the server failed; an empty decoded
			// value goes on to splitting.
			if ((service.readDecodedValue(credentialsMask, names).length() > 0) && (names.length() == 0))
			{
				/** We were invalid. */
				serviceNames.add(String.format(noServiceFormat, localName));
				failed = true;
			}
			else
			{
				/** Split up the names. */
				serviceNames = LicenseVerifier.splitCommaList(names);
			}
		}

		/** Capture whether or not we have to update the GUI. */
		boolean updateGui = false;

		/** Add these to our list. */
		synchronized (servers)
		{
			/** For each service name. */
			for (String serviceName : serviceNames)
			{
				if (addOrRemove == true)
				{
					/** If we already have this name, update. */
					boolean found = false;
					int servicesSize = servers.size();
					// The host address field receives the credentials mask text filled in by
					// readDecodedValue.
					ServerInfo server = new ServerInfo(service, serverName,
							credentialsMask.toString(), serviceName, failed);
					for (int i = 0; i < servicesSize; i++)
					{
						ServerInfo existing = servers.get(i);
						// A failed entry replaces the first entry with the same server name,
						// whatever its service name; otherwise both names must match, ignoring
						// case.
						if ((serverName.equalsIgnoreCase(existing.getServerName())) && ((failed == true)
								|| (serviceName.equalsIgnoreCase(existing.getServiceName()))))
						{
							servers.set(i, server);
							found = true;
							break;
						}
					}

					/** If we didn't already have this server, add it. */
					if (found == false)
					{
						// Only new entries trigger a listener update; replacements do not.
						servers.add(server);
						updateGui = true;
					}
				}
				else
				{
					boolean found;
					// Each pass removes the first match and rescans from the start, so every entry
					// with this server name goes, ignoring case.
					do
					{
						/** Start out. */
						int servicesSize = servers.size();
						found = false;

						/** Look for an occurance. */
						for (int i = 0; i < servicesSize; ++i)
						{
							/** Remove only the first occurance. */
							ServerInfo test = servers.get(i);
							if (serverName.equalsIgnoreCase(test
									.getServerName()))
							{
								servers.remove(i);
								updateGui = true;
								found = true;
								break;
							}
						}

						/** Look again if necessary. */
					}
					while (found == true);
				}
			}
		}

		/** Now, maybe update the GUI. Do not update after the stop search call. */
		if ((state.compareTo(State.FINISHING) < 0) && (updateGui == true))
		{
			// The listener receives an array copy, so later list changes are not seen through it.
			ServerInfo[] foundServers = new ServerInfo[servers.size()];
			foundServers = servers.toArray(foundServers);
			listener.onServersFound(foundServers);
		}
		return;
	}
	
	/**
	 * A listener that fires servers. This class is used with
	 * server finder.
	 */
	public static interface ServerListener
	{
		public void onServersFound(ServerInfo[] servers);
	}
}
