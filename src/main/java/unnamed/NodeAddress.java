package unnamed;

import java.io.IOException;

/**
 * Represents a node address field in a NetBIOS name record (type 0x0020 'NB').<br>
 * It has the following fields:
 * <ul>
 * <li>Name flags: 2 bytes.
 * <li>Address: 4 bytes.
 * </ul>
 */
final class NodeAddress {
	/* Instance variables */
	private final NameFlags nameFlags;

	private final byte[] addressBytes = new byte[4];

	/**
	 * Initializes a new instance.
	 * @param in Stream to read from.
	 * @throws java.io.IOException An error reading from the stream.
	 */
	NodeAddress(EndianDataInput in) throws IOException {
		nameFlags = new NameFlags(in);
		in.read(addressBytes);
	}

	/**
	 * IP address associated with the NetBIOS name.
	 * @return IP address as a string.
	 */
	public final String getAddress() {
		return (addressBytes[0] & 0xFF) + "." + (addressBytes[1] & 0xFF) + "." + (addressBytes[2] & 0xFF) + "." + (addressBytes[3] & 0xFF);
	}

	@Override
	public final String toString() {
		return String.format("Type: %s, Name: %s, Address: %s.", nameFlags.getTypeName(), nameFlags.getNameKind(), getAddress());
	}
}
