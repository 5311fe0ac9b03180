/*
 * Persists a sides value as an int flag: writeTo stores 1 only for TWO_SIDED and 0 for anything
 * else, and read maps 0 and 1 back to ONE_SIDED and TWO_SIDED.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class Duplex2 implements BinaryWritable {
	public int sides;
	public static final class Sides
	{
		public static final int ONE_SIDED = 1;
		public static final int TWO_SIDED = 2;
		private static final int VALUES[] = {
			ONE_SIDED,
			TWO_SIDED
		};

		protected Sides()
		{
		}
	}
	
	public Duplex2()
	{
	}

	public Duplex2(final int sides) {
		this.sides = sides;
	}
	
	/**
	 * Returns the sides of the list's last element, or the given lastSides when the list is null
	 * or empty.
	 */
	public static final int lastSides(
		final List<Duplex2> duplexes,
		int lastSides)
	{
		if (null != duplexes) {
			for (final Duplex2 duplex: duplexes) {
				lastSides = duplex.sides;
			}
		}
		return lastSides;
	}
	
	@Override
	public final void writeTo(final EndianDataOutput output) throws IOException
	{
		// A default-built instance has sides 0, which writes as 0 and so reads back as ONE_SIDED.
		output.writeInt((this.sides == Sides.TWO_SIDED) ? 1 : 0);
	}

	public final void read(final EndianDataInput input) throws IOException
	{
		// Any other stored value leaves sides unchanged.
		switch (input.readInt()) {
		case 0:
			this.sides = Sides.ONE_SIDED;
			break;
		case 1:
			this.sides = Sides.TWO_SIDED;
			break;
		}
	}
}
