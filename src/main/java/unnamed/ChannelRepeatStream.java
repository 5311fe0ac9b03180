package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class expands a single-channel input stream by outputting three copies
 * of each byte read (used for greyscale images)
 *
 */
public final class ChannelRepeatStream extends InputStream
{
	//
	// Private members
	//
	private final InputStream source;
	private int currentByte;
	private int repeatCount;
	private int status;

	/**
	 * Instantiates a new channel repeat stream.
	 *
	 * @param source the source data
	 */
	public ChannelRepeatStream(final InputStream source)
	{
		if (source == null)
		{
			throw new IllegalArgumentException("Stream must not be null");
		}

		this.source = source;
		// Starting at 3 makes the first read fetch a byte.
		this.repeatCount = 3;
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
			// Abort if the stream has ended
			result = status;
		}
		else
		{
			// Get another byte if repeating is done
			if (repeatCount >= 3)
			{
				currentByte = source.read();
				if (currentByte == -1)
				{
					// currentByte is -1 here, so this read returns -1 and status keeps later reads
					// at -1.
					status = -1;
				}
				else
				{
					// Get rid of overflow
					currentByte &= 0xff;
					// This read returns the first copy. Counts 2 and 3 return the other two.
					repeatCount = 1;
				}
			}
			else
			{
				repeatCount++;
			}

			result = currentByte;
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
