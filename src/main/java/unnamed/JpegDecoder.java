/*
 * Decodes a JPEG byte stream from the wrapped source into 8-bit samples for sequential (SOF0/SOF1)
 * and progressive (SOF2) Huffman frames with one to four components. reset parses marker segments
 * up to the first SOS. A sequential frame with one interleaved scan is decoded lazily, one MCU row
 * at a time, into small row buffers; readByte/peekByte serve those rows as samples and
 * readArgbRows as packed ARGB rows. Other frames are decoded whole into full-image planes and
 * transformed by idctAllBlocks before reading. Two bit readers share bitBuffer and bitCount:
 * readArgbRows uses a 32-bit reader over inputBuffer, every other path reads inner byte by byte,
 * so one image should not mix the two.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

final
class JpegDecoder extends FilterStream {

    private static final int MAX_COMPONENTS = 4;
    private static final int MAX_QUANT_TABLES = 4;
    private static final int MAX_HUFFMAN_TABLES = 4;
    /**
     * Upper bound on rows per MCU, 4 blocks of 8; validComponent derives the largest sampling
     * factor, 4, as MAX_SAMPLING / BLOCK_SIZE, and each component gets this many row-buffer slots.
     */
    private static final int MAX_SAMPLING = 32;
    private static final int BLOCK_SIZE = 8;
    private static final int DCT_COEFFICIENTS_COUNT = 64;
    private static final int MAX_HUFFMAN_CODE_BITS = 16;
    /**
     * Size of the read-ahead buffer used by the 32-bit bit reader.
     */
    private static final int INPUT_BUFFER_SIZE = 4096;
    /**
     * First restart marker; the expected marker cycles from this value up to 0xd7 and then wraps
     * back.
     */
    private static final int RST_MARKER_BASE = 0xd0;

    /**
     * Marker codes that follow a 0xff byte, dispatched by readHeaders.
     */
    private static final int M_SOF0 = 0xc0;
    private static final int M_SOF1 = 0xc1;
    private static final int M_SOF2 = 0xc2;
    private static final int M_DHT = 0xc4;
    private static final int M_SOI = 0xd8;
    private static final int M_EOI = 0xd9;
    private static final int M_SOS = 0xda;
    private static final int M_DQT = 0xdb;
    private static final int M_DRI = 0xdd;
    private static final int M_APP0 = 0xe0;
    private static final int M_APP14 = 0xee;

    /**
     * Shared by all instances: index v + 256 yields v clamped to 0..255 for v in -256..511. The
     * IDCT code adds 384 instead, folding the +128 level shift into the lookup, and clampIndex
     * keeps the index inside the 768 entries.
     */
    private      static int[] clampTable = new int[768];

    /**
     * Set once the first constructor has filled clampTable.
     */
    private      static boolean clampTableReady = false;

    /**
     * Maps zigzag scan index to row-major position in an 8x8 block; decoders store coefficient k
     * at zigzagOrder[k] and readDqt stores quantizers the same way, so both reach the IDCT in
     * natural order. For example zigzag index 2 lands at position 8, row 1 column 0.
     */
    private static final int[] zigzagOrder = {0, 1, 8, 16, 9, 2, 3, 10, 17, 24, 32, 25, 18, 11, 4, 5, 12, 19, 26, 33,
            40, 48, 41, 34, 27, 20, 13, 6, 7, 14, 21, 28, 35, 42, 49, 56, 57, 50, 43, 36, 29, 22, 15, 23, 30, 37, 44,
            51, 58, 59, 52, 45, 38, 31, 39, 46, 53, 60, 61, 54, 47, 55, 62, 63};

    // Number of coefficients kept for each reduction level.
    private static final int[] bandEnd = {64, 64, 25, 25, 5, 5, 5, 5, 1};

    /**
     * Canonical Huffman table whose arrays are indexed by code length 1..16, leaving index 0
     * unused. For length L, codes run from minCode[L] up to but not including maxCode[L], and code
     * c maps to values[valueOffset[L] + c - minCode[L]].
     */
    final static class HuffmanTable {
        final byte[] valueOffset = new byte[17];

        final short[] minCode = new short[17];
        final short[] codeCounts = new short[17];
        final short[] maxCode = new short[17];
        final byte[] values = new byte[256];

        /**
         * Filled lazily by buildHuffmanLookup for the buffered reader: for each 8-bit prefix, the
         * code length (9 when no code of up to 8 bits matches) and the decoded symbol.
         */
        int[] lookupLength = null;
        int[] lookupValue = null;
    }

    /**
     * Frame component: identifier from SOF, horizontal and vertical sampling factors (1..4 after
     * validComponent), quantization table selector, and the running DC value that each block's DC
     * difference is added to.
     */
    private static final class Component {
        int id;
        int hSampling;
        int vSampling;
        int quantIndex;
        int dcPredictor;
    }

    /**
     * Parameters of the current SOS. inScan, dcTableIndex and acTableIndex are indexed by frame
     * component position, not scan order; spectralStart/End bound the zigzag band and
     * succHigh/succLow are the successive-approximation bit positions used by progressive scans.
     */
    private static final class ScanInfo {
        int scanComponentCount;

        final boolean[] inScan = new boolean[4];

        final int[] dcTableIndex = new int[4];
        final int[] acTableIndex = new int[4];
        int spectralStart;
        int spectralEnd;
        int succHigh;
        int succLow;
    }

    /**
     * Width and height rounded up to whole MCUs, so edge MCUs fit entirely inside the buffers.
     */
    private      int paddedWidth;
    private      int paddedHeight;
    /**
     * Number of unread bits in bitBuffer; the byte reader holds at most 8, the buffered reader up
     * to 32, and the next bit is always at position bitCount - 1.
     */
    private      int bitCount;
    /**
     * Position of the next sample to emit. y doubles as a done flag: once it reaches height every
     * read returns -1, which is how failures stop output.
     */
    private      int y, x;
    /**
     * Which component of the current pixel readByte returns next.
     */
    private      int componentIndex;
    /**
     * Row inside the current MCU row buffer; a value at or above mcuHeight makes the next read
     * decode another MCU row.
     */
    private      int blockRow;

    private      int width;
    private      int height;
    /**
     * Number of MCUs between restart markers, 0 when no DRI segment was seen.
     */
    private      int restartInterval;
    /**
     * MCU size in pixels: the largest sampling factors times 8, e.g. 16x16 for 2x2 luma with 1x1
     * chroma.
     */
    private      int mcuWidth;
    private      int mcuHeight;

    private      int componentCount;
    private      int bitBuffer;
    /**
     * Blocks remaining in a progressive end-of-band run; while positive, AC blocks only receive
     * refinement bits.
     */
    private      int eobRun;

    // Restart and marker state.
    private      int restartCountdown;
    /**
     * RSTn marker code required next when restartCountdown reaches zero.
     */
    private      int expectedRstMarker;
    /**
     * Marker met by fillBitBuffer inside the entropy data, or -1; the buffered reader will not
     * read past it, and nextRestartMarker hands it out.
     */
    private      int pendingMarker;

    // Buffered input for row-by-row decoding.
    private      byte[] inputBuffer;
    /**
     * Read position and valid length in inputBuffer; readers refill when inputPos reaches
     * inputLength.
     */
    private      int inputPos;
    private      int inputLength;

    // Per-image flags and counts.
    private      int colorTransform;
    /**
     * Set when an APP0 segment starts with the JFIF identifier. Together with colorTransform (-1
     * lets reset choose, 0 keeps samples as decoded, other values apply YCbCr conversion) it
     * decides how three components are treated.
     */
    private      boolean jfifPresent;

    /**
     * quantTableCount grows only when tables arrive in order 0, 1, 2...; the Huffman counts track
     * the highest table number seen plus one.
     */
    private      int quantTableCount;
    private      int dcTableCount;
    private      int acTableCount;

    /**
     * Fixed four-slot arrays, created once in the constructor and refilled in place by header
     * parsing; reset does not reallocate them.
     */
    private final Component[] components;

    private final ScanInfo scan;
    private final short[][] quantTables;
    private final HuffmanTable[] dcTables;
    private final HuffmanTable[] acTables;

    // Per-row decode buffers.
    private final int[][][] rowPlanes;
    /**
     * Aliases of rowPlanes[0..3] so colour conversion can address component planes directly; after
     * reset each holds mcuHeight rows of paddedWidth samples.
     */
    private final int[][] row0;
    private final int[][] row1;
    private final int[][] row2;
    private final int[][] row3;
    /**
     * Whole-image planes of paddedWidth * paddedHeight for the non-streaming path: they hold
     * coefficients while scans accumulate, and 8-bit samples after idctAllBlocks.
     */
    private final int[][] componentPixels;

    /**
     * All-zero block copied over coefficient arrays to clear them before a block is decoded.
     */
    private final int[] blankBlock;

    /**
     * True when the current scan contains every frame component, which selects the streaming row
     * path for sequential frames.
     */
    boolean interleaved_entropy_data;
    /**
     * Set by the SOF2 parser and cleared by SOF0/SOF1; selects decodeProgressiveBlock over
     * decodeBlock.
     */
    boolean progressive_dct;

    /**
     * Builds the fixed tables and empty buffers; nothing is read until reset. A ColorTransform of
     * -1 lets reset choose from the headers.
     */
    JpegDecoder(ByteSource2 DataSource, int ColorTransform) {
        super(DataSource);

        // Table storage.
        components = new Component[MAX_COMPONENTS];
        scan = new ScanInfo();
        quantTables = new short[MAX_QUANT_TABLES][64];
        dcTables = new HuffmanTable[MAX_HUFFMAN_TABLES];
        acTables = new HuffmanTable[MAX_HUFFMAN_TABLES];

        // Row buffers.
        rowPlanes = new int[MAX_COMPONENTS][MAX_SAMPLING][];
        row0 = rowPlanes[0];
        row1 = rowPlanes[1];
        row2 = rowPlanes[2];
        row3 = rowPlanes[3];
        componentPixels = new int[MAX_COMPONENTS][];
        blankBlock = new int[64];

        colorTransform = ColorTransform;

        interleaved_entropy_data = false;
        progressive_dct = false;
        height = width = 0;
        mcuHeight = mcuWidth = 0;
        componentCount = 0;
        componentIndex = blockRow = 0;
        y = x = 0;

        // Each slot gets its own table objects, so later DHT and SOF segments overwrite their
        // fields in place.
        for (int i = 0; i < MAX_COMPONENTS; ++i) {
            components[i] = new Component();
            dcTables[i] = new HuffmanTable();
            acTables[i] = new HuffmanTable();
            for (int j = 0; j < MAX_SAMPLING; ++j) {
                rowPlanes[i][j] = null;
            }
            componentPixels[i] = null;
        }

        // The clamp table is static, so only the first instance fills it and later instances reuse
        // it.
        if (!clampTableReady) {
            // Clamps index - 256 into 0..255.
            for (int i = -256; i < 0; ++i) clampTable[i + 256] = 0x00;

            for (int i = 0; i < 256; ++i)  clampTable[i + 256] = i;

            for (int i = 256; i < 256 + 256; ++i) clampTable[i + 256] = 0xff;

            clampTableReady = true;
        }
    }

    /**
     * Rewinds the source, parses headers and prepares decoding; any failure sets y to height so
     * reads return -1.
     */
    @Override
    public final void reset() {
        inner.reset();
        interleaved_entropy_data = false;
        progressive_dct = false;
        height = width = 0;
        componentCount = 0;
        quantTableCount = 0;
        dcTableCount = 0;
        acTableCount = 0;
        jfifPresent = false;
        restartInterval = 0;
        // Empty the read-ahead buffer and forget any pending marker so the buffered reader starts
        // fresh after inner.reset.
        inputPos = inputLength = 0;
        pendingMarker = -1;

        // readHeaders returns true only after an SOS segment; EOI, end of data or a bad segment
        // end decoding here.
        if (!readHeaders()) { y = height; return; }

        // A single-component frame is decoded in plain 8x8 blocks whatever factors it declares.
        if (componentCount == 1) components[0].vSampling = components[0].hSampling = 1;

        // The MCU spans the largest sampling factors over all components.
        mcuWidth = components[0].hSampling;
        mcuHeight = components[0].vSampling;

        for (int i = 1; i < componentCount; ++i) {
            if (components[i].hSampling > mcuWidth) mcuWidth = components[i].hSampling;

            if (components[i].vSampling > mcuHeight) mcuHeight = components[i].vSampling;
        }

        // Every factor must divide the maximum, e.g. factors 4 and 3 in one frame fail because 4 %
        // 3 != 0; the store and upsampling loops step by mcuWidth / hSampling and rely on exact
        // division.
        for (int i = 0; i < componentCount; ++i) {
            if (mcuWidth % components[i].hSampling != 0 || mcuHeight % components[i].vSampling != 0) {
                Log2.error(getPos(), "Bad DCT sampling factors");
                y = height;
                return;
            }
        }

        mcuWidth *= BLOCK_SIZE;
        mcuHeight *= BLOCK_SIZE;

        // Automatic choice: three components are treated as YCbCr unless there is no JFIF segment
        // and the ids are 82, 71 and 66, in which case samples pass through; other component
        // counts get transform 0.
        if (colorTransform == -1) {
            if (componentCount == 3) {
                if (jfifPresent) colorTransform = 1;
                else if (components[0].id == 82 && components[1].id == 71 && components[2].id == 66) {
                    colorTransform = 0;
                }
                else colorTransform = 1;
            }
            else colorTransform = 0;
        }

        // Sequential frame with one interleaved scan: allocate a single MCU row of buffers per
        // component and decode on demand.
        if ((!progressive_dct) && interleaved_entropy_data) {
            // Round width up to whole MCUs, e.g. width 100 with mcuWidth 16 gives 112.
            paddedWidth = (width + mcuWidth - 1) / mcuWidth * mcuWidth;

            for (int i = 0; i < componentCount; ++i) {
                for (int j = 0; j < mcuHeight; ++j) rowPlanes[i][j] = new int[paddedWidth];
            }

            componentIndex = y = 0;
            // Starting at mcuHeight forces the first read to decode the first MCU row.
            blockRow = mcuHeight;
            x = 0;
            // Restart markers count from RST0 again at the start of each scan.
            expectedRstMarker = RST_MARKER_BASE;
            restart();
            return;
        }

        // Progressive or multi-scan frames need the whole image in memory because later scans add
        // to coefficients decoded by earlier ones.
        paddedWidth = (width + mcuWidth - 1) / mcuWidth * mcuWidth;
        paddedHeight = (height + mcuHeight - 1) / mcuHeight * mcuHeight;

        for (int i = 0; i < componentCount; ++i) {
            componentPixels[i] = new int[paddedWidth * paddedHeight];
            Arrays.fill(componentPixels[i], 0);
        }

        // Decode each scan's entropy data, then let readHeaders skip to and parse the segments
        // before the next SOS; the loop ends at EOI or on a header error.
        do {
            expectedRstMarker = RST_MARKER_BASE;
            restart();
            decodeProgressiveScans();
        } while (readHeaders());

        // Only after every scan has contributed are the coefficients turned into samples in place.
        idctAllBlocks();

        componentIndex = y = 0;
        x = 0;
    }

    /**
     * Returns the next sample as 0..255, cycling through the components of each pixel (e.g. R, G,
     * B, R, ...), or -1 once all rows are done or decoding failed.
     */
    @Override
    final int readByte() {
        int retVal = -1;

        if (y >= height) return retVal;

        // sequential reconstruct
        if (!progressive_dct && interleaved_entropy_data) {
            // Current MCU row exhausted: decode the next one into rowPlanes and restart at its
            // top-left.
            if (blockRow >= mcuHeight) {
                if (decodeBaselineRow() == false) {
                    y = height;
                    return retVal;
                }

                componentIndex = 0;
                blockRow = x = 0;
            }

            retVal = rowPlanes[componentIndex][blockRow][x] & 0xff;

            ++componentIndex;

            // After the last component of a pixel step to the next pixel; at the end of a row move
            // down one row in both the image and the row buffer.
            if (componentIndex == componentCount) {
                componentIndex = 0;
                ++x;
                if (x == width) {
                    x = 0;
                    ++y;
                    ++blockRow;
                    // After the final row, consume the EOI marker from the source.
                    if (y == height) readTrailer();
                }
            }
        }
        else {  // progressive
            // Whole-image planes use the padded width as row stride.
            retVal = componentPixels[componentIndex][y * paddedWidth + x] & 0xff;

            ++componentIndex;
            if (componentIndex == componentCount) {
                componentIndex = 0;
                ++x;
                if (x == width) {
                    x = 0;
                    ++y;
                }
            }
        }

        return retVal;
    }

    /**
     * Gives the sample readByte would return next without advancing. It may still decode the next
     * MCU row, leaving blockRow at 0 so the following readByte reads the same sample.
     */
    @Override
    final int peekByte() {
        int retVal = -1;

        if (y >= height) return retVal;

        // sequential decode
        if ((!progressive_dct) && interleaved_entropy_data) {
            if (blockRow >= mcuHeight) {
                if (decodeBaselineRow() == false) {
                    y = height;
                    return retVal;
                }

                componentIndex = 0;
                blockRow = x = 0;
            }

            retVal = rowPlanes[componentIndex][blockRow][x] & 0xff;
        }
        else {  // progressive
            retVal = componentPixels[componentIndex][y * paddedWidth + x];
        }

        return retVal;
    }

    /**
     * Emits one output row of opaque ARGB pixels from the first three planes, taking every
     * reductionLevel-th column, so dest needs ceil(width / reductionLevel) entries. Only the
     * streaming sequential path supports it; otherwise nothing is written. reductionLevel (1, 2, 4
     * or 8) also picks the reduced IDCT, which fills only every reductionLevel-th row and column
     * of the buffers.
     */
    final void readArgbRows(int[] dest, boolean invertRange, int reductionLevel) {
        int i, k;
        int[] a;
        int[] b;
        int[] c;

        if (y >= height) return;

        if (progressive_dct || !interleaved_entropy_data) return;

        // Decode the next MCU row at reduced resolution once the buffered rows are used up.
        if (blockRow >= mcuHeight) {
            if (decodeBaselineRowScaled(invertRange, reductionLevel) == false) {
                y = height;
                return;
            }

            blockRow = 0;
        }

        a = row0[blockRow];
        b = row1[blockRow];
        c = row2[blockRow];

        for (k = i = 0; i < width; i += reductionLevel) {
            dest[k++] = 0xff000000
                    | (a[i] << 16)
                    | (b[i] <<  8)
                    | (c[i] <<  0);
        }

        // Both counters skip the rows the reduced IDCT left unfilled; at level 2, rows 0, 2, 4 ...
        // of each MCU row are read.
        y += reductionLevel;
        blockRow += reductionLevel;

        // Once the image is complete, look for EOI through the buffered reader, since its bytes
        // may already sit in inputBuffer.
        if (y < height) return;

        readTrailerAfterRows();
    }

    /**
     * State each restart interval or scan starts from: no leftover bits (padding before a marker
     * is dropped), a fresh MCU countdown, zero DC predictors and no pending end-of-band run.
     */
    private void restart() {
        // Reset bit / restart counters.
        bitCount = 0;
        restartCountdown = restartInterval;

        // Reset per-component DC predictors.
        for (int i = 0; i < componentCount; ++i) components[i].dcPredictor = 0;

        eobRun = 0;
    }

    /**
     * Decodes one MCU row with the byte-at-a-time reader: for each MCU from left to right, every
     * component's blocks are Huffman-decoded, fully inverse-transformed and stored with upsampling
     * into rowPlanes, then the MCU's columns are colour-converted. Returns false on any entropy or
     * restart error.
     */
    private boolean decodeBaselineRow() {
        // Per-block coefficient and pixel scratch.
        int[] coefficient_table = new int[DCT_COEFFICIENTS_COUNT];
        int[] transform_table = new int[DCT_COEFFICIENTS_COUNT];

        for (int left_pixel = 0; left_pixel < width; left_pixel += mcuWidth) {
            // When the restart interval is used up the next marker must be the expected RSTn; its
            // number then advances modulo 8 and decoding state is reset.
            if (restartInterval > 0 && restartCountdown == 0) {
                if (nextMarker() != expectedRstMarker) {
                    Log2.error(getPos(), "Bad DCT data: incorrect restart marker");
                    return false;
                }

                ++expectedRstMarker;
                if (expectedRstMarker == 0xd8) expectedRstMarker = RST_MARKER_BASE;

                restart();
            }

            for (int componentIndex = 0; componentIndex < componentCount; ++componentIndex) {
                int[][] blockRowCache = rowPlanes[componentIndex];

                // Spacing between this component's blocks in pixels, e.g. 16 for 1x1 chroma in a
                // 16x16 MCU; the resulting stride of 2 duplicates each sample into a 2x2 patch.
                int xDelta = mcuWidth / components[componentIndex].hSampling;
                int yDelta = mcuHeight / components[componentIndex].vSampling;

                int blockStrideX = xDelta / BLOCK_SIZE;
                int blockStrideY = yDelta / BLOCK_SIZE;

                for (int blockYOffset = 0; blockYOffset < mcuHeight; blockYOffset += yDelta) {
                    for (int blockXOffset = 0; blockXOffset < mcuWidth; blockXOffset += xDelta) {
                        if (!decodeBlock(dcTables[scan.dcTableIndex[componentIndex]],
                                acTables[scan.acTableIndex[componentIndex]],
                                components[componentIndex],
                                coefficient_table)) return false;

                        // Scale 1 runs the full 8x8 transform, which overwrites coefficient_table;
                        // decodeBlock clears it again for the next block.
                        idctScaled(quantTables[components[componentIndex].quantIndex], coefficient_table, transform_table, 1);

                        storeBlockScaled(transform_table, blockRowCache, blockStrideX, blockStrideY,  left_pixel + blockXOffset, blockYOffset, 1);
                    }
                }
            }

            // One MCU done towards the restart interval.
            --restartCountdown;
            // Converts only this MCU's columns, which are now complete for every component.
            convertRowColors(left_pixel, false, 1);
        }

        return true;
    }

    /**
     * Reduced-resolution counterpart of decodeBaselineRow built on the 32-bit buffered reader and
     * the 8-bit Huffman lookup tables. Coefficients beyond the band needed for reductionLevel are
     * skipped, the matching small IDCT runs, and store and colour conversion touch only every
     * reductionLevel-th row and column.
     */
    private boolean decodeBaselineRowScaled(boolean invertRange, int reductionLevel) {
        int[] coefficient_table = new int[DCT_COEFFICIENTS_COUNT];
        int[] transform_table = new int[DCT_COEFFICIENTS_COUNT];

        // The read-ahead buffer is created on first use; from then on entropy bytes come from
        // inputBuffer, not inner.readByte.
        if (inputBuffer == null) {
            inputBuffer = new byte[INPUT_BUFFER_SIZE];
            inputPos = inputLength = 0;
            pendingMarker = -1;
        }

        // Lookup tables are built once per Huffman table and reused for later rows.
        for (int componentIndex = 0; componentIndex < componentCount; ++componentIndex) {
            buildHuffmanLookup(dcTables[scan.dcTableIndex[componentIndex]]);
            buildHuffmanLookup(acTables[scan.acTableIndex[componentIndex]]);
        }

        for (int left_pixel = 0; left_pixel < width; left_pixel += mcuWidth) {
            if (restartInterval > 0 && restartCountdown == 0) {
                // Uses the buffered marker search, since fillBitBuffer may already have found and
                // stored the marker.
                if (nextRestartMarker() != expectedRstMarker) {
                    Log2.error(getPos(), "Bad DCT data: incorrect restart marker");
                    return false;
                }

                ++expectedRstMarker;
                if (expectedRstMarker == 0xd8) expectedRstMarker = RST_MARKER_BASE;

                restart();
            }

            for (int componentIndex = 0; componentIndex < componentCount; ++componentIndex) {
                int[][] blockRowCache = rowPlanes[componentIndex];
                HuffmanTable dc = dcTables[scan.dcTableIndex[componentIndex]];
                HuffmanTable ac = acTables[scan.acTableIndex[componentIndex]];
                Component component = components[componentIndex];
                short[] quantTable = quantTables[component.quantIndex];

                int xDelta = mcuWidth / component.hSampling;
                int yDelta = mcuHeight / component.vSampling;

                int blockStrideX = xDelta / BLOCK_SIZE;
                int blockStrideY = yDelta / BLOCK_SIZE;

                for (int blockYOffset = 0; blockYOffset < mcuHeight; blockYOffset += yDelta) {
                    for (int blockXOffset = 0; blockXOffset < mcuWidth; blockXOffset += xDelta) {
                        if (!decodeBlockReduced(dc, ac, component, coefficient_table, reductionLevel)) {
                            return false;
                        }

                        idctScaled(quantTable, coefficient_table, transform_table, reductionLevel);

                        storeBlockScaled(transform_table, blockRowCache,
                                blockStrideX, blockStrideY,
                                left_pixel + blockXOffset, blockYOffset, reductionLevel);
                    }
                }
            }

            --restartCountdown;
            convertRowColors(left_pixel, invertRange, reductionLevel);
        }

        return true;
    }

    /**
     * Decodes one scan's entropy data into componentPixels, for progressive frames and for
     * sequential frames split over several scans. Each 8x8 coefficient block lives inside the
     * image area that block will later cover: columns are contiguous and rows are spaced by the
     * component's vertical stride, so a 2x-subsampled block occupies alternate rows of its area.
     * Each block is loaded, updated by the block decoder and written back.
     */
    private void decodeProgressiveScans() {
        int[] coefficient_table = new int[DCT_COEFFICIENTS_COUNT];

        int xDelta;
        int yDelta;

        if (scan.scanComponentCount == 1) {
            // A single-component scan walks that component's own block grid.
            int componentIndex = 0;
            while (componentIndex < componentCount && !scan.inScan[componentIndex]) ++componentIndex;

            // Block spacing in pixels, e.g. 16 for a 1x1 chroma component under 2x2 luma, so a
            // non-interleaved chroma scan covers the image in 16-pixel steps.
            xDelta = mcuWidth / components[componentIndex].hSampling;
            yDelta = mcuHeight / components[componentIndex].vSampling;
        }
        else {
            // Interleaved scans step by whole MCUs and visit every included component's blocks
            // inside each.
            xDelta = mcuWidth;
            yDelta = mcuHeight;
        }

        // Bounds use the true image size, so a partial last MCU or block is still visited once;
        // the padded planes hold its overflow.
        for (int upper_block_row = 0; upper_block_row < height; upper_block_row += yDelta) {
            for (int left_pixel = 0; left_pixel < width; left_pixel += xDelta) {
                if (restartInterval > 0 && restartCountdown == 0) {
                    if (nextMarker() != expectedRstMarker) {
                        Log2.error(getPos(), "Bad DCT data: incorrect restart marker");
                        return;
                    }

                    ++expectedRstMarker;
                    if (expectedRstMarker == 0xd8) expectedRstMarker = RST_MARKER_BASE;

                    restart();
                }

                // Components left out of this scan keep their coefficients untouched.
                for (int componentIndex = 0; componentIndex < componentCount; ++componentIndex) if (scan.inScan[componentIndex] == true) {
                    int blockXDelta = mcuWidth / components[componentIndex].hSampling;
                    int blockYDelta = mcuHeight / components[componentIndex].vSampling;
                    int blockStrideYPixels = blockYDelta / BLOCK_SIZE;

                    for (int blockYOffset = 0; blockYOffset < yDelta; blockYOffset += blockYDelta) {
                        for (int blockXOffset = 0; blockXOffset < xDelta; blockXOffset += blockXDelta) {
                            // Load the coefficients decoded by earlier scans.
                            for (int coefficient_idx = 0, outY = 0; outY < BLOCK_SIZE; ++outY) {
                                for (int outX = 0; outX < BLOCK_SIZE; ++outX, ++coefficient_idx) {
                                    coefficient_table[coefficient_idx] = componentPixels[componentIndex][paddedWidth * (upper_block_row + blockYOffset + outY * blockStrideYPixels)
                                            + (left_pixel + blockXOffset + outX)];
                                }
                            }

                            // Sequential multi-scan frames reuse decodeBlock, which clears and
                            // fully replaces the block; progressive blocks add to the loaded
                            // values.
                            if (progressive_dct ?
                                    !decodeProgressiveBlock(dcTables[scan.dcTableIndex[componentIndex]],
                                            acTables[scan.acTableIndex[componentIndex]],
                                            components[componentIndex],
                                            coefficient_table)
                                    :
                                    !decodeBlock(dcTables[scan.dcTableIndex[componentIndex]],
                                            acTables[scan.acTableIndex[componentIndex]],
                                            components[componentIndex],
                                            coefficient_table)) return;

                            // Store them back.
                            for (int coefficient_idx = 0, outY = 0; outY < BLOCK_SIZE; outY++) {
                                for (int outX = 0; outX < BLOCK_SIZE; outX++, coefficient_idx++) {
                                    componentPixels[componentIndex][(left_pixel + blockXOffset + outX + (upper_block_row + blockYOffset + outY * blockStrideYPixels) * paddedWidth)] = coefficient_table[coefficient_idx];
                                }
                            }
                        }
                    }
                }

                // The restart interval counts MCUs here, or single blocks in a one-component scan.
                --restartCountdown;
            }
        }
    }

    /**
     * Turns the accumulated coefficient planes into samples in place, MCU by MCU, then applies the
     * colour transform to each finished MCU. Subsampled components are expanded by repeating each
     * output sample over its stride in both directions; each block is read before its own area is
     * written, and block areas do not overlap, so neighbouring coefficients stay intact.
     */
    private void idctAllBlocks() {
        int upper_block_row;
        int left_pixel;

        int[] coefficient_table = new int[DCT_COEFFICIENTS_COUNT];

        int scale = 1;

        int[] transform_table = new int[DCT_COEFFICIENTS_COUNT];

        for (upper_block_row = 0; upper_block_row < paddedHeight; upper_block_row += mcuHeight) {
            for (left_pixel = 0; left_pixel < paddedWidth; left_pixel += mcuWidth) {
                for (int componentIndex = 0; componentIndex < componentCount; ++componentIndex) {
                    short[] quantTable = quantTables[components[componentIndex].quantIndex];

                    int xDelta = mcuWidth / components[componentIndex].hSampling;
                    int yDelta = mcuHeight / components[componentIndex].vSampling;

                    int blockStrideYPixels = yDelta / BLOCK_SIZE;

                    for (int blockYOffset = 0; blockYOffset < mcuHeight; blockYOffset += yDelta) {
                        for (int blockXOffset = 0; blockXOffset < mcuWidth; blockXOffset += xDelta) {
                            for (int coefficient_idx = 0, outY = 0; outY < BLOCK_SIZE; outY++) {
                                for (int outX = 0; outX < BLOCK_SIZE; outX++, coefficient_idx++) {
                                    coefficient_table[coefficient_idx] = componentPixels[componentIndex][paddedWidth * (upper_block_row + blockYOffset + outY * blockStrideYPixels)
                                            + (left_pixel + blockXOffset + outX)];
                                }
                            }

                            idctScaled(quantTable, coefficient_table, transform_table, scale);

                            // Full-resolution components copy the 8x8 result directly.
                            if (blockStrideYPixels == 1 && xDelta/BLOCK_SIZE == 1) {
                                for (int coefficient_idx = 0, outY = 0; outY < BLOCK_SIZE; outY++) {
                                    for (int outX = 0; outX < BLOCK_SIZE; outX++, coefficient_idx++) {
                                        componentPixels[componentIndex][(left_pixel + blockXOffset + outX) + paddedWidth * (upper_block_row + blockYOffset + outY)] = transform_table[coefficient_idx] & 0xff;
                                    }
                                }
                            }
                            else {
                                // Upsample subsampled components.
                                int x0Outer;
                                int dy, dx;
                                int idx;
                                idx = 0;

                                int y0Outer;
                                y0Outer = 0;
                                for (int y0 = 0; y0 < BLOCK_SIZE; y0++) {
                                    x0Outer = 0;
                                    for (int x0 = 0; x0 < BLOCK_SIZE; x0++) {
                                        for (dy = 0; dy < blockStrideYPixels; dy++) {
                                            for (dx = 0; dx < xDelta/BLOCK_SIZE; dx++) {
                                                int v = transform_table[idx];
                                                int x1 = left_pixel + blockXOffset + x0Outer + dx;
                                                int y1 = upper_block_row+blockYOffset + y0Outer + dy;

                                                componentPixels[componentIndex][x1 + paddedWidth * y1] = v & 0xff;
                                            }
                                        }
                                        x0Outer += xDelta/BLOCK_SIZE;
                                        idx++;
                                    }
                                    y0Outer += blockStrideYPixels;
                                }
                            }
                        }
                    }
                }

                // Transform 0 leaves the planes as decoded.
                if (colorTransform == 0) continue;

                // YCbCr to RGB in 16.16 fixed point: each formula adds 1 << 15 before the shift to
                // round and the table clamps the result; e.g. y 100 with cb and cr 128 gives 100
                // in all three planes.
                if (componentCount == 3) {
                    for (int outY = 0; outY < mcuHeight; ++outY) {
                        for (int outX = 0; outX < mcuWidth; ++outX) {
                            int pixelIndex = paddedWidth * (upper_block_row + outY) + (left_pixel + outX);

                            int y = componentPixels[0][pixelIndex];
                            int cb = componentPixels[1][pixelIndex] - 128;
                            int cr = componentPixels[2][pixelIndex] - 128;

                            componentPixels[0][pixelIndex] = clampTable[256 + ((y << 16) +  91881 * cr + (1 << 15) >> 16)];  // R
                            componentPixels[1][pixelIndex] = clampTable[256 + ((y << 16) + -22553 * cb + -46802 * cr + (1 << 15) >> 16)];  // G
                            componentPixels[2][pixelIndex] = clampTable[256 + ((y << 16) +  116130 * cb + (1 << 15) >> 16)];  // B
                        }
                    }
                } // YCCK
                else if (componentCount == 4) {
                    // Four components get the same conversion on the first three planes, each then
                    // inverted as 255 - value; the fourth plane is left as decoded.
                    for (int outY = 0; outY < mcuHeight; ++outY) {
                        for (int outX = 0; outX < mcuWidth; ++outX) {
                            int pixelIndex = paddedWidth * (upper_block_row + outY) + (left_pixel + outX);

                            int y = componentPixels[0][pixelIndex];
                            int cb = componentPixels[1][pixelIndex] - 128;
                            int cr = componentPixels[2][pixelIndex] - 128;

                            componentPixels[0][pixelIndex] = 255 - clampTable[256 + ((y << 16) +  91881 * cr + (1 << 15) >> 16)];
                            componentPixels[1][pixelIndex] = 255 - clampTable[256 + ((y << 16) + -22553 * cb + -46802 * cr + (1 << 15) >> 16)];
                            componentPixels[2][pixelIndex] = 255 - clampTable[256 + ((y << 16) +  116130 * cb + (1 << 15) >> 16)];
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches on the reduction scale: 1 gives a full 8x8 result, 2 a 4x4, 4 a 2x2 and 8 a
     * single sample, each written at spaced positions of the same 64-entry output. Any other scale
     * writes nothing.
     */
    private static void idctScaled(short[] srcQuantizationTable, int[] srcZigzag, int[] dstSamples, int scale) {
        if (scale == 1) {
            idct8x8(srcQuantizationTable, srcZigzag, dstSamples);
        }
        else if (scale == 2) {
            idct4x4(srcQuantizationTable, srcZigzag, dstSamples);
        }
        else if (scale == 4) {
            idct2x2(srcQuantizationTable, srcZigzag, dstSamples);
        }
        else if (scale == 8) {
            idct1x1(srcQuantizationTable, srcZigzag, dstSamples);
        }
    }

    /**
     * Separable integer inverse DCT: a row pass dequantizes and transforms in place in the
     * coefficient array, then a column pass produces samples, adds the 128 level shift and clamps
     * through clampTable. The input array is destroyed. Worked case: a block holding only DC 8
     * with quantizer 16 takes the shortcuts, giving row value 724, column value 256, and every
     * sample (256 + 8 >> 4) + 384 = entry 400 = 144.
     */
    private static void idct8x8(short[] srcQuantizationTable, int[] srcZigzag, int[] dstSamples)
    {
        final int[] t = clampTable;

        // Rows: dequantize and transform in place.
        for (int row = 0; row < 64; row += 8) {
            if (srcZigzag[row + 1] == 0 && srcZigzag[row + 2] == 0 && srcZigzag[row + 3] == 0
                    && srcZigzag[row + 4] == 0 && srcZigzag[row + 5] == 0 && srcZigzag[row + 6] == 0
                    && srcZigzag[row + 7] == 0) {
                // DC only
                int v0 = srcZigzag[row] * 5793 * srcQuantizationTable[row] + 512 >> 10;

                srcZigzag[row] = v0;
                srcZigzag[row + 1] = v0;
                srcZigzag[row + 2] = v0;
                srcZigzag[row + 3] = v0;
                srcZigzag[row + 4] = v0;
                srcZigzag[row + 5] = v0;
                srcZigzag[row + 6] = v0;
                srcZigzag[row + 7] = v0;
                continue;
            }

            // General case: the even part comes from coefficients 0, 2, 4, 6 and the odd part from
            // 1, 3, 5, 7, combined through butterfly steps with fixed-point multipliers and
            // halving rounds (+ 1 >> 1).
            int dc = srcZigzag[row] * 5793 * srcQuantizationTable[row] + 128 >> 8;
            int c4 = srcZigzag[row + 4] * 5793 * srcQuantizationTable[row + 4] + 128 >> 8;
            int c2 = srcZigzag[row + 2] * srcQuantizationTable[row + 2];
            int c6 = srcZigzag[row + 6] * srcQuantizationTable[row + 6];
            int c1 = srcZigzag[row + 1] * srcQuantizationTable[row + 1];
            int c7 = srcZigzag[row + 7] * srcQuantizationTable[row + 7];
            int diff17 = (c1 - c7) * 2896 + 128 >> 8;
            int sum17 = (c1 + c7) * 2896 + 128 >> 8;
            int c3 = srcZigzag[row + 3] * srcQuantizationTable[row + 3] << 4;
            int c5 = srcZigzag[row + 5] * srcQuantizationTable[row + 5] << 4;

            int evenDiff = dc - c4 + 1 >> 1;
            int evenSum = dc + c4 + 1 >> 1;
            int rot26a = c2 * 3784 + c6 * 1567 + 128 >> 8;
            int rot26b = c2 * 1567 - c6 * 3784 + 128 >> 8;
            int odd0 = diff17 - c5 + 1 >> 1;
            int odd1 = diff17 + c5 + 1 >> 1;
            int odd2 = sum17 + c3 + 1 >> 1;
            int odd3 = sum17 - c3 + 1 >> 1;

            int even3 = evenSum - rot26a + 1 >> 1;
            int even0 = evenSum + rot26a + 1 >> 1;
            int even2 = evenDiff - rot26b + 1 >> 1;
            int even1 = rot26b + evenDiff + 1 >> 1;
            int rot35a = odd1 * 2276 + odd2 * 3406 + 2048 >> 12;
            int rot35b = odd1 * 3406 - odd2 * 2276 + 2048 >> 12;
            int rot17a = odd3 * 799 + odd0 * 4017 + 2048 >> 12;
            int rot17b = odd3 * 4017 - odd0 * 799 + 2048 >> 12;

            // Outputs pair symmetrically: positions j and 7 - j get the sum and the difference of
            // the same even and odd terms.
            srcZigzag[row] = even0 + rot35a;
            srcZigzag[row + 7] = even0 - rot35a;
            srcZigzag[row + 1] = even1 + rot17a;
            srcZigzag[row + 6] = even1 - rot17a;
            srcZigzag[row + 2] = even2 + rot17b;
            srcZigzag[row + 5] = even2 - rot17b;
            srcZigzag[row + 3] = even3 + rot35b;
            srcZigzag[row + 4] = even3 - rot35b;
        }

        // Columns: transform, level shift and clamp.
        for (int ct = 0; ct < 8; ct++) {
            if (srcZigzag[ct + 8] == 0 && srcZigzag[ct + 16] == 0 && srcZigzag[ct + 24] == 0 && srcZigzag[ct + 32] == 0
                    && srcZigzag[ct + 40] == 0 && srcZigzag[ct + 48] == 0 && srcZigzag[ct + 56] == 0) {
                // DC only
                int v0 = t[clampIndex(((srcZigzag[ct] * 5793 + 8192 >> 14) + 8 >> 4) + 384)];

                dstSamples[ct] = v0;
                dstSamples[ct + 8] = v0;
                dstSamples[ct + 16] = v0;
                dstSamples[ct + 24] = v0;
                dstSamples[ct + 32] = v0;
                dstSamples[ct + 40] = v0;
                dstSamples[ct + 48] = v0;
                dstSamples[ct + 56] = v0;
                continue;
            }

            // The column pass works on already-dequantized row results, so no quantizer is applied
            // here.
            int dc = srcZigzag[ct] * 5793 + 2048 >> 12;
            int c4 = srcZigzag[ct + 32] * 5793 + 2048 >> 12;
            int c2 = srcZigzag[ct + 16];
            int c6 = srcZigzag[ct + 48];
            int diff17 = (srcZigzag[ct + 8] - srcZigzag[ct + 56]) * 2896 + 2048 >> 12;
            int sum17 = (srcZigzag[ct + 8] + srcZigzag[ct + 56]) * 2896 + 2048 >> 12;
            int c3 = srcZigzag[ct + 24];
            int c5 = srcZigzag[ct + 40];

            int evenDiff = dc - c4 + 1 >> 1;
            int evenSum = dc + c4 + 1 >> 1;
            int rot26a = c2 * 3784 + c6 * 1567 + 2048 >> 12;
            int rot26b = c2 * 1567 - c6 * 3784 + 2048 >> 12;
            int odd0 = diff17 - c5 + 1 >> 1;
            int odd1 = diff17 + c5 + 1 >> 1;
            int odd2 = sum17 + c3 + 1 >> 1;
            int odd3 = sum17 - c3 + 1 >> 1;

            int even3 = evenSum - rot26a + 1 >> 1;
            int even0 = evenSum + rot26a + 1 >> 1;
            int even2 = evenDiff - rot26b + 1 >> 1;
            int even1 = rot26b + evenDiff + 1 >> 1;
            int rot35a = odd1 * 2276 + odd2 * 3406 + 2048 >> 12;
            int rot35b = odd1 * 3406 - odd2 * 2276 + 2048 >> 12;
            int rot17a = odd3 * 799 + odd0 * 4017 + 2048 >> 12;
            int rot17b = odd3 * 4017 - odd0 * 799 + 2048 >> 12;

            // + 8 >> 4 removes the remaining fixed-point scale with rounding; adding 384 instead
            // of 256 applies the +128 level shift inside the clamp lookup.
            dstSamples[ct] = t[clampIndex((even0 + rot35a + 8 >> 4) + 384)];
            dstSamples[ct + 56] = t[clampIndex((even0 - rot35a + 8 >> 4) + 384)];
            dstSamples[ct + 8] = t[clampIndex((even1 + rot17a + 8 >> 4) + 384)];
            dstSamples[ct + 48] = t[clampIndex((even1 - rot17a + 8 >> 4) + 384)];
            dstSamples[ct + 16] = t[clampIndex((even2 + rot17b + 8 >> 4) + 384)];
            dstSamples[ct + 40] = t[clampIndex((even2 - rot17b + 8 >> 4) + 384)];
            dstSamples[ct + 24] = t[clampIndex((even3 + rot35b + 8 >> 4) + 384)];
            dstSamples[ct + 32] = t[clampIndex((even3 - rot35b + 8 >> 4) + 384)];
        }
    }

    /**
     * Limits an index to 0..767, the bounds of clampTable, so out-of-range sums read the end
     * entries (0 or 255) instead of failing.
     */
    private static int clampIndex(int i) {
        return i < 0 ? 0 : (i > clampTable.length - 1 ? clampTable.length - 1 : i);
    }

    /**
     * Reduced transform using only the top-left 4x4 coefficients: a column pass in place over rows
     * 0..3, then a row pass writing 16 samples at even rows and even columns of the 8x8 output,
     * where storeBlock2 reads them. Inputs in rows or columns 4..7 are ignored.
     */
    private static void idct4x4(short[] srcQuantizationTable, int[] srcZigzag, int[] dstSamples) {
        final int[] t = clampTable;

        // Columns of the top-left 4x4 coefficients.
        for (int ct = 0; ct < 4; ct++) {
            int p0 = srcZigzag[ct] * srcQuantizationTable[ct];
            int p2 = srcZigzag[16 + ct] * srcQuantizationTable[16 + ct];
            int u0 = p0 + p2 << 2;
            int u1 = p0 - p2 << 2;
            int p1 = srcZigzag[8 + ct] * srcQuantizationTable[8 + ct];
            int p3 = srcZigzag[24 + ct] * srcQuantizationTable[24 + ct];
            int z = (p1 + p3) * 4433 + 2048;
            int t2 = p1 * 6270 + z >> 11;
            int t3 = z - p3 * 15137 >> 11;

            srcZigzag[ct] = u0 + t2;
            srcZigzag[24 + ct] = u0 - t2;
            srcZigzag[8 + ct] = u1 + t3;
            srcZigzag[16 + ct] = u1 - t3;
        }

        // Rows, written to every second sample of every second row.
        for (int y_offset = 0; y_offset < 32; y_offset += 8) {
            int p0 = srcZigzag[y_offset] + 32;
            int p2 = srcZigzag[y_offset + 2];
            int u0 = p0 + p2 << 13;
            int u1 = p0 - p2 << 13;
            int p1 = srcZigzag[y_offset + 1];
            int p3 = srcZigzag[y_offset + 3];
            int z = (p1 + p3) * 4433;
            int t2 = p1 * 6270 + z;
            int t3 = z - p3 * 15137;
            // Output row r of the 4x4 result lands at 8x8 row 2r; y_offset 8 (r = 1) starts
            // writing at index 16.
            int out = y_offset * 2;

            dstSamples[out] = t[clampIndex((u0 + t2 >> 18) + 384)];
            dstSamples[out + 6] = t[clampIndex((u0 - t2 >> 18) + 384)];
            dstSamples[out + 2] = t[clampIndex((u1 + t3 >> 18) + 384)];
            dstSamples[out + 4] = t[clampIndex((u1 - t3 >> 18) + 384)];
        }
    }

    /**
     * Uses only coefficients 0, 1, 8 and 9 to form a 2x2 result from sums and differences, written
     * at positions 0, 4, 32 and 36, the corners storeBlock4 reads; the + 4 before >> 3 rounds the
     * division by 8.
     */
    private static void idct2x2(short[] srcQuantizationTable, int[] srcZigzag, int[] dstSamples) {
        final int[] t = clampTable;

        int p0 = srcZigzag[0] * srcQuantizationTable[0];
        int p1 = srcZigzag[8] * srcQuantizationTable[8];
        int row0 = p0 + 4 + p1;
        int row1 = p0 + 4 - p1;
        p0 = srcZigzag[1] * srcQuantizationTable[1];
        p1 = srcZigzag[9] * srcQuantizationTable[9];
        int col0 = p0 + p1;
        int col1 = p0 - p1;

        dstSamples[0] = t[clampIndex((row0 + col0 >> 3) + 384)];
        dstSamples[4] = t[clampIndex((row0 - col0 >> 3) + 384)];
        dstSamples[32] = t[clampIndex((row1 + col1 >> 3) + 384)];
        dstSamples[36] = t[clampIndex((row1 - col1 >> 3) + 384)];
    }

    /**
     * Single sample from the dequantized DC divided by 8 with rounding, plus the 384 index offset
     * (256 for the clamp origin, 128 level shift). E.g. DC 10 with quantizer 16: (160 + 8) >> 3 =
     * 21, index 405, sample 149.
     */
    private static void idct1x1(short[] srcQuantizationTable, int[] srcZigzag, int[] dstSamples) {
        int v0;

        v0 = (srcZigzag[0] * srcQuantizationTable[0] + (1 << 3)) >> 3;

        dstSamples[0] = clampTable[clampIndex(128 + 128 + 128 + v0)];
    }

    /**
     * Copies an IDCT result into an MCU row buffer at (dstX, dstY), repeating each value over
     * xStridePixels by yStridePixels for subsampled components; scale must match the one given to
     * idctScaled so the filled output positions are read.
     */
    private static void storeBlockScaled(int[] srcSamples, int[][] dstSamples, int xStridePixels, int yStridePixels, int dstX, int dstY, int scale) {
        if (scale == 1) {
            storeBlock1(srcSamples, dstSamples, xStridePixels, yStridePixels, dstX, dstY);
        }
        else if (scale == 2) {
            storeBlock2(srcSamples, dstSamples, xStridePixels, yStridePixels, dstX, dstY);
        }
        else if (scale == 4) {
            storeBlock4(srcSamples, dstSamples, xStridePixels, yStridePixels, dstX, dstY);
        }
        else if (scale == 8) {
            storeBlock8(srcSamples, dstSamples, xStridePixels, yStridePixels, dstX, dstY);
        }
    }

    /**
     * Full-resolution store: sample (r, c) goes to buffer row dstY + r * yStride and column dstX +
     * c * xStride and fills a stride-sized patch, with unrolled cases for stride 1 and 2x2.
     */
    private static void storeBlock1(int[] srcSamples, int[][] dstSamples, int xStridePixels, int yStridePixels, int dstX, int dstY) {
        int i0;
        int idx;
        int v;
        int x0Outer;

        if ((yStridePixels == 1) && (xStridePixels == 1)) {
            // quick store_block
            for (i0 = idx = 0; idx < 8; ++idx) {
                int x = dstX + 0;
                int y = dstY + idx;

                v = srcSamples[i0++];
                dstSamples[y][x + 0] = v;

                v = srcSamples[i0++];
                dstSamples[y][x + 1] = v;

                v = srcSamples[i0++];
                dstSamples[y][x + 2] = v;

                v = srcSamples[i0++];
                dstSamples[y][x + 3] = v;

                v = srcSamples[i0++];
                dstSamples[y][x + 4] = v;

                v = srcSamples[i0++];
                dstSamples[y][x + 5] = v;

                v = srcSamples[i0++];
                dstSamples[y][x + 6] = v;

                v = srcSamples[i0++];
                dstSamples[y][x + 7] = v;
            }

            return;
        }

        idx = 0;

        int y0Outer;
        int y0;
        y0Outer = 0;
        // Common 2x2 upsampling case, e.g. sample 9 (row 1, column 1) fills rows dstY + 2..3 and
        // columns dstX + 2..3.
        if (yStridePixels == 2 && xStridePixels == 2) {
            for (y0 = 0; y0 < 8; y0++) {
                x0Outer = 0;
                for (int x0 = 0; x0 < 8; x0++) {
                    int x = dstX + x0Outer;
                    int y = dstY + y0Outer;

                    v = srcSamples[idx];
                    dstSamples[y][x] = v;
                    dstSamples[y][x + 1] = v;
                    dstSamples[y + 1][x] = v;
                    dstSamples[y + 1][x + 1] = v;

                    x0Outer += xStridePixels;
                    idx++;
                }
                y0Outer += yStridePixels;
            }
        }

        else {
            for (y0 = 0; y0 < 8; y0++) {
                x0Outer = 0;
                for (int x0 = 0; x0 < 8; x0++) {
                    int x = dstX + x0Outer;
                    int y = dstY + y0Outer;

                    v = srcSamples[idx];
                    for (int dy = 0; dy < yStridePixels; dy++) {
                        for (int dx = 0; dx < xStridePixels; dx++) {
                            dstSamples[dy + y][x + dx] = v;
                        }
                    }

                    x0Outer += xStridePixels;
                    idx++;
                }
                y0Outer += yStridePixels;
            }
        }
    }

    /**
     * Half-resolution store: reads the 16 samples idct4x4 left at even rows and columns and writes
     * them at the same even offsets, with patches spaced 2 apart, so only every second row and
     * column of the buffer is filled, matching readArgbRows stepping by 2.
     */
    private static void storeBlock2(int[] srcSamples, int[][] dstSamples, int xStridePixels, int yStridePixels, int dstX, int dstY) {
        int v;

        if ((yStridePixels == 1) && (xStridePixels == 1)) {
            // quick store_block
            for (int i0 = 0, idx = 0; idx < 8; idx += 2) {
                int x = dstX + 0;
                int y = dstY + idx;

                v = srcSamples[i0 + 0];
                dstSamples[y][x + 0] = v;

                v = srcSamples[i0 + 2];
                dstSamples[y][x + 2] = v;

                v = srcSamples[i0 + 4];
                dstSamples[y][x + 4] = v;

                v = srcSamples[i0 + 6];
                dstSamples[y][x + 6] = v;

                i0 += 16;
            }

            return;
        }

        if (yStridePixels == 2 && xStridePixels == 2) {
            for (int y0 = 0, y0Outer = 0; y0 < 8; y0 += 2) {
                for (int x0 = 0, x0Outer = 0; x0 < 8; x0 += 2) {
                    int x = dstX + x0Outer;
                    int y = dstY + y0Outer;

                    // y0 and x0 step by 2 through the 8x8 result, reading the even positions
                    // idct4x4 wrote.
                    v = srcSamples[y0 * 8 + x0];
                    dstSamples[y][x] = v;
                    dstSamples[y][x + 2] = v;
                    dstSamples[y + 2][x] = v;
                    dstSamples[y + 2][x + 2] = v;

                    // Each sample covers xStride positions spaced 2 apart, so the next one starts
                    // 2 * xStride further on; with stride 2, samples land at columns 0, 4, 8, 12
                    // and copies at 2, 6, 10, 14.
                    x0Outer += xStridePixels * 2;
                }

                y0Outer += yStridePixels * 2;
            }
        }
        else {
            for (int y0 = 0, y0Outer = 0; y0 < 8; y0 += 2) {
                for (int x0 = 0, x0Outer = 0; x0 < 8; x0 += 2) {
                    int x = dstX + x0Outer;
                    int y = dstY + y0Outer;

                    v = srcSamples[y0 * 8 + x0];
                    for (int dy = 0; dy < yStridePixels; dy++) {
                        for (int dx = 0; dx < xStridePixels; dx++) {
                            dstSamples[dy * 2 + y][dx * 2 + x] = v;
                        }
                    }

                    x0Outer += xStridePixels * 2;
                }

                y0Outer += yStridePixels * 2;
            }
        }
    }

    /**
     * Quarter-resolution store of the four samples idct2x2 wrote at 0, 4, 32 and 36; values land 4
     * apart and are repeated at spacing 4 for subsampled components.
     */
    private static void storeBlock4(int[] srcSamples, int[][] dstSamples, int xStridePixels, int yStridePixels, int dstX, int dstY) {
        if ((yStridePixels == 1) && (xStridePixels == 1)) {
            // reduced quick store_block
            int[] top = dstSamples[dstY];
            top[dstX] = srcSamples[0];
            top[dstX + 4] = srcSamples[4];

            int[] bottom = dstSamples[dstY + 4];
            bottom[dstX] = srcSamples[32];
            bottom[dstX + 4] = srcSamples[36];

            return;
        }

        for (int y0 = 0, y0Outer = 0; y0 < 8; y0 += 4) {
            for (int x0 = 0, x0Outer = 0; x0 < 8; x0 += 4) {
                int x = dstX + x0Outer;
                int y = dstY + y0Outer;

                int v = srcSamples[y0 * 8 + x0];

                for (int dy = 0; dy < yStridePixels; dy++) {
                    for (int dx = 0; dx < xStridePixels; dx++) {
                        dstSamples[dy * 4 + y][dx * 4 + x] = v;
                    }
                }

                x0Outer += xStridePixels * 4;
            }

            y0Outer += yStridePixels * 4;
        }
    }

    /**
     * Eighth-resolution store: one sample per block at dstX, dstY, repeated at 8-pixel steps over
     * the stride area for subsampled components.
     */
    private static void storeBlock8(int[] srcSamples, int[][] dstSamples, int xStridePixels, int yStridePixels, int dstX, int dstY) {
        if (yStridePixels == 1 && xStridePixels == 1) {
            dstSamples[dstY][dstX + 0] = srcSamples[0];
        }
        else {
            int v = srcSamples[0];

            for (int dy = 0; dy < yStridePixels; dy++) {
                int x = dstX;

                for (int dx = 0; dx < xStridePixels; dx++) {
                    dstSamples[dstY][x] = v;
                    x += BLOCK_SIZE;
                }

                dstY += BLOCK_SIZE;
            }
        }
    }

    /**
     * Colour-converts the MCU columns starting at x in every buffered row, stepping by
     * reductionLevel to touch only filled samples. Three components are YCbCr-converted when
     * colorTransform is nonzero; four components become RGB in the first three planes, leaving the
     * fourth; other counts are left as is.
     */
    private void convertRowColors(int x, boolean invertRange, int reductionLevel) {
        if (componentCount == 3) {
            // YUV
            if (colorTransform != 0) {
                // Same 16.16 fixed-point conversion as in idctAllBlocks, written back into the
                // same three row buffers.
                for (int upperRowOffset = 0; upperRowOffset < mcuHeight; upperRowOffset += reductionLevel) {
                    for (int ty = 0; ty < mcuWidth; ty += reductionLevel) {
                        int y = row0[upperRowOffset][x + ty];
                        int cb = row1[upperRowOffset][x + ty] - 128;
                        int cr = row2[upperRowOffset][x + ty] - 128;

                        row0[upperRowOffset][x + ty] = clampTable[256 + ((y << 16) +  91881 * cr + (1 << 15) >> 16)];  // R
                        row1[upperRowOffset][x + ty] = clampTable[256 + ((y << 16) + -22553 * cb + -46802 * cr + (1 << 15) >> 16)];  // G
                        row2[upperRowOffset][x + ty] = clampTable[256 + ((y << 16) +  116130 * cb + (1 << 15) >> 16)];  // B
                    }
                }
            }
        }
        else { // CMYK
            if (componentCount == 4) {
                for (int upperRowOffset = 0; upperRowOffset < mcuHeight; upperRowOffset += reductionLevel) {
                    int[] upperRow_memY = row0[upperRowOffset];
                    int[] upperRow_memcb = row1[upperRowOffset];
                    int[] upperRow_memcr = row2[upperRowOffset];
                    int[] upperRow_memI = row3[upperRowOffset];

                    for (int ty = 0; ty < mcuWidth; ty += reductionLevel) {
                        int pos = x + ty;
                        int c0;
                        int mIn;
                        int y0;
                        int k0;

                        // With a transform the first three planes go through the YCbCr formulas
                        // and K is inverted; without one all four planes are inverted.
                        if (colorTransform != 0) {
                            int luma = upperRow_memY[pos];
                            int cb = upperRow_memcb[pos] - 128;
                            int cr = upperRow_memcr[pos] - 128;
                            int k = upperRow_memI[pos];
                            int scaled = luma << 16;

                            c0 = clampTable[(91881 * cr + scaled + 32768 >> 16) + 256];
                            mIn = clampTable[(cr * -46802 + (cb * -22553 + scaled) + 32768 >> 16) + 256];
                            y0 = clampTable[(scaled + cb * 116130 + 32768 >> 16) + 256];
                            k0 = 255 - k;
                        }
                        else {
                            c0 = 255 - upperRow_memY[pos];
                            mIn = 255 - upperRow_memcb[pos];
                            y0 = 255 - upperRow_memcr[pos];
                            k0 = 255 - upperRow_memI[pos];
                        }

                        int y1;
                        int m1;
                        int c1;
                        int k1;
                        int m0;
                        // Each channel becomes a complementary pair summing to 255, such as c0 and
                        // c1; invertRange swaps which member of each pair takes the decoded value,
                        // reversing the sense of all four channels.
                        if (!invertRange) {
                            y1 = 255 - y0;
                            m1 = 255 - mIn;
                            c1 = 255 - c0;
                            k1 = 255 - k0;
                            m0 = mIn;
                        }
                        else {
                            m0 = 255 - mIn;
                            y1 = y0;
                            m1 = mIn;
                            c1 = c0;
                            y0 = 255 - y0;
                            c0 = 255 - c0;
                            k1 = k0;
                            k0 = 255 - k0;
                        }

                        // Weighted sum over the corners of the CMYK cube.
                        int w00 = y0 * k0 >> 2;
                        int a00 = c0 * m0 * w00 >> 2;
                        int a01 = c0 * m1 * w00 >> 18;
                        int a10 = c1 * m0 * w00 >> 18;
                        int a11 = w00 * (c1 * m1) >> 18;
                        int r = a11 * 11823 + (60654 * a01 + a00);
                        int g = a00 + 44460 * a10 + a11 * 12596;
                        int b = a11 * 37519 + (a10 * 61427 + (a01 * 35979 + a00));

                        int w01 = y0 * k1 >> 2;
                        // With w01 at most 63 each product here is at most 15 after >> 18, so the
                        // skipped terms total under 2^20, at most one step of the final value; the
                        // same bound holds for w11 below.
                        if (w01 > 63) {
                            int d00 = c0 * m0 * w01 >> 18;
                            r = r + d00 * 8998 + (c0 * m1 * w01 >> 18) * 9254;
                            int d10 = c1 * m0 * w01 >> 18;
                            g = g + d00 * 7969 + d10 * 3854;
                            b = b + d00 * 8225 + d10 * 9254 + (w01 * (c1 * m1) >> 18) * 511;
                        }

                        int w10 = k0 * y1 >> 2;
                        int e00 = c0 * m0 * w10 >> 18;
                        int e01 = c0 * m1 * w10 >> 18;
                        int e10 = c1 * m0 * w10 >> 18;
                        int e11 = c1 * m1 * w10 >> 18;
                        r = r + 65536 * e00 + 60909 * e01 + e11 * 13881;
                        g = e11 * 13887 + (42664 * e10 + (g + e00 * 62194 + e01 * 7196));
                        b = e11 * 14647 + (b + e01 * 9254 + e10 * 20559);

                        int w11 = y1 * k1 >> 2;
                        if (w11 > 63) {
                            int f00 = c0 * m0 * w11 >> 18;
                            r = r + f00 * 7196 + (c0 * m1 * w11 >> 18) * 8736;
                            g = g + f00 * 6685 + (w11 * (c1 * m0) >> 18) * 4882;
                        }

                        // All terms are non-negative, so only the upper bound needs clamping.
                        r >>= 20;
                        g >>= 20;
                        b >>= 20;
                        if (r > 255) r = 255;

                        upperRow_memY[pos] = r;
                        upperRow_memcb[pos] = g > 255 ? 255 : g;
                        upperRow_memcr[pos] = b > 255 ? 255 : b;
                    }
                }
            }
        }
    }

    /**
     * Byte-at-a-time Huffman decode: appends one bit per step, most significant first, and returns
     * the symbol as soon as the code falls below maxCode for its length, giving up after 16 bits.
     * A 0xff byte must be followed by 0x00 (extra 0xff fill bytes are skipped); any other byte is
     * a marker inside the data. End of data, a bad code or a marker all return the sentinel
     * 0x270f.
     */
    private int decodeHuffmanSymbol(HuffmanTable tree) {
        // Decode one Huffman symbol from the bitstream.
        int numBits = 0;
        short code = 0;
        do {
            if (bitCount == 0) {
                int c = inner.readByte();
                if (c == -1) return 0x270f;

                if (c == 0xff) {
                    int next;
                    do {
                        next = inner.readByte();
                    }
                    while (next == 0xff);

                    if (next != 0) {
                        Log2.error(getPos(), "Bad DCT data: missing 00 after ff");
                        return 0x270f;
                    }
                }

                bitBuffer = c;
                bitCount = 8;
            }

            // bitBuffer holds one byte here; the next bit sits at position bitCount - 1, bit 7
            // right after a load.
            int bit = bitBuffer >>> bitCount - 1 & 1;
            --bitCount;
            code = (short) ((code << 1) + bit);
            ++numBits;
            if (code < tree.maxCode[numBits]) {
                return huffmanValue(tree, numBits, code);
            }
        }
        while (numBits < MAX_HUFFMAN_CODE_BITS);

        Log2.error(getPos(), "Bad Huffman code in DCT stream");
        return 0x270f;
    }

    /**
     * Reads a bits-wide magnitude most significant bit first, taking whole or partial bytes from
     * bitBuffer, then maps it to a signed value: raw values below 2^(bits - 1) are negative. E.g.
     * 3 bits 010 = 2 becomes 2 - 7 = -5, while 101 = 5 stays 5. Returns 0x270f at end of data or
     * on a marker.
     */
    private int receiveExtend(int bits) {
        // Read a signed value of the given bit size.
        int remaining = bits;
        int i = 0;
        while (remaining > 0) {
            if (bitCount == 0) {
                int c = inner.readByte();
                if (c == -1) return 0x270f;

                if (c == 0xff) {
                    int next;
                    do {
                        next = inner.readByte();
                    }
                    while (next == 0xff);

                    if (next != 0) {
                        Log2.error(getPos(), "Bad DCT data: missing 00 after ff");
                        return 0x270f;
                    }
                }

                bitBuffer = c;
                bitCount = 8;
            }

            // Enough bits remain in this byte: take the top remaining ones and keep the rest for
            // later.
            if (bitCount > remaining) {
                bitCount -= remaining;
                i = (i << remaining) + ((0xff >> (8 - remaining)) & (bitBuffer >>> bitCount));
                remaining = 0;
                continue;
            }

            // Otherwise take every bit left in the byte and loop for more.
            int shifted = i << bitCount;
            i = (bitBuffer & (0xff >> (8 - bitCount))) + shifted;
            remaining -= bitCount;
            bitCount = 0;
        }

        if (i < (1 << (bits - 1))) i -= (1 << bits) - 1;

        return i;
    }

    /**
     * Drops readLen bits without decoding them, loading further bytes with the same 0xff00
     * unstuffing when the current byte runs short; returns -1 at end of data or on a marker.
     */
    private int skipBits(int readLen) {
        if (bitCount < readLen) {
            int remaining = readLen - bitCount;
            do {
                int c = inner.readByte();
                if (c == -1) return -1;

                if (c == 0xff) {
                    int next;
                    do {
                        next = inner.readByte();
                    }
                    while (next == 0xff);

                    if (next != 0) {
                        Log2.error(getPos(), "Bad DCT data: missing 00 after ff");
                        return -1;
                    }
                }

                // This is the last byte needed: keep its unused low bits for the next read.
                if (remaining <= 8) {
                    bitBuffer = c;
                    bitCount = 8 - remaining;
                    return 0;
                }

                remaining -= 8;
            }
            while (remaining > 0);

            return 0;
        }

        bitCount -= readLen;
        return 0;
    }

    /**
     * Decodes one block's DC difference and AC run/size symbols into natural-order coefficients.
     * The DC value is the component's predictor plus the decoded difference, so blocks must be
     * decoded in stream order. Each AC symbol's high nibble counts zeros to skip and its low
     * nibble gives the value's bit size; symbol 0 ends the block. Returns false on any read error.
     */
    private boolean decodeBlock(HuffmanTable DCTable, HuffmanTable ACTable, Component component, int[] dstCoeffs) {
        // Decode one sequential-mode DCT block.
        System.arraycopy(blankBlock, 0, dstCoeffs, 0, DCT_COEFFICIENTS_COUNT);
        int[] zigzag = zigzagOrder;
        int c = decodeHuffmanSymbol(DCTable);
        if (c == 0x270f) return false;

        int r;
        if (c > 0) {
            r = receiveExtend(c);
            if (r == 0x270f) return false;
        }
        else {
            r = 0;
        }
        // Update the predictor and store the running DC; predictor 50 with difference -3 gives 47.
        dstCoeffs[0] = component.dcPredictor += r;

        // bandEnd[1] is 64, so at full scale every coefficient is kept.
        int bandLimit = bandEnd[1];
        int k = 1;
        while (k < DCT_COEFFICIENTS_COUNT) {
            int nz = 0;
            int s;
            while (true) {
                s = decodeHuffmanSymbol(ACTable);
                // Up to three ZRL symbols, 16 zeros each, are gathered into nz before the run of
                // the following symbol.
                if (s != 0xf0 || nz >= 0x30) break;

                // ZRL
                nz += 16;
            }

            if (s == 0x270f) return false;

            // EOB
            if (s == 0) return true;

            // Total zeros before this value; one ZRL followed by symbol 0x21 gives run 18 and a
            // 1-bit value.
            int run = nz + (s >> 4 & 15);
            int size = s & 15;

            if (k < bandLimit) {
                r = receiveExtend(size);
                if (r == 0x270f) return false;
            }
            else if (skipBits(size) == -1) {
                return false;
            }

            k += run;
            // A run past the last coefficient places nothing and ends the loop.
            if (k < DCT_COEFFICIENTS_COUNT) {
                dstCoeffs[zigzag[k]] = r;
                ++k;
            }
        }
        return true;
    }

    /**
     * Fast variant of decodeBlock on the 32-bit buffered reader: a code of up to 8 bits is
     * resolved by one table lookup on the buffer's top byte, longer ones by decodeHuffmanSlow.
     * Only zigzag positions below bandEnd[scale] are stored (25 at scale 2, 5 at scale 4, 1 at
     * scale 8), covering every coefficient the matching small IDCT reads; scale 8 skips clearing
     * because idct1x1 reads only entry 0.
     */
    private boolean decodeBlockReduced(HuffmanTable DCTable, HuffmanTable ACTable, Component component, int[] dstCoeffs, int scale) {
        // Decode one block, keeping only the coefficients used at this reduction level.
        if (scale < BLOCK_SIZE) System.arraycopy(blankBlock, 0, dstCoeffs, 0, DCT_COEFFICIENTS_COUNT);

        int[] zigzag = zigzagOrder;
        // The lookup needs 8 valid bits; fillBitBuffer tops the buffer up past 24 bits.
        if (bitCount < 8 && fillBitBuffer() == -1) return false;

        // Fast path: the 8-bit Huffman lookup handles most symbols.
        int byteVal = (bitBuffer >>> bitCount - 8) & 0xFF;
        // A length of 9 means no code of 8 bits or fewer matches this prefix.
        int bitCnt = DCTable.lookupLength[byteVal];

        int c;
        if (bitCnt <= 8) {
            bitCount -= bitCnt;
            c = DCTable.lookupValue[byteVal];
        }
        else {
            c = decodeHuffmanSlow(DCTable);
            if (c == 0x270f) return false;
        }

        int r;
        if (c > 0) {
            // Make sure c bits are buffered; the mask 0xFFFFFFFF >>> (32 - c) keeps only the c
            // bits just consumed, e.g. 0xF for c = 4.
            if (bitCount < c && fillBitBuffer() < c) return false;

            bitCount -= c;
            r = (bitBuffer >>> bitCount) & (0xFFFFFFFF >>> 32 - c);
            // Same sign extension as receiveExtend.
            if (r < (1 << (c - 1))) r -= (1 << c) - 1;
        }
        else {
            r = 0;
        }
        dstCoeffs[0] = component.dcPredictor = r + component.dcPredictor;

        // Coefficients at zigzag index bandLimit and beyond never reach the reduced IDCT.
        int bandLimit = bandEnd[scale];
        int k = 1;
        while (k < DCT_COEFFICIENTS_COUNT) {
            int nz = 0;
            int s;
            while (true) {
                if (bitCount < 8 && fillBitBuffer() == -1) return false;

                byteVal = (bitBuffer >>> bitCount - 8) & 0xFF;
                bitCnt = ACTable.lookupLength[byteVal];
                if (bitCnt <= 8) {
                    bitCount -= bitCnt;
                    s = ACTable.lookupValue[byteVal];
                }
                else {
                    s = decodeHuffmanSlow(ACTable);
                    if (s == 0x270f) return false;
                }

                if (s != 0xf0 || nz >= 0x30) break;

                // ZRL
                nz += 16;
            }

            if (s == 0x270f) return false;

            // EOB
            if (s == 0) return true;

            int run = (s >> 4 & 15) + nz;
            int rData = s & 15;

            // Buffer the value bits before either storing or skipping them.
            if (bitCount < rData && fillBitBuffer() < rData) return false;

            if (k < bandLimit) {
                int value;
                if (rData > 0) {
                    bitCount -= rData;
                    int raw = bitBuffer >>> bitCount & 0xffffffff >>> 32 - rData;
                    value = raw < (1 << (rData - 1)) ? raw - ((1 << rData) - 1) : raw;
                }
                else {
                    value = 0;
                }

                k += run;
                if (k < DCT_COEFFICIENTS_COUNT) {
                    dstCoeffs[zigzag[k]] = value;
                    ++k;
                }
                continue;
            }

            // Past the kept band: skip the value bits.
            bitCount -= rData;
            // Advance exactly as if the value had been stored, so the next run counts from the
            // right position.
            k = run + 1 + k;
        }

        return true;
    }

    /**
     * Applies one progressive scan to a block whose earlier coefficients are already loaded. A
     * first DC scan adds the predicted value shifted left by succLow, and a DC refinement adds one
     * bit at that position. AC scans share one path for first and refinement passes: band
     * positions already nonzero take a correction bit, zero positions count towards runs, and new
     * values are placed shifted by succLow. End-of-band runs carry over to later blocks through
     * eobRun.
     */
    private boolean decodeProgressiveBlock(HuffmanTable DCTable, HuffmanTable ACTable, Component component, int[] dstCoeffs) {
        // Decode one progressive Huffman block.
        int k = scan.spectralStart;

        // DC coefficient
        if (k == 0) {
            // First DC pass when succHigh is 0; otherwise only the next lower bit is sent.
            if (scan.succHigh == 0) {
                int s = decodeHuffmanSymbol(DCTable);
                if (s == 0x270f) return false;

                int r;
                if (s > 0) {
                    r = receiveExtend(s);
                    if (r == 0x270f) return false;
                }
                else {
                    r = 0;
                }

                int previous = dstCoeffs[0];
                dstCoeffs[0] = ((component.dcPredictor = r + component.dcPredictor) << scan.succLow) + previous;
            }
            else {
                int bit = readBit();
                if (bit == -1) return false;

                int previous = dstCoeffs[0];
                dstCoeffs[0] = (bit << scan.succLow) + previous;
            }

            ++k;
        }

        // A DC-only scan has no AC band to process.
        if (scan.spectralEnd == 0) return true;

        // AC coefficients
        if (eobRun <= 0) {
            while (k <= scan.spectralEnd) {
                int rs = decodeHuffmanSymbol(ACTable);
                if (rs == 0x270f) return false;

                // Symbols are stored as signed bytes.
                rs &= 0xff;

                if (rs == 0xf0) {
                    // ZRL: skip 16 zero coefficients, refining nonzero ones on the way
                    for (int zeros = 0; zeros < 16; ++k) {
                        // Running past the block end means corrupt data.
                        if (k >= DCT_COEFFICIENTS_COUNT) return false;

                        int pos = zigzagOrder[k];
                        if (dstCoeffs[pos] == 0) {
                            ++zeros;
                            continue;
                        }

                        int bit = readBit();
                        if (bit == -1) return false;

                        if (bit != 0) dstCoeffs[pos] += 1 << scan.succLow;
                    }
                    continue;
                }

                // EOB run: the high nibble n says how many extra bits follow, and eobRun = 2^n
                // plus those bits counts this block and the ones after it. Symbol 0x20 with bits
                // 01 gives 5, this block and four more; symbol 0 gives 1, just this block.
                if ((rs & 15) == 0) {
                    // End-of-band run
                    int runBits = rs >> 4;
                    eobRun = 0;
                    for (int i = 0; i < runBits; ++i) {
                        int bit = readBit();
                        if (bit == -1) return false;

                        eobRun = bit | eobRun << 1;
                    }
                    eobRun += 1 << runBits;

                    for (; k <= scan.spectralEnd; ++k) {
                        int pos = zigzagOrder[k];
                        if (dstCoeffs[pos] != 0) {
                            int bit = readBit();
                            if (bit == -1) return false;

                            if (bit != 0) dstCoeffs[pos] += 1 << scan.succLow;
                        }
                    }

                    // This block is the first of the run.
                    --eobRun;
                    return true;
                }

                // The new value's bits are read before the correction bits of positions skipped on
                // the way.
                int run = rs >> 4 & 15;
                int value = receiveExtend(rs & 15);
                if (value == 0x270f) return false;

                // Skip `run` zero coefficients, refining nonzero ones, then place the new value.
                int skipped = 0;
                // Skip run zero positions, refining any nonzero ones met, then place the value at
                // the next zero; run 2 over zero, nonzero, zero, zero refines the second and
                // writes the fourth.
                while (true) {
                    if (k >= DCT_COEFFICIENTS_COUNT) return false;

                    int pos = zigzagOrder[k];
                    k++;
                    while (dstCoeffs[pos] != 0) {
                        int bit = readBit();
                        if (bit == -1) return false;

                        if (bit != 0) dstCoeffs[pos] += 1 << scan.succLow;

                        if (k >= DCT_COEFFICIENTS_COUNT) return false;

                        pos = zigzagOrder[k];
                        k++;
                    }

                    if (++skipped > run) {
                        dstCoeffs[pos] = value << scan.succLow;
                        break;
                    }
                }
            }

            return true;
        }

        // Inside an end-of-band run: only refine nonzero coefficients.
        for (; k <= scan.spectralEnd; k++) {
            int pos = zigzagOrder[k];
            if (dstCoeffs[pos] != 0) {
                int bit = readBit();
                if (bit == -1) return false;

                if (bit != 0) dstCoeffs[pos] += 1 << scan.succLow;
            }
        }

        // Count this block off the end-of-band run.
        eobRun--;
        return true;
    }

    /**
     * Single bit from the byte-at-a-time reader, with the same 0xff00 unstuffing; -1 at end of
     * data or on a marker.
     */
    private int readBit() {
        // Read one bit for progressive scans.
        if (bitCount == 0) {
            int c = inner.readByte();
            if (c == -1) return -1;

            if (c == 0xff) {
                int next;
                do {
                    next = inner.readByte();
                }
                while (next == 0xff);

                if (next != 0) {
                    Log2.error(getPos(), "Bad DCT data: missing 00 after ff");
                    return -1;
                }
            }

            bitBuffer = c;
            bitCount = 8;
        }

        int b = (1 & (bitBuffer >>> bitCount - 1));
        --bitCount;

        return b;
    }

    /**
     * Continues a code the 8-bit lookup could not resolve: the buffer's top 8 bits become the
     * first 8 code bits, then one bit at a time is added for lengths 9 to 16 against maxCode,
     * refilling as needed. Needs at least 8 buffered bits on entry, which decodeBlockReduced
     * ensures. Returns 0x270f if no code matches or data runs out.
     */
    private int decodeHuffmanSlow(HuffmanTable tree) {
        // Slow path for Huffman codes longer than the lookup width.
        bitCount -= 8;

        short code = (short) (0xff & (bitBuffer >>> bitCount));

        int i = 8;
        while (bitCount >= 8 || fillBitBuffer() != -1) {
            code = (short) ((code << 1) + (1 & (bitBuffer >>> bitCount - 1)));
            --bitCount;
            ++i;

            if (code < tree.maxCode[i]) {
                return huffmanValue(tree, i, code);
            }

            if (i >= MAX_HUFFMAN_CODE_BITS) {
                Log2.error(getPos(), "Bad Huffman code in DCT stream");
                return 0x270f;
            }
        }

        return 0x270f;
    }

    /**
     * Reads marker segments up to and including the next SOS, storing frame, table and restart
     * settings in fields. True means an SOS was parsed and entropy data follows; false means EOI,
     * end of data or a rejected segment. reset calls it again between scans, so DHT and DQT
     * segments there apply to later scans.
     */
    private boolean readHeaders() {
        // Read JPEG marker segments until SOS.
        boolean retVal = false;
        boolean sos_found = false;

        while (!sos_found) {
            int marker = nextMarker();

            switch (marker) {
                case -1: {
                    Log2.error(getPos(), "Bad DCT header");
                    return retVal;
                }

                // SOI carries no length or payload.
                case M_SOI: {
                    break;
                }

                case M_SOF0:
                case M_SOF1: {
                    if (!readSof0()) return retVal;

                    break;
                }

                case M_SOF2: {
                    if (!readSof2()) return retVal;

                    break;
                }

                case M_SOS: {
                    if (!readSos()) return retVal;

                    sos_found = true;
                    break;
                }

                case M_EOI: {
                    return retVal;
                }

                case M_DQT: {
                    if (!readDqt()) return retVal;

                    break;
                }

                case M_DHT: {
                    if (!readDht()) return retVal;

                    break;
                }

                case M_DRI: {
                    if (!readDri()) return retVal;

                    break;
                }

                case M_APP0: {
                    if (!readApp0()) return retVal;

                    break;
                }

                case M_APP14: {
                    if (!readApp14()) return retVal;

                    break;
                }

                default:
                {
                    // Other markers below 0xe0, such as RSTn or other SOF types, stop decoding;
                    // those at 0xe0 and above are skipped by their length field.
                    if (marker < M_APP0) {
                        Log2.error(getPos(), "Unknown DCT marker <" + Integer.toHexString(marker) + ">");
                        return retVal;
                    }

                    // skip other APPn segments
                    int len = readUint16() - 2;
                    // The length field counts its own two bytes, hence the - 2 above.
                    for (int i = 0; i < len; ++i) inner.readByte();

                    break;
                }
            }
        }

        return true;
    }

    /**
     * Parses a sequential frame header: length (ignored), precision (must be 8), height, width,
     * then id, packed sampling factors and quantization selector per component. A bad component
     * count or component sets componentCount to 0 before returning false.
     */
    private boolean readSof0() {
        boolean retVal = false;

        // Parse a baseline SOF0 frame header.
        readUint16();

        int Sample_Precision = inner.readByte();

        height = readUint16();
        width = readUint16();

        componentCount = inner.readByte();

        if (componentCount <= 0 || componentCount > MAX_COMPONENTS) {
            Log2.error(getPos(), "Bad number of components in DCT stream");
            componentCount = 0;
            return retVal;
        }

        if (Sample_Precision != 8) {
            Log2.error(getPos(), "Bad DCT precision " + Sample_Precision);
            return retVal;
        }

        for (int i = 0; i < componentCount; ++i) {
            components[i].id = inner.readByte();

            int tempByte = inner.readByte();
            // High nibble is horizontal, low nibble vertical; 0x21 gives 2 by 1.
            components[i].hSampling = (tempByte >>> 4) & 0x0f;

            components[i].vSampling = (tempByte >>> 0) & 0x0f;

            components[i].quantIndex = inner.readByte();

            if (!validComponent(components[i])) {
                componentCount = 0;
                return retVal;
            }
        }

        progressive_dct = false;
        retVal = true;
        return retVal;
    }

    /**
     * Same layout and checks as readSof0, but marks the frame progressive.
     */
    private boolean readSof2() {
        boolean retVal = false;

        // Parse a progressive SOF2 frame header.
        readUint16();

        int prec = inner.readByte();

        height = readUint16();

        width = readUint16();

        componentCount = inner.readByte();

        if (componentCount <= 0 || componentCount > MAX_COMPONENTS) {
            Log2.error(getPos(), "Bad number of components in DCT stream");
            componentCount = 0;
            return retVal;
        }

        if (prec != 8) {
            Log2.error(getPos(), "Bad DCT precision " + prec);
            return retVal;
        }

        for (int i = 0; i < componentCount; ++i) {
            components[i].id = inner.readByte();

            int colorPlane = inner.readByte();

            components[i].hSampling = (colorPlane >>> 4) & 0x0f;
            components[i].vSampling = (colorPlane >>> 0) & 0x0f;

            components[i].quantIndex = inner.readByte();

            if (!validComponent(components[i])) {
                componentCount = 0;
                return retVal;
            }
        }

        progressive_dct = true;
        retVal = true;
        return retVal;
    }

    /**
     * Accepts sampling factors 1..4 (MAX_SAMPLING / BLOCK_SIZE) and quantization selectors 0..3,
     * keeping MCU rows within the rowPlanes slots and table indices within the arrays.
     */
    private boolean validComponent(Component component) {
        int maxFactor = MAX_SAMPLING / BLOCK_SIZE;
        if (component.hSampling < 1 || component.hSampling > maxFactor
                || component.vSampling < 1 || component.vSampling > maxFactor) {
            Log2.error(getPos(), "Bad DCT sampling factors");
            return false;
        }

        if (component.quantIndex < 0 || component.quantIndex >= MAX_QUANT_TABLES) {
            Log2.error(getPos(), "Bad DCT quantization table index");
            return false;
        }

        return true;
    }

    /**
     * Parses a scan header: component selectors with their DC/AC table numbers, the spectral band
     * and the successive-approximation nibbles. Table selectors are stored by frame component
     * position. Returns false on bad counts, length, ids or table numbers.
     */
    private boolean readSos() {
        boolean retVal = false;

        // Parse SOS scan metadata and per-scan Huffman selectors.
        int L = readUint16() - 2;

        int componentCountInScan = inner.readByte();

        scan.scanComponentCount = componentCountInScan;

        if ((componentCountInScan <= 0) || (componentCountInScan > MAX_COMPONENTS)) {
            Log2.error(getPos(), "Bad number of components in DCT stream");
            scan.scanComponentCount = 0;
            return retVal;
        }

        // After the count byte the rest must be 2 bytes per component plus 3; three components
        // need a length field of 12.
        L = L - 1;
        if (L != (2 * componentCountInScan) + 3) {
            Log2.error(getPos(), "Bad DCT scan info block");
            return retVal;
        }

        // A scan naming every frame component is interleaved; otherwise the image is decoded
        // whole.
        interleaved_entropy_data = (scan.scanComponentCount == componentCount);

        for (int i = 0; i < componentCount; ++i) scan.inScan[i] = false;

        int componentIdx = 0;
        int matched_component = 0;

        for (componentIdx = 0; componentIdx < scan.scanComponentCount; ++componentIdx) {
            int idTest = inner.readByte();

            // Fast path when scan order matches frame order; otherwise search all frame components
            // for the id.
            if (idTest == components[componentIdx].id) {
                matched_component = componentIdx;
            }
            else {
                matched_component = 0;
                boolean id_found = false;
                for (; matched_component < componentCount; ++matched_component) {
                    if (idTest == components[matched_component].id) {
                        id_found = true;
                        break;
                    }
                }

                if (!id_found) {
                    Log2.error(getPos(), "Bad DCT component ID in scan info block");
                    return retVal;
                }
            }

            scan.inScan[matched_component] = true;

            int ctable = inner.readByte();
            scan.dcTableIndex[matched_component] = (ctable >>> 4) & (16 - 1);
            scan.acTableIndex[matched_component] = (ctable >>> 0) & (16 - 1);

            if (scan.dcTableIndex[matched_component] >= MAX_HUFFMAN_TABLES
                    || scan.acTableIndex[matched_component] >= MAX_HUFFMAN_TABLES) {
                Log2.error(getPos(), "Bad DCT Huffman table");
                return retVal;
            }
        }

        scan.spectralStart = inner.readByte();
        scan.spectralEnd = inner.readByte();

        // Band limits are checked only for progressive frames; the sequential decoders do not read
        // them.
        if (progressive_dct && (scan.spectralStart < 0 || scan.spectralStart > scan.spectralEnd
                || scan.spectralEnd >= DCT_COEFFICIENTS_COUNT)) {
            Log2.error(getPos(), "Bad DCT scan info block");
            return retVal;
        }

        int Ah_Al = inner.readByte();

        scan.succHigh = (Ah_Al >>> 4) & (16 - 1);
        scan.succLow = (Ah_Al >>> 0) & (16 - 1);

        retVal = true;
        return retVal;
    }

    /**
     * Reads quantization tables from one DQT segment until its length is used up. The first byte's
     * high nibble selects 8-bit (0) or 16-bit (1) entries and its low nibble the table 0..3;
     * entries arrive in zigzag order and are stored in natural order. Each table uses 65 or 129
     * bytes of the length.
     */
    private boolean readDqt() {
        // Load one or more DQT quantization tables.
        boolean retVal = false;

        int byteLength = readUint16() - 2;

        while (byteLength > 0) {
            // precision | table number
            int tempByte = inner.readByte();
            int bitPrecision = tempByte >>> 4 & 15;
            int quant_table_num = tempByte & 15;

            if (bitPrecision > 1 || quant_table_num >= MAX_QUANT_TABLES) {
                Log2.error(getPos(), "Bad DCT quantization table");
                return retVal;
            }

            // quantTableCount grows only when tables are defined in order.
            if (quant_table_num == quantTableCount) quantTableCount = quant_table_num + 1;

            for (int i = 0; i < DCT_COEFFICIENTS_COUNT; ++i) {
                if (bitPrecision != 0) {
                    quantTables[quant_table_num][zigzagOrder[i]] = (short) readUint16();
                }
                else {
                    quantTables[quant_table_num][zigzagOrder[i]] = (short) inner.readByte();
                }
            }

            byteLength -= (bitPrecision != 0)
                    ? (DCT_COEFFICIENTS_COUNT * 2 + 1)
                    : (DCT_COEFFICIENTS_COUNT + 1);
        }

        retVal = true;
        return retVal;
    }

    /**
     * Reads Huffman tables from one DHT segment: a class/number byte (bit 4 set for AC), 16 counts
     * of codes per length, then the symbols. Canonical codes follow from the counts: each length
     * continues after the previous length's codes, shifted left one bit. Counts 0, 1, 5 for
     * lengths 1..3 give length-2 code 00 and length-3 codes 010 to 110, with maxCode 1 and 7.
     */
    private boolean readDht() {
        // Parse DHT tables into the DC or AC Huffman table selected by the class byte.
        boolean retVal = false;

        int byteLength = readUint16() - 2;

        while (byteLength > 0) {
            int classTableByte = inner.readByte();

            --byteLength;

            HuffmanTable subject;

            if ((classTableByte & 15) < MAX_HUFFMAN_TABLES) {
                if ((classTableByte & 16) != 0) {
                    // AC table
                    if ((classTableByte & 0x0f) >= acTableCount) {
                        acTableCount = (classTableByte & 0x0f) + 1;
                    }

                    subject = acTables[classTableByte & 0x0f];
                }
                else {
                    // DC table
                    if ((classTableByte & 0x0f) >= dcTableCount) {
                        dcTableCount = (classTableByte & 0x0f) + 1;
                    }

                    subject = dcTables[classTableByte & 0x0f];
                }
            }
            else {
                Log2.error(getPos(), "Bad DCT Huffman table");
                return retVal;
            }

            int valueCount = 0;
            short code = 0;
            for (int i = 1; i <= MAX_HUFFMAN_CODE_BITS; ++i) {
                int codeCount = inner.readByte();

                --byteLength;

                // The running total must fit the 256-entry values array.
                if (codeCount < 0 || valueCount + codeCount > subject.values.length) {
                    Log2.error(getPos(), "Bad DCT Huffman table");
                    return retVal;
                }

                subject.valueOffset[i] = (byte) valueCount;
                subject.minCode[i] = code;
                subject.codeCounts[i] = (short) codeCount;
                subject.maxCode[i] = (short) (code + codeCount);
                valueCount += codeCount;

                // The next length starts after this length's codes, doubled.
                code = (short) (code + codeCount << 1);
            }

            for (int i = 0; i < valueCount; ++i) {
                subject.values[i] = (byte) inner.readByte();
            }

            byteLength -= valueCount;
        }

        retVal = true;
        return retVal;
    }

    /**
     * Reads the restart interval; the segment length must be exactly 4. The interval counts MCUs
     * and 0 disables restart checks.
     */
    private boolean readDri() {
        // Parse a restart interval marker
        boolean retVal = false;

        int Lr = readUint16();

        if (Lr != 4) {
            Log2.error(getPos(), "Bad DCT restart interval");
        }
        else {
            restartInterval = readUint16();
            retVal = true;
        }

        return retVal;
    }

    /**
     * Records whether the segment starts with the five bytes J, F, I, F, 0, then skips the rest;
     * shorter segments are skipped whole. reset uses the flag to pick the colour transform.
     */
    private boolean readApp0() {
        // Parse JFIF APP0 segment metadata.
        boolean retVal = false;

        byte[] app0 = new byte[5];

        int len = readUint16() - 2;

        if (len >= 5) {
            int app0_length = 5;

            for (int c0 = 0, intermittent = 0; intermittent < app0_length; ++intermittent) {
                c0 = inner.readByte();

                if (c0 == -1) {
                    Log2.error(getPos(), "Bad DCT APP0 marker");
                    return retVal;
                }

                app0[intermittent] = (byte) c0;
            }

            len -= 5;

            if (app0[0] == 'J' &&
                    app0[1] == 'F' &&
                    app0[2] == 'I' &&
                    app0[3] == 'F' &&
                    app0[4] == 0) {
                jfifPresent = true;
            }
        }

        for (; len > 0; --len) {
            if (inner.readByte() == -1) {
                Log2.error(getPos(), "Bad DCT APP0 marker");
                return retVal;
            }
        }

        retVal = true;
        return retVal;
    }

    /**
     * Reads an Adobe APP14 segment: the first five payload bytes must spell Adobe, and the twelfth
     * payload byte becomes colorTransform, replacing any value passed to the constructor. The
     * length must cover at least the 12 payload bytes; extra bytes are skipped.
     */
    private boolean readApp14() {
        // Adobe APP14 marker carrying the color transform flag.
        int app14_str_length = 12;

        boolean retVal = false;

        // "Adobe", version, two flag words and the transform byte
        byte[] app14 = new byte[app14_str_length];

        int Lp = readUint16();

        if (Lp < 14) {
            Log2.error(getPos(), "Bad DCT Adobe APP14 marker");
            return retVal;
        }

        for (int c0 = 0, i = 0; i < app14_str_length; ++i) {
            c0 = inner.readByte();

            if (c0 == -1) {
                Log2.error(getPos(), "Bad DCT Adobe APP14 marker");
                return retVal;
            }

            app14[i] = (byte) c0;
        }

        if (!(app14[0] == 'A' &&
                app14[1] == 'd' &&
                app14[2] == 'o' &&
                app14[3] == 'b' &&
                app14[4] == 'e')) {
            Log2.error(getPos(), "Bad DCT Adobe APP14 marker");
            return retVal;
        }

        // Payload index 11 is the transform byte; any nonzero value turns on YCbCr conversion.
        int App14XForm = app14[12 - 1] & 0xff;

        colorTransform = App14XForm;

        for (int i = 14; i < Lp; ++i) {
            if (inner.readByte() == -1) {
                Log2.error(getPos(), "Bad DCT Adobe APP14 marker");
                return retVal;
            }
        }

        retVal = true;
        return retVal;
    }

    /**
     * Checks that the next marker in the source is EOI, for the byte-at-a-time path.
     */
    private boolean readTrailer() {
        boolean retVal = false;

        if (nextMarker() != M_EOI) {
            Log2.error(getPos(), "Bad DCT trailer");
            return retVal;
        }

        retVal = true;
        return retVal;
    }

    private boolean readTrailerAfterRows() {
        // Trailer check after row-by-row baseline decoding.
        boolean retVal = false;

        // Uses the buffered search because the end of the entropy data may already be in
        // inputBuffer or held as pendingMarker.
        if (nextRestartMarker() != M_EOI) {
            Log2.error(getPos(), "Bad DCT trailer");
            return retVal;
        }

        retVal = true;
        return retVal;
    }

    /**
     * Scans forward to the next marker: skips bytes until 0xff, skips further 0xff fill bytes, and
     * returns the following byte unless it is 0, a stuffed data byte. When reads report -1 the
     * search stops with -1.
     */
    private int nextMarker() {
        for (; ; ) {
            int rc = inner.readByte();
            if (rc != 0xff && rc != -1) continue;

            int marker;
            do {
                marker = inner.readByte();
            }
            while (marker == 0xff);

            if (marker != 0) return marker;
        }
    }

    /**
     * Marker search for the buffered reader: returns the marker fillBitBuffer already met, or
     * scans inputBuffer the way nextMarker scans the source. Clearing bitCount drops the padding
     * bits left before the marker.
     */
    private int nextRestartMarker() {
        bitCount = 0;

        int marker;
        if (pendingMarker == -1) {
            for (; ; ) {
                int rc = readInputByte();
                if (rc != 0xff && rc != -1) continue;

                do {
                    marker = readInputByte();
                }
                while (marker == 0xff);

                if (marker != 0) return marker;
            }
        }

        marker = pendingMarker;
        pendingMarker = -1;
        return marker;
    }

    private int readUint16() {
        // Big-endian 16-bit value, -1 at end of data.
        int retVal = -1;
        int high = inner.readByte();
        if (high != -1) {
            int low = inner.readByte();
            // Bytes 0x01, 0x2c give 300.
            if (low != -1) retVal = (high << 8) + low;
        }

        return retVal;
    }

    /**
     * For each byte value, tries code lengths 1 to 8 on its leading bits and records the first
     * match. With code 00 at length 2 and 010..110 at length 3, byte 0x5A tries 0, 01, then 010,
     * which matches at length 3. Built once; later calls on the same table return at once.
     */
    private static void buildHuffmanLookup(HuffmanTable table) {
        // Table of symbol and code length for every 8-bit prefix; length 9 means the code is longer.
        if (table.lookupLength != null) return;

        int[] lengths = new int[256];
        int[] symbols = new int[256];
        table.lookupLength = lengths;
        table.lookupValue = symbols;

        for (int i = 0; i < 256; ++i) {
            int byteVal = 1;
            int j;

            while (true) {
                if (byteVal > 8) {
                    j = 0;
                    break;
                }

                int m = (i >>> (8 - byteVal));

                if (m < table.maxCode[byteVal]) {
                    j = huffmanValue(table, byteVal, m);
                    break;
                }

                byteVal++;
            }

            lengths[i] = byteVal;
            symbols[i] = j;
        }
    }

    /**
     * Maps a code of the given length to its symbol via the offset of that length's first symbol;
     * an index outside values yields 0x270f. Symbols come back as signed bytes, so values of 0x80
     * and above are negative.
     */
    private static int huffmanValue(HuffmanTable tree, int length, int code) {
        int index = (tree.valueOffset[length] & 0xff) + code - tree.minCode[length];
        if (index < 0 || index >= tree.values.length) return 0x270f;

        return tree.values[index];
    }

    /**
     * Refills inputBuffer through inner.read; an IOException is reported as -1, and a result of 0
     * or less stops the buffered reader.
     */
    private int fillInputBuffer() {
        try {
            inputLength = inner.read(inputBuffer, 0, INPUT_BUFFER_SIZE);
        }
        catch (IOException e) {
            inputLength = -1;
        }
        inputPos = 0;
        return inputLength;
    }

    /**
     * Tops bitBuffer up a byte at a time until it holds more than 24 bits, unstuffing 0xff00. On
     * meeting a marker it keeps it in pendingMarker and pads the buffer with zero bits to 32 so
     * the current block can finish; later refills fail until nextRestartMarker takes the marker.
     * Returns the bit count, or -1.
     */
    private int fillBitBuffer() {
        if (pendingMarker != -1) {
            Log2.error(getPos(), "Bad DCT data: missing 00 after ff");
            return -1;
        }
        while (bitCount <= 24) {
            if (inputPos >= inputLength && fillInputBuffer() <= 0) return -1;

            int symb = 255 & inputBuffer[inputPos++];

            if (symb == 0xFF) {
                int next;
                do {
                    if (inputPos >= inputLength && fillInputBuffer() <= 0) return -1;

                    next = 255 & inputBuffer[inputPos++];
                }
                while (next == 0xFF);

                if (next != 0) {
                    // A marker ends the entropy data: pad the buffer and keep the marker.
                    pendingMarker = next;
                    // Move the valid bits to the top and fill the low end with zeros.
                    bitBuffer <<= 32 - bitCount;
                    bitCount = 32;
                    break;
                }
            }

            // New bytes enter at the bottom; bits above bitCount are stale and masked off by the
            // readers.
            bitBuffer = (bitBuffer << 8) | symb;
            bitCount += 8;
        }

        return bitCount;
    }

    /**
     * Next byte from inputBuffer, refilling when empty; -1 when the source has no more data.
     */
    private int readInputByte() {
        int retVal = -1;

        if (inputPos >= inputLength) {
            if (fillInputBuffer() > 0) retVal = inputBuffer[inputPos++] & 0xff;
        }
        else {
            retVal = inputBuffer[inputPos++] & 0xff;
        }

        return retVal;
    }
}
