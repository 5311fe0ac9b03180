package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Base of the CCITT (fax) decompressors of TIFF strips. Each strip is read whole and decoded bit
 * by bit (most significant bit first, or least significant first with FillOrder 2) into rows of
 * one bit per pixel, 1 for black, each row padded to a whole byte. Subclasses decode one row at a
 * time; the changing elements of a row (where the colour flips, white to black first) are kept
 * for the two-dimensional codes of the next row.
 */
public abstract class CcittDecoderBase extends InputStream {
	/** The compression: 2 Modified Huffman, 3 T.4, 4 T.6. */
	protected int mode;
	protected final TileReader tileReader;
	protected final int width;
	protected final int fillOrder;
	protected final long options;
	/** The rows left in the current strip; equal to the strip's height when it starts. */
	protected int tileHeight;
	/**
	 * The changing elements of two rows. A two-dimensional decoder swaps them at each row: then
	 * curRuns holds the reference row (runCount elements) and refRuns takes the row being decoded.
	 */
	protected int[] refRuns;
	protected int[] curRuns;
	protected int runCount;
	/** The pixels written into the row being decoded. */
	protected int bitPos;

	/**
	 * The two-dimensional mode codes by their next seven bits: the mode in bits 3 to 6 (0 pass,
	 * 1 horizontal, 2 to 8 vertical with offset mode - 5, 11 extension, 15 invalid) and the code
	 * length in bits 0 to 2.
	 */
	protected static final byte[] codeTable = new byte[128];

	static final HashMap<Integer, Integer> WHITE = new HashMap<Integer, Integer>();
	static final HashMap<Integer, Integer> BLACK = new HashMap<Integer, Integer>();

	static {
		for (int v = 0; v < 128; v++) {
			int t1 = 15;
			int len = 7;
			if ((v & 0x40) != 0) {
				t1 = 5;
				len = 1;
			} else if ((v >> 4) == 3) {
				t1 = 6;
				len = 3;
			} else if ((v >> 4) == 2) {
				t1 = 4;
				len = 3;
			} else if ((v >> 4) == 1) {
				t1 = 1;
				len = 3;
			} else if ((v >> 3) == 1) {
				t1 = 0;
				len = 4;
			} else if ((v >> 1) == 3) {
				t1 = 7;
				len = 6;
			} else if ((v >> 1) == 2) {
				t1 = 3;
				len = 6;
			} else if (v == 3) {
				t1 = 8;
			} else if (v == 2) {
				t1 = 2;
			} else if (v == 1) {
				t1 = 11;
			}
			codeTable[v] = (byte) (t1 << 3 | len);
		}
		final String[] whiteTerm = { "00110101", "000111", "0111", "1000", "1011", "1100", "1110", "1111", "10011", "10100",
				"00111", "01000", "001000", "000011", "110100", "110101", "101010", "101011", "0100111", "0001100", "0001000",
				"0010111", "0000011", "0000100", "0101000", "0101011", "0010011", "0100100", "0011000", "00000010", "00000011",
				"00011010", "00011011", "00010010", "00010011", "00010100", "00010101", "00010110", "00010111", "00101000",
				"00101001", "00101010", "00101011", "00101100", "00101101", "00000100", "00000101", "00001010", "00001011",
				"01010010", "01010011", "01010100", "01010101", "00100100", "00100101", "01011000", "01011001", "01011010",
				"01011011", "01001010", "01001011", "00110010", "00110011", "00110100" };
		final String[] whiteMakeup = { "11011", "10010", "010111", "0110111", "00110110", "00110111", "01100100", "01100101",
				"01101000", "01100111", "011001100", "011001101", "011010010", "011010011", "011010100", "011010101", "011010110",
				"011010111", "011011000", "011011001", "011011010", "011011011", "010011000", "010011001", "010011010", "011000",
				"010011011" };
		final String[] blackTerm = { "0000110111", "010", "11", "10", "011", "0011", "0010", "00011", "000101", "000100",
				"0000100", "0000101", "0000111", "00000100", "00000111", "000011000", "0000010111", "0000011000", "0000001000",
				"00001100111", "00001101000", "00001101100", "00000110111", "00000101000", "00000010111", "00000011000",
				"000011001010", "000011001011", "000011001100", "000011001101", "000001101000", "000001101001", "000001101010",
				"000001101011", "000011010010", "000011010011", "000011010100", "000011010101", "000011010110", "000011010111",
				"000001101100", "000001101101", "000011011010", "000011011011", "000001010100", "000001010101", "000001010110",
				"000001010111", "000001100100", "000001100101", "000001010010", "000001010011", "000000100100", "000000110111",
				"000000111000", "000000100111", "000000101000", "000001011000", "000001011001", "000000101011", "000000101100",
				"000001011010", "000001100110", "000001100111" };
		final String[] blackMakeup = { "0000001111", "000011001000", "000011001001", "000001011011", "000000110011",
				"000000110100", "000000110101", "0000001101100", "0000001101101", "0000001001010", "0000001001011",
				"0000001001100", "0000001001101", "0000001110010", "0000001110011", "0000001110100", "0000001110101",
				"0000001110110", "0000001110111", "0000001010010", "0000001010011", "0000001010100", "0000001010101",
				"0000001011010", "0000001011011", "0000001100100", "0000001100101" };
		final String[] extendedMakeup = { "00000001000", "00000001100", "00000001101", "000000010010", "000000010011",
				"000000010100", "000000010101", "000000010110", "000000010111", "000000011100", "000000011101", "000000011110",
				"000000011111" };
		for (int i = 0; i < 64; i++) {
			put(WHITE, whiteTerm[i], i);
			put(BLACK, blackTerm[i], i);
		}
		for (int i = 0; i < 27; i++) {
			put(WHITE, whiteMakeup[i], 64 * (i + 1));
			put(BLACK, blackMakeup[i], 64 * (i + 1));
		}
		for (int i = 0; i < extendedMakeup.length; i++) {
			put(WHITE, extendedMakeup[i], 1792 + 64 * i);
			put(BLACK, extendedMakeup[i], 1792 + 64 * i);
		}
	}

