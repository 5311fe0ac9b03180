package unnamed;

/**
 * The CCITTFaxDecode filter: Group 3 one-dimensional (K = 0), mixed (K > 0) and Group 4 (K < 0)
 * data, row by row, with the run-length codes of CcittDecoderBase. A row is read either as its
 * runs (readRuns: the run boundaries from 0 to the width, the first run coded white) or as packed
 * bytes, where a white-coded pixel is 1 unless BlackIs1.
 */
final class CcittFaxStream extends FilterStream {
    private final int k;
    private final boolean byteAlign;
    private final int columns;
    private final int rows;
    private final boolean blackIs1;

    /** The changing elements of the reference row and of the row being decoded, with counts. */
    private int[] refLine;
    private int refCount;
    private int[] codingLine;
    private int codingCount;
    private int rowsRead;
    private boolean eof;

    private int bitBuffer;
    private int bitCount;

    private final byte[] rowBytes;
    private int rowPos;

    CcittFaxStream(ByteSource2 str, int k, boolean byteAlign, int columns, int rows, boolean blackIs1) {
        super(str);
        this.k = k;
        this.byteAlign = byteAlign;
        this.columns = columns > 0 && columns < 0x10000 ? columns : 1728;
        this.rows = rows;
        this.blackIs1 = blackIs1;
        this.refLine = new int[this.columns + 2];
        this.codingLine = new int[this.columns + 2];
        this.rowBytes = new byte[(this.columns + 7) / 8];
        reset();
    }

    @Override
    public final void reset() {
        inner.reset();
        refCount = 0;
        codingCount = 0;
        rowsRead = 0;
        eof = false;
        bitBuffer = 0;
        bitCount = 0;
        rowPos = rowBytes.length;
    }

    /** True when the first run of each row, coded white, is painted: BlackIs1. */
    final boolean startsWithBlack() {
        return blackIs1;
    }

    /**
     * Decodes the next row into runs: runs[0] is 0, then each changing element, then the width.
     * Returns the count of entries, or 0 when no row is left.
     */
    final int readRuns(short[] runs) {
        if (!nextRow()) {
            return 0;
        }
        int n = 0;
        runs[n++] = 0;
        for (int i = 0; i < codingCount; i++) {
            runs[n++] = (short) codingLine[i];
        }
        runs[n++] = (short) columns;
        return n;
    }

    @Override
    final int readByte() {
        final int c = peekByte();
        if (c != -1) {
            rowPos++;
        }
        return c;
    }

    @Override
    final int peekByte() {
        if (rowPos >= rowBytes.length) {
            if (!nextRow()) {
                return -1;
            }
            packRow();
        }
        return rowBytes[rowPos] & 0xff;
    }

    private void packRow() {
        final int white = blackIs1 ? 0 : 1;
        java.util.Arrays.fill(rowBytes, (byte) 0);
        int start = 0;
        for (int i = 0; i <= codingCount; i++) {
            final int end = i < codingCount ? codingLine[i] : columns;
            if ((i & 1) == 0 ? white == 1 : white == 0) {
                for (int x = start; x < end; x++) {
                    rowBytes[x >> 3] |= (byte) (0x80 >> (x & 7));
                }
            }
            start = Math.max(start, end);
        }
        rowPos = 0;
    }

    /** Decodes one row into codingLine; false at the end of the data or on a coding error. */
    private boolean nextRow() {
        if (eof || (rows > 0 && rowsRead >= rows)) {
            return false;
        }
        final int[] t = refLine;
        refLine = codingLine;
        refCount = codingCount;
        codingLine = t;
        codingCount = 0;
        boolean twoDim = k < 0;
        if (k >= 0) {
            skipEndOfLine();
            if (byteAlign) {
                alignToByte();
            }
            if (k > 0) {
                twoDim = readBits(1) == 0;
            }
        } else if (byteAlign) {
            alignToByte();
        }
        if (bitsLeft() == 0) {
            eof = true;
            return false;
        }
        final boolean ok = twoDim ? decode2D() : decode1D();
        if (!ok) {
            eof = true;
            return codingCount > 0;
        }
        rowsRead++;
        return true;
    }

