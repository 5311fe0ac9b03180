/*
 * Base for Adam7 de-interlacing streams. The constructor decodes the seven passes one after
 * another from the single source, each through a PngUnfilterStream sized to that pass. Subclasses
 * then rebuild image rows by reading passStreams in the pattern of passMap, stepping the shared
 * row, block and column state through advance().
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extracts data passes from PNG stream with de-interlacing.
 * 
 */
public abstract class InterlacedPassStream  extends InputStream {

	/**
	 * Pass that feeds each pixel, indexed by row mod 8 and column mod 8.
	 */
	protected static final int[][] passMap = new int[][] {
		new int[] { 0, 5, 3, 5, 1, 5, 3, 5 },
		new int[] { 6, 6, 6, 6, 6, 6, 6, 6 },
		new int[] { 4, 5, 4, 5, 4, 5, 4, 5 },
		new int[] { 6, 6, 6, 6, 6, 6, 6, 6 },
		new int[] { 2, 5, 3, 5, 2, 5, 3, 5 },
		new int[] { 6, 6, 6, 6, 6, 6, 6, 6 },
		new int[] { 4, 5, 4, 5, 4, 5, 4, 5 },
		new int[] { 6, 6, 6, 6, 6, 6, 6, 6 }
		};

	protected InputStream[] passStreams = new InputStream[7];
	protected final InputStream source;
	
	protected final int width;
	protected final int height;
	protected final int bitsPerSample;
	
	/**
	 * 0 while rows remain, and -1 once every row is done.
	 */
	protected int rowIndex;
	protected int blockRow;
	protected int blockCol;
	private int rowCount;
	protected int columnPos;

	/**
	 * Create an interlaced pass stream
	 */
	public InterlacedPassStream(InputStream source, int srcWidth,
		int srcHeight, int chCount, int depth, int bytesPerSample)
	throws MessageException {
		if (source == null) {
			throw new IllegalArgumentException("Source stream must not be null");
		}

		this.source = source;
		this.width = srcWidth;
		this.height = srcHeight;
		this.bitsPerSample = depth;

		// Pass de-interlacer
		IntSize[] passSizes = new IntSize[] {
			new IntSize((srcWidth + 7) / 8, (srcHeight + 7) / 8),
			new IntSize((srcWidth + 3) / 8, (srcHeight + 7) / 8),
			new IntSize((srcWidth + 3) / 4, (srcHeight + 3) / 8),
			new IntSize((srcWidth + 1) / 4, (srcHeight + 3) / 4),
			new IntSize((srcWidth + 1) / 2, (srcHeight + 1) / 4),
			new IntSize(srcWidth / 2, (srcHeight + 1) / 2),
			new IntSize(srcWidth, srcHeight / 2)
			};
		// Pass sizes follow the Adam7 spacing. For width 10, pass 0 gets (10+7)/8 = 2 columns (0
		// and 8), and pass 5 gets 10/2 = 5 odd columns.
		for (int pass = 0; pass < 7; pass++) {
			try {
				PngUnfilterStream passStream = new PngUnfilterStream(this.source,
					passSizes[pass].width, passSizes[pass].height,
					chCount, depth, bytesPerSample);
				
				int bytesTotal = passStream.getTotalBytes();
				// Passes 0 to 5 that hold data are wrapped in a TempFileInputStream with their
				// byte count, because they are read alongside passes stored after them in the
				// source. Pass 6 comes last and is read in place.
				if ((bytesTotal > 0)&&(pass < 6)) {
					passStreams[pass] = new TempFileInputStream(passStream, bytesTotal);
				}
				else {
					passStreams[pass] = passStream;
				}
			}
			catch (IOException fault) {
				// Temp-file streams from earlier passes are closed before the failure is reported.
				for (int c = 0; c < pass; c++) {
					if (passStreams[c] instanceof TempFileInputStream) {
						try {
							passStreams[c].close();
						}
						catch (IOException ignored) {
						}
					}
				}
				throw new MessageException("Pass data read problem");
			}
		}
		rowIndex = 0;
		blockRow = 0;
		blockCol = 0;
		rowCount = 0;
		columnPos = 0;
	} // Constructor
	
	@Override
	public void close()
	throws IOException {
		source.close();
		for (int c = 0; c < 7; c++) {
			if (passStreams[c]!= null) {
				passStreams[c].close();
			}
		}
	}

	
	/**
	 * Advance the column position; returns true when a row was completed.
	 */
	protected final boolean advance(int colStep) {
		// With width 10 and step 4, columnPos goes 4, 8, then 12. That ends the row and moves
		// blockRow on to the next of the 8 block rows.
		columnPos = columnPos + colStep; // (No. of pixels done already)
		boolean carry = columnPos >= width; // Got to end of this row
		if (carry) {
			blockCol = 0;
			blockRow = blockRow + 1;
			if (blockRow >= 8) {
				blockRow = 0;
			}
			columnPos = 0;
			rowCount++;
			if (rowCount >= height) {
				rowIndex = -1;
			}
		}
		return carry;
	} // advance()

} // InterlacedPassStream
