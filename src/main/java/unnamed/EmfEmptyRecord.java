/*
 * Record of a caller-chosen type with no data; its 8 bytes are just type and size.
 */
package unnamed;

import java.io.IOException;

public final class EmfEmptyRecord extends EmfRecord {
	public EmfEmptyRecord(int type) {
		super(type);
	}

	@Override
	public final void writeData(EndianDataOutput dataOutput) throws IOException {
	}

	@Override
	public final long getSize() {
		return (8);
	}
}
