/*
 * Pairs a paper id with its PaperSize and persists them as a short id, double width, double height
 * and int unit, which read consumes in the same order.
 */
package unnamed;

import java.io.IOException;

public final class PaperSelection implements BinaryWritable {
	public short paperId;
	public PaperSize size;

	public PaperSelection(
		final short paperId,
		final PaperSize size)
	{
		this.paperId = paperId;
		this.size = size;
	}

	public PaperSelection()
	{
	}

	@Override
	public final void writeTo(final EndianDataOutput output) throws IOException
	{
		output.writeShort(this.paperId);
		output.writeDouble(this.size.getWidth());
		output.writeDouble(this.size.getHeight());
		output.writeInt(this.size.getUnit());
	}

	public final void read(final EndianDataInput input) throws IOException
	{
		this.paperId = input.readShort();
		// Java evaluates these arguments left to right, so width, height and unit are read in the
		// order writeTo wrote them.
		this.size = new PaperSize(input.readDouble(), input.readDouble(), input.readInt());
	}
}
