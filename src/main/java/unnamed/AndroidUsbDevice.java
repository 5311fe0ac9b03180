/*
 * Wraps an Android UsbDevice behind UsbDeviceInfo and forwards each query to the platform object.
 * Each interface lookup returns a new AndroidUsbInterface. getNativeDevice exposes the raw device
 * so host code can cast it back.
 */
package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

public final class AndroidUsbDevice implements UsbDeviceInfo {
	private final UsbDevice device;

	public AndroidUsbDevice(final UsbDevice device) {
		this.device = device;
	}

	private UsbDevice getUsbDevice() {
		return this.device;
	}
	
	public final String getDeviceName() {
		return this.getUsbDevice().getDeviceName();
	}

	/**
	 * The index should lie in 0 to getInterfaceCount()-1; the platform call decides what happens
	 * outside that range.
	 */
	public final UsbInterfaceInfo getInterface(final int index) {
		final UsbInterface deviceUsbInterface = this.getUsbDevice().getInterface(index);
		
		return new AndroidUsbInterface(deviceUsbInterface);
	}

	public final int getInterfaceCount() {
		return this.getUsbDevice().getInterfaceCount();
	}

	public final int getProductId() {
		return this.getUsbDevice().getProductId();
	}

	public final int getVendorId() {
		return this.getUsbDevice().getVendorId();
	}

	public final Object getNativeDevice() {
		return this.getUsbDevice();
	}
}
