/*
 * Rebuilds packed rows of 1, 2 or 4 bit samples from the seven Adam7 pass streams, one output byte
 * per read. blockRow picks the layout: odd rows copy pass 6, rows 2 and 6 alternate passes 4 and
 * 5, and rows 0 and 4 alternate passes 0 to 3 with pass 5. Cached pass bytes and bit positions
 * persist between calls, and advance() steps the shared row state.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extracts byte data passes from PNG 1, 2 and 4 bit images,
 * packing 8 bit output into the packed format.
 * 
 */
public final class Adam7BitStream extends InterlacedPassStream {

	/**
	 * Last byte fetched from the pass with the same number.
	 */
	private int byte0;
	private int byte1;
	private int byte2;
	private int byte3;
	private int byte4;
	private int byte5;
	private final int pixelsPerByte;
	private final int sampleMask;
	/**
	 * Bits of that byte still unread; 0 forces a fresh read. With depth 4, a new byte sets 8 and
	 * the first sample drops it to 4, giving mask 0xF0.
	 */
	private int shift0;
	private int shift1;
	private int shift2;
	private int shift3;
	private int shift4;
	private int shift5;

	/**
	 * Create an interlaced stream for 1, 2 and 4 bit samples
	 */
	public Adam7BitStream(InputStream source, int w, int h,
		int chCount, int depth, int bytesPerSample)
	throws MessageException {
		super(source, w, h, chCount, depth, bytesPerSample);

		// Depth 2 gives 4 pixels per byte and a mask of 3.
		pixelsPerByte = 8 / depth;
		sampleMask = (1 << depth) - 1;
		
		shift0 = 0;
		shift1 = 0;
		shift2 = 0;
		shift3 = 0;
		shift4 = 0;
		shift5 = 0;
	} // Adam7BitStream()

	

	/**
	 * Read a byte from the stream
	 */
	@Override
	public final int read()
		throws IOException {
		int value;
		value = -1;
		// advance() sets -1 after the last row, and that value is returned as end of stream.
		if (rowIndex == -1) {
			value = rowIndex;
		}
		else {
			// Get source byte
			int bbyte;
			int mask;
			if ((blockRow & 1) != 0) {
				// Row taken entirely from pass 6
				value = passStreams[6].read();
				advance(pixelsPerByte);
				value = (value & 255);
			}
			else if ((blockRow & 2) != 0) {
				// Row alternating passes 4 and 5
				value = 0; // Restart assembly
				// With width 10, depth 2 and columnPos 8, 2 pixels remain, so minShift is 4 and
				// only shifts 6 and 4 are filled. When a full byte or more remains the value goes
				// negative and is clamped to 0.
				int minShift = 8 - ((width - columnPos) * bitsPerSample);
				if (minShift < 0) minShift = 0;
				for (int shift = 8 - bitsPerSample; shift >= minShift; ) {
					int bitShift;

					if (shift4 == 0) {
						byte4 = passStreams[4].read();
						shift4 = 8;
					}
					shift4 -= bitsPerSample;
					mask = sampleMask << shift4;
					bitShift = shift4;
					bbyte = (byte4 & mask) >> bitShift;
					bbyte = bbyte << shift;
					value = (value | bbyte);
					shift = shift - bitsPerSample;
					// Pass 5 supplies the odd columns; this step is skipped when the row ends on
					// an even column.
					if (shift >= minShift) {
						if (shift5 == 0) {
							byte5 = passStreams[5].read();
							shift5 = 8;
						}
						shift5 -= bitsPerSample;
						mask = sampleMask << shift5;
						bitShift = shift5;
						bbyte = (byte5 & mask) >> bitShift;
						bbyte = bbyte << shift;
						value = (value | bbyte);
						shift -= bitsPerSample;
					}
				}
				// At row end the partial bytes are dropped, since each pass row starts on a byte
				// boundary.
				if (advance(pixelsPerByte)) {
					shift4 = 0;
					shift5 = 0;
				}
				value = (value & 255);
			}
			else {
				// Row mixing passes 0 to 3 with pass 5
				value = 0; // Restart assembly
				int minShift = 8 - ((width - columnPos) * bitsPerSample);
				if (minShift < 0) minShift = 0;
				for (int shift = 8 - bitsPerSample; shift >= minShift; ) {
					int bitShift;
					// Row 0 uses passes 0, 1 and 3 and row 4 uses passes 2 and 3, as in passMap.
					// blockCol grows by 2 without wrapping, but only bits 1 and 2 are tested, so
					// 10 acts as 2.
					if ((blockRow & 4) == 0) {
						if ((blockCol & 2) != 0) {
							if (shift3 == 0) {
								byte3 = passStreams[3].read();
								shift3 = 8;
							}
							shift3 -= bitsPerSample;
							mask = sampleMask << shift3;
							bitShift = shift3;
							bbyte = (byte3 & mask) >> bitShift;

						}
						else if ((blockCol & 4) != 0) {
							if (shift1 == 0) {
								byte1 = passStreams[1].read();
								shift1 = 8;
							}
							shift1 -= bitsPerSample;
							mask = sampleMask << shift1;
							bitShift = shift1;
							bbyte = (byte1 & mask) >> bitShift;
						}
						else {
							if (shift0 == 0) {
								byte0 = passStreams[0].read();
								shift0 = 8;
							}
							shift0 -= bitsPerSample;
							mask = sampleMask << shift0;
							bitShift = shift0;
							bbyte = (byte0 & mask) >> bitShift;
						}
					}
					else {
						if ((blockCol & 2) != 0) {
							if (shift3 == 0) {
								byte3 = passStreams[3].read();
								shift3 = 8;
							}
							shift3 -= bitsPerSample;
							mask = sampleMask << shift3;
							bitShift = shift3;
							bbyte = (byte3 & mask) >> bitShift;
						}
						else {
							if (shift2 == 0) {
								byte2 = passStreams[2].read();
								shift2 = 8;
							}
							shift2 -= bitsPerSample;
							mask = sampleMask << shift2;
							bitShift = shift2;
							bbyte = (byte2 & mask) >> bitShift;
						}
					}
					bbyte = bbyte << shift;
					value = (value | bbyte);
					shift = shift - bitsPerSample;
 			
					if (shift >= minShift) {
						if (shift5 == 0) {
							byte5 = passStreams[5].read();
							shift5 = 8;
						}
						shift5 -= bitsPerSample;
						mask = sampleMask << shift5;
						bitShift = shift5;
						bbyte = (byte5 & mask) >> bitShift;
						bbyte = bbyte << shift;
						value = (value | bbyte);
						shift -= bitsPerSample;
					}
					blockCol += 2;
				}
				if (advance(pixelsPerByte)) {
					shift0 = 0;
					shift1 = 0;
					shift2 = 0;
					shift3 = 0;
					shift5 = 0;
				}
				value = (value & 255);
			}
		}
		return value;
	} // read()

} // Adam7BitStream
