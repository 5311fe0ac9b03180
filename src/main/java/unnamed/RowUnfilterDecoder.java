/*
 * Undoes row prediction on a byte stream one row at a time, serving the decoded bytes through peek
 * and read. Filter types 10 and up read a per-row byte choosing a PNG-style filter; type 2 undoes
 * horizontal differencing afterwards. Each row stays in the buffer as the row above the next.
 */
package unnamed;

import java.util.Arrays;

final class RowUnfilterDecoder {

	private ByteSource2 source;
	private int filterType;
	private int width;
	private int bytesPerPixel;
	private int bitDepth;
	private boolean valid;
	private int rowBytes;
	private int bpp;
	private int totalBytes;
	/**
	 * Entries below bpp are never written, so they stay zero as the left neighbour of the first
	 * pixel.
	 */
	private int[] buffer;
	private int readPos;

	RowUnfilterDecoder(final ByteSource2 source, final int filterType,
			final int width, final int bytesPerPixel, final int bitDepth) {
		this.source = source;
		this.filterType = filterType;
		this.width = width;
		this.bytesPerPixel = bytesPerPixel;
		this.bitDepth = bitDepth;
		valid = false;

		rowBytes = this.width * this.bytesPerPixel;
		// Rejects sizes whose bit count could overflow an int, leaving valid false and no buffer.
		if (this.width <= 0 || this.bytesPerPixel <= 0 || this.bitDepth <= 0
				|| this.bytesPerPixel >= Integer.MAX_VALUE / this.bitDepth
				|| this.width >= Integer.MAX_VALUE / this.bytesPerPixel
						/ this.bitDepth
				|| rowBytes * this.bitDepth + 7 < 0) {
			return;
		}

		bpp = this.bytesPerPixel * this.bitDepth + 7 >> 3;
		// E.g. width 10 with 3 components of 8 bits: bpp 3 and totalBytes 30 + 3 = 33.
		totalBytes = (rowBytes * this.bitDepth + 7 >> 3) + bpp;
		if (totalBytes > 0) {
			buffer = new int[totalBytes];
			// Starting at the end makes the first peek or read decode a row.
			readPos = totalBytes;
		} else {
			return;
		}
		valid = true;
	}

	final boolean isValid() {
		return valid;
	}

	/** Starts again from the first row, with a zero row above it. */
	final void reset() {
		if (buffer != null) {
			Arrays.fill(buffer, 0);
		}
		readPos = totalBytes;
	}

	final int getPredictor() {
		return filterType;
	}

	final int getBitsPerComponent() {
		return bitDepth;
	}

	final int peek() {
		if (readPos >= totalBytes)
			if (!unfilterRow())
				return -1;
		return buffer[readPos];
	}

	final int read() {
		if (readPos >= totalBytes)
			if (!unfilterRow())
				return -1;
		return buffer[readPos++];
	}