    private boolean decode1D() {
        int a0 = 0;
        boolean white = true;
        while (a0 < columns) {
            final int run = readRun(white);
            if (run < 0) {
                return false;
            }
            a0 = Math.min(columns, a0 + run);
            addChange(a0);
            white = !white;
        }
        return true;
    }

    private boolean decode2D() {
        int a0 = -1;
        boolean white = true;
        while (a0 < columns) {
            final int code = CcittDecoderBase.codeTable[peekBits(7)];
            final int mode = code >> 3;
            skip(code & 7);
            // b1: the first changing element of the reference row right of a0 that changes to the
            // other colour than a0's; b2 the next one.
            int i = white ? 0 : 1;
            while (i < refCount && refLine[i] <= a0) {
                i += 2;
            }
            final int b1 = i < refCount ? refLine[i] : columns;
            final int b2 = i + 1 < refCount ? refLine[i + 1] : columns;
            if (mode == 0) {
                a0 = b2;
            } else if (mode == 1) {
                final int start = Math.max(a0, 0);
                final int run1 = readRun(white);
                final int run2 = run1 < 0 ? -1 : readRun(!white);
                if (run2 < 0) {
                    return false;
                }
                final int a1 = Math.min(columns, start + run1);
                a0 = Math.min(columns, a1 + run2);
                addChange(a1);
                addChange(a0);
            } else if (mode >= 2 && mode <= 8) {
                a0 = Math.max(0, Math.min(columns, b1 + mode - 5));
                addChange(a0);
                white = !white;
            } else {
                return false;
            }
        }
        return true;
    }

    /** Records a changing element; the end of the row is none. */
    private void addChange(final int x) {
        if (x < columns && codingCount < codingLine.length) {
            codingLine[codingCount++] = x;
        }
    }

    /** A run length: make-up codes followed by one terminating code; -1 on a bad code. */
    private int readRun(final boolean white) {
        final java.util.HashMap<Integer, Integer> table = white ? CcittDecoderBase.WHITE : CcittDecoderBase.BLACK;
        int total = 0;
        while (true) {
            Integer run = null;
            int len = 1;
            for (; len <= 13 && run == null; len++) {
                run = table.get(len << 16 | peekBits(len));
            }
            if (run == null) {
                return -1;
            }
            skip(len - 1);
            total += run;
            if (run < 64) {
                return total;
            }
        }
    }

    /** Skips fill bits and an end-of-line code (eleven zeros and a one) when one comes next. */
    private void skipEndOfLine() {
        while (bitsLeft() >= 12 && peekBits(12) == 0 ) {
            skip(1);
        }
        if (bitsLeft() >= 12 && peekBits(12) == 1) {
            skip(12);
        }
    }

    private void alignToByte() {
        skip(bitCount & 7);
    }

    private int bitsLeft() {
        fill(24);
        return bitCount;
    }

    private void fill(final int n) {
        while (bitCount < n) {
            final int c = inner.readByte();
            if (c == -1) {
                return;
            }
            bitBuffer = (bitBuffer << 8) | c;
            bitCount += 8;
        }
    }

    /** The next n bits (up to 24), zeros past the end of the data. */
    private int peekBits(final int n) {
        fill(n);
        if (bitCount >= n) {
            return (bitBuffer >>> (bitCount - n)) & ((1 << n) - 1);
        }
        return (bitBuffer << (n - bitCount)) & ((1 << n) - 1);
    }

    private void skip(final int n) {
        fill(n);
        bitCount = Math.max(0, bitCount - n);
        bitBuffer &= bitCount == 0 ? 0 : (1 << bitCount) - 1;
    }

    private int readBits(final int n) {
        final int v = peekBits(n);
        skip(n);
        return v;
    }
}
