package unnamed;

/**
 * Interface for listening for discovery events.
 */
public interface WifiDirectDiscoveryListener {

    enum DiscoveryEvent
    {
        DEVICE_DISCOVERED,
        PEER_DISCOVERY_ENDED
    }

    enum DiscoveryResult
    {
        PEER_DISCOVERY_OK,           /// Discovery started okay
        PEER_DISCOVERY_START_FAILED, /// Discovery didnt start
        PEER_DISCOVERY_TIMEDOUT      /// Discovery timed out
    }

    /**
     * For DEVICE_DISCOVERED, WifiDirectDiscovery casts info to WifiDirectPeer.
     */
    void onDiscoveryEvent(DiscoveryEvent discoveryEvent, WifiDirectDiscoveryListener.DiscoveryResult result, Object info);
}
