/*
 * Runs SSDP discovery by starting a default search for the domain name and secure flag through an
 * SsdpDiscovery client that reports back to this object.
 */
package unnamed;

import java.io.IOException;

/**
 * The SSDP discovery implementation.
 *
 */
public final class SsdpDiscoverer extends AbstractDiscovery {
	private final SsdpDiscovery ssdpClient = new SsdpDiscovery(this);

	public SsdpDiscoverer(NetworkDiscovery printerRegistry, AddressRegistry addressRegistry) {
		super(printerRegistry, "SSDP", addressRegistry);
	}

	@Override
	public final synchronized void startService() {
		LogFacade.trace("Starting SSDP");
		try {
			ssdpClient.searchDefault(domainName, secure);
		} catch (IOException e) {
			// A failed search is only logged, leaving the discovery marked running.
			LogFacade.logException(e);
		}
	}

	@Override
	public final synchronized void stopService() {
		LogFacade.trace("Stopping SSDP");
		ssdpClient.stop();
	}
}
