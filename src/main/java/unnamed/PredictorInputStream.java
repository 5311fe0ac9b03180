package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implements an InputStream that reads decompressed bytes from an LZW data TileReader and optionally applies a horizontal differencing filter.
 */
public final class PredictorInputStream extends InputStream
{
    /**
     * The input data tile reader.
     */
    TileReader source;

    /**
     * The decompressor to delegate to.
     */
    LzwInputStream2 delegate;

    /**
     * Creates an instance to read from the given TileReader with the given predictor and bands.
     */
    public PredictorInputStream(final TileReader source, final int Predictor, final int Width, final int Bands)
    {
        this.source = source;

        // No prediction,
        if (Predictor == 1)
        {
            this.delegate = new LzwInputStream2(source);
        }
        // Horizontal differencing.
        else if (Predictor == 2)
        {
            this.delegate = new DifferencingLzwInputStream(source, Width, Bands);
        }
        else
        {
            throw new IllegalArgumentException("Predictor must 1 or 2");
        }
        source.setListener(delegate);
    }

    /**
     * Returns the next available input byte or -1 at the end of the stream.
     */
    @Override
    public final int read() throws IOException
    {
        return delegate.read();
    }
}
