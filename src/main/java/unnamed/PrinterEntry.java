/*
 * Records one USB printer by vendor id, product id, device ID string, model name and serial, so
 * that it can be saved, restored and found again. An entry is built either from a live device,
 * reading the ID and serial through the shared UsbPrinterProvider, or empty and then filled by
 * readFrom; writeTo and readFrom keep the same tagged field order. findDevice relocates the
 * printer among attached devices, and getChannel, getStatus and checkReady act on what it finds.
 * Capability queries delegate to the PrinterId2 parsed from the device ID, so they need an entry
 * built with a live connection or restored by readFrom.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * Holder for persistent printer data.
 */
public final class PrinterEntry {

	private int vendorId;
	private int productId;
	private String deviceIdString;
	String modelName;
	String serial;
	/**
	 * Parsed from deviceIdString in the live constructor and in readFields. It stays null when the
	 * live constructor found no connection.
	 */
	private PrinterId2 parsedDeviceId;

	UsbHost usbInfo;
	/**
	 * Null in a deserialized entry until findDevice or getStatus fetches the shared instance.
	 */
	UsbPrinterProvider provider;

	public PrinterEntry() {
		// build a deserialized entry
	}

	/**
	 * If the provider has no connection for the device, only the vendor and product ids are set;
	 * the ID, serial, model and parsed ID remain null.
	 */
	public PrinterEntry(UsbDeviceInfo devInfo) {
		provider = UsbPrinterProvider.getInstance();
		usbInfo = provider.getUsbInfo();
		vendorId = devInfo.getVendorId();
		productId = devInfo.getProductId();
		UsbConnection deviceConn = provider.getFirstConnection(devInfo);
		if (deviceConn != null) {
			deviceIdString = provider.getDeviceId(devInfo);
			serial = deviceConn.getSerial();
			parsedDeviceId = PrinterId2.fromDeviceId(deviceIdString);
			modelName = parsedDeviceId.getMakeAndModel();
		}
	}

	public final String getModelName() {
		return modelName;
	}

	/**
	 * Combines the same four fields that equals compares, with null strings counting as 0, so
	 * equal entries hash alike. deviceIdString is part of neither.
	 */
	@Override
	public final int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + (modelName == null ? 0 : modelName.hashCode());
		result = 31 * result + (serial == null ? 0 : serial.hashCode());
		result = 31 * result + productId;
		result = 31 * result + vendorId;
		return result;
	}

	/**
	 * Equal only when vendor, product and model name match (two null models count as matching) and
	 * the serials are either both null or equal. One null serial makes the entries unequal.
	 */
	@Override
	public final boolean equals(Object obj) {
		boolean isEqual = false;

		if (obj instanceof PrinterEntry) {
			PrinterEntry entry = (PrinterEntry) obj;

			if (entry.vendorId != vendorId) {
				// nothing
			} else if (entry.productId != productId) {
				// nothing
			} else if (entry.modelName == null ? modelName != null : !entry.modelName.equals(modelName)) {
				// nothing
			} else if ((entry.serial != null) && (serial != null)) {
				isEqual = entry.serial.equals(serial);
			} else if ((entry.serial == null) && (serial == null)) {
				isEqual = true;
			}
		}

		return isEqual;
	}

	public final void writeTo(EndianDataOutput out) throws IOException {
		// Writes a fixed tag and version 1 before the fields, and readFrom rejects any other pair.
		// Only serial uses the nullable writer, and readFields mirrors each call in this same
		// order.
		Persister.writeIntPair(1431523410, 1, out);
		out.writeInt(vendorId);
		out.writeInt(productId);
		out.writeString(deviceIdString);
		out.writeString(modelName);
		out.writeNullableString(serial);
	}

	public final void readFrom(EndianDataInput in) throws IOException {

		final Persister.VersionTag tagAndVersion = Persister.readIntPair(in);

		// A wrong tag or version throws before any field is read, so the entry's fields stay as
		// they were.
		if (tagAndVersion.tag != 1431523410) {
			LogFacade.info("Version tag missmatch");
			throw new IOException();
		}

		if (tagAndVersion.version != 1) {
			LogFacade.info("Cannot restore version: " + Integer.toString(1431523410) + "_"
					+ Integer.toString(tagAndVersion.version));
			throw new IOException();
		}

		readFields(in);
	}

	private void readFields(EndianDataInput in) throws IOException {
		vendorId = in.readInt();
		productId = in.readInt();
		deviceIdString = in.readString();
		modelName = in.readString();
		serial = in.readNullableString();
		// Reparses the restored ID so that capability queries work on a deserialized entry.
		parsedDeviceId = PrinterId2.fromDeviceId(deviceIdString);
	}

	public final UsbDeviceInfo findDevice() {
		if (provider == null) {
			provider = UsbPrinterProvider.getInstance();
		}
		// The saved device ID is compared by the provider field by field, ignoring status fields,
		// together with the serial.
		return provider.findDevice(vendorId, productId, deviceIdString, serial);
	}

	public final void applyOptions(List<VersionInfo> versionSets) {
		parsedDeviceId.collectCommandSets(versionSets);
	}

	public final List<PaperSelection> getOptions() {
		return parsedDeviceId.getCapabilities();
	}

	public static boolean isEnabled() {
		return PrinterId2.isEnabled();
	}

	public final boolean supportsColor() {
		return parsedDeviceId.supportsColor();
	}

	public static boolean isDisabled() {
		return PrinterId2.isDisabled();
	}
	
	public final boolean supportsDuplex() {
		return parsedDeviceId.supportsDuplex();
	}
	
	public final int getFlags() {
		return parsedDeviceId.getProtocolCode();
	}

	public final UsbBulkWriter getChannel() {
		UsbBulkWriter result = null;
		UsbDeviceInfo currentDevice = findDevice();
		if (currentDevice != null) {
			// provider has been set by the findDevice call above.
			result = provider.openChannel(currentDevice);
		}
		return result;
	}

	public final int getStatus() {
		// 0x80 is returned when the device is not attached or has no registered connection. It is
		// the same value readStatusByte uses for a failed read.
		int status = 0x80;

		UsbDeviceInfo currentDevice = findDevice();
		if (currentDevice != null) {
			if (provider == null) {
				provider = UsbPrinterProvider.getInstance();
			}
			UsbConnection connection = provider.getFirstConnection(currentDevice);
			// Status is read against interface 0, whichever interface the connection was opened
			// on.
			UsbInterfaceInfo usbInterface = currentDevice.getInterface(0);
			if (connection != null) {
				status = provider.readStatus(connection, usbInterface);
			}
		}

		return status;
	}

	public final void checkReady() {
		UsbDeviceInfo matchedDevice = findDevice();
		if (matchedDevice != null) {
			if (provider == null) {
				provider = UsbPrinterProvider.getInstance();
			}
			UsbConnection currentConnection = provider.getFirstConnection(matchedDevice);
			provider.isReady(currentConnection);
		}
	}

	public final PrinterId2 getParsedDeviceId() {
		return parsedDeviceId;
	}

	public final String getId() {
		// Joins vendor id, product id, model and serial with commas, and a null field appears as
		// the text null. Example: vendor 1, product 2, model M and no serial give 1,2,M,null.
		StringBuilder builder = new StringBuilder();
		builder.append(vendorId);
		builder.append(",");
		builder.append(productId);
		builder.append(",");
		builder.append(modelName);
		builder.append(",");
		builder.append(serial);

		return builder.toString();
	}
}
