package unnamed;

/**
 * Handle interaction with the WifiDirectBackend when required
 * Manages Discovery, Connection and peer to peer session
 */
public abstract class WifiDirectManager {

    /**
     * This is static with no synchronization, so one backend serves the whole process. Until it is
     * set, every wrapper below does nothing or returns false or null.
     */
    private static WifiDirectBackend backend;

    /**
     * Set the backend for wifi direct
     *
     * @param backend The backend manager
     */
    public static void setBackend(WifiDirectBackend backend) {
        // Replaces any earlier backend. Passing null disables every wrapper again.
        WifiDirectManager.backend = backend;
    }

    /**
     * Register a listener for discovery notifications
     *
     * @param listener The listener
     */
    public static boolean registerDiscoveryListener(final WifiDirectDiscoveryListener listener) {
        if (backend != null) {
            // False comes back both with no backend and when the backend refuses, so callers
            // cannot tell these cases apart.
            return backend.registerDiscoveryListener(listener);
        } else {
            return false;
        }
    }

    /**
     * Unregister this discovery listener
     *
     * @param listener The listener
     */
    public static void unregisterDiscoveryListener(final WifiDirectDiscoveryListener listener) {
        if (backend != null) {
            backend.unregisterDiscoveryListener(listener);
        }
    }

    /**
     * Connect to the MAC address
     *
     * @param macAddress MAC Address of the device
     * @param connectionListener listener to be notified with connection events
     */
    public static void connectDevice(final String macAddress, final WifiDirectConnectionListener connectionListener) {
        if (backend != null) {
            // With no backend the listener is never notified, not even of a failure.
            backend.connectDevice(macAddress, connectionListener);
        }
    }

    /**
     * Resolve a device MAC address to an address to connect to
     *
     * @param macAddress WifiDirect MAC Address
     * @return resolved address, or null if no backend is set
     */
    public static String resolveAddress(final String macAddress) {
        if (backend != null) {
            // WifiPortDriver.flushOutput treats a null result as being unable to connect.
            return backend.resolveAddress(macAddress,120000); // Currently has timeout of 2 mins
        } else {
            return null;
        }
    }

    /**
     * Cancel a pending connection and stop notifying its listener
     *
     * @param connectionListener listener that no longer gets connection events
     */
    public static void cancelConnect(final WifiDirectConnectionListener connectionListener) {
        if (backend != null) {
            backend.cancelConnect(connectionListener);
        }
    }

    /**
     * Remove a connection notification listener
     *
     * @param connectionListener listener to be notified with connection events
     */
    public static void removeConnectionListener(final WifiDirectConnectionListener connectionListener) {
        if (backend != null) {
            backend.removeConnectionListener(connectionListener);
        }
    }

    /**
     * Begin a P2P Wifi Direct session.
     */
    public static void beginSession() {
        if (backend != null) {
            // WifiPortDriver.flushOutput begins a session and close ends it.
            backend.beginSession();
        }
    }

    /**
     * End a P2P Wifi Direct session.
     */
    public static void endSession() {
        if (backend != null) {
            backend.endSession();
        }
    }
}
