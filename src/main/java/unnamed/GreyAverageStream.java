package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class converts an RGB stream to a greyscale stream by averaging each
 * triplet of values.
 *
 */
public final class GreyAverageStream extends InputStream
{
	//
	// Protected members
	//
	/** The source. */
	protected final InputStream source;

	/**
	 * Instantiates a new grey average stream.
	 *
	 * @param source the source data
	 */
	public GreyAverageStream(final InputStream source)
	{
		this.source = source;
	}

	/* (non-Javadoc)
	 * @see java.io.InputStream#read()
	 */
	@Override
	public final int read() throws IOException
	{
		final int first = source.read();
		final int second = source.read();
		final int third = source.read();

		// Signal the end of the stream when a component is missing
		if ((first == -1) || (second == -1) || (third == -1))
		{
			// A partial triplet at the end is dropped.
			return -1;
		}

		// The +1 rounds to nearest: 10, 10, 11 give 10 and 10, 11, 11 give 11. The maximum is (765
		// + 1) / 3 = 255.
		return (first + second + third + 1) / 3;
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
