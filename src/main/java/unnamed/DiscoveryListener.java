package unnamed;

/**
 * Receives results from the discovery clients. AbstractDiscovery ignores them once stopped.
 */
public interface DiscoveryListener {
	/**
	 * Called when a device is found with its address and TXT record.
	 *
	 * @param a
	 * @param txt
	 */
	void onDeviceFound(ARecord a, TxtRecord txt);

	/**
	 * Called when address with hostname is found.
	 *
	 * @param ip
	 * @param hostname
	 */
	void onAddressFound(String ip, String hostname);
}
