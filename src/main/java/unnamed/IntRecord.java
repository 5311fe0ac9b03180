/*
 * Record of a given type holding one int, 12 bytes in all; the constructor takes the value before
 * the type.
 */
package unnamed;

import java.io.IOException;

public class IntRecord extends EmfRecord {
	private final int value;

	public IntRecord(int value, int type) {
		super(type);
		this.value = value;
	}

	@Override
	public final long getSize() {
		return (8 + 4);
	}

	@Override
	public final void writeData(EndianDataOutput dataOutput) throws IOException {
		dataOutput.writeInt(value);
	}

	public final int getValue() {
		return value;
	}
}
