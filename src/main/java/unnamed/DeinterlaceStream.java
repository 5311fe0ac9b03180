package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class combines the use of TempFileInputStreams to buffer the streams
 * with the de-interlacing algorithm for GIF images.
 */
public final class DeinterlaceStream extends InputStream {
	private static final int[] PASS_STEP = { 8, 8, 4, 2 };

	private static final int[] PASS_START = { 0, 4, 2, 1 };

	private static final int[] PASS_ORDER = { 0, 3, 2, 3, 1, 3, 2, 3 };

	private final int[] passRows;

	private int pass;

	private int patternIndex;

	private int column;

	private final int width;

	// buffered streams for each pass
	protected InputStream[] streams = new InputStream[ 4 ];

	public DeinterlaceStream( InputStream stream, int width, int height )
			throws IOException {

		this.passRows = new int[ 4 ];
		this.width = width;
		for ( int i = 0; i < 4; i++ ) {
			int rows = ( height - PASS_START[ i ] + PASS_STEP[ i ]
					- 1 ) / PASS_STEP[ i ];
			if ( i < 3 ) {
				this.streams[ i ] = new TempFileInputStream( stream,
						rows * width );
			} else {
				this.streams[ 3 ] = stream;
			}
			this.passRows[ i ] = rows;
		}
		this.column = 0;
		this.patternIndex = 0;
		this.pass = PASS_ORDER[ this.patternIndex++ ];
		this.patternIndex &= 7;
	}

	@Override
	public final int read() throws IOException {

		int result;

		// if we can read from the current row in the current pass
		if ( this.column < this.width ) {
			// increment the counter in that row
			this.column++;
			// read the pass
			result = this.streams[ this.pass ].read();
		} else {
			// otherwise move to next pass
			this.pass = PASS_ORDER[ this.patternIndex++ ];
			// and loop around, using modulo 8
			this.patternIndex &= 7;
			// reset the row counter to 1, not 0
			this.column = 1;
			// attempt to read the next byte
			result = this.streams[ this.pass ].read();
		}
		// return the result
		return result;
	}

	@Override
	public void close() throws IOException {

		IOException error = null;
		// release the buffered streams of the first three passes
		for ( int i = 0; i < 3; i++ ) {
			try {
				this.streams[ i ].close();
			} catch ( IOException e ) {
				if ( error == null ) {
					error = e;
				}
			}
		}
		if ( error != null ) {
			throw error;
		}
	}
}
