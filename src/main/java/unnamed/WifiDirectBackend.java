/*
 * Declares the platform operations behind WifiDirectManager: opening and closing a session,
 * connecting to a device by MAC address with listener callbacks, registering discovery listeners,
 * and resolving a MAC address within a timeout.
 */
package unnamed;

public interface WifiDirectBackend {

    void beginSession();

    void endSession();

    void connectDevice(final String macAddress, final WifiDirectConnectionListener listener);

    void cancelConnect(final WifiDirectConnectionListener listener);

    boolean registerDiscoveryListener(final WifiDirectDiscoveryListener listener);

    void removeConnectionListener(final WifiDirectConnectionListener listener);

    void unregisterDiscoveryListener(final WifiDirectDiscoveryListener listener);

    String resolveAddress(String macAddress, int timeout);
}
