/*
 * Runs WS-Discovery by starting a search for the domain name and secure flag through a
 * WsdDiscovery client that reports back to this object.
 */
package unnamed;

import java.io.IOException;

/**
 * The Web Service Discovery implementation.
 *
 */
public final class WsdDiscoverer extends AbstractDiscovery {
	private final WsdDiscovery wsdClient = new WsdDiscovery(this);

	public WsdDiscoverer(NetworkDiscovery printerRegistry, AddressRegistry addressRegistry) {
		super(printerRegistry, "WSD", addressRegistry);
	}

	@Override
	public final synchronized void startService() {
		LogFacade.trace("Starting WS-Discovery");
		try {
			wsdClient.search(domainName, secure);
		} catch (IOException e) {
			// A failed search is only logged, leaving the discovery marked running.
			LogFacade.logException(e);
		}
	}

	@Override
	public final synchronized void stopService() {
		LogFacade.trace("Stopping WS-Discovery");
		wsdClient.stop();
	}
}
