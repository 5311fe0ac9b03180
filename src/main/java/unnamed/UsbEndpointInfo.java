/*
 * Platform-neutral endpoint view whose raw object a connection casts back for transfers.
 */
package unnamed;

public interface UsbEndpointInfo {
	Object getNativeEndpoint();
	int getDirection();
	int getType();
}
