/*
 * Base for printer descriptors: it holds a friendly name, a default (model) name, an address and a
 * location. It builds an empty concrete descriptor from a numeric service id and writes and reads
 * the shared fields in a tagged, versioned binary layout. writeBaseFields writes only version 4
 * under tag 1112560457, while readBaseFields also accepts versions 1 to 3. Equality and hashing
 * use address and defaultName only, so renaming through setPrinterName leaves a descriptor's
 * identity unchanged.
 */
package unnamed;

import java.io.IOException;

public abstract class AbstractPrinter implements PrinterInfo3 {
	protected String location;
	protected String address;
	protected String friendlyName;
	protected String defaultName;

	/**
	 * Each call returns a new instance made with a no-argument constructor, so its fields stay
	 * unset until something fills them. Id 6 and any id outside 1 to 9 throw
	 * IllegalStateException.
	 */
	public static final AbstractPrinter createPrinter(int serviceId) {
		switch (serviceId) {
		case 1:
			return new CachedPrinterAddress.PrinterServiceDescriptor();
		case 2:
			return new FileDevice.Descriptor();
		case 3:
			return new PrintServerEntry();
		case 4:
			return new UsbPrinterPort();
		case 5:
			return new WinRpcPrinterPath();
		case 7:
			return new BluetoothPrinterDevice();
		case 8:
			return new PrintStikPrinterDevice();
		case 9:
			return new WifiDirectPrinter2();
		default:
			throw new IllegalStateException("Unknown print service id");
		}
	}

	public AbstractPrinter() {
	}

	public AbstractPrinter(String friendlyName, String defaultName) {
		// Both names are trimmed here, but setPrinterName stores its argument without trimming.
		this.friendlyName = (friendlyName == null ? null : friendlyName.trim());
		this.defaultName = (defaultName != null ? defaultName.trim() : null);
	}

	/**
	 * One name serves as both friendly and default name, so writeBaseFields stores it only once.
	 */
	public AbstractPrinter(String name) {
		this(name, name);
	}

	/**
	 * The model is the default name, which keeps its original value when the friendly name is
	 * changed.
	 */
	@Override
	public final String getModel() {
		return defaultName;
	}

	@Override
	public String getPrinterName() {
		return friendlyName;
	}

	@Override
	public final void setPrinterName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	@Override
	public final String getAddress() {
		return this.address;
	}

	/**
	 * All three fields must be non-null, or IllegalStateException is thrown before any byte is
	 * written. Equal names are written once after a true flag. For example, "HP" and "HP" give
	 * true, "HP"; "HP" and "Office" give false, "HP", "Office". The address comes last.
	 */
	protected final void writeBaseFields(EndianDataOutput out) throws IOException {
		if (friendlyName == null) {
			throw new IllegalStateException("Expecting non-null friendly name");
		}
		if (defaultName == null) {
			throw new IllegalStateException("Expecting non-null default name");
		}
		if (address == null) {
			throw new IllegalStateException("Expecting non-null address");
		}
		Persister.writeIntPair(1112560457, 4, out);
		if (defaultName.compareTo(friendlyName) == 0) {
			out.writeBoolean(true);
			out.writeNullTerminated(defaultName);
		} else {
			out.writeBoolean(false);
			out.writeNullTerminated(defaultName);
			out.writeNullTerminated(friendlyName);
		}
		out.writeNullTerminated(address);
	}

	/**
	 * The tag must match the one writeBaseFields writes. Versions 1 to 4 can be read; any other version
	 * throws IOException.
	 */
	protected final void readBaseFields(EndianDataInput in) throws IOException {
		Persister.VersionTag header = Persister.readIntPair(in);
		if (header.tag != 1112560457) {
			LogFacade.info("Version tag missmatch");
			throw new IOException();
		}
		switch (header.version) {
		case 1:
			readVersion1(in);
			break;
		case 2:
			readVersion2(in);
			break;
		case 3:
			readVersion3(in);
			break;
		case 4:
			readVersion4(in);
			break;
		default:
			LogFacade.info("Cannot restore version: " + Integer.toString(1112560457) + "_" + Integer.toString(header.version));

			throw new IOException();
		}
	}

	/**
	 * Version 1 has no separate default name, so it copies the friendly name. The middle string is
	 * read only to skip it.
	 */
	private void readVersion1(EndianDataInput in) throws IOException {
		friendlyName = in.readString();
		in.readString();
		address = in.readString();
		defaultName = friendlyName;
	}

	/**
	 * Version 2 adds the default name after the address.
	 */
	private void readVersion2(EndianDataInput in) throws IOException {
		friendlyName = in.readString();
		in.readString();
		address = in.readString();
		defaultName = in.readString();
	}

	/**
	 * Same as version 4 apart from one extra UTF-8 string before the address, which is read and
	 * discarded.
	 */
	private void readVersion3(EndianDataInput in) throws IOException {
		if (in.readBoolean()) {
			defaultName = in.readUtf8String();
			friendlyName = defaultName;
		} else {
			defaultName = in.readUtf8String();
			friendlyName = in.readUtf8String();
		}
		in.readUtf8String();
		address = in.readUtf8String();
	}

	private void readVersion4(EndianDataInput in) throws IOException {
		if (in.readBoolean()) {
			defaultName = in.readUtf8String();

			friendlyName = defaultName;
		} else {
			defaultName = in.readUtf8String();

			friendlyName = in.readUtf8String();
		}
		address = in.readUtf8String();
	}

	@Override
	public int hashCode() {
		// Null fields count as 0, giving 31 * (31 + hash(address)) + hash(defaultName). This uses
		// the same fields as equals.
		int result = 31 + (this.address == null ? 0 : this.address.hashCode());
		return result * 31 + (this.defaultName == null ? 0 : this.defaultName.hashCode());
	}

	@Override
	public boolean equals(Object o) {
		boolean result = true;
		if (this != o) {
			if (o == null)
				result = false;
			else if (getClass() != o.getClass())
				result = false;
			else {
				AbstractPrinter other = (AbstractPrinter) o;
				if (this.address == null) {
					if (other.address != null)
						return false;
				} else if (!this.address.equals(other.address))
					return false;
				if (this.defaultName == null) {
					if (other.defaultName != null)
						result = false;
				} else if (!this.defaultName.equals(other.defaultName))
					result = false;
			}
		}
		return result;
	}

	public final void setLocation(String location) {
		this.location = location;
	}

	public void save(EndianDataOutput out) throws IOException {
		writeTo(out);
	}

	public abstract PageSink createSession();

	@Override
	public abstract boolean isNetworkPrinter();

	@Override
	public abstract byte getPort();
}
