package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream to hide the decoding of PackBits compressed data.
 */
public final class PackBitsInputStream extends InputStream {
	private final InputStream source;
	private int repeatCount;
	private int repeatByte;
	private int literalCount;

	/**
	 * Construct a new PackBits decoding stream.
	 *
	 * @param source stream to wrap.
	 */
	public PackBitsInputStream(InputStream source) {
		this.source = source;
		this.repeatCount = 0;
		this.literalCount = 0;
	}

	/**
	 * @see InputStream#read()
	 */
	public final int read() throws IOException {
		int value;
		if (this.repeatCount > 0) {
			// more repeat values to emit.
			this.repeatCount -= 1;
			value = this.repeatByte;
		} else if (this.literalCount > 0) {
			// more literal values to emit.
			this.literalCount -= 1;
			value = this.source.read();
			if (value != -1) {
				value &= 0x00FF;
			}
		} else {
			while (true) {
				// read the next header byte.
				value = this.source.read();
				if (value == -1) {
					break;
				} else if (value < 128) {
					// this is one less than the number of literal bytes we
					// expect.
					this.literalCount = value;
					value = this.source.read();
					if (value == -1) {
						break;
					} else {
						value &= 0x00FF;
						break;
					}
				} else if (value > 128) {
					this.repeatCount = (256 - value);
					this.repeatByte = this.source.read();
					if (this.repeatByte == -1) {
						value = this.repeatByte;
						break;
					}
					this.repeatByte &= 0x00FF;
					value = this.repeatByte;
					break;
				} else if (value != 128) {
					// should never get here.
					throw new IOException("Unexpected missing input");
				}
			}
		}
		return value;
	}
}
