package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class converts a RGB555-encoded input stream to a traditional 8-bit RGB
 * stream.
 *
 */
public final class Rgb555Stream extends InputStream
{
	//
	// Private members
	//
	private static final int[] levelTable = new int[] {
		0x00, 0x08, 0x10, 0x18, 0x20, 0x29, 0x31, 0x39,
		0x41, 0x4a, 0x52, 0x5a, 0x62, 0x6a, 0x73, 0x7b,
		0x83, 0x8b, 0x94, 0x9c, 0xa4, 0xac, 0xb4, 0xbd,
		0xc5, 0xcd, 0xd5, 0xde, 0xe6, 0xee, 0xf6, 0xff
	};

	private final InputStream source;
	private int firstByte;
	private int phase;
	private int secondByte;
	private int status;

	/**
	 * Instantiates a new RGB555 stream.
	 *
	 * @param source the source data
	 */
	public Rgb555Stream(final InputStream source)
	{
		if (source == null)
		{
			throw new IllegalArgumentException("Source stream must not be null");
		}

		this.source = source;
		this.status = 0;
		this.phase = 0;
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
			// Phase 0 reads a 2-byte pixel and returns red. Phases 1 and 2 return green and blue
			// from the same pair, so each pixel yields three bytes.
			switch (phase)
			{
				// Read the next two bytes; red comes from the second byte
				default:
					firstByte = source.read();

					if (firstByte != -1)
					{
						secondByte = source.read();
					}

					// secondByte is read only when firstByte is not -1. An odd trailing byte ends
					// the stream.
					if ((firstByte == -1) || (secondByte == -1))
					{
						status = -1;
						result = status;
					}
					else
					{
						phase = 1;
						// The pixel is second << 8 | first, and red is bits 10 to 14. Each 5-bit
						// level 0 to 31 indexes levelTable.
						result = levelTable[(secondByte >>> 2) & 31];
					}
					break;

				// Green is spread over both bytes
				case 1:
					phase = 2;
					// Green is bits 5 to 9. For example, first 0xE0 and second 0x03 give index 24
					// | 7 = 31.
					result = levelTable[
						((secondByte << 3) & 24) | ((firstByte >>> 5) & 7)];
					break;

				// Blue comes from the low bits of the first byte
				case 2:
					phase = 0;
					result = levelTable[firstByte & 31];
					break;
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
