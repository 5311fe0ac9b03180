package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class unpacks a 1, 2, or 4-bit greyscale byte array.
 *
 */
public final class GreyExpandStream extends InputStream
{
	//
	// Private class constants
	//
	private static final byte[][] expansionTable = new byte[][] {
		null,
		{ 0, (byte) 255 }, // 1
		{ 0, 0x55, (byte) 0xaa, (byte) 255 }, // Second row is for 2
		// Third row is for 3, which isn't permitted in PNG
		null,
		{ 0, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77,
			(byte) 0x88, (byte) 0x99, (byte) 0xaa, (byte) 0xbb, (byte) 0xcc, (byte) 0xdd, (byte) 0xee, (byte) 0xff }
	};

	//
	// Private members
	//
	private final InputStream source;
	private final int bitDepth;
	private final int mask;
	private final int samplesPerRow;
	private int[] lookup;
	private int currentByte;
	private int bitsLeft;
	private int sampleCount;
	private int status;

	/**
	 * Instantiates a new grey expansion stream.
	 *
	 * @param source the source data
	 * @param bitDepth the bit depth - only 1, 2 or 4 may be set
	 * @param samplesPerRow the number of samples (pixels) in each row
	 */
	public GreyExpandStream(final InputStream source, final int bitDepth,
		final int samplesPerRow)
	{
		// Check the bit value
		if ((bitDepth != 1) && (bitDepth != 2) && (bitDepth != 4))
		{
			throw new IllegalArgumentException(
				"Can only expand 1, 2 or 4 bits of grey data");
		}

		if (source == null)
		{
			throw new IllegalArgumentException("Input stream cannot be null");
		}

		// Set up data
		this.source = source;
		this.bitDepth = bitDepth;
		this.samplesPerRow = samplesPerRow;
		// For example, bitDepth 2 gives a mask of 3.
		this.mask = (1 << bitDepth) - 1;

		// The image must be at least 1x1 pixels
		if (samplesPerRow > 0)
		{
			// Get the array of values to unpack to
			final int shades = 1 << bitDepth;
			// There is one entry per possible sample, for example 4 at bitDepth 2, taken from the
			// table row for that depth.
			lookup = new int[shades];

			// Assign each value from the pre-computed array
			for (int i = 0; i < shades; i++)
			{
				// Table bytes are signed, so read() masks with 0xFF to return 0 to 255.
				lookup[i] = expansionTable[bitDepth][i];
			}

			status = 0;
			bitsLeft = 0;
			sampleCount = 0;
		}
		else
		{
			// A width of zero or less leaves the stream empty without reading the source.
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
			// If all bits in the current byte has been read, get another
			if (bitsLeft == 0)
			{
				currentByte = source.read();

				// Abort if the end of the stream has been reached
				if (currentByte == -1)
				{
					// The end of the source ends this stream for good.
					status = -1;
					return status;
				}

				bitsLeft = 8;
			}

			// Reduce the number of bits left
			bitsLeft -= bitDepth;

			// Extract the data
			final int value = (currentByte >> bitsLeft) & mask;
			// Samples come from the highest bits first. At bitDepth 2, byte 0xE4 yields 3, 2, 1,
			// 0.
			sampleCount++;

			// Check for end of row
			if (sampleCount >= samplesPerRow)
			{
				// Resume stream with first bit of next byte
				bitsLeft = 0;
				// Rows start on a byte boundary. With width 3 at 2 bits, six bits are used and the
				// last two are dropped.
				sampleCount = 0;
			}

			// Return the unpacked value
			result = (lookup[value] & 0xFF);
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
