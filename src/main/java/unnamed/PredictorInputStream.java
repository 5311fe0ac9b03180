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
    TiffLzwInputStream delegate;

    /**
     * Creates an instance to read from the given TileReader with the given predictor and bands.
     */
    public PredictorInputStream(final TileReader source, final int Predictor, final int Width, final int Bands)
    {
        this.source = source;

        // No prediction,
        if (Predictor == 1)
        {
            this.delegate = new TiffLzwInputStream(source);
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

	/**
	 * Simple filter stream that decodes horizontally predicted codes
	 */
	static final class DifferencingLzwInputStream extends TiffLzwInputStream {
		// image width in pixels
		private final int width;
		// number of samples per pixel
		private final int samplesPerPixel;
		// previous sample values for predictor, one per sample
		private final int[] prevSamples;
		// index of current sample in pixel
		private int sample;
		// index of the current pixel in the row, so we know when to reset
		private int pixel;

		/**
		 * Constructs a new DifferencingLzwInputStream.
		 *
		 * @param inputStream     Source stream.
		 * @param width           Pixel width of the image.
		 * @param samplesPerPixel Number of samples in each pixel of the image.
		 */
		public DifferencingLzwInputStream(TileReader inputStream, int width, int samplesPerPixel) {
			super(inputStream);
			this.width = width;
			this.samplesPerPixel = samplesPerPixel;
			this.prevSamples = new int[samplesPerPixel];
			for (int i = 0; i < samplesPerPixel; i++) {
				this.prevSamples[i] = 0;
			}
			this.sample = 0;
			this.pixel = 0;
		}

		/**
		 * Reads the next decoded byte and adds the previous value of the same sample.
		 *
		 * @return value in range of 0-255 or -1 at the end of the stream
		 */
		public final int read() throws IOException {
			int value = -1;
			int byte_value = super.read();
			if (byte_value != -1) {
				int sum = this.prevSamples[this.sample] + (byte) byte_value;
				this.prevSamples[this.sample++] = sum & 0x00FF;
				if (this.sample >= this.samplesPerPixel) {
					// next pixel
					this.sample = 0;
					this.pixel += 1;
					if (this.pixel >= this.width) {
						// start of next row
						this.pixel = 0;
						for (int i = 0; i < this.samplesPerPixel; i++) {
							this.prevSamples[i] = 0;
						}
					}
				}
				value = sum & 0x00FF;
			}
			return value;
		}
	}
}
