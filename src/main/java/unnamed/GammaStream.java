package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class applies a gamma table to an input stream.
 *
 */
public final class GammaStream extends InputStream
{
	//
	// Private members
	//
	private final InputStream source;
	private final int[] gammaTable;
	private final int mask;

	/**
	 * Instantiates a new gamma stream.
	 *
	 * @param source the source data
	 * @param gammaTable the gamma correction table
	 * @param mask the bit mask to apply to the source values to compute indexes
	 */
	public GammaStream(final InputStream source, final int[] gammaTable,
		final int mask)
	{
		if (source == null)
		{
			throw new IllegalArgumentException("Source stream must not be null");
		}

		if (gammaTable == null)
		{
			throw new IllegalArgumentException("Gamma table must not be null");
		}

		this.source = source;
		this.gammaTable = gammaTable;
		this.mask = mask;
	}

	/**
	 * @see InputStream#read()
	 */
	@Override
	public final int read() throws IOException
	{
		int index;
		int value = source.read();

		// End of stream (-1) passes through unchanged.
		if (value >= 0)
		{
			// The mask bounds the index, so mask 0xFF needs a table of 256 entries. Table values
			// are returned as they are.
			index = value & mask;
			value = gammaTable[index];
		}

		return value;
	}

	/**
	 * @see InputStream#close()
	 */
	@Override
	public final void close() throws IOException
	{
		source.close();
	}
}
