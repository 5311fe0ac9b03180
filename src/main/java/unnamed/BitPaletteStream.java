package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class converts a bit stream with 1, 2 or 4 bits per pixel to a byte
 * stream
 *
 */
public final class BitPaletteStream extends InputStream
{
	//
	// Private members
	//
	private final int[][] palettes;
	private final InputStream source;
	private final int paletteCount;
	private final int bitDepth;
	private final int rowWidth;
	private final int mask;
	private int currentByte;
	private int bitsLeft;
	private int entryIndex;
	private int index;
	private int pixelCount;
	private int status;

	/**
	 * Instantiates a new bit palette stream.
	 *
	 * @param source the source data
	 * @param bitDepth the number of bits per pixel (must be 1, 2 or 4)
	 * @param rowWidth the number of pixels per row
	 * @param palettes the palette data set
	 */
	public BitPaletteStream(final InputStream source,
		final int bitDepth, final int rowWidth, final int[][] palettes)
	{
		// Check parameters
		if ((bitDepth != 1) && (bitDepth != 2) && (bitDepth != 4))
		{
			throw new IllegalArgumentException(
				"Only 1, 2 or 4 may be set for bits");
		}

		if (source == null)
		{
			throw new IllegalArgumentException("Stream must not be null");
		}

		if (palettes == null)
		{
			throw new IllegalArgumentException("Palette set must not be null");
		}

		// Set up data
		this.source = source;
		this.bitDepth = bitDepth;
		this.rowWidth = rowWidth;
		this.palettes = palettes;
		this.paletteCount = palettes.length;

		// Calculate the mask to use on each input byte
		this.mask = (1 << bitDepth) - 1;

		// Check for empty image data
		if (rowWidth > 0)
		{
			status = 0;
			bitsLeft = 0;
			// Starting at paletteCount makes the first read decode a pixel. pixelCount starts at
			// -1 so that pixel counts as 0.
			entryIndex = paletteCount;

			// Start before the first pixel so that the first read counts as 0
			this.pixelCount = -1;
		}
		else
		{
			// A width of zero or less leaves the stream empty.
			status = -1;
		}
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
			// Every palette has emitted a value for the current pixel, so move to the next pixel.
			if (entryIndex >= paletteCount)
			{
				// Have we read an entire row?
				if (++pixelCount >= rowWidth)
				{
					// Resume stream with first bit of next byte
					bitsLeft = 0;
					// The row end is checked before decoding. Leftover bits are dropped so each
					// row starts on a new byte. With rowWidth 3 at 4 bits, the low nibble of the
					// second byte is skipped.
					pixelCount = 0;
				}

				// Refill current byte if it's done
				if (bitsLeft == 0)
				{
					currentByte = source.read();

					// Check end of stream
					if (currentByte == -1)
					{
						// The end of the source is permanent for this stream.
						status = -1;
						return status;
					}

					bitsLeft = 8;
				}

				// Calculate the index of the next into the palettes
				bitsLeft -= bitDepth;
				// Indexes are taken from the highest bits first.
				index = currentByte >> bitsLeft;
				index &= mask;

				// Reset palette counter
				entryIndex = 0;
			}

			// Each palette needs at least 1 << bitDepth entries. Values are masked to 0 to 255.
			result = palettes[entryIndex][index] & 0xFF;

			// Increment the browsing index into the palettes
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
