/*
 * Reads seventeen adapter status counters from an EndianDataInput into an int array and pairs each
 * value with the label at the same index when rendering. read consumes the fields in a fixed wire
 * order: two bytes, six shorts, two ints, then seven shorts. toString shows whatever read last
 * stored, or zeros if read was never called.
 */
package unnamed;

import java.io.IOException;

/**
 * Reads NetBIOS adapter status statistics.
 */
final class AdapterStats
{	
	// ADAPTER STATUS RESPONSE OBJECT LABELS
	private static final String[] labels = 
	{ 
			"Jumpers", 
			"Test result", 
			"Version", 
			"Period of stats",
			"Number of CRCs", 
			"Number of alignemnt errors", 
			"Number of collisions",
			"Number of send aborts", 
			"Number of good sends", 
			"Number of good receives",
			"Number of retransmits", 
			"Number of no resource conditions", 
			"Number of command blocks",
			"Number of pending sessions", 
			"Max number of pending sessions",
			"Max total of pending sessions", 
			"Session data packet size" 
	};

	/**
	 * Slot i holds the value for labels[i], so both arrays must keep the same length and order.
	 */
	private final int[] values = new int[17];

	// CONSTRUCTORS
	AdapterStats() { }

	// INSTANCE METHODS
	final void read(final EndianDataInput input) throws IOException
	{
		// The reads must stay in this order and keep these widths, because each one advances the
		// input; changing one would shift every later field.
		this.values[0] = input.readByte();
		this.values[1] = input.readByte();
		this.values[2] = input.readShort();
		this.values[3] = input.readShort();
		this.values[4] = input.readShort();
		this.values[5] = input.readShort();
		this.values[6] = input.readShort();
		this.values[7] = input.readShort();
		// Only slots 8 and 9, the good send and receive counts, are read as 32-bit values.
		this.values[8] = input.readInt();
		this.values[9] = input.readInt();
		this.values[10] = input.readShort();
		this.values[11] = input.readShort();
		this.values[12] = input.readShort();
		this.values[13] = input.readShort();
		this.values[14] = input.readShort();
		this.values[15] = input.readShort();
		this.values[16] = input.readShort();
	}

	public final String toString()
	{
		StringBuilder builder = new StringBuilder("Stats: ");
		// The loop stops one short of the end, and the last label and value pair is appended after
		// it.
		for (int i = 0; i < this.values.length - 1; i++)
		{
			builder.append(String.format("", labels[i], this.values[i]));
		}
		builder.append(String.format("", labels[this.values.length - 1], 
				this.values[this.values.length - 1]));
		return builder.toString();
	}
}
