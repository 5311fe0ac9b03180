/*
 * Describes a USB-attached printer for the printer list. Identity and settings come from a
 * PrinterEntry, and the device name serves as its URI. writeTo persists a tag-and-version header,
 * the base fields, the settings and the device name; readFrom accepts versions 1 and 2 of that
 * layout. createSession opens a PrintJobHandler on the stored settings, and equals combines the
 * base class check with those settings.
 */
package unnamed;

import java.io.IOException;

public final class UsbPrinterPort extends AbstractPrinter {
	private final PrinterEntry settings;
	private String deviceName;

	/**
	 * The no-argument form leaves deviceName null until readFrom fills it.
	 */
	public UsbPrinterPort() {
		super();
		this.settings = new PrinterEntry();
	}

	public UsbPrinterPort(final PrinterEntry entry, final String deviceName) {
		super(entry.getModelName());
		// address is the inherited field; version 1 records reuse it as the device name.
		this.address = entry.getId();
		this.settings = entry;
		this.deviceName = deviceName;
	}

	public final void writeTo(final EndianDataOutput output) throws IOException {
		// Always writes version 2: base fields, settings, then device name, in the order
		// readVersion24 reads them back.
		Persister.writeIntPair(1431523401, 2, output);
		
		super.writeBaseFields(output);
		this.settings.writeTo(output);
		output.writeNullTerminated(this.deviceName);
	}
	
	public final void readFrom(final EndianDataInput input) throws IOException {
		final Persister.VersionTag versionTag = Persister.readIntPair(input);
		
		// A different tag means the record belongs to another type, so reading stops with
		// IOException.
		if (versionTag.tag != 1431523401) {
			LogFacade.info("Version tag mismatch");
			throw new IOException();
		}
		
		switch(versionTag.version) {
			// Version 1 records carry no device name, so readBaseState copies the address into it.
			case 1:
				// V1
				readBaseState(input);
				break;
			case 2:
				// V2
				readVersion24(input);
				break;
			default:
				// Any other version, such as 3, is logged and rejected with IOException.
				LogFacade.info("Cannot restore version: " + Integer.toString(1431523401) + "_" + Integer.toString(versionTag.version));
				throw new IOException();
		}
	}

	private void readBaseState(final EndianDataInput input) throws IOException {
		super.readBaseFields(input);
		this.settings.readFrom(input);
		this.deviceName = address;
	}

	private void readVersion24(final EndianDataInput input) throws IOException {
		readBaseState(input);
		this.deviceName = input.readUtf8String();
	}

	public final String getTypeName() {
		return "3D4FCDAF-383E-4e87-AE65-4DE8D2BBF426";
	}

	/**
	 * Unlike equals, this compares only the settings and ignores the base fields.
	 */
	public final boolean isSame(final PrinterInfo3 printer) {
		boolean bSame = false;
		
		if (printer.getClass() == this.getClass()) {
			final UsbPrinterPort printerEntry = (UsbPrinterPort) printer;
			bSame = this.settings.equals(printerEntry.settings);
		}
		
		return bSame;
	}

	public final boolean isLocal() {
		return true;
	}

	public final String getServerName() {
		return null;
	}

	public final CacheEntry getSettings() {
		return null;
	}

	public final void setSettings(final CacheEntry settings) {
	}

	public final String getUri() {
		return deviceName;
	}

	public final String getHostName() {
		return "USB";
	}

	public final boolean isAvailable() {
		return false;
	}

	/**
	 * Returns null when the PrintJobHandler constructor throws; the error is logged.
	 */
	public final PageSink createSession() {
		PageSink sink = null;
		
		try {
			sink = new PrintJobHandler(this.settings);
		}catch (final Exception error) {
			LogFacade.logException(error);
		}
		
		return sink;
	}

	public final boolean isNetworkPrinter() {
		return false;
	}

	public final byte getPort() {
		return 4;
	}

	public final ConnectionType getConnectionType() {
		return ConnectionType.USB;
	}

	/**
	 * Combines the base hash with the settings hash, so ports that are equal under equals hash
	 * alike.
	 */
	public final int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		
		result = prime * result + (this.settings == null ? 0 : this.settings.hashCode());

		return result;
	}

	public final boolean equals(final Object obj) {
		if (this == obj)
			return true;
		
		if (!super.equals(obj))
			return false;
		
		if (this.getClass() != obj.getClass())
			return false;
		
		final UsbPrinterPort other = (UsbPrinterPort) obj;
		
		if (this.settings == null) {
			if (other.settings != null)
				return false;
		} else if (!this.settings.equals(other.settings))
			return false;
		
		return true;
	}
}
