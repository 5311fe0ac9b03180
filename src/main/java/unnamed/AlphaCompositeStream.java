package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implements an input stream that composites red, green and blue color samples with alpha samples.
 */
public final class AlphaCompositeStream extends InputStream
{
    /**
     * The input stream to read from.
     */
    final InputStream source;

    /**
     * The cached alpha and RGB values for the current pixel.
     */
    byte[] rgbaBuffer;

    /**
     * The next phase to output.
     */
    int phase;

    /**
     * Constructs an instance to read from the given input stream.
     */
    public AlphaCompositeStream(final InputStream source)
    {
        rgbaBuffer = new byte[4];
        this.source = source;
        phase = 3;
    }

    /**
     * Returns the next RGB sample composited with the alpha against white if available.
     */
    @Override
    public final int read() throws IOException
    {
        int result = -1;
        if (phase == 3)
        {
            if (source.read(rgbaBuffer, 0, 4) == -1)
                return result;
            else
                phase = 0;
        }

        switch (phase)
        {
            case 0:
                result = rgbaBuffer[1] & 0xFF;
                break;

            case 1:
                result = rgbaBuffer[2] & 0xFF;
                break;

            case 2:
                result = rgbaBuffer[3] & 0xFF;
                break;
        }

        // Composite with the alpha component
        final int a = rgbaBuffer[0] & 0xFF;
        if (a != 0xFF)
        {
            if (a == 0)
            {
                // Fully transparent.
                result = 255;
            }
            else
            {
                // White -> Color
                result += ((255 - a) * (255 - result) / 255);
            }
        }
        phase++;
        return result;
    }
}
