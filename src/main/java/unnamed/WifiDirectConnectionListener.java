package unnamed;

/**
 * Listen for Wifi Direct Connection notifications
 */
public interface WifiDirectConnectionListener {

    /**
     * Stage of a connection attempt, reported to listeners together with a ConnectResult and an
     * optional argument.
     */
    enum ConnectEvent {
        CONNECTING,
        DEVICE_CONNECTED,
        DEVICE_CONNECT_FAILED,
        DEVICE_DISCONNECTED,
        DEVICE_DISCONNECT_FAILED,
        WPS_REQUIRED
    }

    /**
     * Outcome attached to each ConnectEvent. BUSY, TIMEOUT and P2P_UNSUPPORTED are kept separate
     * from the generic FAILED.
     */
    enum ConnectResult {
        OK,                 // Connected
        FAILED,             // Generic failure
        FAILED_INFO,
        DISCOVERY_FAILED,   // Discovery for device failed
        BUSY,               // Wifi Direct framework busy
        P2P_UNSUPPORTED,    // Wifi Direct not supported by API or device
        TIMEOUT             // Connect timed out
    }

    /**
     * Handle connection event notifications sent to listeners
     *
     * @param connectEvent The ConnectEvent
     * @param connectResult The ConnectResult for this event
     * @param arg Additional event data
     */
    void onConnectionEvent(final ConnectEvent connectEvent, final ConnectResult connectResult, final Object arg);

}
