package unnamed;

/**
 * Interface to hide details of Android Wifi Direct devices from shared code
 */
public interface WifiDirectPeer {

    /**
     * WifiDirectDiscovery compares this with two fixed strings to choose printers.
     */
    public String getPrimaryDeviceType();

    public String getDeviceAddress();

    public String getDeviceName();
}
