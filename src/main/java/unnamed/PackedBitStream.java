package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class simplifies unpacking of bit data into bytes.
 *
 */
public final class PackedBitStream extends InputStream
{
	//
	// Private members
	//
	private final InputStream source;
	private final byte[] buffer;
	private final int width;
	private final int elementCount;
	private final int elementBits;
	private final int mask;
	private final int shift;
	private int remaining;

	/**
	 * Instantiates a new packed bit stream.
	 *
	 * @param src The source
	 * @param elementBits The element size (1, 2 or 4 bits)
	 * @param width The width
	 */
	public PackedBitStream(final InputStream src, final int elementBits,
		final int width)
	{
		if ((elementBits != 1) && (elementBits != 2) && (elementBits != 4))
		{
			throw new IllegalArgumentException("Invalid element size " + elementBits);
		}

		if (width <= 0)
		{
			throw new IllegalArgumentException("Width must be > 0 " + width);
		}

		this.source = src;
		this.elementBits = elementBits;
		this.width = width;

		// Read enough elements to consume an entire byte
		this.elementCount = 8 / elementBits;

		// Calculate bitmask
		this.mask = (1 << elementBits) - 1;

		// Calculate the shift value which must be used for the highest bits in
		// the packed data
		this.shift = (elementCount - 1) * elementBits;

		// Create a buffer for subsequent packed data
		this.buffer = new byte[elementCount];

		// Pre-set the remaining value to the width
		this.remaining = width;
	}

	/* (non-Javadoc)
	 * @see java.io.InputStream#read()
	 */
	@Override
	public final int read() throws IOException
	{
		int i = 0;
		int result = 0;

		// Set element count for this read()
		int elementCount = this.elementCount;
		// At a row end fewer elements are packed and the low bits stay 0, so rows end on a byte
		// boundary. Width 5 at 2 bits packs 4, then 1.
		if (elementCount > remaining)
		{
			elementCount = remaining;
		}

		// Read packed data
		int read = source.read(buffer, 0, elementCount);
		while ((read != -1) && (read < elementCount))
		{
			final int n = source.read(buffer, read, elementCount - read);
			if (n == -1)
			{
				break;
			}
			read += n;
		}
		// Each source byte carries one element in its low bits.
		if (read == -1)
		{
			result = -1;
		}
		else
		{
			// Start with the highest bits
			int shift = this.shift;
			while (i < read)
			{
				// The first element lands highest. 2-bit inputs 1, 2, 3, 0 give 0x6C.
				result |= (buffer[i] & mask) << shift;
				shift -= elementBits;
				i++;
			}

			// Determine the next value of 'remaining'
			remaining -= elementCount;
			if (remaining == 0)
			{
				remaining = width;
			}
		}

		// Return the result
		return result;
	}
}
