package unnamed;

import java.io.IOException;

/**
 * Record of a given type that holds a single mode value.
 *
 */
public final class ModeRecord extends EmfRecord {
	private final int mode;
	public ModeRecord(int recType, int flag) {
		super(recType);
		this.mode = flag;
	}

	@Override
	public final long getSize() {
		// The size is the 8-byte header plus the single mode int, whatever the record type.
		long size = 12;
		return(size);
	}

	@Override
	public final void writeData(EndianDataOutput dataOutput) throws IOException {
		dataOutput.writeInt(this.mode);
	}
}
