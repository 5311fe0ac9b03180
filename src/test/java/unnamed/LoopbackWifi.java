package unnamed;

/**
 * The Wi-Fi a test runs on: this machine's loopback, no name servers.
 */
final class LoopbackWifi implements WifiBackend {
    public String[] getDnsServers() { return new String[0]; }
    public String[] getDnsSuffixes() { return new String[0]; }
    public String getBroadcastAddress() { return "127.0.0.1"; }
    public String getHostName() { return "127.0.0.1"; }
    public String getDeviceId() { return "test-device"; }
    public boolean acquireMulticastLock() { return true; }
    public void releaseMulticastLock() { }
    public String[] getWinsServers() { return new String[0]; }
    public void acquireWifiLock() { }
    public void releaseWifiLock() { }
    public void connect() { }
    public void disconnect() { }
    public boolean isWifiEnabled() { return true; }
}
