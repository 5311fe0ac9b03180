/*
 * Runs one printer discovery protocol and turns each newly seen address into a printer on its own
 * background thread. Subclasses supply startService and stopService. Callbacks from the protocol
 * client land in onAddressFound or onDeviceFound, which drop the address when it is null or when
 * the shared AddressRegistry already holds it. Otherwise they start a PrinterIpTask or
 * PrinterResolveTask that reports to NetworkDiscovery.
 */
package unnamed;

/**
 * Common logic of the printer discovery protocols. Each found address is
 * resolved to a printer once, in a background thread.
 *
 */
public abstract class AbstractDiscovery implements DiscoveryListener {
	protected final NetworkDiscovery printerRegistry;
	protected final String protocolName;
	protected final AddressRegistry addressRegistry;

	protected String domainName;
	protected boolean secure;
	/**
	 * Volatile so the callbacks can test it without the lock and return quickly once stop has
	 * begun.
	 */
	private volatile boolean running;

	protected AbstractDiscovery(NetworkDiscovery printerRegistry, String protocolName,
	                            AddressRegistry addressRegistry) {
		this.printerRegistry = printerRegistry;
		this.protocolName = protocolName;
		this.addressRegistry = addressRegistry;
	}

	protected abstract void startService();

	protected abstract void stopService();

	/**
	 * Starts the discovery.
	 *
	 * @param domainName
	 * @param secure
	 */
	public final synchronized void start(String domainName, boolean secure) {
		// Set before startService because subclasses pass these fields to their protocol clients.
		this.domainName = domainName;
		this.secure = secure;
		running = true;
		startService();
	}

	public final void stop() {
		// Cleared before taking the lock, so callbacks that arrive while stopService runs are
		// dropped.
		running = false;
		synchronized (this) {
			stopService();
		}
	}

	@Override
	public final void onAddressFound(String address, String hostname) {
		if (!running) {
			return;
		}
		synchronized (this) {
			// running is checked again under the lock because stop may have cleared it since the
			// first check; containsOrAdd returns false only on an address's first sighting.
			if (running && address != null && !addressRegistry.containsOrAdd(address)) {
				runInBackground(new PrinterIpTask(address, protocolName, printerRegistry, hostname));
			}
		}
	}

	@Override
	public final void onDeviceFound(ARecord a, TxtRecord txt) {
		if (!running) {
			return;
		}
		synchronized (this) {
			String address = a.getAddress();
			if (running && address != null && !addressRegistry.containsOrAdd(address)) {
				runInBackground(new PrinterResolveTask(a, txt, protocolName, printerRegistry));
			}
		}
	}

	private static void runInBackground(Runnable runnable) {
		Thread thread = new Thread(runnable, "PrinterResolver");
		// Daemon threads do not keep the JVM alive if a resolve is still pending at exit.
		thread.setDaemon(true);
		thread.start();
	}
}
