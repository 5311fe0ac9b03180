/*
 * Stores the MAC address from each device-ID reply (type 0x01) in MacAddressCache under the
 * replying address, and ignores other packet types.
 */
package unnamed;

import java.io.IOException;

public final class MacScanHandler extends QueryListener {

	MacScanHandler(StatusPoller owner) {
		super(owner);
	}
	
	@Override
	protected final void onReply(String ipAddress, BjnpPacket p) throws IOException {
		if(p.getPacketType() == (byte)0x01) {
			DeviceIdPacket info = (DeviceIdPacket)p;
			final String macAddress = info.getMacAddress();
			
			MacAddressCache.put(ipAddress, macAddress, owner.waitForCallback);
		}
	}
}
