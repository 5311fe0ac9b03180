/*
 * Runs SNMP discovery by sending a request for the domain name through an SnmpDiscovery client
 * that reports back to this object. The secure flag is not used.
 */
package unnamed;

import java.io.IOException;

/**
 * The SNMP discovery implementation.
 *
 */
public final class SnmpDiscoverer extends AbstractDiscovery {
	private final SnmpDiscovery snmpClient = new SnmpDiscovery(this);

	public SnmpDiscoverer(NetworkDiscovery printerRegistry, AddressRegistry addressRegistry) {
		super(printerRegistry, "SNMP", addressRegistry);
	}

	@Override
	protected final void startService() {
		LogFacade.trace("Starting SNMP");
		try {
			snmpClient.sendDiscovery(domainName);
		} catch (IOException e) {
			// A failed send is only logged, leaving the discovery marked running.
			LogFacade.logException(e);
		}
	}

	@Override
	protected final void stopService() {
		LogFacade.trace("Stopping SNMP");
		snmpClient.stop();
	}
}
