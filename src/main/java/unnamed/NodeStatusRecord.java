package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a NetBIOS node status RR (resource record) (type 0x21).
 * <br>Its data section contains:
 * <ul>
 * <li>RDATA: 1 byte, the number of names in the name table.
 * <li>RDATA: variable, each name table entry being in fact a NETBIOS Name.
 * <li>RDATA: 6 byte, Adapter Address.
 * <li>RDATA: adapter statistics.
 * </ul>
 */
final class NodeStatusRecord extends ResourceRecord {
	/* Instance variables */
	private final List<NodeName> names = new ArrayList<NodeName>();

	private final byte[] macAddress = new byte[6];

	private final AdapterStats statistics = new AdapterStats();

	NodeStatusRecord(NbName name, int recordClass, int ttl) {
		super(name, 33, recordClass, ttl);
	}

	/* Instance methods */
	/**
	 * Names associated with the node.
	 * @return Collection of node names associated with the node.
	 */
	public final List<NodeName> getNames() {
		return names;
	}

	/**
	 * Gets a string representation of the MAC address.
	 * @return Formatted MAC address.
	 */
	private String getMacString() {
		return String.format("", macAddress[0], macAddress[1], macAddress[2], macAddress[3], macAddress[4], macAddress[5]);
	}

	@Override
	protected final void readData(EndianDataInput in) throws IOException {
		int numberOfNames = in.readByte() & 0xFF;

		while (numberOfNames-- > 0)
			names.add(new NodeName(in));

		in.read(macAddress);
		statistics.read(in);
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(String.format("\nNumber of names: %d", names.size()));

		for (NodeName name : names)
			sb.append(String.format("", name.toString()));

		sb.append(String.format("\nMAC address: %s", getMacString()));
		sb.append(String.format("", statistics.toString()));
		return sb.toString();
	}
}
