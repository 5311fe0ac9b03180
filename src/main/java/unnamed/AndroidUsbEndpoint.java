/*
 * Wraps an Android UsbEndpoint behind UsbEndpointInfo. Direction and type are the platform's own
 * constants, and the raw endpoint is handed back for bulk transfers to cast.
 */
package unnamed;

import android.hardware.usb.UsbEndpoint;

public final class AndroidUsbEndpoint implements UsbEndpointInfo {
	private final UsbEndpoint endpoint;

	public AndroidUsbEndpoint(final UsbEndpoint endpoint) {
		this.endpoint = endpoint;
	}

	private UsbEndpoint getUsbEndpoint() {
		return this.endpoint;
	}

	public final int getDirection() {
		return this.getUsbEndpoint().getDirection();
	}

	public final Object getNativeEndpoint() {
		return this.getUsbEndpoint();
	}

	public final int getType() {
		return this.getUsbEndpoint().getType();
	}
}
