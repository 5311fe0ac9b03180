package unnamed;

import java.io.IOException;

public final class BjnpClient extends StatusPoller {
	
	public BjnpClient(String ipAddress) {
		super(ipAddress);
	}
	
	public BjnpClient(String ipAddress, boolean eventCallback) {
		super(ipAddress, eventCallback);
	}
	
	/**
	 * Broadcasts BJNP discovery request on specified port.
	 * 
	 * @param port the BJNP port.
	 * @throws IOException if query failed.
	 */
	public final void broadcastDiscover(int port) throws IOException {
		// Same request as sendTo, but with single = false.
		sendRequest(WifiService.getBroadcastAddress(), port, false);
	}
	
	/**
	 * Sends BJNP discovery request to specified host.
	 * 
	 * @param ipAddress the host.
	 * @param port the BJNP port.
	 * @throws IOException if query failed.
	 */
	public final void sendTo(String ipAddress, int port) throws IOException {
		sendRequest(ipAddress, port, true);
	}
	
	/**
	 * Sends BJNP discovery request to specified host.
	 * 
	 * @param ipAddress the host.
	 * @param port the BJNP port.
	 * @param single set to true for single target.
	 * @throws IOException if query failed.
	 */
	private final void sendRequest(String ipAddress, int port, boolean single) throws IOException {
		// A fresh packet per request, so each request takes a new sequence number. Replies go to a
		// new MacScanHandler.
		BjnpPacket packet = new DeviceIdPacket();
		super.query(new MacScanHandler(this), ipAddress, packet, port, single);
	}
}
