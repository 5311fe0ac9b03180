package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class converts an RGB-encoded stream to a monochrome stream.
 *
 */
public final class RgbPackStream extends InputStream
{
	//
	// Private members
	//
	private final InputStream source;

	/**
	 * Instantiates a new RGB pack stream.
	 *
	 * @param source the source data
	 */
	public RgbPackStream(final InputStream source)
	{
		this.source = source;
	}

	/* (non-Javadoc)
	 * @see java.io.InputStream#read()
	 */
	@Override
	public final int read() throws IOException
	{
		final int r = source.read();
		final int g = source.read();
		final int b = source.read();

		if ((r == -1) || (g == -1) || (b == -1))
		{
			// A partial triplet at the end is dropped.
			return -1;
		}

		// Three source bytes yield one output value.
		return ColorUtils.luminance(r, g, b);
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
