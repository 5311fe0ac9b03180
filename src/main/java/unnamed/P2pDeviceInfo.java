/*
 * Adapts a WifiP2pDevice to WifiDirectPeer by reading its public address, name and primary type
 * fields on each call from the wrapped device.
 */
package unnamed;

import android.net.wifi.p2p.WifiP2pDevice;

final public class P2pDeviceInfo implements WifiDirectPeer {

    WifiP2pDevice device;

    public P2pDeviceInfo(WifiP2pDevice peer) {
        this.device = peer;
    }

    @Override
    public final String getDeviceAddress() {
        return device.deviceAddress;
    }

    @Override
    public final String getDeviceName() {
        return device.deviceName;
    }

    @Override
    public final String getPrimaryDeviceType() {
        return device.primaryDeviceType;
    }

}
