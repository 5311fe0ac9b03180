/*
 * Adapts an Android UsbDeviceConnection to the UsbConnection interface. Before each call it
 * unwraps the platform endpoint or interface held by the info wrapper. Every control transfer
 * targets the interface index given at construction. The serial string is fetched once and then
 * cached.
 */
package unnamed;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

public final class AndroidUsbConnection implements UsbConnection {
	private final UsbDeviceConnection connection;
	/**
	 * Sent as the index field of every control transfer this connection makes.
	 */
	private int interfaceIndex;
	private String serial;

	public AndroidUsbConnection(final UsbDeviceConnection connection, final int interfaceIndex) {
		this.connection = connection;
		this.interfaceIndex = interfaceIndex;
	}

	public final int bulkTransfer(final UsbEndpointInfo endpointInfo, final byte[] buffer, final int length, final int timeout) {
		return this.connection.bulkTransfer((UsbEndpoint) endpointInfo.getNativeEndpoint(), buffer, length, timeout);
	}

	public final boolean claimInterface(final UsbInterfaceInfo interfaceInfo) {
		// The true flag asks Android to detach any kernel driver bound to the interface before
		// claiming it.
		return this.connection.claimInterface((UsbInterface) interfaceInfo.getNativeInterface(), true);
	}

	public final void close() {
		this.connection.close();
	}

	public final int controlTransfer(final int requestType, final int request, final byte[] buffer, final int length) {
		// The value field is fixed at 0 and the timeout at 1000 ms. The result is the byte count,
		// or a negative number on failure, as Android reports it.
		return this.connection.controlTransfer(requestType, request, 0, this.interfaceIndex, buffer, length, 1000);
	}

	public final String getSerial() {
		// A null serial from the platform is not kept, so the next call asks the platform again.
		if (this.serial == null)
			this.serial = this.connection.getSerial();
		
		return this.serial;
	}

	public final boolean releaseInterface(final UsbInterfaceInfo interfaceInfo) {
		return this.connection.releaseInterface((UsbInterface) interfaceInfo.getNativeInterface());
	}
}
