package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class resamples an input stream to a different size.
 *
 */
public final class ResampleStream extends InputStream
{
	//
	// Private members
	//
	private int channels;
	private byte[] outBuffer;
	private byte[] lowerBuffer;
	private byte[] upperBuffer;
	private int outHeight;
	private int outWidth;
	private int rowIndex;
	private int bufferPos;
	private int lowerRow = -1;
	private int upperRow = -1;
	private float xScale = 1f;
	private float yScale = 1f;
	private InputStream source;
	private boolean finished;
	private int rowsRead = -1;

	/**
	 * Instantiates a new resample stream.
	 *
	 * @param source the source data
	 * @param inWidth the input width
	 * @param outWidth the desired output width
	 * @param inHeight the input height
	 * @param outHeight the desired output height
	 */
	public ResampleStream(final InputStream source, final int inWidth,
		final int outWidth, final int inHeight, final int outHeight)
	{
		this.channels = 3;
		this.source = source;
		this.outHeight = outHeight;
		this.outWidth = outWidth;
		// This holds one output row of RGB bytes. Setting bufferPos to the length makes the first
		// read resample.
		this.outBuffer = new byte[channels * outWidth];
		this.bufferPos = this.outBuffer.length;

		// Always allocate two blocks to avoid boundary checking
		final int rows = Math.max(2, inWidth);
		this.upperBuffer = new byte[channels * rows];
		this.lowerBuffer = new byte[channels * rows];
		// Output coordinates map onto the span inWidth - 1. For example, inWidth 101 and outWidth
		// 50 give 2.0.
		this.xScale = (inWidth - 1) / (float) outWidth;
		this.yScale = (inHeight - 1) / (float) outHeight;
	}

	/**
	 * @see InputStream#read()
	 */
	@Override
	public final int read() throws IOException
	{
		// Refill buffer if empty
		if (!finished && (bufferPos == outBuffer.length))
		{
			bufferPos = 0;

			// Have we resampled all rows?
			if (rowIndex == outHeight)
			{
				finished = true;
			}
			else
			{
				resampleRow();
				rowIndex++;
			}
		}

		// Once finished, every read returns -1.
		return finished ? -1 : (outBuffer[bufferPos++] & 0xFF);
	}

	/**
	 * Resample a row.
	 */
	private void resampleRow()
	{
		// Check if rows need to be shifted upwards in the buffer
		final int src = (int) Math.floor(rowIndex * yScale);
		final int srcPlus1 = src + 1;
		if (src != lowerRow)
		{
			lowerRow = src;
			if (lowerRow == upperRow)
			{
				// Just copy the previous row instead of reading it again
				System.arraycopy(lowerBuffer, 0, upperBuffer, 0, upperBuffer.length);
			}
			else
			{
				// Skip over unused rows
				while (rowsRead < lowerRow)
				{
					// rowsRead starts at -1, so the first call counts as row 0. Each read call
					// counts as one row, and skipped rows are overwritten.
					try
					{
						source.read(upperBuffer);
					}
					catch (final Exception e)
					{
						// Errors are only logged and the row is counted anyway, so resampling
						// continues with whatever the buffer holds.
						LogFacade.logException(e);
					}

					rowsRead++;
				}
			}
		}

		// Check if the upper row needs reading
		if (srcPlus1 != upperRow)
		{
			upperRow = srcPlus1;
			// yScale is 0 only when inHeight is 1, so no second source row is read.
			if (yScale == 0)
			{
				// Just copy the lower row resample
				System.arraycopy(upperBuffer, 0, lowerBuffer, 0, upperBuffer.length);
			}
			else
			{
				// Skip over unused rows
				while (rowsRead < upperRow)
				{
					try
					{
						source.read(lowerBuffer);
					}
					catch (final Exception e)
					{
						LogFacade.logException(e);
					}

					rowsRead++;
				}
			}
		}

		final float srcY = rowIndex * yScale;
		final float srcRed = srcY - src;
		final float ySrcRed = 1f - srcRed;
		float xDev;
		float xDev2;
		float pixel;
		int t2;
		int i = 0;

		for (int x = 0; x < outWidth; x++)
		{
			t2 = (int) Math.floor(x * xScale);
			t2 *= channels;
			xDev = (float) ((xScale * x) - Math.floor(xScale * x));
			xDev2 = 1f - xDev;

			// Calculate the color value and clamp it to 0..255
			for (int j = 0; j != channels; j++, i++)
			{
				pixel = (((upperBuffer[t2 + j] & 0xFF) * xDev2 * ySrcRed) +
					((upperBuffer[channels + t2 + j] & 0xFF) * xDev * ySrcRed) +
					((lowerBuffer[t2 + j] & 0xFF) * srcRed * xDev2) +
					((lowerBuffer[channels + t2 + j] & 0xFF) * (xDev * srcRed)));
				// Clamp before narrowing to byte, or 256 would wrap to 0.
				if (pixel < 0)
				{
					outBuffer[i] = 0;
				}
				else if (pixel > 255)
				{
					outBuffer[i] = (byte) 0xff;
				}
				else
				{
					outBuffer[i] = (byte) pixel;
				}
			}
		}
	}
}
