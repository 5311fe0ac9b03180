package unnamed;

import java.io.IOException;

/**
 * Defines an EMF record that indicates the end of the metafile.
 *
 */
public final class EndOfFileRecord extends EmfRecord {
	public EndOfFileRecord() {
		super(14);
	}

	@Override
	public final void writeData(EndianDataOutput output) throws IOException {
		output.writeInt(0); // No palette entries
		output.writeInt(0x10); // Offset to palette entries
		// This field, written last, repeats the record's total size of 20.
		output.writeUnsignedInt(getSize());
	}

	@Override
	public final long getSize() {
		// The size is the 8-byte header plus three ints: 0x10 + 4 = 20 bytes.
		long size = 0x10 + 4;
		return (size);
	}

}
