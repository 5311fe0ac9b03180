package unnamed;

import com.calterex.image.JPEGImageStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
 * This class compresses raw image data into an encoded image, either natively as JPEG or through a registered encoder.
 */
public final class ImageCompressor {
	private static ImageEncoder encoder;

	public static final void setEncoder( final ImageEncoder compressor ) {
		encoder = compressor;
	}

	/**
	 * Compress the image from an inputstream (<code>input</code>) to a given stream (<code>output</code>). Uses a
	 * native compressor for mode 0.
	 * 
	 * @param input
	 *            The image to compress.
	 * @param size
	 *            The size of the image, width and height must be positive or the call will throw an
	 *            <code>IllegalArgumentException</code>.
	 * @param output
	 *            Where to write the compressed image.
	 * @param quality
	 *            The quality of the image, clamped to 0 - 100.
	 * @param mode
	 *            The mode the image should be encoded in.
	 * 
	 * @throws IOException
	 *             if a problem occurred (further explained by the thrown message).
	 */
	public static void compress( InputStream input,
			IntSize size,
			OutputStream output,
			int quality,
			int mode ) throws IOException {

		int chosenQuality = checkParams( input, size, output, quality );

		if ( mode == 0 ) { // native mode
			JPEGImageStream encoder = new JPEGImageStream( input, 0, 0 );
			encoder.colorMode = 1;
			encoder.imageWidth = size.width;
			encoder.imageHeight = size.height;
			encoder.quality = chosenQuality;

			try {
				int count;
				byte[] buffer = new byte[ 4096 ];

				while ( ( count = encoder.read( buffer ) ) > 0 ) {
					output.write( buffer, 0, count );
				}

			} finally {
				encoder.close();
			}

		} else {

			encoder.encode( input, size, 0, 8,
					output, chosenQuality, mode );
		}
	}

	private static int checkParams( Object data,
			IntSize size,
			OutputStream dest,
			int quality ) throws NullPointerException,
			IllegalArgumentException {

		if ( data == null || size == null || dest == null ) {
			throw new NullPointerException();

		} else if ( size.width <= 0 || size.height <= 0 ) {
			throw new IllegalArgumentException();
		}

		return Math.min( 100, Math.max( 0, quality ) );
	}

}
