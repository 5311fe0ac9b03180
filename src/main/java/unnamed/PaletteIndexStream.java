package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class maps each byte of an input stream through a set of palettes,
 * returning one value per palette.
 *
 */
public final class PaletteIndexStream extends InputStream
{
	//
	// Private members
	//
	private final InputStream source;
	private final int[][] palettes;
	private final int paletteCount;
	private int currentByte;
	private int entryIndex;
	private int status;

	/**
	 * Instantiates a new palette index stream.
	 *
	 * @param source the source data
	 * @param palettes the palette data
	 */
	public PaletteIndexStream(final InputStream source, final int[][] palettes)
	{
		if (source == null)
		{
			throw new IllegalArgumentException("Source stream must not be null");
		}

		if (palettes == null)
		{
			throw new IllegalArgumentException("Palette set must not be null");
		}

		this.source = source;
		this.palettes = palettes;
		this.paletteCount = palettes.length;
		// Starting at paletteCount makes the first read fetch a byte.
		this.entryIndex = paletteCount;
	}

	/* (non-Javadoc)
	 * @see java.io.InputStream#read()
	 */
	@Override
	public final int read() throws IOException
	{
		int result;

		if (status == -1)
		{
			result = status;
		}
		else
		{
			if (entryIndex >= paletteCount)
			{
				currentByte = source.read();
				if (currentByte == -1)
				{
					// The end of the source is permanent for this stream.
					status = -1;
					return status;
				}
				entryIndex = 0;
			}

			// Each palette needs 256 entries, since currentByte is 0 to 255. One value is returned
			// per palette for every source byte.
			result = (palettes[entryIndex][currentByte] & 0xFF);
			entryIndex++;
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see java.io.InputStream#close()
	 */
	@Override
	public final void close() throws IOException
	{
		source.close();
	}
}
