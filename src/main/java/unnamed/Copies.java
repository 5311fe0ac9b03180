/*
 * Holds a copy count, 1 unless another value is given, and persists it as a single int that
 * writeTo stores and read restores.
 */
package unnamed;

import java.io.IOException;

public final class Copies implements BinaryWritable {
	public int copies;

	public Copies() {
		this(1);
	}
	
	public Copies(final int copies) {
		this.copies = copies;
	}

	@Override
	public final void writeTo(final EndianDataOutput output) throws IOException
	{
		output.writeInt(this.copies);
	}

	public final void read(final EndianDataInput input) throws IOException
	{
		this.copies = input.readInt();
	}
}
