package unnamed;

import java.io.IOException;

/**
 * Represents a NetBIOS NS record.<br>
 * Reading its data section is not supported.
 */
final class NsRecord extends ResourceRecord {
	NsRecord(NbName name, int recordClass, int ttl) {
		super(name, 2, recordClass, ttl);
	}

	@Override
	protected final void readData(EndianDataInput in) throws IOException {
		throw new UnsupportedOperationException();
	}
}
