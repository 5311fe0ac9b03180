package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class applies a color matrix to an input stream.
 *
 */
public final class ColorMatrixStream extends InputStream
{
	//
	// Private members
	//
	private final InputStream source;
	private final ColorMatrix2 colorMatrix;
	private final int[] pixel;
	private final int mode;
	private final int sourceChannels;
	private int pixelIndex;
	private int status;

	/**
	 * Instantiates a new color matrix stream.
	 *
	 * @param source the source data
	 * @param colorMatrix the matrix to apply to the pixel data
	 * @param sourceChannels the number of channels in the source data (1=Gray,
	 *            3=RGB, 4=RGBA)
	 * @param outputMode the mode of output (1 outputs only the lightness)
	 */
	public ColorMatrixStream(final InputStream source,
		final ColorMatrix2 colorMatrix, final int sourceChannels,
		final int outputMode)
	{
		if (source == null)
		{
			throw new IllegalArgumentException("Source stream must not be null");
		}

		if (colorMatrix == null)
		{
			throw new IllegalArgumentException("Color matrix must not be null");
		}

		this.source = source;
		this.colorMatrix = colorMatrix;
		this.sourceChannels = sourceChannels;
		this.mode = outputMode;
		this.pixel = new int[4];
		// Starting at the array length makes the first read load a pixel.
		this.pixelIndex = 4;
		this.status = 0;
	}

	/**
	 * @see InputStream#read()
	 */
	@Override
	public final int read() throws IOException
	{
		int index;
		int result = 0;

		if (status == -1)
		{
			result = status;
		}
		else
		{
			if (pixelIndex == pixel.length)
			{
				index = 0;
				pixelIndex = 0;

				// Set the alpha value
				if (sourceChannels < pixel.length)
				{
					// Index 0 holds alpha and 1 to 3 the colour. Without source alpha, alpha is 0
					// and is never output, so 1 and 3 channels both give three bytes per pixel.
					pixel[0] = 0;
					pixelIndex++;
					index = 1;
				}

				// Check if a single value should be applied to all components
				if (sourceChannels != 1)
				{
					while (index < pixel.length)
					{
						result = source.read();
						if (result == -1)
						{
							// Every later read returns -1 and a partly read pixel is dropped.
							status = -1;
							return status;
						}

						pixel[index] = result;
						index++;
					}
				}
				else
				{
					result = source.read();
					if (result == -1)
					{
						status = -1;
						return status;
					}

					// One grey byte fills every remaining component.
					while (index < pixel.length)
					{
						pixel[index] = result;
						index++;
					}
				}

				// Apply the matrix to the pixel data
				colorMatrix.applyToPixel(pixel);
			}

			// Mode 1 outputs only the lightness of the pixel
			if (mode == 1)
			{
				// Mode 1 yields one value per pixel. Marking the pixel used up makes the next read
				// load a new one.
				pixelIndex = pixel.length;
				result = ColorUtils.luminance(pixel[1], pixel[2], pixel[3]);
			}
			else
			{
				result = pixel[pixelIndex++];
			}
		}

		return result;
	}

	/**
	 * @see InputStream#close()
	 */
	@Override
	public final void close() throws IOException
	{
		source.close();
	}
}
