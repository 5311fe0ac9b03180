package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the print servers found by SSDP discovery, indexed by upper-cased location and by host
 * name. addServer and removeServer update both maps together and notify every listener.
 */
public final class ServerList2 {
	
	/**
	 * Interface that gets notification with added/removed servers
	 */
	public interface ServerListListener {
		/**
		 * Called when a server is added to the server list
		 *
		 * @param hostName {@link String} the hostname of the server
		 * @param device {@link LicenseVerifier} the device
		 */
		void onServerAdded(String hostName, LicenseVerifier device);
		
		/**
		 * Called when a server is removed from the server list
		 *
		 * @param hostName {@link String} the hostname of the server
		 * @param device {@link LicenseVerifier} the device
		 */
		void onServerRemoved(String hostName, LicenseVerifier device);
		
	}
	
	// Wrapper for HashMap entries
	final static class ServerEntry {
		// hostname of server
		private final String hostName;
		// location URI of SSDP
		private final String location;
		// LicenseVerifier object
		private final LicenseVerifier device;
		/**
		 * Constructor
		 *
		 * @param location {@link String} location URI
		 * @param hostName0 {@link String} hostname
		 * @param device {@link LicenseVerifier} device
		 */
		public ServerEntry(String location,
		                   String hostName0, LicenseVerifier device) {
			super();
			this.location = location;
			hostName = hostName0;
			this.device = device;
		}
		
		public final String getLocation() {
			return location;
		}
		
		public final String getHostName() {
			return hostName;
		}
		
		public final LicenseVerifier getDevice() {
			return device;
		}
	}
	
	// Listener for SSDP advertisments
	final static class SsdpResponseHandler implements PacketListener {
		private final ServerList2 serverList;
		
		/**
		 * Runs on the SSDP receive path and only hands work off. fetchDescription queues the HTTP
		 * download on a pool, so a slow device does not stall packet handling.
		 */
		SsdpResponseHandler(ServerList2 serverList) {
			this.serverList = serverList;
		}
		
		@Override
		public final void onPacket(final String remoteAddress,
		                           final int remotePort, final byte[] packetData,
		                           final int packetLength) {
			if (LogFacade.isWarnEnabled()) {
				LogFacade.warn("ServerList received SSDP response from: "
						+ remoteAddress + ":" + Integer.toString(remotePort));
			}
			
			// parse HTTP response
			StringBuilder location = new StringBuilder();
			int messageType = SsdpListener.parseResponse(location,
					packetData, packetLength);
			
			String locationStr = location.toString();
			// Responses without a location are ignored whatever their message type, because the
			// location is the only key for both adding and removing.
			if (locationStr != null && locationStr.length() > 0) {
				switch (messageType) {
					case 1:
						// fetch the description and add the server
						serverList.fetchDescription(locationStr);
						break;
					case 2:
						// remove server from the server list
						serverList.removeServer(locationStr);
						break;
					default:
						break;
				}
			}
		}
	}
	
	/**
	 * Runnable for retrieving the Device Description Document
	 */
	final class DescriptionFetcher implements Runnable {
		// connection timeout in milliseconds, default=500ms
		private int connectTimeoutMs = 500;
		// read timeout in milliseconds, default=1000ms
		private int readTimeoutMs = 1000;
		// HTTP location URI for URL based SSDP device description
		final String location;
		
		final ServerList2 serverList;
		
		/**
		 * The serverList passed in is used for registering. Being an inner class, the fetcher also
		 * reads ssdpClient and retryExecutor of its enclosing list directly.
		 */
		DescriptionFetcher(ServerList2 serverList,
		                   final String location) {
			super();
			this.location = location;
			this.serverList = serverList;
		}
		
		/**
		 * Register the print server and notify listeners of its
		 * addition
		 *
		 * @param device {@link LicenseVerifier} the device
		 * @param location {@link String} the device's HTTP location
		 */
		private void registerDevice(final LicenseVerifier device,
		                            final String location) {
			final String hostName = device.getHostName();
			if (hostName != null && hostName.length() != 0) {
				// add the server to our list
				serverList.addServer(hostName, location, device);
			}
		}
		
		/**
		 * Handles remote notification of a device description
		 *
		 * @param description {@link PrinterDescription} parsed XML
		 *            description
		 */
		private final void handleDescription(
				final PrinterDescription description) {
			if (PrintClient.isPrintDevice(description)) {
				final String location = description.getLocation();
				if (location != null && location.length() > 0) {
					// description is for a print service device
					registerDevice(new LicenseVerifier(description), location);
				}
			}
		}
		
