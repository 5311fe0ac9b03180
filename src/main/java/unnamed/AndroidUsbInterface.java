/*
 * Wraps an Android UsbInterface behind UsbInterfaceInfo. Each endpoint lookup creates a new
 * AndroidUsbEndpoint, so scanning indices 0 to getEndpointCount()-1 yields wrappers whose
 * direction and type can be tested. getNativeInterface hands back the raw object for claim and
 * release calls on a connection.
 */
package unnamed;

import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

public final class AndroidUsbInterface implements UsbInterfaceInfo {
	private final UsbInterface usbInterface;

	public AndroidUsbInterface(final UsbInterface usbInterface) {
		this.usbInterface = usbInterface;
	}

	private UsbInterface getUsbInterface() {
		return this.usbInterface;
	}
	
	public final int getId() {
		return this.getUsbInterface().getId();
	}

	public final UsbEndpointInfo getEndpoint(final int index) {
		final UsbEndpoint androidEndpoint = this.getUsbInterface().getEndpoint(index);
		
		return new AndroidUsbEndpoint(androidEndpoint);
	}

	public final int getEndpointCount() {
		return this.getUsbInterface().getEndpointCount();
	}

	public final int getInterfaceClass() {
		return this.getUsbInterface().getInterfaceClass();
	}

	public final int getInterfaceProtocol() {
		return this.getUsbInterface().getInterfaceProtocol();
	}

	public final Object getNativeInterface() {
		return this.getUsbInterface();
	}
}
