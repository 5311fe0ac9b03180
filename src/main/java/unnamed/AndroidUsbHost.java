/*
 * Implements UsbHost on Android's UsbManager and PowerManager. The constructor fetches both
 * services once and builds the broadcast intent used for permission prompts. Every later USB
 * method checks usbManager first and returns null or false when the USB service was missing.
 * Device lists, connections and intent extras are wrapped in the Android adapter types. A partial
 * wake lock is offered for callers to acquire and release in pairs.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.PowerManager;

import java.util.HashMap;

public final class AndroidUsbHost implements UsbHost {
	private final String permissionAction;
	/**
	 * Null when the USB service was unavailable; requestPermission reaches it only after the
	 * usbManager check.
	 */
	private PendingIntent permissionIntent;
	/**
	 * Null when there is no power service, which turns both wake lock methods into no-ops.
	 */
	private final PowerManager.WakeLock wakeLock;
	private UsbManager usbManager;

	public AndroidUsbHost(final Context context, final String permissionAction) {
		final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		
		// A partial wake lock keeps the CPU running while the screen may be off.
		if (powerManager != null)
			this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "USBPrinterManager");
		else
			this.wakeLock = null;
		
		this.permissionAction = permissionAction;
		final Object obj = context.getSystemService(Context.USB_SERVICE);

		if (obj != null) {
			this.usbManager = (UsbManager) obj;
			// Permission answers arrive as a broadcast carrying permissionAction. Without the USB
			// service this intent stays null.
			// The system adds the device and grant extras, so the intent must be mutable where
			// a mutability flag is required. Such an intent must name this package explicitly.
			final int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
			this.permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(this.permissionAction).setPackage(context.getPackageName()), flags);
		}
	}

	/**
	 * Returns null rather than an empty map when there is no USB service, no devices, or no host
	 * support, so callers must check for null. Keys are kept as the platform gives them, and each
	 * value is a new AndroidUsbDevice.
	 */
	public final HashMap<String, UsbDeviceInfo> getDeviceList() {
		HashMap<String, UsbDeviceInfo> deviceList = null;

		if (this.usbManager != null) {
			try {
				final HashMap<String, UsbDevice> usbDeviceList = this.usbManager.getDeviceList();
				
				if (usbDeviceList != null && usbDeviceList.size() > 0) {
					deviceList = new HashMap<String, UsbDeviceInfo>();
					
					// Iterates over a copied key array rather than the live key set.
					for (final String key : usbDeviceList.keySet().toArray(new String[] {})) {
						final UsbDevice usbDevice = usbDeviceList.get(key);
						final UsbDeviceInfo deviceInfo = new AndroidUsbDevice(usbDevice);
						
						deviceList.put(key, deviceInfo);
					}
				}
			} catch(final NoSuchMethodError e) {
				// Stacks without host-mode methods raise NoSuchMethodError; it is logged and the
				// list stays null.
				LogFacade.trace("Device USB stack only supports accessories and not devices");
			}
		}

		return deviceList;
	}

	/**
	 * connectionAddress becomes the index used by every control transfer on the returned
	 * connection. Returns null when the USB service is missing or openDevice gives no connection.
	 */
	public final UsbConnection openConnection(final UsbDeviceInfo deviceInfo, final int connectionAddress) {
		UsbConnection aConnection = null;
		
		if (this.usbManager != null) {
			final UsbDeviceConnection usbConnection = this.usbManager.openDevice((UsbDevice) deviceInfo.getNativeDevice());
			
			if (usbConnection != null)
				aConnection = new AndroidUsbConnection(usbConnection, connectionAddress);
		}
		
		return aConnection;
	}

	/**
	 * True only means the request was sent. The answer arrives later as a permissionAction
	 * broadcast, which is read by getDeviceFromIntent and hasPermissionFromIntent.
	 */
	public final boolean requestPermission(final UsbDeviceInfo deviceInfo) {
		boolean bResult = false;

		if (this.usbManager != null) {
			this.usbManager.requestPermission((UsbDevice) deviceInfo.getNativeDevice(), this.permissionIntent);
			bResult = true;
		}

		return bResult;
	}

	/**
	 * The argument must be an Android Intent, or the cast fails.
	 */
	public final UsbDeviceInfo getDeviceFromIntent(final Object intent) {
		UsbDeviceInfo deviceInfo = null;

		if (this.usbManager != null) {
			final Intent usbIntent = (Intent) intent;
			final UsbDevice usbDevice = (UsbDevice) usbIntent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			
			if (usbDevice != null)
				deviceInfo = new AndroidUsbDevice(usbDevice);
		}

		return deviceInfo;
	}

	public final boolean hasPermissionFromIntent(final Object intent) {
		boolean bResult = false;
		
		if (this.usbManager != null) {
			final Intent deviceIntent = (Intent) intent;
			// A missing extra counts as denied.
			bResult = deviceIntent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
		}
		
		return bResult;
	}
	
	public final String getDetachAction() {
		return UsbManager.ACTION_USB_DEVICE_DETACHED;
	}

	public final String getPermissionAction() {
		return this.permissionAction;
	}

	public final void acquireWakeLock() {
		if (this.wakeLock != null)
			this.wakeLock.acquire();
	}

	/**
	 * Calls should pair with acquireWakeLock, because Android wake locks are reference counted by
	 * default.
	 */
	public final void releaseWakeLock() {
		if (this.wakeLock != null)
			this.wakeLock.release();
	}
}
