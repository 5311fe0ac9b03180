/*
 * Abstract base for the USB printer backend. Its constructor makes each new subclass object the
 * static instance that getInstance returns, so the provider constructed last is the one
 * PrinterEntry reaches, and getInstance returns null before any construction. Subclasses must
 * assign usbInfo, which getUsbInfo exposes.
 */
package unnamed;

public abstract class UsbPrinterProvider {

	protected static UsbPrinterProvider instance;
	protected UsbHost usbInfo;

	protected UsbPrinterProvider() {
		instance = this;
	}

	public final UsbHost getUsbInfo() {
		return usbInfo;
	}

	public static final UsbPrinterProvider getInstance() {

		return instance;
	}

	public abstract int readStatus(UsbConnection connection, UsbInterfaceInfo usbInterface);

	public abstract UsbDeviceInfo findDevice(int vendorId, int productId, String deviceId, String serial) ;

	public abstract UsbDeviceInfo[] getConnectedDevices();

	public abstract int readStatusByte(UsbConnection connection);

	public abstract boolean isReady(UsbConnection connection);

	public abstract String getDeviceId(UsbDeviceInfo device) ;

	public abstract UsbBulkWriter openChannel(UsbDeviceInfo device);

	public abstract UsbConnection getFirstConnection(UsbDeviceInfo device);
}
