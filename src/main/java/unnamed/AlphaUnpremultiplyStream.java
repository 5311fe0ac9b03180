package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class blends each pixel onto a white background and drops the alpha
 * component.
 *
 */
public final class AlphaUnpremultiplyStream extends ComponentInputStream
{
	//
	// Private members
	//
	private final int[] buffer;
	private final int[] order;
	private int orderIndex;

	/**
	 * Instantiates a new alpha unpremultiply stream.
	 *
	 * @param source the source data
	 * @param componentCount the component count
	 * @param alphaIndex the alpha component's index
	 */
	public AlphaUnpremultiplyStream(final InputStream source, final int componentCount,
		final int alphaIndex)
	{
		super(source, componentCount, alphaIndex);

		// Set up index ordering which skips the alpha component
		order = new int[componentCount - 1];
		// order lists every non-alpha index in sequence. Four components with alpha at 3 give {0,
		// 1, 2}.
		for (int i = 0; i < componentCount; i++)
		{
			if (i != alphaIndex)
			{
				order[orderIndex++] = i;
			}
		}
		// orderIndex served as the fill counter above, so it is reset here.
		orderIndex = 0;

		// Create a buffer for all components
		buffer = new int[componentCount];
	}

	/**
	 * @see InputStream#read()
	 */
	@Override
	public final int read() throws IOException
	{
		int result = -1;

		if (componentIndex != -1)
		{
			// Process new data if all components have been returned
			if (orderIndex == order.length)
			{
				orderIndex = 0;
			}

			if (orderIndex == 0)
			{
				// A new pixel is read only when its first output component is due.
				fillBuffer();
			}

			if (componentIndex != -1)
			{
				result = buffer[order[orderIndex++]] & 0xFF;
			}
		}

		return result;
	}

	private void fillBuffer() throws IOException
	{
		int j;

		// Fill the buffer from the source stream
		for (int i = 0; i < buffer.length; i++)
		{
			buffer[i] = source.read();
			if (buffer[i] == -1)
			{
				// -1 marks the end, and a partly read pixel is dropped.
				componentIndex = -1;
			}
		}

		if (componentIndex != -1)
		{
			// Calculate constant offset
			final int correction = ((255 - buffer[alphaIndex]) * 255);

			// Apply correction to RGB(A)/Y components
			for (int i = 0; i < buffer.length; i++)
			{
				// If this isn't the alpha component, apply the old alpha value
				if (i != alphaIndex)
				{
					j = buffer[i];
					// This blends onto white as (c * a + (255 - a) * 255) / 255, truncated. For
					// example, c 0 with a 128 gives 127. Alpha 255 keeps c and alpha 0 gives 255.
					j = (j * buffer[alphaIndex] + correction) / 255;
					buffer[i] = j;
				}
			}
		}
	}
}