	private static void put(final HashMap<Integer, Integer> map, final String code, final int run) {
		map.put(code.length() << 16 | Integer.parseInt(code, 2), run);
	}

	private final byte[] decodedRow;
	private int rowPos;
	private int rowsLeft;
	private byte[] data = new byte[0];
	private int bitIndex;

	protected CcittDecoderBase(final TileReader source, final int fillOrder, final long options) {
		this.tileReader = source;
		this.fillOrder = fillOrder;
		this.options = options;
		this.width = source.getWidth();
		this.rowsLeft = source.getHeight();
		this.decodedRow = new byte[(width + 7) / 8];
		this.rowPos = decodedRow.length;
		// one changing element per pixel at most, and the two closing ones
		this.refRuns = new int[width + 3];
		this.curRuns = new int[width + 3];
	}

	/** Decodes the next row into the row buffer with fillRun, and its changing elements into curRuns. */
	protected abstract void decodeRow() throws MessageException;

	@Override
	public final int read() throws IOException {
		if (rowPos >= decodedRow.length) {
			if (rowsLeft <= 0 || !nextRow()) {
				return -1;
			}
		}
		return decodedRow[rowPos++] & 0xff;
	}

	private boolean nextRow() throws IOException {
		if (tileHeight <= 0) {
			tileReader.advanceTile();
			tileHeight = tileReader.getCurrentTileHeight();
			if (tileHeight <= 0) {
				return false;
			}
			final byte[] strip = new byte[(int) tileReader.getCurrentTileByteCount()];
			int n = 0;
			while (n < strip.length) {
				final int c = tileReader.read();
				if (c == -1) {
					break;
				}
				strip[n++] = (byte) (fillOrder == 2 ? Integer.reverse(c) >>> 24 : c);
			}
			data = strip;
			bitIndex = 0;
		}
		java.util.Arrays.fill(decodedRow, (byte) 0);
		bitPos = 0;
		try {
			decodeRow();
		} catch (final MessageException e) {
			throw new IOException(e.getMessage());
		}
		tileHeight--;
		rowsLeft--;
		rowPos = 0;
		return true;
	}

	/** The next n bits (n up to 24), zeros past the end of the strip. */
	protected final int readBits(final int n) {
		int v = 0;
		for (int i = 0; i < n; i++) {
			final int byteIndex = bitIndex >> 3;
			final int bit = byteIndex < data.length ? (data[byteIndex] >> (7 - (bitIndex & 7))) & 1 : 0;
			v = v << 1 | bit;
			bitIndex++;
		}
		return v;
	}

	/** Gives back the last n bits read, so that they are read again. */
	protected final void skipBits(final int n) {
		bitIndex -= n;
	}

	/** Moves on to the next byte boundary. */
	protected final void alignToByte() {
		bitIndex = (bitIndex + 7) & ~7;
	}

	protected final boolean atEndOfData() {
		return bitIndex >= data.length * 8;
	}

	/** Marks len pixels from start black in the row being decoded. */
	protected final void fillRun(final int start, final int len) {
		final int end = Math.min(width, start + len);
		for (int x = Math.max(0, start); x < end; x++) {
			decodedRow[x >> 3] |= (byte) (0x80 >> (x & 7));
		}
		bitPos = Math.max(bitPos, end);
	}

	/**
	 * Finds b1, the first changing element of the reference row (curRuns) after refA0 that
	 * changes to the colour opposite the current one (white to black when isWhite), and b2, the
	 * next one; the width when there is none.
	 */
	protected final void findTransitions(final int refA0, final boolean isWhite, final int[] b) {
		int i = isWhite ? 0 : 1;
		while (i < runCount && curRuns[i] <= refA0) {
			i += 2;
		}
		b[0] = i < runCount ? curRuns[i] : width;
		b[1] = i + 1 < runCount ? curRuns[i + 1] : width;
	}

	protected final int readWhiteRun() throws MessageException {
		return readRun(WHITE);
	}

	protected final int readBlackRun() throws MessageException {
		return readRun(BLACK);
	}

	/** A run length: make-up codes followed by one terminating code. */
	private int readRun(final HashMap<Integer, Integer> table) throws MessageException {
		int total = 0;
		while (true) {
			int code = 0;
			Integer run = null;
			for (int len = 1; len <= 13 && run == null; len++) {
				code = code << 1 | readBits(1);
				run = table.get(len << 16 | code);
			}
			if (run == null) {
				throw new MessageException("Bad run length code");
			}
			total += run;
			if (run < 64) {
				return total;
			}
		}
	}

	/** Decodes a row coded in one dimension: white and black runs in turn, from a white one. */
	protected final void decodeRow1D() throws MessageException {
		int a0 = 0;
		boolean white = true;
		while (a0 < width) {
			final int run = white ? readWhiteRun() : readBlackRun();
			if (!white) {
				fillRun(a0, run);
			}
			a0 += run;
			white = !white;
		}
	}

	/** Skips fill bits and an end-of-line code (eleven zeros and a one) when one comes next. */
	protected final boolean skipEndOfLine() {
		final int start = bitIndex;
		int zeros = 0;
		while (!atEndOfData() && readBits(1) == 0) {
			zeros++;
		}
		if (zeros >= 11 && !atEndOfData()) {
			return true;
		}
		bitIndex = start;
		return false;
	}

	@Override
	public void close() throws IOException {
		tileReader.close();
	}
}
