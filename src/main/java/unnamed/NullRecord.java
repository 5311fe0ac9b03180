package unnamed;

import java.io.IOException;

/**
 * Represents a NULL record; its data section is kept as raw bytes.
 */
final class NullRecord extends ResourceRecord {
	/* Instance variables */
	private byte[] data;

	NullRecord(NbName name, int recordClass, int ttl) {
		super(name, 10, recordClass, ttl);
	}

	/* Instance methods */
	@Override
	protected final void readData(EndianDataInput in) throws IOException {
		if (dataLength < 0)
			throw new IOException("Invalid data length in NULL record");

		this.data = new byte[dataLength];
		in.read(data);
	}
}
