package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Probes a printer's identity over UDP. All state is static: one instance for the last host name,
 * and two caches keyed by address. Cache entries expire after REFRESH_DELAY (120 * 1000 = 120000
 * ms).
 */
public class PrinterSearch {
	/** Refresh delay in milliseconds */
	private final static long REFRESH_DELAY = 120 * 1000;

	/** Timeout for each response */
	private final static long RESPONSE_TIMEOUT = 3 * 1000;

	private static boolean running = false;

	/** Holds reference to printer search instance if created */
	private static PrinterSearch instance = null;

	/** Currently the hostname is used as connection key */
	private static String lastHost = null;

	private NetworkEndpoint connection;

	private ReceiveThread receiver;

	private final ResponseListener responseListener = new ResponseListener();

	/**
	 * Holds lastHost as passed from ensureConnected. It is handed to UdpEndpoint together with a
	 * random local port.
	 */
	private final String address;

	/** Maintains most recent usable response with IEEE 1284 device id */
	private final static Map<String, ProbeResult> idResponses = new TreeMap<String, ProbeResult>();

	/** Maintains most recent usable response with sysObjectId */
	private final static Map<String, ProbeResult> sysObjectIdResponses = new TreeMap<String, ProbeResult>();

	private PrinterSearch(final String address) {
		this.address = address;
	}

	/**
	 * Queries for printer parameters. If the given host name differs from the last one, the printer
	 * search is restarted.
	 * 
	 * @param refresh
	 *            if set cached entries will be ignored
	 * @return Printer info based on the received responses
	 * @throws IOException
	 */
	public final static BaseDevice query(final String address, final String hostName, final boolean refresh)
	        throws IOException {

		// destroy current search instance on host name change
		if (hostName != null && !hostName.equals(lastHost)) {
			// A changed host name closes the old connection and empties both caches for all hosts.
			// The new connection is opened lazily in ensureConnected. A null host name keeps the
			// current instance.
			stop();
			start();
			// Set before ensureConnected runs, so the new instance is created for this name.
			lastHost = hostName;
		}

		// clear outdated entries from cache
		if (refresh) {
			// Drops cached results for this address only, so the check below forces a new probe.
			clearEntries(address);
		}

		// Abort if query is not running or if no socket could be opened.
		// Probing is only done if no cached id response exists.
		if (running && ensureConnected()) {
			// Only a fresh id response skips probing; a fresh sysObjectId alone does not.
			if (!hasFreshEntry(address, idResponses)) {
				final List<ProbeTarget> targets = buildTargets();
				probeTargets(targets, address, RESPONSE_TIMEOUT, 3);
			}
		}

		// Null when neither cache holds a fresh entry for the address, e.g. after stop() or when
		// no printer answered.
		final BaseDevice result = getResult(address, hostName);

		return result;
	}

	/** Starts printer search. */
	public final static void start() {
		synchronized (PrinterSearch.class) {
			running = true;
		}
	}

	/** Aborts running printer search. Stopped queries will return null values. */
	public final static void stop() {
		// Cleared before taking the lock, so probe loops and the listener, which read it unlocked,
		// stop without waiting for the close.
		running = false;
		synchronized (PrinterSearch.class) {
			final PrinterSearch localInstance = instance;
			instance = null;
			if (localInstance != null) {
				// The receiver is ended on its own thread, so stop() does not block on it.
				localInstance.closeConnection();
			}
		}
		clear();
	}

	private static void clear() {
		// clear printer id
		synchronized (idResponses) {
			idResponses.clear();
		}
		// clear sysObjectId
		synchronized (sysObjectIdResponses) {
			sysObjectIdResponses.clear();
		}
	}

