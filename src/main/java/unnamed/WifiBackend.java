package unnamed;

/**
 * A thin interface to offload the implementation of an underlying WiFi manager, allowing it to be dynamically
 * attached to the WifiService class.
 */
public interface WifiBackend {

	/**
	 * Get the DNS servers bound to this service.
	 * 
	 * @return an array of DNS server names
	 */
	String[] getDnsServers();

	/**
	 * Get the DNS suffixes bound to this service.
	 * 
	 * @return an array of DNS suffixes
	 */
	String[] getDnsSuffixes();

	/**
	 * Get the broadcast address of the network the WiFi is bound to.
	 * 
	 * @return a broadcast address
	 */
	String getBroadcastAddress();

	/**
	 * Get the host name associated with the connection (when available).
	 * 
	 * @return a hostname
	 */
	String getHostName();

	/**
	 * Get the unique local device id.
	 * 
	 * @return a string describing the device id
	 */
	String getDeviceId();

	/**
	 * Acquires the multicast lock once more.
	 * 
	 * @return <code>true</code> if the lock is held, or <code>false</code> otherwise.
	 */
	boolean acquireMulticastLock();

	/**
	 * Releases one hold of the multicast lock.
	 */
	void releaseMulticastLock();

	/**
	 * Get the WINS servers bound to this service.
	 * 
	 * @return an array of WINS server names
	 */
	String[] getWinsServers();

	/**
	 * Acquires the Wi-Fi lock.
	 */
	void acquireWifiLock();

	/**
	 * Releases the Wi-Fi lock.
	 */
	void releaseWifiLock();

	/**
	 * Attempts to connect to the network.
	 */
	void connect();

	/**
	 * Disconnects from the network.
	 */
	void disconnect();

	/**
	 * Determine if WiFi is enabled on this device.
	 * 
	 * @return true if WiFi is currently enabled
	 */
	boolean isWifiEnabled();
}
