package unnamed;

import java.io.IOException;

/**
 *  Record that holds a world transform matrix.
 *
 */
public final class SetWorldTransformRecord extends EmfRecord {
	private int mode = 0x00000004;
	
	/*
	 * Size of the record in bytes.
	 */
	private int size = 32;
	
	private final Matrix2 matrix;
	
	public SetWorldTransformRecord(Matrix2 transform) {
		super(35);
		matrix = transform;
		mode = 0x04;
	}

	@Override
	public final long getSize() {
		// The 32 bytes are the 8-byte header plus six floats.
		return(size);
	}

	@Override
	public final void writeData(EndianDataOutput dataOutput) throws IOException {
		matrix.writeTo(dataOutput);
		// mode is written only when type equals 0x24. The constructor sets 35.
		if (type == 0x24) {
			dataOutput.writeInt(mode);
		}
	}

}