		/**
		 * Fetch the Device Description Document and add the device
		 * to the server list
		 *
		 * @param location {@link String} location URL of device
		 */
		private synchronized void fetchDescription(final String location) {
			InputStream inputStream = null;
			// UnknownServiceException and SocketTimeoutException are both IOException subtypes, so
			// their catch clauses must stay ahead of the IOException one.
			try {
				// attempt to download device description from
				// SSDP response and parse the XML
				final URL descriptionUrl = new URL(location);
				final String protocol = descriptionUrl.getProtocol();
				// Any scheme other than http or https is dropped here, before a connection is
				// opened.
				if (!"http".equalsIgnoreCase(protocol)
						&& !"https".equalsIgnoreCase(protocol)) {
					LogFacade.debug("Unsupported device description location scheme");
					return;
				}
				final URLConnection con = descriptionUrl.openConnection();
				con.setConnectTimeout(connectTimeoutMs);
				con.setReadTimeout(readTimeoutMs);
				con.connect();
				inputStream = con.getInputStream();
				// parse XML and handle the device
				if (ssdpClient != null) { // discovery may have been stopped meanwhile
					final XmlDocument document = DocumentParserFactory.getInstance()
					.parse(inputStream);
					// stop() clears ssdpClient from another thread. Re-checking after the parse
					// and before registering drops the device once discovery has stopped.
					if (document != null && ssdpClient != null) {
						final XmlDocument deviceNode = document// Make sure we can find the <device> node.
						.getNode("device");
						if (deviceNode != null && ssdpClient != null) {
							final PrinterDescription description = new PrinterDescription(
									document, deviceNode);
							// The fetched URL becomes the entry key, so a later byebye with the
							// same location, in any case, removes this server.
							description.setLocation(location);
							handleDescription(description);
						} else {
							LogFacade.debug("Failed to retrieve deviceNode");
						}
					}
				}
			} catch (final UnknownServiceException e) {
				LogFacade.debug("Could not retrive input stream for "
						+ "device description");
				LogFacade.logException(e);
			} catch (final SocketTimeoutException e) {
				// we timed out -- retry once with longer timeouts
				LogFacade.debug("Timed out connection to device description");
				LogFacade.logException(e);
				// Only a timeout at the first 500 ms setting retries. The retry runs this same
				// object with 5000/10000 ms, so a second timeout finds the changed value and gives
				// up. Without a retry pool nothing is resubmitted.
				if (connectTimeoutMs == 500) {
					// use longer timeouts for the retry
					connectTimeoutMs = 5000;
					readTimeoutMs = 10000;

					if(retryExecutor != null){
						retryExecutor.submit(this);
					}
				}
			} catch (final IOException e) {
				LogFacade.logException(e);
			} catch (final IllegalArgumentException e) {
				LogFacade.logException(e);
			} catch (final ConfigException2 e) {
				LogFacade.logException(e);
			} finally {
				// The stream is closed whether parsing succeeded or threw. A failed close is only
				// logged.
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (final IOException e) {
					LogFacade.logException(e);
				}
			}
		}
		
		@Override
		public final void run() {
			// Serves both the first submission and the single retry.
			fetchDescription(location);
		}
	}
	// Server entries keyed by upper-cased location
	private final Map<String, ServerEntry> entriesByKey = new HashMap<>(20);
	
	// Server entries keyed by host name
	private final Map<String, ServerEntry> entriesByHost = new HashMap<>(20);
	
	/**
	 * Null until start(). It fetches descriptions on five threads and is shut down in stop().
	 */
	private ExecutorService responseExecutor;
	
	/**
	 * Runs the one retry each timed-out fetch may get.
	 */
	private ExecutorService retryExecutor;
	/**
	 * Private collection of server list change listeners.
	 */
	private final Set<ServerListListener> listeners =
			new HashSet<>(20);
	
	/**
	 * Non-null only while discovery runs. Fetchers read it to notice that stop() happened.
	 */
	private SsdpDiscovery ssdpClient;

	/**
	 * Add a server list change listener independent from any
	 * application activity.
	 *
	 * @param listener {@link ServerListListener} the listener
	 *            to add
	 */
	public final synchronized void addListener(final ServerListListener listener) {
		// HashSet ignores a duplicate listener, but the replay below still runs again for it.
		// Holding the lock keeps the replay from interleaving with add and remove events.
		listeners.add(listener);
		// initial update
		for (final ServerEntry entry : entriesByHost.values()) {
			listener.onServerAdded(entry.getHostName(), entry.getDevice());
		}
	}
	
