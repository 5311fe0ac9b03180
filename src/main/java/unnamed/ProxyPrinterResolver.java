package unnamed;

/**
 * Resolves the printers offered by a print by proxy server on a
 * background thread, guarded by a response timeout.
 */
public final class ProxyPrinterResolver implements Transaction, TimeoutTask.TimeoutListener, Runnable
{
	/** The informative form of this class. */
	private final ServerInfo serverInfo;
	
	/** The listener to fire to on what is happening with this resolver. */
	private final DiscoveryCallback listener;

	/** Our timeout timer task. */
	private TimeoutTask responseTimer;
	
	/** Timeout value, in milliseconds. */
	private final long timeoutMillis;
	
	/** Thread running in resolver. */
	private Thread resolverThread;
	
	/** Sets to true to communicate a cancel. */
	private volatile boolean cancelled;
	
	/**
	 * Creates a new print by proxy printer resolver.
	 * @param listener The listener to fire to.
	 * @param origin The server to resolve printers on.
	 */
	public ProxyPrinterResolver(DiscoveryCallback listener, ServerInfo origin)
	{
		/** Save inputs. */
		this.listener = listener;
		this.serverInfo = origin;
		
		/** 30-second timeout. */
		timeoutMillis = 30000;
		return;
	}
	
	/**
	 * Called when the response timeout has elapsed.
	 */
	@Override
	public final void timedOut()
	{
		/** Stop the timer. */
		stopTimeoutTimer();
		
		/** We timed out. */
		listener.finished(4);
		return;
	}
	
	/**
	 * Gets called to begin this transaction.
	 */
	@Override
	public final void begin()
	{
		/** Start the process of resolving printers. */
		if (cancelled == false)
		{
			/** Make the response timeout timer. */
			makeNewResponseTimer();
			
			/** Start up the process thread. */
			startResolverThread();
		}
		return;
	}
	
	/**
	 * Ends this transaction, cancelling any resolution in progress.
	 */
	@Override
	public final void end()
	{
		/** Mark as cancelled. */
		cancelled = true;
		
		/** You are no longer needed round these parts. */
		stopTimeoutTimer();
		// Dropping the reference does not stop the thread; run() sees the cancelled flag only at
		// its checks.
		resolverThread = null;
		return;
	}
	
	/**
	 * Runner method for our resolver thread.
	 */
	@Override
	public final void run()
	{
		/** Save variables. */
		LicenseVerifier vc = null;
		// Status passed to finished(): 0 when pages were found, 3 for invalid credentials, 5 when
		// the service is missing. It stays 1 for a failed or cancelled server, or for a failed
		// lookup without bad credentials. timedOut() reports 4.
		int status = 1;
		
		if ((serverInfo.getFailed() == false) && (cancelled == false))
		{
			vc = serverInfo.getService();
			String hostAddress = serverInfo.getHostAddress();
			String serviceName = serverInfo.getServiceName();
			// The timeout is stopped here, before verify and lookup, so those calls are not
			// bounded by it.
			stopTimeoutTimer();
			
			/** Verify the service is present. */
			if (vc.verify(serviceName) == true)
			{
				/** Get the auth token. */
				CacheEntry auth = serverInfo.getCredentials().getAuth();
				
				/** Now fix up the result object. */
				PrintClient.BooleanHolder invalidCredentials = new PrintClient.BooleanHolder();
				VersionedPair[] pages = vc.lookupPages(serviceName, auth, invalidCredentials);
				if (pages != null)
				{
					/** Process and fire all these pages. */
					String serverName = serverInfo.toString();
					// Cancellation is checked between pages; pages already fired stay fired, and
					// status still becomes 0.
					for (VersionedPair pv : pages)
					{
						/** You go away. */
						if (cancelled == true) break;
						
						/** Fire this new thang. */
						PrintServerEntry pse = new PrintServerEntry(vc, serverName, auth, pv, hostAddress, serviceName);
						listener.printerLocated(pse);
					}
					status = 0;
				}
				else
				{
					/** Lookup failed. */
					if (invalidCredentials.value == true)
					{
						/** Invalid credentials. */
						status = 3;
						
						/** Fire it. */
						listener.invalidCredentials(serviceName);
					}
				}
			}
			else
			{
				/** Service not found. */
				status = 5;
			}
		}
		
		/** Signal finished. */
		stopTimeoutTimer();
		listener.finished(status);
		return;
	}
	
	/**
	 * Starts up the resolver thread.
	 */
	private final void startResolverThread()
	{
		resolverThread = new Thread(this, "PrintByProxyPrinterResolver");
		// Daemon, so a pending lookup does not keep the JVM running.
		resolverThread.setDaemon(true);
		resolverThread.start();
		return;
	}
	
	/**
	 * Makes a new print by proxy response timeout timer.
	 */
	private final void makeNewResponseTimer()
	{
		responseTimer = new TimeoutTask(this, timeoutMillis);
		return;
	}
	
	/**
	 * Stops the timeout timer and sets it to null.
	 */
	private final void stopTimeoutTimer()
	{
		// The null check makes repeated calls harmless; timedOut(), end() and run() all stop the
		// timer.
		if (responseTimer != null)
		{
			responseTimer.cancel();
			responseTimer = null;
		}
		return;
	}
}
