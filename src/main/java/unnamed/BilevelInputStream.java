package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Filter that packs a stream of 8-bit samples into bilevel data, one pixel per bit.
 * <p>
 * Samples of 0xF0 and above become one bits, darker samples become zero bits. Every scan line starts on a new byte and the unused bits at the
 * end of a line are ones.
 */
public final class BilevelInputStream extends InputStream {
	/**
	 * Source of data, one sample per pixel.
	 */
	protected final InputStream source;
	/**
	 * Points to the next expected index in the scan line, when it reaches width we reset to zero to indicate we're starting a new line.
	 */
	private int column;
	/**
	 * Number of samples in a scan line.
	 */
	private final int width;
	/**
	 * Set when the source is exhausted or closed.
	 */
	protected boolean eof;

	/**
	 * Creates a new bilevel filter stream.
	 *
	 * @param source       InputStream to draw information from.
	 * @param source_width The number of samples in a scan line.
	 */
	public BilevelInputStream(InputStream source, int source_width) {
		if (source == null) {
			throw new IllegalArgumentException("Source Stream must not be null");
		}
		this.source = source;
		this.column = 0;
		this.width = source_width;
		this.eof = false;
	}

	/**
	 * Closes the underlying stream and marks this filter stream EOF
	 *
	 * @throws IOException when the original stream throws one.
	 */
	public final void close() throws IOException {
		this.source.close();
		this.eof = true;
	}

	/**
	 * Packs up to eight samples of the current scan line into one byte.
	 *
	 * @see InputStream#read()
	 */
	public final int read() throws IOException {
		int value = 0;
		if (!this.eof) {
			if (this.column == this.width) {
				this.column = 0;
			}
			int mask = 128;
			for (int i = 0; i < 8; i++) {
				if (this.column >= this.width) {
					// we have hit the end of our scan line
					break;
				}

				int tmp = this.source.read();
				if (tmp >= 0) {
					if (tmp < 0xF0) {
						// set the foreground bit.
						value |= mask;
					}
					this.column += 1;
					// shift the mask right one bit.
					mask >>= 1;
				} else {
					this.eof = true;
					if (i == 0) {
						return -1;
					}
					break;
				}
			}
			// invert so that bright samples and unused bits are ones.
			value = ~value & 0x00FF;
		} else {
			value = -1;
		}
		return value;
	}
}
