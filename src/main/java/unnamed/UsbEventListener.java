/*
 * Callback for device arrival or removal, with untyped location and parent identifiers, plus a
 * finished signal.
 */
package unnamed;

public interface UsbEventListener {
	void onFinished();

	void onDeviceEvent(UsbDeviceInfo deviceInfo, Object location, Object parentId, boolean arrived);
}
