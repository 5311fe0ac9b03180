package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class retains only the topmost byte of every short in an input stream.
 *
 */
public final class HighByteStream extends InputStream
{
	//
	// Private members
	//
	private final InputStream source;
	private int status;

	/**
	 * Instantiates a new high byte stream.
	 *
	 * @param source the source data
	 */
	public HighByteStream(final InputStream source)
	{
		if (source == null)
		{
			throw new IllegalArgumentException("Source stream must not be null");
		}

		this.source = source;
		this.status = 0;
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
			final int value = source.read();
			if (value == -1)
			{
				status = -1;
				result = status;
			}
			else
			{
				// The second byte of each pair is discarded, so 0x12 0x34 gives 0x12.
				if (source.read() == -1)
				{
					// An odd trailing byte is still returned, then the stream ends.
					status = -1;
				}

				result = (value & 0xFF);
			}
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
