package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Represents a NetBIOS NB record, whose data section may hold several node address fields.
 */
final class NbRecord extends ResourceRecord {
	/* Instance variables */
	private final List<NodeAddress> addresses = new ArrayList<NodeAddress>();

	NbRecord(NbName name, int recordClass, int ttl) {
		super(name, 32, recordClass, ttl);
	}

	/* Instance methods */
	/**
	 * Address and node type of the node.
	 * @return Reference to the address collection.
	 */
	public final Collection<NodeAddress> getAddresses() {
		return addresses;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());

		for (NodeAddress address : addresses)
			sb.append(String.format("\nNode address: %s", address.toString()));

		return sb.toString();
	}

	@Override
	protected final void readData(EndianDataInput in) throws IOException {
		if (dataLength % 6 != 0)
			LogFacade.debug("Unexpected data length in NetBIOS name record");

		int iterationNumber = dataLength / 6;

		while (iterationNumber-- > 0)
			addresses.add(new NodeAddress(in));
	}
}
