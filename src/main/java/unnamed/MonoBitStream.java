package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class converts a 1-bit encoded greyscale input stream to an
 * 8-bit RGB output stream.
 *
 */
public final class MonoBitStream extends InputStream
{
	//
	// Private members
	//
	private int bitPos;
	private int currentByte;
	private int lastValue;
	private int phase;
	private final InputStream source;
	private final int width;

	/**
	 * Instantiates a new mono bit stream.
	 *
	 * @param source the source data
	 * @param width the pixel width of the image
	 */
	public MonoBitStream(final InputStream source, final int width)
	{
		if (source == null)
		{
			throw new IllegalArgumentException("Stream must not be null");
		}

		this.lastValue = -1;
		this.source = source;
		this.width = width;
	}

	/* (non-Javadoc)
	 * @see java.io.InputStream#read()
	 */
	@Override
	public final int read() throws IOException
	{
		int value = -1;

		// Phase 0 decodes a new pixel and phases 1 and 2 repeat it, so each bit becomes three
		// equal bytes. A set bit gives 0xFF, 0xFF, 0xFF.
		if (phase == 0)
		{
			// Get a new byte if required
			if (bitPos % 8 == 0)
			{
				currentByte = source.read();
				if (currentByte == -1)
				{
					// Phase stays 0, so a later call asks the source again.
					return value;
				}
			}

			// Check the appropriate bit
			value = ((128 >> (bitPos % 8)) & currentByte) != 0 ? 0xFF : 0;

			// Increment position
			if (bitPos + 1 < width)
			{
				bitPos++;
			}
			else
			{
				// Resetting at the row end forces a fresh byte for the next row, so any unused
				// bits at the end of a row are skipped.
				bitPos = 0;
			}

			lastValue = value;
		}
		else
		{
			value = lastValue;
		}

		phase = (phase + 1) % 3;

		return value;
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
