/*
 * Starts an SNMP walk of one interface-table column via SnmpQuery.runQuery, and leaves the
 * follow-up requests to IfTypeResponseHandler. queryLocal asks the Wi-Fi broadcast address and
 * always waits out the timeout; queryHost asks one host and may return once notified.
 */
package unnamed;

import java.io.IOException;

public final class IfTypeQuery extends SnmpQuery {

	public IfTypeQuery(String address) {
		super(address);
	}

	public IfTypeQuery(String address, boolean forceUpdate) {
		super(address);
		// Later handed to MacAddressCache.put when a MAC is stored.
		this.forceUpdate = forceUpdate;
	}

	public final void queryLocal(int timeout) throws IOException {
		queryInterfaces(WifiService.getBroadcastAddress(), timeout, false);
	}

	public final void queryHost(String ipAddress, int timeout) throws IOException {
		queryInterfaces(ipAddress, timeout, true);
	}

	private final void queryInterfaces(String ipAddress, int timeout, boolean block) throws IOException {
		IfTypeResponseHandler handler = new IfTypeResponseHandler(this);
		super.runQuery(handler, ipAddress, ".1.3.6.1.2.1.2.2.1.3", timeout, block);
	}

}
