package unnamed;

import java.io.IOException;

/**
 * Represents a NetBIOS A record: the IP address of the named node.
 */
final class NbARecord extends ResourceRecord {
	private byte[] address;

	NbARecord(NbName name, int recordClass, int ttl) {
		super(name, 1, recordClass, ttl);
	}

	@Override
	protected final void readData(EndianDataInput in) throws IOException {
		if (dataLength != 4)
			throw new IOException("Invalid data length in A record");

		this.address = new byte[4];
		in.read(address);
	}
}