	private boolean unfilterRow() {
		int raw;
		int up;
		int left;
		int upLeft;
		int predictor;
		int pixel_offset = 0;
		int[] priorRow = new int[65];
		int filter = 0;

		// get next filter byte
		if (filterType >= 10) {
			filter = source.readBuffered();
			if (filter == -1) {
				return false;
			}
			// Filter byte 1 to 4 selects cases 11 to 14; 0 and other values copy bytes unchanged.
			filter += 10;
		} else {
			filter = filterType;
		}

		// clear the history of previous bytes
		Arrays.fill(priorRow, 0);

		for (pixel_offset = bpp; pixel_offset < totalBytes; pixel_offset++) {
			// After this shift and store, priorRow[bpp] holds the previous row's byte bpp back,
			// paeth's upper-left neighbour.
			for (int ctr = bpp; ctr > 0; ctr--) {
				priorRow[ctr] = priorRow[ctr - 1];
			}
			priorRow[0] = buffer[pixel_offset];
			raw = source.readBuffered();
			if (raw == -1) {
				// Input ending mid-row still yields the row, with its remaining bytes left from
				// the previous row; ending before the first byte yields no row.
				if (pixel_offset > bpp) {
					break;
				} else {
					return false;
				}
			}
			switch (filter) {
			case 11: // sub
				left = buffer[pixel_offset - bpp];
				buffer[pixel_offset] = (raw + left) & 0xff;
				break;

			case 12: // up
				up = buffer[pixel_offset];
				buffer[pixel_offset] = (raw + up) & 0xff;
				break;

			case 13: // average
				left = buffer[pixel_offset - bpp];
				up = buffer[pixel_offset];
				left = left + up;
				left = (left >>> 1);
				buffer[pixel_offset] = (raw + left) & 0xff;
				break;

			case 14: // paeth
				left = buffer[pixel_offset - bpp];
				up = buffer[pixel_offset];
				upLeft = priorRow[bpp];
				// Chooses the neighbour nearest left + up - upLeft, ties going to left then up;
				// e.g. 10, 20, 5 gives 25, so up wins.
				predictor = left + up - upLeft;
				left = predictor - left;
				if (left < 0) {
					left = -left;
				}

				up = predictor - up;
				if (up < 0) {
					up = -up;
				}

				upLeft = predictor - upLeft;
				if (upLeft < 0) {
					upLeft = -upLeft;
				}

				if (left <= up && left <= upLeft) {
					// left value is optimal
					predictor = (raw + buffer[pixel_offset - bpp]) & 0xff;
				} else if (up <= upLeft) {
					// up value is optimal
					predictor = (raw + buffer[pixel_offset]) & 0xff;
				} else {
					// up_left value is optimal
					predictor = (raw + priorRow[bpp]) & 0xff;
				}
				buffer[pixel_offset] = predictor;
				break;

			default:
				buffer[pixel_offset] = raw;
				break;
			}
		}

		// undo horizontal differencing
		if (filterType == 2) {
			if (bitDepth == 1) {
				left = buffer[bpp - 1];
				for (int j = bytesPerPixel; j < rowBytes; j++) {
					int k = j - bytesPerPixel;
					// Adds each 1-bit sample to the one bytesPerPixel samples earlier by XOR,
					// reading bits most significant first.
					if (((buffer[bpp + (k >> 3)] >> (7 - (k & 7))) & 1) != 0) {
						buffer[bpp + (j >> 3)] ^= 0x80 >> (j & 7);
					}
				}
			} else if (bitDepth == 8) {
				// Here bpp equals bytesPerPixel, so the first pixel adds the zero padding.
				for (pixel_offset = bpp; pixel_offset < totalBytes; pixel_offset++) {
					buffer[pixel_offset] = (buffer[pixel_offset]
							+ buffer[pixel_offset - bytesPerPixel]) & 0xff;
				}
			} else {
				// Unpacks samples most significant first, keeps a running sum per component masked
				// to bitDepth bits and repacks them into the same buffer.
				Arrays.fill(priorRow, 0);
				int src = bpp;
				int dst = bpp;
				int bits_left = 0;
				int n = 0;
				int n_bits = 0;
				int datum = 0;
				int pack_mask = (1 << bitDepth) - 1;
				for (int i = 0; i < width; i++) {
					for (int ctr = 0; ctr < bytesPerPixel; ctr++) {
						while (bits_left < bitDepth) {
							datum = (datum << 8) | (buffer[src] & 0xff);
							src++;
							bits_left += 8;
						}

						priorRow[ctr] = (priorRow[ctr] + (datum >> (bits_left - bitDepth))) & pack_mask;
						bits_left -= bitDepth;
						n = (n << bitDepth) | priorRow[ctr];
						n_bits += bitDepth;
						while (n_bits >= 8) {
							buffer[dst++] = (n >> (n_bits - 8)) & 0xff;
							n_bits -= 8;
						}

					}
				}

				// Pads a last partial byte with the low bits of the final source data.
				if (n_bits > 0) {
					n <<= (8 - n_bits);
					n += (datum & ((1 << (8 - n_bits)) - 1));
					buffer[dst] = (n & 0xff);
				}
			}
		}
		readPos = bpp;
		return true;
	}

	final int getFilterType() {
		return filterType;
	}

	final int getBitDepth() {
		return bitDepth;
	}

	/**
	 * Exposes the live buffer, with the current row starting at index bpp.
	 */
	final int[] getBuffer() {
		return buffer;
	}
}
