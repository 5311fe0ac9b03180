/*
 * Adapts WifiP2pInfo to WifiDirectPeerId, using the group owner's host address text as the peer
 * id; the stored address is not read here.
 */
package unnamed;

import android.net.wifi.p2p.WifiP2pInfo;

final public class P2pGroupInfo implements WifiDirectPeerId{

    WifiP2pInfo groupInfo;
    String address;

    public P2pGroupInfo(WifiP2pInfo peer, String address) {
        this.groupInfo = peer;
        this.address = address;
    }

    @Override
    public final String getPeerId() {
        return groupInfo.groupOwnerAddress.getHostAddress();
    }
}
