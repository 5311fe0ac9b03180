/*
 * Platform-neutral view of an attached USB device, with the raw object reachable through
 * getNativeDevice.
 */
package unnamed;

public interface UsbDeviceInfo {
	String getDeviceName();
	int getProductId();
	int getVendorId();
	Object getNativeDevice();
	int getInterfaceCount();
	UsbInterfaceInfo getInterface(int index);
}
