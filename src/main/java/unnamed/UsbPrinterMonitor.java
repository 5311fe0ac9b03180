/*
 * Tracks Android USB printers. startMonitoring registers a broadcast receiver for detach and
 * permission events and asks permission for each printer already plugged in. A granted permission
 * leads to attachDevice, which records the device's printer interfaces and opens one shared
 * connection; setupConnection then reads a device ID, and configurePrinter reports a printer
 * session to the listener. Three maps hold the shared state: device to interfaces, native
 * interface to open connections, and native device to ID string. detachDevice and stopMonitoring
 * close connections and drop entries, while the provider overrides serve lookups, status reads and
 * bulk write channels from that state.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class UsbPrinterMonitor extends UsbPrinterProvider {
	private final Context mContext;
	private final UsbEventListener listener;
	/**
	 * Printer-class interfaces, plus CDC data interfaces for vendor 6365, of each attached device,
	 * filled by attachDevice. Every access synchronizes on this map, and readers copy its keys to
	 * an array before looping.
	 */
	private final Map<UsbDeviceInfo, List<UsbInterfaceInfo>> connectedDevices;
	/**
	 * Open connections keyed by the object from getNativeInterface. attachDevice stores one
	 * connection under every collected interface of its device.
	 */
	private final Map<Object, List<UsbConnection>> deviceConnections;
	/**
	 * Device ID strings keyed by getNativeDevice. setupConnection writes them and getDeviceId
	 * reads them.
	 */
	private final Map<Object, String> deviceIds;
	private final LocaleResolver localeResolver;
	/**
	 * Non-null exactly while the receiver is registered, which lets startMonitoring skip a second
	 * registration.
	 */
	private BroadcastReceiver usbReceiver;

	public UsbPrinterMonitor(LocaleResolver localeResolver, Context context, UsbEventListener listener_,
			String packageName) {
		mContext = context;
		listener = listener_;
		// Assigns the inherited usbInfo. The superclass constructor has already made this object
		// the shared provider instance.
		usbInfo = new AndroidUsbHost(mContext, packageName);
		connectedDevices = new HashMap<UsbDeviceInfo, List<UsbInterfaceInfo>>();
		deviceIds = new HashMap<Object, String>();
		deviceConnections = new HashMap<Object, List<UsbConnection>>();
		this.localeResolver = localeResolver;
	}

	public final void startMonitoring() {
		if (usbReceiver == null) {
			// The receiver is registered before permission is requested, so the permission replies
			// from the loop below reach it.
			usbReceiver = registerReceiver();
			HashMap<String, UsbDeviceInfo> deviceList = usbInfo.getDeviceList();
			if (deviceList != null) {
				Iterator<UsbDeviceInfo> iterator = deviceList.values().iterator();
				while (true) {
					if (!iterator.hasNext())
						break;
					UsbDeviceInfo currentDevice = iterator.next();
					if (isPrinter(currentDevice)) {
						// Only printers are asked for permission. A grant arrives as the
						// permission broadcast and is handled by attachDevice.
						usbInfo.requestPermission(currentDevice);
						continue;
					}
				}
			}
		}
	}

	/**
	 * Set all current UsbPrinter devices as not available
	 */
	public final void stopMonitoring() {
		// Unregistering first stops new attach and detach events while the connections are torn
		// down.
		if (usbReceiver != null) {
			mContext.unregisterReceiver(usbReceiver);
			usbReceiver = null;
		}
		UsbDeviceInfo[] devices;
		synchronized (connectedDevices) {
			devices = connectedDevices.keySet().toArray(new UsbDeviceInfo[] {});
		}
		UsbInterfaceInfo devInfo = null;
		// For each stored native interface, the matching UsbInterfaceInfo is searched for by
		// reference identity. The break leaves only the interface loop, so the scan continues
		// through later devices.
		for (Object deviceConnectionKey : deviceConnections.keySet().toArray(new Object[] {})) {
			devInfo = null;
			// find the device by interface id
			for (UsbDeviceInfo currentDeviceInfoDevice : devices) {
				for (int i = 0; i < currentDeviceInfoDevice.getInterfaceCount(); i++) {
					UsbInterfaceInfo deviceI = currentDeviceInfoDevice.getInterface(i);
					if (deviceI.getNativeInterface() == deviceConnectionKey) {
						// found the device with this connection
						devInfo = deviceI;
						break;
					}
				}
			}
			List<UsbConnection> deviceConnection = deviceConnections.get(deviceConnectionKey);
			if (deviceConnection != null) {
				for (UsbConnection usbConnection : deviceConnection) {
					// The interface is released only when a match was found, but every connection
					// is closed either way.
					if (devInfo != null)
						usbConnection.releaseInterface(devInfo);
					usbConnection.close();
				}
			}
		}
		// All three maps are emptied, so findDevice, openChannel and getFirstConnection return
		// null until devices are attached again.
		synchronized (connectedDevices) {
			connectedDevices.clear();
		}
		deviceConnections.clear();
		deviceIds.clear();
	}

	private BroadcastReceiver registerReceiver() {
		// Handles only the two actions added to the filter below. Each branch locks on the
		// receiver object itself, so its attach and detach work runs one at a time.
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public final void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (usbInfo.getDetachAction().equals(action)) {
					if (LogFacade.isErrorEnabled()) {
						LogFacade.trace("USB device detached notification received.");
					}
					synchronized (this) {
						UsbDeviceInfo detachedDeviceInfo = usbInfo.getDeviceFromIntent(intent);
						detachDevice(detachedDeviceInfo);
					}
				} else if (usbInfo.getPermissionAction().equals(action)) {
					synchronized (this) {
						UsbDeviceInfo device = usbInfo.getDeviceFromIntent(intent);
						if (LogFacade.isErrorEnabled()) {
							LogFacade.trace("USB device get permission notification received - " + device.getNativeDevice());
						}
						// Attaches only when the intent reports the permission as granted and
						// carries a device; otherwise the denial is just logged.
						if (usbInfo.hasPermissionFromIntent(intent)) {
							if (device != null)
								attachDevice(device);
						} else
							logPermissionDenied(device);
					}
				}
			}
		};
		UsbHost usbInfo = getUsbInfo();
		IntentFilter filter = new IntentFilter();
		filter.addAction(usbInfo.getDetachAction());
		filter.addAction(usbInfo.getPermissionAction());
		mContext.registerReceiver(receiver, filter);
		return receiver;
	}

	/**
	 * Vendor 6365 devices count as printers whatever their interfaces. Otherwise any interface of
	 * the USB printer class qualifies, so a device with an HID interface and a printer interface
	 * returns true.
	 */
	public static boolean isPrinter(UsbDeviceInfo deviceInfo) {
		boolean matchByVendorId = isPlanOnDevice(deviceInfo);
		if (!matchByVendorId) {
			for (int i = 0; i < deviceInfo.getInterfaceCount(); i++) {
				if (deviceInfo.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
					return true;
				}
			}
		}

		return matchByVendorId;
	}

	/**
	 * Decides every vendor-specific branch in this class: the CDC data interface rule, the fixed
	 * device ID string, and the UsbPrinterService transport with page value 131072.
	 */
	public static boolean isPlanOnDevice(UsbDeviceInfo deviceInfo) {
		boolean matchByVendorId = deviceInfo.getVendorId() == 6365;
		return matchByVendorId;
	}

	/**
	 * Returns true when at least one interface got a connection registered.
	 */
	private boolean attachDevice(UsbDeviceInfo deviceInfo) {
		boolean attachedDevice = false;
		boolean isCustomDevice = isPlanOnDevice(deviceInfo);
		final String deviceName = deviceInfo.getDeviceName();
		UsbDeviceInfo[] connectedDevicesArray;
		synchronized (connectedDevices) {
			connectedDevicesArray = connectedDevices.keySet().toArray(new UsbDeviceInfo[] {});
		}
		boolean deviceExists = false;
		// A device whose name is already recorded is not enumerated again. Only the ID read and
		// the listener notification are repeated, through setupConnection on the stored object.
		for (UsbDeviceInfo existingDevice : connectedDevicesArray) {
			if (existingDevice.getDeviceName().equals(deviceName)) {
				setupConnection(existingDevice);
				deviceExists = true;
				break;
			}
		}
		// deviceInfo is a new device
		if (!deviceExists) {
			int interfaceIndex;
			int openIndex = -1;
			// Collects every qualifying interface but remembers only the first index to open.
			// Example: interfaces [HID, printer, printer] give openIndex 1 and a two-entry list.
			for (interfaceIndex = 0; interfaceIndex < deviceInfo.getInterfaceCount(); interfaceIndex++) {
				UsbInterfaceInfo usbInterface = deviceInfo.getInterface(interfaceIndex);
				if ((usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER)
						|| ((isCustomDevice) && (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA))) {
					if (openIndex < 0)
						openIndex = interfaceIndex;
					synchronized (connectedDevices) {
						if (connectedDevices.containsKey(deviceInfo)) {
							List<UsbInterfaceInfo> list = connectedDevices.get(deviceInfo);
							list.add(usbInterface);
						} else {
							List<UsbInterfaceInfo> list = new ArrayList<UsbInterfaceInfo>();
							list.add(usbInterface);
							connectedDevices.put(deviceInfo, list);
						}
					}
				}
			}
			// One connection is opened for the whole device. With no qualifying interface,
			// openIndex stays -1 and nothing is opened.
			UsbConnection deviceConnection = openIndex >= 0 ? usbInfo.openConnection(deviceInfo, openIndex) : null;
			if (deviceConnection != null) {
				List<UsbInterfaceInfo> existingUsbInfos;
				synchronized (connectedDevices) {
					existingUsbInfos = connectedDevices.get(deviceInfo);
				}
				if (existingUsbInfos != null) {
					// The same connection object goes under each collected interface, so
					// getFirstConnection finds it from any of them.
					for (UsbInterfaceInfo usbInterfaceInfo : existingUsbInfos) {
						Object nativeInterface = usbInterfaceInfo.getNativeInterface();
						if (deviceConnections.containsKey(nativeInterface)) {
							List<UsbConnection> connections = deviceConnections.get(nativeInterface);
							connections.add(deviceConnection);
						} else {
							List<UsbConnection> arr = new ArrayList<UsbConnection>();
							arr.add(deviceConnection);
							deviceConnections.put(nativeInterface, arr);
						}
						attachedDevice = true;
					}
				}
			} else {
				if (LogFacade.isInfoEnabled()) {
					LogFacade.info("USB device: Unable to open :" + deviceInfo.getDeviceName());
				}
			}
			// Runs even when no connection opened, because setupConnection opens its own temporary
			// connections for the ID read and listener callback.
			setupConnection(deviceInfo);
		}

		return attachedDevice;
	}

	private void detachDevice(UsbDeviceInfo device) {
		boolean detached = false;
		// Matching is by device name rather than by object, so the stored entry is found from the
		// device carried in the intent.
		final String deviceName = device.getDeviceName();
		if (LogFacade.isErrorEnabled()) {
			LogFacade.trace("USB device: detaching printer :" + device.getDeviceName());
		}

		UsbDeviceInfo[] connectedDevicesArray;
		synchronized (connectedDevices) {
			connectedDevicesArray = connectedDevices.keySet().toArray(new UsbDeviceInfo[] {});
		}
		for (UsbDeviceInfo existingDevice : connectedDevicesArray) {
			if (existingDevice.getDeviceName().equals(deviceName)) {
				List<UsbInterfaceInfo> existingInterfaces;
				synchronized (connectedDevices) {
					existingInterfaces = connectedDevices.get(existingDevice);
				}
				if (existingInterfaces != null) {
					for (UsbInterfaceInfo existingInterface : existingInterfaces) {
						List<UsbConnection> deviceConnection = deviceConnections.get(existingInterface
								.getNativeInterface());
						if (deviceConnection != null) {
							for (UsbConnection usbConnection : deviceConnection) {
								usbConnection.close();
								if (LogFacade.isErrorEnabled()) {
									LogFacade.trace("USB device: connection closed :" + existingDevice.getDeviceName());
								}
							}
							deviceConnections.remove(existingInterface.getNativeInterface());
						} else {
							if (LogFacade.isErrorEnabled()) {
								LogFacade.trace("USB device: no device connections : " + existingDevice.getDeviceName());
							}
						}
					}
					synchronized (connectedDevices) {
						connectedDevices.remove(existingDevice);
					}
					// The ID cache is keyed by native device, so it is cleared here along with the
					// interface entry.
					deviceIds.remove(existingDevice.getNativeDevice());
				}
				// The listener's onFinished runs for every name match, including one with no
				// recorded interfaces.
				notifyDeviceChanged();
				detached = true;
			}
		}

		if (!detached) {
			if (LogFacade.isInfoEnabled()) {
				LogFacade.trace("USB device: unable to find device to release :" + device.getDeviceName());
			}
		}
	}
	
	/**
	 * Reads up to 4096 bytes with a control transfer (request type 0xa1, request 0). A reply of
	 * two bytes or fewer, or a negative count, yields null. Otherwise the bytes after the first
	 * two become the string in the platform default charset.
	 */
	private static String readDeviceId(UsbConnection connection) {
		String result = null;

		byte[] bData = new byte[4096];
		int dataLength = connection.controlTransfer(0xa1, 0x00, bData, 4096);
		if (dataLength > 2) {
			result = new String(bData, 2, dataLength - 2);
		}
		if (LogFacade.isErrorEnabled()) {
			LogFacade.trace("getDeviceId: dataLength: " + dataLength + " device connection:" + connection + " result: "
					+ result);
		}

		return result;
	}

	private static String queryDeviceId(UsbConnection deviceConnection, UsbInterfaceInfo usbInterface,
			UsbDeviceInfo device) {
		String result;
		// Vendor 6365 devices are never queried. They get this fixed ID, which configurePrinter
		// parses like one that was read.
		if (isPlanOnDevice(device)) {
			result = "MANUFACTURE:PlanOn;COMMAND SET:PRINTSTIK;MODEL:PrintStik;CLASS:PRINTER;DESCRIPTION:PRINTSTIK;";
		} else {
			result = readDeviceId(deviceConnection);
			// A null first read is retried once with the interface claimed, and the claim is
			// released right after. If the claim fails, the result stays null.
			if (result == null) {
				if (deviceConnection.claimInterface(usbInterface)) {
					result = readDeviceId(deviceConnection);
					deviceConnection.releaseInterface(usbInterface);
				}
			}
		}
		return result;
	}

	/**
	 * Returns null until setupConnection has stored an ID for this device's native object.
	 */
	@Override
	public final String getDeviceId(UsbDeviceInfo device) {
		return deviceIds.get(device.getNativeDevice());
	}

	/**
	 * Reads one byte with control request type 161, request 1. buffer[0] is a signed byte, so a
	 * successful read gives -128 to 127, while 128 means the transfer did not return exactly one
	 * byte. readStatus and PrinterEntry.getStatus use 128 as that marker.
	 */
	@Override
	public final int readStatusByte(UsbConnection connection) {
		int i;
		byte[] buffer = new byte[1];
		if (connection.controlTransfer(161, 1, buffer, 1) == 1)
			i = buffer[0];
		else
			i = 128;
		return i;
	}

	/**
	 * Sends a zero-length control transfer (request type 33, request 2) and treats any
	 * non-negative return as ready.
	 */
	@Override
	public final boolean isReady(UsbConnection connection) {
		boolean result = false;
		int n = connection.controlTransfer(33, 2, null, 0);
		if (n >= 0)
			result = true;
		return result;
	}

	/**
	 * Builds a printer session from an ID string and reports it through listener.onDeviceEvent. A
	 * device counts as supported when its parsed ID has command sets, or when localeResolver holds
	 * a non-zero stored value for the model. Vendor 6365 is always supported, with page value
	 * 131072. With a non-null ID the listener is called once. With a null ID it is called only
	 * when notifyListeners is set, and then with a null printer, a null parsed ID and false.
	 */
	private void configurePrinter(UsbDeviceInfo device, String deviceId, boolean notifyListeners) {
		PrinterId2 parsedDeviceId = null;
		boolean isSupported = false;
		Printer2 printer = null;
		if (deviceId != null) {
			parsedDeviceId = PrinterId2.fromDeviceId(deviceId);
			String model = parsedDeviceId.getMakeAndModel();
			isSupported = parsedDeviceId.hasCommandSets();
			int genericVersion = 0;
			if ((!isSupported) && (model != null)) {
				genericVersion = localeResolver.getStoredValue(model);
				isSupported = genericVersion != 0;
			}
			if (model != null) {
				// PrinterEntry reads its ID and serial back through the provider. This relies on
				// setupConnection having stored the ID already and on attachDevice having
				// registered a connection; without one, the entry's ID fields stay null.
				PrinterEntry printerInfo = new PrinterEntry(device);
				AbstractPrinter printerTransport;
				if (isPlanOnDevice(device)) {
					printerTransport = new UsbPrinterService(printerInfo, device.getDeviceName());
					genericVersion = 131072;
					isSupported = true;
				} else {
					printerTransport = new UsbPrinterPort(printerInfo, device.getDeviceName());
				}
				printer = PrinterFactory.toSession(printerTransport);
				// selectPage is called only for a non-zero page value.
				if (genericVersion != 0) {
					printer.selectPage(genericVersion);
				}
			}
			listener.onDeviceEvent(device, printer, parsedDeviceId, isSupported);
		}

		if (notifyListeners && deviceId == null) {
			listener.onDeviceEvent(device, printer, parsedDeviceId, isSupported);
		}
	}

	/**
	 * Opens each interface in index order with a temporary connection, reads the ID, closes the
	 * connection, then passes the result to configurePrinter. The loop stops at the first
	 * interface that yields an ID. notifyListeners is true only for the last index, so a device
	 * with no readable ID is still reported once, provided its last interface opened. Example:
	 * with three interfaces and an ID from index 1, index 0 is passed on silently, index 1 is
	 * reported with its ID, and index 2 is never opened.
	 */
	private void setupConnection(UsbDeviceInfo usbDeviceInfo) {
		int i = 0;
		while (i < usbDeviceInfo.getInterfaceCount()) {
			UsbInterfaceInfo usbInterfaceInfo = usbDeviceInfo.getInterface(i);

			UsbConnection deviceConnection = usbInfo.openConnection(usbDeviceInfo, i);
			if (deviceConnection != null) {
				if (LogFacade.isErrorEnabled()) {
					LogFacade.trace("USB device connected. Vendor Id: " + usbDeviceInfo.getVendorId() + " Product Id: "
							+ usbDeviceInfo.getProductId() + " Interface Id: " + i + " Serial: "
							+ deviceConnection.getSerial());
				}
				String deviceId = queryDeviceId(deviceConnection, usbInterfaceInfo, usbDeviceInfo);
				if (deviceId != null) {
					// Stored before configurePrinter runs, because the PrinterEntry it builds
					// calls getDeviceId.
					deviceIds.put(usbDeviceInfo.getNativeDevice(), deviceId);
				}
				deviceConnection.close();
				configurePrinter(usbDeviceInfo, deviceId, i == usbDeviceInfo.getInterfaceCount() - 1);
				if (deviceId != null) {
					return;
				}
			}
			i++;
		}
	}

	private void notifyDeviceChanged() {
		listener.onFinished();
	}

	private static void logPermissionDenied(UsbDeviceInfo device) {
		if (LogFacade.isErrorEnabled()) {
			LogFacade.trace("USB device permission not granted: " + device);
		}
	}

	/**
	 * Among attached devices with the given vendor and product ids, returns the first one that has
	 * a registered connection, a stored ID matching requestedModelName under matchDeviceIds, and a
	 * connection serial equal to requestedSerial or null along with it. PrinterEntry passes its
	 * saved device ID string as requestedModelName.
	 */
	@Override
	public final UsbDeviceInfo findDevice(int requestedMfrId, int requestedPrinterId, String requestedModelName,
			String requestedSerial) {
		UsbDeviceInfo matchedDevice = null;
		UsbDeviceInfo[] devices;
		synchronized (connectedDevices) {
			devices = connectedDevices.keySet().toArray(new UsbDeviceInfo[] {});
		}
		for (UsbDeviceInfo currentDevice : devices) {
			if ((currentDevice.getVendorId() != requestedMfrId) || (currentDevice.getProductId() != requestedPrinterId)) {
				continue;
			}
			// Goes through the static instance, which is this object when it is the provider
			// constructed last.
			UsbConnection connection = instance.getFirstConnection(currentDevice);
			if (connection != null) {
				String deviceId = instance.getDeviceId(currentDevice);
				if (deviceId != null && matchDeviceIds(requestedModelName, deviceId)) {
					String deviceSerial = connection.getSerial();
					if (deviceSerial != null && requestedSerial != null && deviceSerial.equals(requestedSerial)) {
						matchedDevice = currentDevice;
					} else if (deviceSerial == null && requestedSerial == null) {
						matchedDevice = currentDevice;
					}
				}
				if (matchedDevice != null) {
					return matchedDevice;
				}
			}
		}
		return matchedDevice;
	}

	/**
	 * Splits both IDs on semicolons and requires the same field count, then compares fields
	 * position by position, skipping those of ourId that start with S:, STATUS: or VSTATUS:.
	 * Example: MFG:A;S:1;MDL:B matches MFG:A;S:9;MDL:B, but MFG:A;MDL:B fails against
	 * MFG:A;MDL:B;X:1 on count. String.split drops trailing empty fields, so a trailing semicolon
	 * on either side leaves the count unchanged.
	 */
	private static boolean matchDeviceIds(String ourId, String theirId) {
		boolean result = false;
		String[] splitTheirId = theirId.split(";");
		String[] splitOurId = ourId.split(";");
		if (splitTheirId.length == splitOurId.length) {
			result = true;
			for (int i = 0; i != splitOurId.length && result; ++i) {
				if (splitOurId[i].startsWith("S:") //$NON-NLS-1$
						|| splitOurId[i].startsWith("STATUS:") //$NON-NLS-1$
						|| splitOurId[i].startsWith("VSTATUS:")) { //$NON-NLS-1$
					continue;
				}

				if (!splitOurId[i].equals(splitTheirId[i])) {
					if (LogFacade.isErrorEnabled()) {
						LogFacade.trace("USB device ID match failed: " + splitOurId[i] + " : " + splitTheirId[i]);
					}
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Returns a writer for the first qualifying interface that has a stored connection and an
	 * endpoint with direction 0 (UsbConstants.USB_DIR_OUT), type 2
	 * (UsbConstants.USB_ENDPOINT_XFER_BULK) and interface protocol 2. The found flag blocks later
	 * matches, so the first interface, connection and endpoint in list order win. The result is
	 * null when the device was never attached or nothing qualifies.
	 */
	@Override
	public final UsbBulkWriter openChannel(UsbDeviceInfo device) {

		UsbBulkWriter result = null;

		boolean planOnDevice = isPlanOnDevice(device);

		List<UsbInterfaceInfo> interfaces;
		synchronized (connectedDevices) {
			interfaces = connectedDevices.get(device);
		}
		if (interfaces == null)
			return result;
		boolean found = false;
		// just use the first available connection
		for (UsbInterfaceInfo usbInterface : interfaces) {
			if (!found
					&& ((usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) || (planOnDevice && (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA)))) {
				List<UsbConnection> connectionList = deviceConnections.get(usbInterface.getNativeInterface());
				if (connectionList != null) {
					for (UsbConnection connection : connectionList) {
						if (!found) {
							for (int j = 0; j < usbInterface.getEndpointCount() && !found; j++) {
								UsbEndpointInfo endpoint = usbInterface.getEndpoint(j);
								int direction = endpoint.getDirection();
								int type = endpoint.getType();

								if ((direction == 0) && (type == 2)
										&& (usbInterface.getInterfaceProtocol() == 2)) {
									result = new UsbBulkWriter(instance, connection, usbInterface, endpoint);
									found = true;
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * The copy is taken under the lock, so callers get a snapshot that later attach or detach
	 * calls leave unchanged.
	 */
	@Override
	public final UsbDeviceInfo[] getConnectedDevices() {
		synchronized (connectedDevices) {
			return connectedDevices.keySet().toArray(new UsbDeviceInfo[] {});
		}
	}

	/**
	 * Looks up the device's interfaces in index order by their native objects and returns the
	 * first connection of the first non-empty list, or null.
	 */
	@Override
	public final UsbConnection getFirstConnection(UsbDeviceInfo device) {
		UsbConnection result = null;
		for (int i = 0; i < device.getInterfaceCount(); i++) {
			UsbInterfaceInfo usbInterfaceInfo = device.getInterface(i);
			List<UsbConnection> connections = deviceConnections.get(usbInterfaceInfo.getNativeInterface());
			if ((connections != null) && (connections.size() > 0)) {
				result = connections.get(0);
				break;
			}
		}
		return result;
	}

	/**
	 * When the first read returns the 128 failure marker, claims the interface, reads again and
	 * releases it. If the claim fails, 128 is returned.
	 */
	@Override
	public final int readStatus(UsbConnection connection, UsbInterfaceInfo usbInterface) {
		int status = readStatusByte(connection);
		if (status == 128) {
			if (connection.claimInterface(usbInterface)) {
				status = readStatusByte(connection);
				connection.releaseInterface(usbInterface);
			}
		}
		return status;
	}
}
