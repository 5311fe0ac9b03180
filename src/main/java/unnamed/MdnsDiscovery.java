/*
 * Runs mDNS discovery through an MdnsService, which reports found devices back to this object as
 * its listener.
 */
package unnamed;

import java.io.IOException;

/**
 * The Multicast DNS discovery implementation.
 *
 */
public final class MdnsDiscovery extends AbstractDiscovery {
	private final MdnsService mdnsClient = new MdnsService(this);

	public MdnsDiscovery(NetworkDiscovery printerRegistry, AddressRegistry addressRegistry) {
		super(printerRegistry, "mDNS", addressRegistry);
	}

	@Override
	public final synchronized void startService() {
		LogFacade.trace("Starting mDNS");
		try {
			mdnsClient.start(domainName, secure);
		} catch (IOException e) {
			// A failed start is only logged, so start() still returns with the discovery marked
			// running.
			LogFacade.logException(e);
		}
	}

	@Override
	public final synchronized void stopService() {
		LogFacade.trace("Stopping mDNS");
		mdnsClient.stop();
	}
}
