/*
 * Reacts to a USB broadcast intent by requesting permission for printer devices. The provider
 * singleton supplies the host once, at construction. onIntentReceived pulls the device from the
 * intent. When that device is a printer, permission is requested for it and for each other printer
 * in the host's list that the provider does not already report as connected.
 */
package unnamed;

import android.content.Intent;

import java.util.HashMap;

public final class UsbPrinterAttachHandler {
	/**
	 * If this is null, host also stays null and every intent is ignored.
	 */
	private final UsbPrinterProvider usbManager = UsbPrinterProvider.getInstance();
	private UsbHost host;

	public UsbPrinterAttachHandler() {
		if (this.usbManager != null)
			this.host = this.usbManager.getUsbInfo();
	}

	public final void onIntentReceived(final Intent intent) {
		if (this.host != null) {
			final UsbDeviceInfo deviceInfo = this.host.getDeviceFromIntent(intent);

			if (deviceInfo != null)
				handleAttached(deviceInfo);
		}
	}

	/**
	 * Devices are matched by their platform device name alone.
	 */
	private static boolean isSameDevice(final UsbDeviceInfo deviceInfo1, final UsbDeviceInfo deviceInfo2) {
		return deviceInfo1.getDeviceName().equals(deviceInfo2.getDeviceName());
	}

	private boolean containsDevice(final UsbDeviceInfo deviceInfo) {
		boolean containsDevice = false;
		final UsbDeviceInfo[] devices = this.usbManager.getConnectedDevices();
		
		if (devices != null) {
			for (final UsbDeviceInfo device : devices) {
				if (isSameDevice(device, deviceInfo)) {
					containsDevice = true;
					break;
				}
			}
		}
		return containsDevice;
	}

	private void handleAttached(final UsbDeviceInfo deviceInfo) {
		if (LogFacade.isErrorEnabled())
			LogFacade.trace("USB onPrinterAttached: " + deviceInfo);
		
		if (UsbPrinterMonitor.isPrinter(deviceInfo)) {
			this.host.requestPermission(deviceInfo);
			// The list may be null when there are no devices or no USB service.
			final HashMap<String, UsbDeviceInfo> deviceList = this.host.getDeviceList();
			
			if (deviceList != null) {
				for (final UsbDeviceInfo device : deviceList.values()) {
					// Skips the attached device, which was already asked for above, and any device
					// the provider already reports as connected.
					if (UsbPrinterMonitor.isPrinter(device) && !isSameDevice(device, deviceInfo) && !containsDevice(device))
						this.host.requestPermission(device);
				}
			}
		} else if (LogFacade.isErrorEnabled()) {
			LogFacade.trace("USB onPrinterAttached: not a printer device");
		}
	}
}
