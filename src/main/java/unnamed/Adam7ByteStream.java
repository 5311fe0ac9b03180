package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extracts byte data passes from PNG images with de-interlacing.
 * 
 */
public final class Adam7ByteStream  extends InterlacedPassStream {
	
	private final int bitsPerSampleCount;
	private int sampleCount;

	/**
	 * Create an interlaced stream for byte sized samples
	 */
	public Adam7ByteStream(InputStream source, int w, int h,
		int chCount, int depth, int bytesPerSample)
	throws MessageException {
		super(source, w, h, chCount, depth, bytesPerSample);
		// Holds the bytesPerSample argument, the number of bytes taken from one pass before moving
		// to the next column. For example, 8-bit RGB gives 3.
		this.bitsPerSampleCount = bytesPerSample;
		sampleCount = 0;
	} // Adam7ByteStream()

	
	/**
	 * Read a byte from the stream
	 */
	@Override
	public final int read()
		throws IOException {
		int value;
		value = -1;
		if (rowIndex == -1) {
			value = rowIndex;
		}
		else {
			// passMap picks the pass for the current pixel position within the 8x8 block.
			int bb = passStreams[passMap[blockRow][blockCol]].read();
			sampleCount++;
			if (sampleCount >= bitsPerSampleCount) {
				sampleCount = 0;
				// Check for end of run
				int nxt = blockCol + 1;
				// Columns wrap within the 8-pixel block; advance() handles the end of a row.
				if (nxt >= 8) {
					nxt = 0;
				}
				blockCol = nxt;
				advance(1);
			}
			value = (bb & 255);
		}
		return value;
	} // read()
	

} // Adam7ByteStream