	/**
	 * Remove a server list change listener.
	 *
	 * @param listener {@link ServerListListener} the listener
	 *            to remove
	 */
	public final synchronized void removeListener(final ServerListListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Releases SSDP listener resources in the event that the
	 * stop method was not explicitly invoked.
	 */
	@Override
	protected final void finalize() throws Throwable {
		try {
			stop();
		} finally {
			super.finalize();
		}
	}
	
	public final void start() {
		// Restarting first tears down the previous client and pools and reports every known server
		// as removed.
		stop();
		// create SSDP listener
		responseExecutor = Executors.newFixedThreadPool(5);
		retryExecutor = Executors.newFixedThreadPool(2);

		ssdpClient = new SsdpDiscovery(null);
		
		// subscribe to SSDP multicast to discover any print servers
		final String host = WifiService.getHostName();
		// Without a host name no search is started, but the pools and client are created and
		// stop() still releases them.
		if (host != null) {
			try {
				// only actually start the client if a host name is available
				ssdpClient.search(host, WifiService.acquireMulticastLock(),
						new SsdpResponseHandler(this));

			} catch (final IOException e) {
				// Terminate, as stop() may not have been called
				// previously
				LogFacade.logException(e);
				stop();
			}
		}
	}
	
	/**
	 * Stop SSDP discovery, shut down the executors and notify
	 * listeners that all servers are removed.
	 */
	public final void stop() {
		if (ssdpClient != null) {
			ssdpClient.stop();
			WifiService.releaseMulticastLock();
			ssdpClient = null;
		}
		if (responseExecutor != null) {
			// shutdownNow interrupts running fetchers and discards queued ones.
			responseExecutor.shutdownNow();
		}
		if(retryExecutor != null) {
			retryExecutor.shutdownNow();
		}
		// notify listeners that the servers are removed by zeroing
		// the list
		for (final ServerEntry entry : entriesByHost.values()) {
			final String hostName = entry.getHostName();
			final LicenseVerifier device = entry.getDevice();
			for (final ServerListListener listener : listeners) {
				listener.onServerRemoved(hostName, device);
			}
		}
		entriesByKey.clear();
		entriesByHost.clear();
	}
	
	/**
	 * Remove a server from our list of devices. This is called
	 * when an SSDP byebye notification is received.
	 *
	 * @param location {@link String} location URL of the server
	 *            to remove
	 */
	public final synchronized void removeServer(String location) {
		if (location == null || location.length() <= 0) {
			// no location!
			return;
		}
		// get and remove server entry
		// make locations case insensitive
		location = location.toUpperCase();
		// Keys are stored upper-cased by addServer, so a byebye differing only in case still
		// matches.
		final ServerEntry server = entriesByKey.get(location);
		if (server != null) {
			final String hostName = server.getHostName();
			final LicenseVerifier device = server.getDevice();
			
			// remove
			entriesByKey.remove(location);
			entriesByHost.remove(hostName);
			
			// notify listeners
			for (final ServerListListener listener : listeners) {
				listener.onServerRemoved(hostName, device);
			}
		}
	}
	
	/**
	 * Does nothing before start() or after the pool is null. Otherwise the download runs on a pool
	 * thread, not the caller's.
	 */
	public final synchronized void fetchDescription(final String location) {
		if(responseExecutor != null){
			responseExecutor.submit(new DescriptionFetcher(this, location));
		}
	}
	
	/**
	 * Registers a server and add it to the server list.
	 *
	 * @param hostName {@link String} the virtual print device's
	 *            host name
	 * @param location {@link String} the device's HTTP location
	 *            URI
	 * @param device {@link LicenseVerifier} the virtual print
	 *            device
	 */
	private synchronized void addServer(final String hostName,
			final String location, final LicenseVerifier device) {
		if (hostName == null || hostName.length() == 0) {
			// no host name!
			return;
		}
		// create entry
		final String key = location.toUpperCase();
		// The entry stores the upper-cased key, so getLocation matches entriesByKey.
		final ServerEntry entry = new ServerEntry(key,
				hostName, device);
		// remove from location map (old locations have had their time)
		final String entryHost = entry.getHostName();
		final ServerEntry old = entriesByHost
		.get(entryHost);
		// A host re-announced under a new location loses its old location key. Otherwise a byebye
		// for the old location would find the old entry and remove the host's new entry. Listeners
		// then get a second onServerAdded and no onServerRemoved.
		if (old != null) {
			entriesByKey.remove(old.getLocation());
		}
		// put in map
		entriesByKey.put(key, entry);
		entriesByHost.put(entryHost, entry);
		// notify listeners
		for (final ServerListListener listener : listeners) {
			listener.onServerAdded(hostName, device);
		}
	}
	
}
