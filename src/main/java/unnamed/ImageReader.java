package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * Read an image from a stream
 */
public class ImageReader {
	/**
	 * Read an image from a stream
	 *
	 * @param stream Data input stream, must support mark and reset
	 * @return Contents of stream
	 * @throws UnsupportedFormatException If the format of the image is not supported
	 * @throws IOException If an I/O error occurs while reading <b>stream</b>
	 */
	public static FontModel read(BufferedInputStream stream) throws UnsupportedFormatException, IOException {
		// Peeking first keeps the chosen reader starting at the first byte.
		return readImage(stream, peekMagic(stream), true);
	}

	/**
	 * Read an image from a stream, choosing the reader by the first word
	 * of the data.
	 *
	 * @param stream Data input stream
	 * @param magic First word of the stream
	 * @param unknownFormat Not used
	 * @return Contents of image
	 * @throws UnsupportedFormatException If the format of the image is not supported
	 * @throws IOException If an I/O error occurs while reading <b>stream</b>
	 */
	private static FontModel readImage(BufferedInputStream stream, int magic, boolean unknownFormat) throws UnsupportedFormatException, IOException {
		FontModel result;
		assert stream != null;
		// Matches only the word 0xffd8.
		if (magic == 0xffd8) {
			result = stream != null ? JpegReader.readStream(stream, true) : JpegReader.readFile(null);
		} else if (magic == 0x4949 || magic == 0x4d4d) {
			result = stream != null ? FontLoader.loadStream(stream) : FontLoader.loadFile(null);
		} else {
			throw new UnsupportedFormatException("File format is not supported");
		}
		return result;
	}

	/**
	 * Return first word in stream without advancing its position
	 *
	 * @param stream Data input stream
	 * @return First two bytes, most significant first
	 * @throws IOException If an I/O error occurs while reading <b>stream</b>
	 */
	private static int peekMagic(BufferedInputStream stream) throws IOException {
		// Reset hands the two bytes back. At end of stream each read gives -1, so magic is -1.
		stream.mark(2);
		int magic = stream.read() << 8 | stream.read();
		stream.reset();
		return magic;
	}

	/**
	 * Blocks creation, even through reflection.
	 */
	private ImageReader() throws Exception {
		throw new Exception("Not intended for instantiation");
	}
}
