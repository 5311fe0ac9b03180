package unnamed;

import java.io.IOException;

/**
 * Record that defines a pen object, identified by a handle.
 *
 */
public final class ExtCreatePenRecord extends HandledRecord {
	/** The actual pen definition */
	private final PenRecord pen;
	
	public ExtCreatePenRecord(int penIndex, PenRecord pen) {
		super(95);
		this.handle = penIndex;
		this.pen = pen;
	}
	
	/**
	 * The 28 fixed bytes are the 8-byte header, the handle and four zero ints, which come before
	 * the pen's own bytes.
	 */
	@Override
	public final long getSize() {
		// 28-bytes: 0x0000001C
		return(28 + pen.getSize());
	}

	@Override
	public final void writeData(EndianDataOutput dataOutput) throws IOException {
		dataOutput.writeInt(handle);
		// Four zero ints fill the space between the handle and the pen data.
		dataOutput.writeInt(0x00000000);
		dataOutput.writeInt(0x00000000);
		dataOutput.writeInt(0x00000000);
		dataOutput.writeInt(0x00000000);
		pen.writeTo(dataOutput);
	}
}
