package unnamed;

import java.net.InetAddress;
import java.net.NetworkInterface;

/**
 * A static proxy class that exposes the basic methods to interact with the bound WiFi backend. The backend
 * implementation may vary depending on the underlying platform and is set with setBackend().
 */
public final class WifiService {

	/**
	 * An internal reference to the backend in use.
	 */
	private static WifiBackend backend;

	/**
	 * Attempts to connect to the network.
	 */
	public static void connect() {
		// Every method except getMtu dereferences backend, so setBackend must run first.
		backend.connect();
	}

	/**
	 * Disconnects from the network.
	 */
	public static void disconnect() {
		backend.disconnect();
	}

	/**
	 * Get the broadcast address of the network the WiFi is bound to.
	 * 
	 * @return a broadcast address
	 */
	public static String getBroadcastAddress() {
		return backend.getBroadcastAddress();
	}

	/**
	 * Get the host name associated with the connection (when available).
	 * 
	 * @return a hostname
	 */
	public static String getHostName() {
		return backend.getHostName();
	}

	/**
	 * Get the unique local device id.
	 * 
	 * @return a string describing the device id
	 */
	public static String getDeviceId() {
		return backend.getDeviceId();
	}

	/**
	 * Set a backend implementation to dynamically attach to an underlying WiFi service.
	 * 
	 * @param wifiBackend
	 *            an interface object that will attach dynamically to this class
	 */
	public static void setBackend(final WifiBackend wifiBackend) {
		// The field is static, so this replaces the backend for every caller.
		backend = wifiBackend;
	}

	/**
	 * Acquires the multicast lock once more.
	 * 
	 * @return <code>true</code> if the lock is held, or <code>false</code> otherwise.
	 */
	public static boolean acquireMulticastLock() {
		return backend.acquireMulticastLock();
	}

	/**
	 * Releases one hold of the multicast lock.
	 */
	public static void releaseMulticastLock() {
		backend.releaseMulticastLock();
	}

	/**
	 * Acquires the Wi-Fi lock.
	 */
	public static void acquireWifiLock() {
		backend.acquireWifiLock();
	}

	/**
	 * Releases the Wi-Fi lock.
	 */
	public static void releaseWifiLock() {
		backend.releaseWifiLock();
	}

	/**
	 * Get the DNS servers bound to this service.
	 * 
	 * @return an array of DNS server names
	 */
	public static String[] getDnsServers() {
		return backend.getDnsServers();
	}

	/**
	 * Get the WINS servers bound to this service.
	 * 
	 * @return an array of WINS server names
	 */
	public static String[] getWinsServers() {
		return backend.getWinsServers();
	}

	/**
	 * Get the DNS suffixes bound to this service.
	 * 
	 * @return an array of DNS suffixes
	 */
	public static String[] getDnsSuffixes() {
		return backend.getDnsSuffixes();
	}

	/**
	 * Get the MTU associated with the interface bound to the specified IPv4 address.
	 * 
	 * @param localAddress
	 *            an IPv4 address
	 * 
	 * @return the MTU, or -1 if the information is not available
	 */
	public static int getMtu(final String localAddress) {
		int mtu = -1;
		try {
			// Does not use the backend. A literal IPv4 address is parsed without a lookup, while a
			// host name would be resolved. An address bound to no interface returns null here and
			// leaves -1.
			final NetworkInterface networkInterface = NetworkInterface.getByInetAddress(InetAddress.getByName(localAddress));
			if (networkInterface != null) {
				try {
					// Covers runtimes that lack the Java 6 getMTU method.
					mtu = networkInterface.getMTU();
				} catch (NoSuchMethodError e) {
					// Ignore the exception and mark this value as lacking.
					LogFacade.logException(e);
				}
			}
		} catch (Exception ex) {
			// We ignore the exception and mark this value as lacking.
			LogFacade.logException(ex);
		}
		// The result is -1 if any step failed.
		return mtu;
	}

	/**
	 * Determine if WiFi is enabled on this device.
	 * 
	 * @return true if WiFi is currently enabled
	 */
	public static boolean isWifiEnabled() {
		return backend.isWifiEnabled();
	}
}
