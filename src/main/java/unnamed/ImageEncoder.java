package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encodes raw image data into an image format.
 */
public interface ImageEncoder {

	/**
	 * Encode the <code>data</code> given as an argument as an image.
	 * 
	 * @param data
	 *            The data for the image
	 * @param size
	 *            The size of the image
	 * @param mode
	 *            The mode
	 * @param colourDepth
	 *            The colour depth
	 * @param output
	 *            Where to write the image
	 * @param quality
	 *            The image quality
	 * @param format
	 *            The format to encode into
	 * @throws IOException
	 *             If a problem occurred reading <code>data</code>.
	 */
	void encode( InputStream data, IntSize size, int mode, int colourDepth,
			OutputStream output, int quality, int format )
			throws IOException;

}
