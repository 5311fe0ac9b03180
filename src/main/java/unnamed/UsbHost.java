/*
 * Host-side USB services: device discovery, permission requests and their broadcast results,
 * opening connections, and a wake lock held during sessions.
 */
package unnamed;

import java.util.HashMap;

public interface UsbHost {
	UsbDeviceInfo getDeviceFromIntent(Object intent);
	boolean hasPermissionFromIntent(Object intent);
	String getDetachAction();
	String getPermissionAction();
	HashMap<String, UsbDeviceInfo> getDeviceList();
	boolean requestPermission(UsbDeviceInfo device);
	void acquireWakeLock();
	void releaseWakeLock();
	UsbConnection openConnection(UsbDeviceInfo device, int connectionAddress);
}
