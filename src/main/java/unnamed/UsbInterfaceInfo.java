/*
 * Platform-neutral interface view exposing class, protocol and endpoints, plus the raw object used
 * for claiming.
 */
package unnamed;

public interface UsbInterfaceInfo {
	int getId();
	Object getNativeInterface();
	UsbEndpointInfo getEndpoint(int index);
	int getEndpointCount();
	int getInterfaceClass();
	int getInterfaceProtocol();
}
