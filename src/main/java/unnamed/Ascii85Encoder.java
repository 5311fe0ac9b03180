package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encodes a stream in ASCII85 (PostScript's ASCII85Decode filter reads it back) chunk by chunk:
 * encodeChunk reads and encodes the next part of the input, finishEncoding writes the last
 * partial group and the end marker "~>".
 */
public final class Ascii85Encoder {

	private static final int CHUNK = 4096;
	private static final int LINE = 72;

	private final InputStream input;
	private final OutputStream output;
	private final byte[] chunk = new byte[CHUNK];
	private final byte[] group = new byte[4];
	private int groupLength;
	private int column;

	public Ascii85Encoder(final InputStream input, final OutputStream output) {
		this.input = input;
		this.output = output;
	}

	/**
	 * Returns the number of bytes read, 0 or less at the end of the input.
	 */
	public final int encodeChunk() throws IOException {
		final int count = this.input.read(this.chunk);
		for (int i = 0; i < count; i++) {
			this.group[this.groupLength++] = this.chunk[i];
			if (this.groupLength == 4) {
				writeGroup(4);
				this.groupLength = 0;
			}
		}
		return count;
	}

	public final void finishEncoding() throws IOException {
		if (this.groupLength > 0) {
			for (int i = this.groupLength; i < 4; i++) {
				this.group[i] = 0;
			}
			writeGroup(this.groupLength);
			this.groupLength = 0;
		}
		this.output.write('~');
		this.output.write('>');
	}

	/**
	 * A full group of zeros is written as 'z'; a final group of n bytes gives n + 1 characters.
	 */
	private void writeGroup(final int length) throws IOException {
		long value = ((this.group[0] & 0xFFL) << 24) | ((this.group[1] & 0xFFL) << 16)
				| ((this.group[2] & 0xFFL) << 8) | (this.group[3] & 0xFFL);
		if (length == 4 && value == 0) {
			put('z');
			return;
		}
		final char[] digits = new char[5];
		for (int i = 4; i >= 0; i--) {
			digits[i] = (char) ('!' + (value % 85));
			value /= 85;
		}
		for (int i = 0; i <= length; i++) {
			put(digits[i]);
		}
	}

	private void put(final char c) throws IOException {
		this.output.write(c);
		if (++this.column == LINE) {
			this.output.write('\n');
			this.column = 0;
		}
	}
}
