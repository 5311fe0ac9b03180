package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class RasterStream extends InputStream {
	protected int column = 0;
	protected int row = 0;

	protected int width;
	protected int height;

	protected int[] rowBuffer;

	protected boolean alphaOnly;
	protected boolean grayscale;
	protected int scale;

	protected boolean finished;

	// colour component to deliver next: 0 red, 1 green, 2 blue
	protected int channel;

	protected RasterStream( int w, int h, int scale, boolean alpha,
			boolean blackAndWhite ) {

		this.width = w;
		this.height = h;

		this.rowBuffer = new int[ w ];

		this.scale = scale;
		this.alphaOnly = alpha;
		this.grayscale = blackAndWhite;

	}

	@Override
	public int read() throws IOException {

		int result = -1; // stream delivers from -1 to 255 per EOF convention

		if ( finished ) return result;

		try {

			// if we're at the end of a row, reset the column counter to zero
			if ( column == width ) {
				column = 0;

				// if this was the last line we're done
				row++;
				if ( row == height ) {
					finished = true;

				}
			}

			// if the row data is not ready, get it
			if ( !finished ) {

				if ( column == 0 ) {
					int outRow = row / scale;
					// fill the row buffer
					if ( row % scale == 0
							&& outRow < height ) {

						fillRow(rowBuffer, width, outRow, width);

					}
				}

				// obtain a colour packed into 0x00rrggbb or 0xaarrggbb,
				// depending on alpha support
				int colours = rowBuffer[ column / scale ];

				result = ( colours >> 24 ) & 255; // alpha channel when present

				if ( !alphaOnly ) {

					if ( grayscale ) { // read the lowest byte only
						colours = colours & 255;
						column++;

					} else { // RGB
						// get red, green or blue
						// from packed components
						switch ( channel ) {
							case 0 :
								// select red channel
								colours = ( colours >> 16 ) & 255;
								break;
	
							case 1 :
								// select green channel
								colours = ( colours >> 8 ) & 255;
								break;
	
							case 2 : // blue
								// discard upper 3 bytes
								colours = colours & 255;
								column++; // move to next pixel in row
								// start the cycle again
								channel = -1;
	
						}
					}

					// apply alpha, if opaque don't change packed
					if ( result != 255 ) {
						if ( result == 0 ) {
							// just force white background
							result = 255;

						} else {
							// blend the component over a white background
							result = ( 255 - result )
									* ( 255 - colours ) / 255 + colours;
						}

					} else {
						// we have an opaque component
						result = colours;
					}

					channel++;
				} else {
					column++; // next position in row
				}
			}
			
		} catch ( Exception ex ) { // any exception is reported as an IOException

			LogFacade.logException( ex );
			throw new IOException();
		}

		return result;
	}
	
	public final IntSize createImage(){
		return new IntSize(width, height);
	}
	
	public void fillRow(int[] buffer, int length, int row, int w){
		
	}
}
