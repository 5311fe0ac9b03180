/*
 * Platform-neutral USB connection; the control-transfer index comes from the implementation, not
 * from the caller.
 */
package unnamed;

public interface UsbConnection {
	boolean claimInterface(UsbInterfaceInfo intf);
	boolean releaseInterface(UsbInterfaceInfo intf);
	int bulkTransfer(UsbEndpointInfo endpoint, byte[] buffer, int length, int timeout);
	int controlTransfer(int requestType, int request, byte[] buffer, int length);
	String getSerial();
	void close();
}