	/** Sends targets several times to the given address until it is stopped or a timeout occurs */
	private static void probeTargets(final List<ProbeTarget> targets, final String host, final long timeout,
	        final int retries) throws IOException {

		// repeat probe to minimize packet loss
		for (int i = 0; isRunning() && i < 3; i++) {
			// This loop sends calls until a valid response for one of the calls
			// was received.
			for (final ProbeTarget target : targets) {
				// Targets go out in list order, 10 ms apart. A valid id response ends the round
				// early, so later targets may never be sent.
				sendTo(host, target);
				// short pause between two calls
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					LogFacade.logException(e);
					Thread.currentThread().interrupt();
					return;
				}
				// Abort if printer was stopped or valid response for already
				// sent commands was received.
				if (!isRunning() || hasIdResponse(host)) {
					break;
				}
			}
			// Abort if printer was stopped or valid response was received
			if (!isRunning() || waitForResponse(host, 3000)) {
				// At most 3 rounds. Each round waits up to 3000 ms for a valid id response, so a
				// silent host costs about 3 × (targets × 10 ms + 3000 ms).
				break;
			}
		}
	}

	private static final boolean isRunning() {
		// Both checks are needed: stop() clears running first, and instance stays null until
		// ensureConnected succeeds.
		return running && instance != null;
	}

	private static final boolean ensureConnected() {
		// open connection if required
		synchronized (PrinterSearch.class) {
			// Created only while running and once a host name is known. An open failure leaves
			// instance null, so isRunning() stays false and query skips probing.
			if (instance == null && running) {
				if (lastHost != null) {
					instance = new PrinterSearch(lastHost);
					try {
						instance.openConnection();
					} catch (IOException e) {
						// reset instance if exception was thrown
						instance = null;
						LogFacade.logException(e);
					}
				}
			}
		}

		return isRunning();
	}

	private synchronized void closeConnection() {
		final ReceiveThread localReceiver = receiver;

		if (localReceiver != null) {
			// The caller holds this lock, and in stop() also the class lock, so ending the
			// receiver here would block both.
			final Thread thread = new Thread(new Runnable() {

				@Override
				public final void run() {
					localReceiver.end();
				}
			}, "portClose");
			// end the receiver asynchronously
			thread.start();
			connection = null;
			receiver = null;
		}
	}

	/** Opens the connection and starts the receiver thread */
	private synchronized void openConnection() throws IOException {
		if (connection == null) {
			// Each new connection binds a fresh random local port.
			connection = new UdpEndpoint(address, RandomPortService.randomPort());
			connection.setListener(responseListener);
			connection.open();
			// Incoming packets reach responseListener through this thread.
			receiver = new ReceiveThread("1284Receiver", connection);
			receiver.start();
		}
	}

	/**
	 * Sends the packets to discover the printer.
	 * 
	 * @throws IOException
	 */
	private void sendPacket(final String host, final int port, final byte[] packet) throws IOException {
		final NetworkEndpoint conn = connection;
		// A missing or closed socket is logged and skipped, not thrown.
		if (conn == null || conn.isClosed()) {
			LogFacade.debug("Socket closed.");
		} else {
			conn.send(host, port, packet);
		}
	}

	/**
	 * The order is sysObjectId, then the BJNP model name, then the id OIDs. Because a round stops
	 * once a valid id arrives, the first entries are always sent.
	 */
	private static final List<ProbeTarget> buildTargets() {
		final ArrayList<ProbeTarget> targets = new ArrayList<ProbeTarget>();
		addSysObjectIdTarget(targets);
		addBjnpTarget(targets);
		addIdTargets(targets, 1);
		return targets;
	}

	/** Adds the sysObjectId SNMP get request to targets */
	private static final int addSysObjectIdTarget(final List<ProbeTarget> targets) {
		// sysObjectId as snmp get request
		try {
			// Request id 0 is used here; the id OIDs use 1 and up. Returns 1 even if encoding
			// failed and nothing was added.
			targets.add(new ProbeTarget(SnmpQuery.encodeRequest(".1.3.6.1.2.1.1.2.0", -96, 0), 161));
		} catch (IOException e) {
			LogFacade.logException(e);
		}

		return 1;
	}

	/** Adds model name request to targets collection. */
	private static final int addBjnpTarget(final List<ProbeTarget> targets) {
		final ModelNamePacket request = new ModelNamePacket();
		try {
			targets.add(new ProbeTarget(request.getData(), 8611));
		} catch (IOException e) {
			LogFacade.logException(e);
		}

		return 1;
	}

	private static final int addIdTargets(final List<ProbeTarget> targets, int index) {
		// Requests are numbered 1..n in PRINTER_OIDS order. The return value is n, e.g. 4 for four
		// OIDs, whether or not each one encoded.
		int snmpIndex = 1;
		final String[] printerOIDs = PrinterOids.PRINTER_OIDS;
		for (final String oid : printerOIDs) {
			try {
				targets.add(new ProbeTarget(SnmpQuery.encodeRequest(oid, -96, snmpIndex), 161));
			} catch (IOException e) {
				LogFacade.logException(e);
			}
			snmpIndex++;
		}

		return snmpIndex - 1;
	}

	private static final void sendTo(final String host, final ProbeTarget target) throws IOException {
		if (isRunning()) {
			// Local copy, because stop() may null instance between the check and the send.
			final PrinterSearch localInstance = instance;
			if (localInstance != null) {
				localInstance.sendPacket(host, target.port, target.packet);
			}
		}
	}

	private static final boolean hasFreshEntry(final String host, Map<String, ProbeResult> cache) {
		final boolean result;

		synchronized (cache) {
			// A null or empty host never counts as cached.
			if (host == null || "".equals(host) || !cache.containsKey(host)) {
				result = false;
			} else {
				final ProbeResult entry = cache.get(host);
				result = entry.isFresh();
				// Expired entries are removed as a side effect, so every freshness check also
				// purges.
				if (!result) {
					cache.remove(host);
				}
			}
		}

		return result;
	}

	private static final void removeEntry(String host, Map<String, ProbeResult> cache) {
		synchronized (cache) {
			cache.remove(host);
		}
	}

	private static final boolean hasIdResponse(String host) {
		boolean result = false;

		// validate first current id response
		if (hasFreshEntry(host, idResponses)) {
			synchronized (idResponses) {
				final ProbeResult entry = idResponses.get(host);
				// A cached id counts only if it parses to at least one command set. A BJNP model
				// name has to pass the same test.
				result = entry != null && isValidId(entry.response);
			}
		}

		return result;
	}

	private static final boolean waitForResponse(final String host, final long timeout) {
		final long startTime = System.currentTimeMillis();

		// Holding idResponses lets wait() release it, so the store methods can put a response and
		// notify.
		synchronized (idResponses) {
			// wait for response
			long remain = timeout;
			while (isRunning() && !hasIdResponse(host) && remain > 0) {
				// use wait to free cpu cycles here
				try {
					// Wakes at least every 50 ms to recheck isRunning(). A notifyAll from a stored
					// response wakes it sooner.
					idResponses.wait(Math.min(remain, 50));
				} catch (InterruptedException e) {
					LogFacade.logException(e);
					Thread.currentThread().interrupt();
					break;
				}
				remain = timeout - (System.currentTimeMillis() - startTime);
			}

			return hasIdResponse(host);
		}
	}

	private static final BaseDevice getResult(final String host, final String hostName) {
		// extract responses
		BaseDevice result = null;

		// Lock order is idResponses, then sysObjectIdResponses. Both are held so the freshness
		// checks and the reads see the same entries.
		synchronized (idResponses) {
			synchronized (sysObjectIdResponses) {
				// A fresh entry in either cache is enough to build a result.
				if (hasFreshEntry(host, idResponses) || hasFreshEntry(host, sysObjectIdResponses)) {
					result = buildResult(host, hostName, idResponses.get(host), sysObjectIdResponses.get(host));
				}
			}

			return result;
		}
	}

	private final static void clearEntries(final String host) {
		removeEntry(host, sysObjectIdResponses);
		removeEntry(host, idResponses);
	}

	/** Create printer info based on responses */
	private final static BaseDevice buildResult(final String host, final String hostName,
	        final ProbeResult idResponse, final ProbeResult sysObjectResponse) {
		// The id response's port wins. A result with only a sysObjectId uses 161.
		return createResult(host,
		// determine port used for call or -1 if no response was received
		        idResponse != null ? idResponse.port : (sysObjectResponse != null ? sysObjectResponse.port : -1),
		        hostName,
		        // deviceId is missing if no id response was received
		        idResponse != null ? idResponse.response : null,
		        // sysObjectId is optional
		        sysObjectResponse != null ? sysObjectResponse.response : null);
	}

	/** Create model of printer info based on parameter and port used for details protocol. */
	private final static BaseDevice createResult(final String host, final int port, final String hostName,
	        final String deviceId, final String sysObjectId) {
		BaseDevice printerInfo = null;

		// 161 (SNMP) builds SnmpPrinterInfo and 8611 (BJNP) builds StatusReader. Any other port,
		// including -1, yields null.
		if (port == 161) {
			printerInfo = new SnmpPrinterInfo(host, deviceId, sysObjectId,
			        SnmpPrinterInfo.probeMakeAndModel(host, hostName), hostName);
		} else if (port == 8611) {
			printerInfo = new StatusReader(host, deviceId);
		}

		return printerInfo;
	}

	private final static void parseResponse(final String host, final byte[] data, final int len) {
		// Only the first len bytes are parsed; the array may be larger.
		final ByteBufferInputStream bbdis = new ByteBufferInputStream(ByteBuffer.wrap(data, 0, len));

		final Ber.Header h = new Ber.Header();
		try {
			// header
			Ber.readHeader(bbdis, h);

			// get tag
			final int tag = h.getTag();
			// SNMP message is a sequence
			if (tag == 48) {
				// The version and the next field are decoded only to advance the stream; the var
				// binds come from the third part.
				new IntValue().readFrom(bbdis);
				final Converter ri = new Converter();
				ri.readFrom(bbdis);
				final Value v = new Value();
				v.readFrom(bbdis);
				// var binds
				final Vector<?> varbinds = v.getVarBinds();
				for (final VarBind e1 : (Vector<VarBind>) varbinds) {
					final Result res = e1.getValue();
					if (res != null) {
						// A Converter value is stored as a device id and a Descriptor2 value as a
						// sysObjectId. Other value types are ignored.
						if (res instanceof Converter) {
							// deviceID
							final String deviceId = res.toString();
							storeIdResponse(host, deviceId);
						} else if (res instanceof Descriptor2) {
							// sysObjectId
							final String sysObjectid = res.toString();
							storeSysObjectIdResponse(host, sysObjectid);
						}
					}
				}
			}
		} catch (IOException e) {
			LogFacade.logException(e);
		}
	}

	private final static boolean isValidId(final String deviceId) {
		boolean result = false;
		if (deviceId != null) {
			// Only return info if device id is valid
			final List<VersionInfo> commandSets = PrinterId2.parseCommandSets(PrinterId2.parseDeviceId(deviceId));
			result = commandSets != null && commandSets.size() > 0;
		}
		return result;
	}

	private static final void storeIdResponse(final String host, final String deviceId) {
		if (deviceId != null) {
			synchronized (idResponses) {
				// A new response replaces a fresh one only if the cached id fails isValidId. A
				// valid id therefore stays for up to 120000 ms.
				final boolean update = !hasFreshEntry(host, idResponses) || !isValidId(idResponses.get(host).response);
				// update current response if no valid response exists
				if (update) {
					// create valid response and store update timestamp
					final ProbeResult response = new ProbeResult(161, deviceId);
					if (LogFacade.isWarnEnabled()) {
						LogFacade.warn("SNMP 1284 id response from " + host + ": " + response.response);
					}
					idResponses.put(host, response);
					// Wakes waitForResponse.
					idResponses.notifyAll();
				}
			}
		}
	}

	private final static void storeSysObjectIdResponse(final String host, final String sysObjectId) {
		if (sysObjectId != null) {
			synchronized (sysObjectIdResponses) {
				// modification is only performed if no fresh entry exists
				if (!hasFreshEntry(host, sysObjectIdResponses)) {
					// Create response and store update timestamp.
					final ProbeResult response = new ProbeResult(161, sysObjectId);
					if (LogFacade.isWarnEnabled()) {
						LogFacade.warn("SNMP sysObjectId response from " + host + ": " + response.response);
					}
					// The first sysObjectId within the freshness window wins; later ones are
					// dropped.
					sysObjectIdResponses.put(host, response);
				}
			}
		}
	}

	/** Parses BJNP response signaling a valid response has been received. */
	private final static void parseBjnpResponse(final String host, byte[] data, final int length) throws IOException {
		final BjnpPacket response = BjnpPacket.parse(data, length);
		if (response.getPacketType() == 48) {
			final ModelNamePacket modelNamePacket = (ModelNamePacket) response;
			// Current response is valid as soon as model name packet was
			// received.
			final String deviceId = modelNamePacket.getModelName();
			synchronized (idResponses) {
				// BJNP stores only when no fresh id exists at all, even an invalid one.
				if (!hasFreshEntry(host, idResponses)) {
					if (LogFacade.isWarnEnabled()) {
						LogFacade.warn("BJNP 1284 id response from " + host + ": " + deviceId);
					}
					// Port 8611 makes createResult build a StatusReader.
					idResponses.put(host, new ProbeResult(8611, deviceId));
					idResponses.notifyAll();
				}
			}
		}
	}

	/** Listener implementation, which handles SNMP and BJNP responses */
	public static final class ResponseListener implements PacketListener {
		private boolean stopped;

		@Override
		public final void onPacket(final String host, final int port, final byte[] packet, final int packetSize) {
			if (LogFacade.isWarnEnabled()) {
				LogFacade.warn("Printer id response from " + host + ":" + port);
			}

			// Packets arriving after stop() are not parsed. Waiters on idResponses are woken
			// instead so they recheck isRunning().
			if (PrinterSearch.isRunning()) {
				try {
					// Packets carrying the BJNP magic go to the BJNP parser; everything else is
					// treated as SNMP.
					if (BjnpPacket.hasMagic(packet)) {
						parseBjnpResponse(host, packet, packetSize);
					} else {
						parseResponse(host, packet, packetSize);
					}

				} catch (IOException e) {
					LogFacade.logException(e);
				}
			} else {
				// wake currently blocked threads
				synchronized (idResponses) {
					stopped = true;
					idResponses.notifyAll();
				}
			}
		}
	}

	/** Value object used for caching probe result including timestamp. */
	final static class ProbeResult {
		private final int port;
		private final String response;
		private final long timestamp;

		ProbeResult(final int port, final String response) {
			this.port = port;
			this.response = response;
			this.timestamp = System.currentTimeMillis();
		}

		public final boolean isFresh() {
			// Fresh for under 120000 ms after construction.
			return System.currentTimeMillis() - timestamp < REFRESH_DELAY;
		}
	}

	/**
	 * One UDP payload together with its destination port.
	 */
	final static class ProbeTarget {
		private final byte[] packet;
		private final int port;

		ProbeTarget(final byte[] packet, final int port) {
			this.packet = packet;
			this.port = port;
		}
	}
}
