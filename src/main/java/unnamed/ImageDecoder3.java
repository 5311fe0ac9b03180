/*
 * Decodes a JPEG 2000 codestream into rows of pixels at a power-of-two reduced size; the
 * codestream may be bare or inside its box wrapper. startDecode rewinds the stream and reads the
 * boxes and main-header markers. It then walks every tile-part, reading packet headers only to
 * record where each code-block's bytes lie. readRow, on reaching a tile row, seeks back to those
 * positions and decodes each tile: bit-plane passes, dequantization, inverse wavelet lifting and
 * the colour step. It then copies one reduced row per call. parseHeader is a separate light pass
 * that only fills an ImageInfo.
 */
package unnamed;

final class ImageDecoder3 extends FilterStream
{
    /**
     * Wraps the inner source; every reader below pulls bytes through it and treats -1 from
     * maxSymbol() as end of input. Code-block data is found later by seeking it back to positions
     * saved during parsing.
     */
    ByteStream stream;
    /**
     * Packet-header bit reader: the low bitCount bits of bitBuffer are the unread ones, oldest at
     * the top; readBits refills a byte at a time and takes bits from the top.
     */
    int bitBuffer;
    int bitCount;
    /**
     * True when the last byte pulled into the bit reader was 0xFF. The next byte then supplies
     * only seven bits, and skipEph and bytesLeft must step over it.
     */
    boolean lastWasFF;
    /**
     * Bytes of the current tile-part still open to the bit reader. readBits returns
     * Integer.MAX_VALUE once this reaches zero, so a packet header cannot read past its tile-part.
     */
    int remaining;
    /**
     * Component count and per-component depths come from the 'ihdr' and 'bpcc' boxes when present,
     * otherwise from the SIZ data at the end of parseHeaderBoxes.
     */
    int numComponents;
    int[] componentBits;
    /**
     * Image size in samples, taken from 'ihdr', or in the bare-codestream path the SIZ extent
     * minus the origin; setupDecomposition sizes the output from these.
     */
    int height;
    int width;
    /**
     * Holds the colour specification with the greatest priority seen so far. parseColorSpec
     * replaces it only when none is held yet or the new one is strictly higher.
     */
    Directive pendingDirective;
    boolean hasPendingDirective;
    /**
     * Filled from the 'pclr', 'cmap' and 'cdef' boxes respectively. Each has a flag that is set
     * only after its box was read to the end, and close clears it again.
     */
    ComponentTable componentTable;
    boolean hasComponentTable;
    PaletteData paletteData;
    boolean hasPaletteData;
    ColorTable colorTable;
    boolean hasColorTable;
    /**
     * Set once 'ihdr' has been parsed. After that a 'bpcc' box is accepted, and SIZ must report
     * the same component count.
     */
    boolean hasBandInfo;
    FrameHeader frame;
    /**
     * Output reduction factor, 1 meaning full size. setupDecomposition rounds it to a power of
     * two, 2 to the power decompLevel, and readRow advances curY by it.
     */
    int resolution;
    /**
     * Reduction picked in setupDecomposition before rounding to a power of two, as returned by
     * getSelectedLevel.
     */
    int selectedLevel;
    /**
     * When false, setupDecomposition asks computeLevel for a memory-based reduction and keeps the
     * larger of that and the request. When true, the requested value is used as given.
     */
    boolean autoLevels;
    int originX;
    /**
     * Next output row in full image coordinates; once it reaches frame.imageHeight readRow returns
     * false.
     */
    int curY;
    int scanX;
    int scanY;
    /**
     * Number of finest wavelet levels dropped. decodeTile and dequantize stop this many levels
     * short of each component's decompLevels.
     */
    int decompLevel;
    /**
     * Output width and height in reduced pixels, each rounded up; a width of 1001 at reduction 4
     * gives rows of 251 values.
     */
    int blocksPerRow;
    int blocksPerCol;
    /**
     * One tile row of output, blocksPerRow wide. readRow fills it on entering a new tile row and
     * then copies single rows out of it.
     */
    int[] pixels;
    /**
     * Significance-coding contexts, indexed by the count of significant horizontal (0..2),
     * vertical (0..2) and diagonal (0..4) neighbours, then by a region index. That index is 1 for
     * the lowest resolution and m otherwise. A zero entry, reached only when no neighbour is
     * significant, makes significancePass skip the sample. One horizontal and two diagonal
     * neighbours in region 1 give contextTable[1][0][2][1], which is 6.
     */
    static final int[][][][] contextTable = {
        {
            {{0, 0, 0}, {1, 1, 3}, {2, 2, 6}, {2, 2, 8}, {2, 2, 8}},
            {{5, 3, 1}, {6, 3, 4}, {6, 3, 7}, {6, 3, 8}, {6, 3, 8}},
            {{8, 4, 2}, {8, 4, 5}, {8, 4, 7}, {8, 4, 8}, {8, 4, 8}}
        },
        {
            {{3, 5, 1}, {3, 6, 4}, {3, 6, 7}, {3, 6, 8}, {3, 6, 8}},
            {{7, 7, 2}, {7, 7, 5}, {7, 7, 7}, {7, 7, 8}, {7, 7, 8}},
            {{8, 7, 2}, {8, 7, 5}, {8, 7, 7}, {8, 7, 8}, {8, 7, 8}}
        },
        {
            {{4, 8, 2}, {4, 8, 5}, {4, 8, 7}, {4, 8, 8}, {4, 8, 8}},
            {{7, 8, 2}, {7, 8, 5}, {7, 8, 7}, {7, 8, 8}, {7, 8, 8}},
            {{8, 8, 2}, {8, 8, 5}, {8, 8, 7}, {8, 8, 8}, {8, 8, 8}}
        },
    };
    /**
     * Sign-coding table indexed by ch and cv. Each starts at 2 and moves down or up one for each
     * significant negative or positive horizontal or vertical neighbour, so each lies in 0..4.
     * Entry 0 is the context to decode with. Entry 1 is XORed with the decoded bit, and a result
     * of 1 means negative. With no signed neighbours [2][2] gives context 9 and no inversion.
     */
    static final int[][][] stateTable = {
        {{13, 1}, {13, 1}, {12, 1}, {11, 1}, {11, 1}},
        {{13, 1}, {13, 1}, {12, 1}, {11, 1}, {11, 1}},
        {{10, 1}, {10, 1}, { 9, 0}, {10, 0}, {10, 0}},
        {{11, 0}, {11, 0}, {12, 0}, {13, 0}, {13, 0}},
        {{11, 0}, {11, 0}, {12, 0}, {13, 0}, {13, 0}},
    };

    /**
     * Creates empty header holders. Nothing is read until startDecode or parseHeader, and
     * frame.tiles stays null until a SIZ marker is parsed.
     */
    ImageDecoder3(ByteSource2 src)
    {
        super(src);
        this.stream = new ByteStream(this.inner);
        this.numComponents = 0;
        this.componentBits = null;
        this.height = 0;
        this.width = 0;
        this.pendingDirective = new Directive();
        this.hasPendingDirective = false;
        this.componentTable = new ComponentTable();
        this.hasComponentTable = false;
        this.paletteData = new PaletteData();
        this.hasPaletteData = false;
        this.colorTable = new ColorTable();
        this.hasColorTable = false;
        this.frame = new FrameHeader();
        this.frame.tiles = null;
        this.bitBuffer = 0;
        this.bitCount = 0;
        this.lastWasFF = false;
        this.remaining = 0;
        // Full size and a memory-based reduction until startDecode supplies its own values.
        this.resolution = 1;
        this.selectedLevel = 1;
        this.autoLevels = false;
    }

    /**
     * Restarts decoding from the first byte at full size, letting computeLevel pick a reduction,
     * with no tracker to stop early.
     */
    @Override
    public final void reset()
    {
        startDecode(1, false, (PositionTracker) null);
    }

    /**
     * Prepares a decode: rewinds, parses every header and tile-part, and places the row cursor.
     * The return value is the reduction actually used, which setupDecomposition may have raised
     * and rounded to a power of two. Callers must size rows from it rather than from res.
     */
    final int startDecode(int res, boolean autoLevels, PositionTracker tracker)
    {
        this.resolution = res;
        this.autoLevels = autoLevels;
        this.stream.reset();
        // A failed parse puts curY at the image height, so the first readRow returns false instead
        // of reading partial data.
        if (this.parseHeaderBoxes(tracker)) {
            this.curY = this.frame.originY;
        } else {
            this.curY = this.frame.imageHeight;
        }

        this.originX = this.frame.originX;
        this.scanX = 0;
        this.scanY = 0;
        return this.resolution;
    }

    /**
     * Turns the requested reduction into a power of two no larger than 2 to the power maxLevels.
     * It stores that value as resolution, with the matching decompLevel, and sizes the output from
     * it.
     */
    private void setupDecomposition(int maxLevels)
    {
        int targetRes = this.resolution;
        if (!this.autoLevels) {
            targetRes = this.computeLevel();
        }

        this.setSelectedLevel(targetRes);
        // The reduction can only grow here; a memory-based value smaller than the request is
        // ignored.
        if (targetRes > this.resolution) {
            this.resolution = targetRes;
        }

        int level;
        level = 1;
        // Doubles level while it is below the request, counting levels, but stops after maxLevels.
        // A request of 3 with maxLevels 5 ends at level 4 and decompLevel 2. The same request with
        // maxLevels 1 ends at level 2 and decompLevel 1.
        for (this.decompLevel = 0; level < this.resolution; level <<= 1) {
            if (this.decompLevel >= maxLevels) {
                break;
            }

            ++this.decompLevel;
        }

        this.resolution = level;
        // Ceiling division, so a partial block of pixels at the right or bottom edge still yields
        // an output pixel.
        this.blocksPerRow = (this.width + this.resolution - 1) / this.resolution;
        this.blocksPerCol = (this.height + this.resolution - 1) / this.resolution;
    }

    /**
     * Releases the decode buffers and header flags, then closes the stream; a later startDecode
     * parses everything again.
     */
    @Override
    public final void close()
    {
        super.close();
        this.componentBits = null;
        this.hasComponentTable = false;
        this.hasPaletteData = false;
        this.hasColorTable = false;
        this.frame.tiles = null;
        this.pixels = null;
        if (this.stream != null) {
            this.stream.close();
        }

    }

    // Smallest power-of-two reduction that keeps the decoded tile within the memory budget.
    private int computeLevel()
    {
        // Each round estimates four bytes per decoded sample for one tile at the current
        // reduction. It doubles the reduction while the estimate exceeds 12,000,000 bytes. It also
        // doubles when the estimate exceeds 4,000,000 bytes and the tile expands to more than 200
        // samples per input byte.
        boolean found = false;
        int level = 1;

        while (!found) {
            // Tile size is clipped to the image, so a single-tile image is costed by its real
            // size.
            int tw = Math.min(this.width, this.frame.tileWidth);
            int th = Math.min(this.height, this.frame.tileHeight);
            // Take a 4000 by 4000 tile with three components and a 1,000,000-byte stream. Level 1
            // costs 192,000,000 bytes and level 2 costs 48,000,000, both too large. Level 4 costs
            // 12,000,000 with a ratio of 3, so 4 is returned.
            long pixelCost = (tw + level - 1) / level;
            pixelCost = pixelCost * ((th + level - 1) / level) * this.numComponents;
            long memEstimate = pixelCost * 4;
            // memEstimate / 4 is the sample count, so ratio is decoded samples per byte of
            // compressed input.
            long ratio = memEstimate / 4 / this.stream.length;
            if (memEstimate > 12000000 || memEstimate > 4000000 && ratio > 200) {
                level *= 2;
            } else {
                found = true;
            }
        }

        return level;
    }

    /**
     * Reduction recorded by the most recent setupDecomposition call, before it was rounded to a
     * power of two.
     */
    final int getSelectedLevel()
    {
        return this.selectedLevel;
    }

    private void setSelectedLevel(int val)
    {
        this.selectedLevel = val;
    }

    final int maxSymbol()
    {
        return 127;
    }

    final int maxCode()
    {
        return 127;
    }

    /**
     * Writes the next output row into buffer and returns true, or returns false once curY has
     * passed the image. Tiles are decoded a whole tile row at a time into pixels when curY enters
     * a new tile row. The calls in between only copy from that strip.
     */
    final boolean readRow(int[] buffer, PositionTracker tracker)
    {
        // Allocated on first use and kept until close. Its size is blocksPerRow times the reduced
        // tile height, for example 250 by 128 for a 512-row tile at reduction 4.
        if (this.pixels == null) {
            this.pixels = new int[this.blocksPerRow * ((this.frame.tileHeight + this.resolution - 1) / this.resolution)];
        }

        boolean result;
        if (this.curY >= this.frame.imageHeight) {
            result = false;
        } else {
            // A tile row begins at the first image row, originY, which may sit inside the first
            // tile. It also begins at every multiple of tileHeight past tileOffsetY. With
            // tileOffsetY 0, tileHeight 256 and reduction 4, curY takes 0, 4, 8 and so on, and
            // tiles are decoded at 0 and 256.
            if (this.curY == this.frame.originY || (this.curY - this.frame.tileOffsetY) % this.frame.tileHeight == 0) {
                // tileIdx starts at the first tile of that row in the row-major tile array.
                int tileRow = (this.curY - this.frame.tileOffsetY) / this.frame.tileHeight;
                int tileIdx = this.frame.tilesX * tileRow;
                // Column in pixels where the next tile's block is written. Tiles are laid left to
                // right, each advancing it by its own decoded width.
                int tx = 0;

                for(int t = 0; t < this.frame.tilesX; ++t) {
                    Tile tile = this.frame.tiles[tileIdx];
                    this.decodeTile(tile, tracker);
                    // A single component is copied as raw sample values, not packed colour, so
                    // callers receive grey levels directly.
                    if (this.frame.componentCount == 1) {
                        int[] samples = tile.components[0].samples;
                        int subWidth = tile.components[0].subbandWidth;
                        int subHeight = tile.components[0].subbandHeight;
                        int srcIdx = 0;

                        for(int y = 0; y < subHeight; ++y) {
                            // Each row of tile samples lands on its own row of the strip, shifted
                            // right by tx; the strip's stride is blocksPerRow, not the tile width.
                            int destIdx = y * this.blocksPerRow + tx;

                            for(int x = 0; x < subWidth; ++x) {
                                this.pixels[destIdx++] = samples[srcIdx++];
                            }
                        }

                        tx += subWidth;
                    } else if (this.frame.componentCount == 3) {
                        int[] s0 = tile.components[0].samples;
                        int[] s1 = tile.components[1].samples;
                        int[] s2 = tile.components[2].samples;
                        // When no component is subsampled, the three sample arrays share one
                        // layout. They are packed as opaque 0xFF000000 | r << 16 | g << 8 | b.
                        if (tile.components[0].xStep == 1 && tile.components[1].xStep == 1 && tile.components[2].xStep == 1 && tile.components[0].yStep == 1 && tile.components[1].yStep == 1 && tile.components[2].yStep == 1) {
                            int subWidth = tile.components[0].subbandWidth;
                            int subHeight = tile.components[0].subbandHeight;
                            int srcIdx = 0;

                            for(int y = 0; y < subHeight; ++y) {
                                int destIdx = y * this.blocksPerRow + tx;

                                for(int x = 0; x < subWidth; ++x) {
                                    int r = s0[srcIdx];
                                    int g = s1[srcIdx];
                                    int b = s2[srcIdx];
                                    this.pixels[destIdx++] = -16777216 | r << 16 | g << 8 | b;
                                    ++srcIdx;
                                }
                            }

                            tx += subWidth;
                        } else {
                            // For subsampled components, output column x reads sample x / xStep of
                            // that component's current row. The row start moves by ceil(maxWidth /
                            // xStep) only after every yStep output rows. With xStep 2 and maxWidth
                            // 5, columns 0 to 4 read samples 0, 0, 1, 1, 2, and each stored row
                            // holds 3 samples.
                            int xStep0 = tile.components[0].xStep;
                            int xStep1 = tile.components[1].xStep;
                            int xStep2 = tile.components[2].xStep;
                            int yStep0 = tile.components[0].yStep;
                            int yStep1 = tile.components[1].yStep;
                            int yStep2 = tile.components[2].yStep;
                            int maxWidth = Math.max(tile.components[0].subbandWidth, Math.max(tile.components[1].subbandWidth, tile.components[2].subbandWidth));
                            int maxHeight = Math.max(tile.components[0].subbandHeight, Math.max(tile.components[1].subbandHeight, tile.components[2].subbandHeight));
                            int srcRow0 = 0;
                            int srcRow1 = 0;
                            int srcRow2 = 0;

                            for(int y = 0; y < maxHeight; ++y) {
                                int destIdx = y * this.blocksPerRow + tx;

                                for(int x = 0; x < maxWidth; ++x) {
                                    int r = s0[x / xStep0 + srcRow0];
                                    int g = s1[x / xStep1 + srcRow1];
                                    int b = s2[x / xStep2 + srcRow2];
                                    this.pixels[destIdx++] = -16777216 | r << 16 | g << 8 | b;
                                }

                                if ((y + 1) % yStep0 == 0) {
                                    srcRow0 += (maxWidth + xStep0 - 1) / xStep0;
                                }

                                if ((y + 1) % yStep1 == 0) {
                                    srcRow1 += (maxWidth + xStep1 - 1) / xStep1;
                                }

                                if ((y + 1) % yStep2 == 0) {
                                    srcRow2 += (maxWidth + xStep2 - 1) / xStep2;
                                }
                            }

                            // The widest component sets how far the next tile's block is shifted.
                            tx += maxWidth;
                        }
                    } else if (this.frame.componentCount == 4) {
                        // CMYK samples converted to opaque RGB
                        int[] s0 = tile.components[0].samples;
                        int[] s1 = tile.components[1].samples;
                        int[] s2 = tile.components[2].samples;
                        int[] s3 = tile.components[3].samples;
                        if (tile.components[0].xStep == 1 && tile.components[1].xStep == 1 && tile.components[2].xStep == 1 && tile.components[3].xStep == 1 && tile.components[0].yStep == 1 && tile.components[1].yStep == 1 && tile.components[2].yStep == 1 && tile.components[3].yStep == 1) {
                            int subWidth = tile.components[0].subbandWidth;
                            int subHeight = tile.components[0].subbandHeight;
                            int srcIdx = 0;

                            for(int y = 0; y < subHeight; ++y) {
                                int destIdx = y * this.blocksPerRow + tx;

                                for(int x = 0; x < subWidth; ++x) {
                                    int cyan = s0[srcIdx];
                                    int magenta = s1[srcIdx];
                                    int yellow = s2[srcIdx];
                                    int black = s3[srcIdx];
                                    // Each channel is 255 minus its ink value and black, and is
                                    // added only when positive, so negative results become 0. Cyan
                                    // 100 with black 50 gives red 105, while cyan 200 with black
                                    // 100 gives red 0.
                                    int color = -16777216;
                                    int r = 255 - cyan - black;
                                    if (r > 0) {
                                        color += r << 16;
                                    }

                                    int g = 255 - magenta - black;
                                    if (g > 0) {
                                        color += g << 8;
                                    }

                                    int b = 255 - yellow - black;
                                    if (b > 0) {
                                        color += b;
                                    }

                                    this.pixels[destIdx++] = color;
                                    ++srcIdx;
                                }
                            }

                            tx += subWidth;
                        } else {
                            // Same column and row stepping as the subsampled three-component case,
                            // applied to four components.
                            int xStep0 = tile.components[0].xStep;
                            int xStep1 = tile.components[1].xStep;
                            int xStep2 = tile.components[2].xStep;
                            int xStep3 = tile.components[3].xStep;
                            int yStep0 = tile.components[0].yStep;
                            int yStep1 = tile.components[1].yStep;
                            int yStep2 = tile.components[2].yStep;
                            int yStep3 = tile.components[3].yStep;
                            int maxWidth = Math.max(tile.components[0].subbandWidth, Math.max(tile.components[1].subbandWidth, Math.max(tile.components[2].subbandWidth, tile.components[3].subbandWidth)));
                            int maxHeight = Math.max(tile.components[0].subbandHeight, Math.max(tile.components[1].subbandHeight, Math.max(tile.components[2].subbandHeight, tile.components[3].subbandHeight)));
                            int srcRow0 = 0;
                            int srcRow1 = 0;
                            int srcRow2 = 0;
                            int srcRow3 = 0;

                            for(int y = 0; y < maxHeight; ++y) {
                                int destIdx = y * this.blocksPerRow + tx;

                                for(int x = 0; x < maxWidth; ++x) {
                                    int cyan = s0[x / xStep0 + srcRow0];
                                    int magenta = s1[x / xStep1 + srcRow1];
                                    int yellow = s2[x / xStep2 + srcRow2];
                                    int black = s3[x / xStep3 + srcRow3];
                                    int color = -16777216;
                                    int r = 255 - cyan - black;
                                    if (r > 0) {
                                        color += r << 16;
                                    }

                                    int g = 255 - magenta - black;
                                    if (g > 0) {
                                        color += g << 8;
                                    }

                                    int b = 255 - yellow - black;
                                    if (b > 0) {
                                        color += b;
                                    }

                                    this.pixels[destIdx++] = color;
                                }

                                // Each component's row start advances on its own schedule, after
                                // every yStep output rows, by its own row length.
                                srcRow0 = (y + 1) % yStep0 == 0 ? srcRow0 + (maxWidth + xStep0 - 1) / xStep0 : srcRow0;
                                srcRow1 = (y + 1) % yStep1 == 0 ? srcRow1 + (maxWidth + xStep1 - 1) / xStep1 : srcRow1;
                                srcRow2 = (y + 1) % yStep2 == 0 ? srcRow2 + (maxWidth + xStep2 - 1) / xStep2 : srcRow2;
                                srcRow3 = (y + 1) % yStep3 == 0 ? srcRow3 + (maxWidth + xStep3 - 1) / xStep3 : srcRow3;
                            }

                            tx += maxWidth;
                        }
                    }

                    // Once copied, each component of the tile is dropped so its sample buffer can
                    // be reclaimed. The tile cannot be decoded again until startDecode parses the
                    // stream afresh.
                    for(int c = 0; c < this.frame.componentCount; ++c) {
                        tile.components[c].samples = null;
                        tile.components[c] = null;
                    }

                    ++tileIdx;
                }
            }

            // Row of curY within its tile, in full coordinates. The first tile row starts at
            // originY rather than at its grid line, so there the offset is measured from originY.
            // With tileOffsetY 0, originY 100 and curY 108, rowInTile becomes 8 rather than 108.
            int rowInTile = (this.curY - this.frame.tileOffsetY) % this.frame.tileHeight;
            if (this.curY - rowInTile < this.frame.originY) {
                rowInTile = this.curY - this.frame.originY;
            }
            // Dividing by the reduction maps the full-size row to its strip row; at reduction 4,
            // row 8 of the tile is strip row 2.
            int pixelOffset = rowInTile / this.resolution * this.blocksPerRow;
            // Exactly blocksPerRow values are copied, so buffer must hold at least that many.
            System.arraycopy(this.pixels, pixelOffset, buffer, 0, this.blocksPerRow);
            // Stepping by the reduction makes successive calls return successive reduced rows.
            this.curY += this.resolution;
            result = true;
        }

        return result;
    }

    /**
     * Fills an ImageInfo with component count, bit depth and colour space without decoding any
     * tile. It reads boxes up to the codestream box. It falls back to the SIZ marker when 'ihdr'
     * or a usable 'colr' box was not seen. The stream is closed before returning.
     */
    @Override
    final ByteSource2.ImageInfo parseHeader()
    {
        ByteSource2.ImageInfo info = new ByteSource2.ImageInfo();
        info.bitsPerComponent = 8;
        this.stream.reset();
        // When stream.maxCode() returns 255 the input is read directly as a marker codestream;
        // otherwise it is read as a sequence of boxes.
        if (this.stream.maxCode() != 255) {
            boolean gotColorSpec = false;
            boolean gotHeader = false;
            int bestPrecedence = 0;

            while(true) {
                // readBox consumes the box header, so the stream now sits at the box's content;
                // null means end of input or an unusable header.
                Box box = this.readBox();
                if (box == null) {
                    break;
                }

                // 'jp2h' superbox: its children are read in turn
                if (box.type == 1785737832) {
                    continue;
                }

                // 'ihdr'
                if (box.type == 1768449138) {
                    // Reads height and width only to step past them and keeps the component count.
                    // It then reads the depth byte and three further bytes. A depth byte other
                    // than 255 means depth + 1 bits, so 7 gives 8.
                    if (this.readInt() != Integer.MAX_VALUE && this.readInt() != Integer.MAX_VALUE && (this.numComponents = this.readUShort()) != Integer.MAX_VALUE) {
                        int depth = this.nextByte();
                        if (depth != Integer.MAX_VALUE && this.nextByte() != Integer.MAX_VALUE && this.nextByte() != Integer.MAX_VALUE && this.nextByte() != Integer.MAX_VALUE) {
                            if (depth != 255) {
                                info.bitsPerComponent = depth + 1;
                            }

                            gotHeader = true;
                        }
                    }
                    continue;
                }

                // 'colr'
                if (box.type == 1668246642) {
                    // Method and signed precedence bytes come first, then one byte that is read
                    // and ignored.
                    int method = this.readSignedByte();
                    if (method != Integer.MAX_VALUE) {
                        int prec = this.readSignedByte();
                        if (prec != Integer.MAX_VALUE && this.readSignedByte() != Integer.MAX_VALUE) {
                            if (method == 1) {
                                int colorSpace = this.readInt();
                                if (colorSpace != Integer.MAX_VALUE) {
                                    int profile;
                                    // Enumerated values map to the colour-space codes 1, 2 and 3
                                    // that readDimensions assigns for one, three and four
                                    // components. 0 and 17 map to 1, 12 maps to 3, and 16, 20 and
                                    // 21 map to 2. Anything else maps to 0, which is never stored.
                                    if (colorSpace != 0 && colorSpace != 17) {
                                        if (colorSpace == 12) {
                                            profile = 3;
                                        } else if (colorSpace != 16 && colorSpace != 20 && colorSpace != 21) {
                                            profile = 0;
                                        } else {
                                            profile = 2;
                                        }
                                    } else {
                                        profile = 1;
                                    }

                                    // The first usable box is taken, and a later one replaces it
                                    // only with strictly higher precedence. Every 'colr' box
                                    // before the codestream is read, so the highest wins.
                                    if (profile != 0 && (!gotColorSpec || prec > bestPrecedence)) {
                                        info.colorSpace = profile;
                                        gotColorSpec = true;
                                        bestPrecedence = prec;
                                    }

                                    // Skips the rest of the box. Method 1 consumed seven content
                                    // bytes, so a 15-byte payload leaves 8.
                                    for(int i = 0; i < box.length - 7; ++i) {
                                        this.stream.maxSymbol();
                                    }
                                }
                                continue;
                            }

                            // Other methods consumed only the three fixed content bytes.
                            for(int i = 0; i < box.length - 3; ++i) {
                                this.stream.maxSymbol();
                            }
                        }
                    }
                    continue;
                }

                // 'jp2c' codestream
                if (box.type == 1785737827) {
                    // With both the header and a colour space known, the codestream is not read.
                    // Otherwise its SIZ marker supplies component count, depth and colour space.
                    if (gotHeader && gotColorSpec) {
                        break;
                    }

                    this.readDimensions(info);
                    break;
                }

                // Any other box's content is skipped byte by byte.
                for(int i = 0; i < box.length; ++i) {
                    this.stream.maxSymbol();
                }
            }
        } else {
            this.readDimensions(info);
        }

        // Whatever depth was read above, the returned info reports 8 bits per component.
        info.bitsPerComponent = 8;
        this.stream.close();
        return info;
    }

    /**
     * Skips markers until SIZ, then reads past its capability word and its eight size, origin and
     * tile fields. It then takes the component count and the first component's depth byte, and
     * infers the colour space from the count alone. All assignments follow the reads, so any read
     * failure leaves info as it was.
     */
    private void readDimensions(ByteSource2.ImageInfo info)
    {
        while(true) {
            Marker marker = this.readMarker();
            if (marker == null) {
                return;
            }

            // SIZ
            if (marker.code == 81) {
                break;
            }

            // A segment length counts its own two length bytes, so length - 2 payload bytes are
            // skipped; lengthless markers report 0 and skip nothing.
            if (marker.length > 2) {
                for(int i = 0; i < marker.length - 2; ++i) {
                    this.stream.maxSymbol();
                }
            }
        }

        if (this.readUShort() != Integer.MAX_VALUE && this.readInt() != Integer.MAX_VALUE && this.readInt() != Integer.MAX_VALUE
                && this.readInt() != Integer.MAX_VALUE && this.readInt() != Integer.MAX_VALUE && this.readInt() != Integer.MAX_VALUE
                && this.readInt() != Integer.MAX_VALUE && this.readInt() != Integer.MAX_VALUE && this.readInt() != Integer.MAX_VALUE) {
            int nc = this.readUShort();
            if (nc != Integer.MAX_VALUE) {
                int value = this.nextByte();
                if (value != Integer.MAX_VALUE) {
                    // The low seven bits hold depth minus one and the top bit a sign flag, which
                    // is ignored here; 0x87 gives 8.
                    info.bitsPerComponent = (value & 127) + 1;
                    if (nc == 1) {
                        info.colorSpace = 1;
                    } else if (nc == 3) {
                        info.colorSpace = 2;
                    } else if (nc == 4) {
                        info.colorSpace = 3;
                    }
                }
            }
        }
    }

    /**
     * Reads the boxes into decoder state and parses the codestream in place when its box is
     * reached. Returns true when the box sequence ends and false on any truncated or rejected box.
     * For a bare codestream it parses the markers directly and then takes size, components and
     * depths from the SIZ data.
     */
    private boolean parseHeaderBoxes(PositionTracker tracker)
    {
        boolean result = false;
        this.hasBandInfo = false;
        // A value of 255 from stream.maxCode() selects the bare-codestream branch at the end of
        // this method.
        if (this.stream.maxCode() != 255) {
            while(true) {
                Box box = this.readBox();
                if (box == null) {
                    return true;
                }

                int value;
                switch (box.type) {
                    case 1651532643:
                        // 'bpcc'
                        if (this.hasBandInfo && box.length == this.numComponents) {
                            // The box is accepted only after 'ihdr' and only with exactly one byte
                            // per component; any other 'bpcc' box fails the whole parse. Each byte
                            // replaces that component's depth from 'ihdr'.
                            for(int i = 0; i < this.numComponents; ++i) {
                                if ((this.componentBits[i] = this.nextByte()) == Integer.MAX_VALUE) {
                                    return result;
                                }
                            }
                            continue;
                        }
                        return result;
                    case 1667523942:
                        // 'cdef'
                        value = this.readUShort();
                        // Layout: a 16-bit count, then count triples of 16-bit values. A truncated
                        // entry fails the parse and leaves hasColorTable unset.
                        this.colorTable.count = value;
                        if (value == Integer.MAX_VALUE) {
                            return result;
                        }

                        this.colorTable.reds = new int[this.colorTable.count];
                        this.colorTable.greens = new int[this.colorTable.count];
                        this.colorTable.blues = new int[this.colorTable.count];

                        for(int j = 0; j < this.colorTable.count; ++j) {
                            value = this.readUShort();
                            this.colorTable.reds[j] = value;
                            if (value == Integer.MAX_VALUE) {
                                return result;
                            }

                            value = this.readUShort();
                            this.colorTable.greens[j] = value;
                            if (value == Integer.MAX_VALUE) {
                                return result;
                            }

                            value = this.readUShort();
                            this.colorTable.blues[j] = value;
                            if (value == Integer.MAX_VALUE) {
                                return result;
                            }
                        }

                        this.hasColorTable = true;
                        continue;
                    case 1668112752:
                        // 'cmap'
                        this.paletteData.count = box.length / 4;
                        // Each entry is four bytes, a 16-bit value then two single bytes, so a
                        // 12-byte box holds 3 entries.
                        this.paletteData.keys = new int[this.paletteData.count];
                        this.paletteData.valuesA = new int[this.paletteData.count];
                        this.paletteData.valuesB = new int[this.paletteData.count];

                        for(int j = 0; j < this.paletteData.count; ++j) {
                            value = this.readUShort();
                            this.paletteData.keys[j] = value;
                            if (value == Integer.MAX_VALUE) {
                                return result;
                            }

                            value = this.nextByte();
                            this.paletteData.valuesA[j] = value;
                            if (value == Integer.MAX_VALUE) {
                                return result;
                            }

                            value = this.nextByte();
                            this.paletteData.valuesB[j] = value;
                            if (value == Integer.MAX_VALUE) {
                                return result;
                            }
                        }

                        this.hasPaletteData = true;
                        continue;
                    case 1668246642:
                        // 'colr'
                        if (!this.parseColorSpec(box.length)) {
                            return result;
                        }
                        continue;
                    case 1768449138:
                        // 'ihdr'
                        value = this.readInt();
                        // Height comes before width, and each field is checked for end of input as
                        // it is read.
                        this.height = value;
                        if (value == Integer.MAX_VALUE) {
                            return result;
                        }

                        value = this.readInt();
                        this.width = value;
                        if (value == Integer.MAX_VALUE) {
                            return result;
                        }

                        value = this.readUShort();
                        this.numComponents = value;
                        if (value == Integer.MAX_VALUE) {
                            return result;
                        }

                        int bitDepth = this.nextByte();
                        if (bitDepth == Integer.MAX_VALUE) {
                            return result;
                        }

                        int compression = this.nextByte();
                        if (compression == Integer.MAX_VALUE) {
                            return result;
                        }

                        value = this.nextByte();
                        if (value == Integer.MAX_VALUE) {
                            return result;
                        }

                        value = this.nextByte();
                        if (value == Integer.MAX_VALUE) {
                            return result;
                        }

                        // Only a compression byte of 7 is accepted; any other value fails the
                        // parse after the whole header has been read.
                        if (compression != 7) {
                            return result;
                        }

                        // Every component starts with the same raw depth byte, which a later
                        // 'bpcc' box may replace one by one.
                        this.componentBits = new int[this.numComponents];

                        for(int j = 0; j < this.numComponents; ++j) {
                            this.componentBits[j] = bitDepth;
                        }

                        this.hasBandInfo = true;
                        continue;
                    // The codestream box is parsed right here, main header and all tile-parts, so
                    // every tile's data positions are recorded before the next box is read.
                    case 1785737827:
                        // 'jp2c'
                        if (!this.parseSizeMarker(tracker)) {
                            return result;
                        }
                        continue;
                    case 1785737832:
                        // 'jp2h'
                        continue;
                    case 1885564018:
                        // 'pclr'
                        value = this.readUShort();
                        // Layout: a 16-bit entry count, a byte column count, one depth byte per
                        // column, then the entries row by row.
                        this.componentTable.precisions = value;
                        if (value == Integer.MAX_VALUE) {
                            return result;
                        }

                        value = this.nextByte();
                        this.componentTable.count = value;
                        if (value == Integer.MAX_VALUE) {
                            return result;
                        }

                        this.componentTable.rows = new int[this.componentTable.count];
                        this.componentTable.lut = new int[this.componentTable.precisions * this.componentTable.count];

                        for(int j = 0; j < this.componentTable.count; ++j) {
                            value = this.nextByte();
                            this.componentTable.rows[j] = value;
                            if (value == Integer.MAX_VALUE) {
                                return result;
                            }

                            // Stored depth bytes are incremented so that masking with 127 gives
                            // the bit count; the top bit still flags signed columns.
                            this.componentTable.rows[j]++;
                        }

                        for(int j = 0; j < this.componentTable.precisions; ++j) {
                            for(int i = 0; i < this.componentTable.count; ++i) {
                                boolean isSigned = (this.componentTable.rows[i] & 128) != 0;
                                // Each value takes the fewest whole bytes for its depth: a stored
                                // 8 gives (8 + 7) >> 3 = 1 byte, and a stored 12 gives 2.
                                int size = (this.componentTable.rows[i] & 127) + 7 >> 3;
                                int sample = this.readSample(size, isSigned);
                                // Row-major: entry j, column i sits at count * j + i, so with 3
                                // columns entry 2, column 1 is index 7.
                                this.componentTable.lut[this.componentTable.count * j + i] = sample;
                                if (sample == Integer.MAX_VALUE) {
                                    return result;
                                }
                            }
                        }

                        this.hasComponentTable = true;
                        continue;
                    default:
                        // Unknown boxes are skipped, and running out of input while skipping fails
                        // the parse.
                        for(int j = 0; j < box.length; ++j) {
                            if (this.stream.maxSymbol() == -1) {
                                return result;
                            }
                        }
                        continue;
                }
            }
        }

        // Bare codestream: component count and depths come from tile 0, where SIZ parsing already
        // turned each depth byte into a bit count. The output size excludes the origin.
        this.parseSizeMarker(tracker);
        this.numComponents = this.frame.componentCount;
        this.componentBits = new int[this.numComponents];

        for(int i = 0; i < this.numComponents; ++i) {
            this.componentBits[i] = this.frame.tiles[0].components[i].bitDepth;
        }

        this.width = this.frame.imageWidth - this.frame.originX;
        this.height = this.frame.imageHeight - this.frame.originY;
        return true;
    }

    /**
     * Reads one 'colr' box body of length bytes. Method 1 reads an enumerated colour space from an
     * accepted set; space 14 also carries seven parameters. Methods 2 to 4 are stepped over.
     * Returns false only on truncated input or an enumerated value outside the set. It records the
     * directive only for a valid method 1 entry that outranks the one held.
     */
    private boolean parseColorSpec(int length)
    {
        boolean result = false;
        Directive directive = new Directive();
        // Three fixed bytes: method, signed priority, and one byte that is discarded.
        int value = this.nextByte();
        directive.type = value;
        if (value == Integer.MAX_VALUE) {
            return result;
        }

        value = this.readSignedByte();
        directive.priority = value;
        if (value == Integer.MAX_VALUE) {
            return result;
        }

        value = this.nextByte();
        if (value == Integer.MAX_VALUE) {
            return result;
        }

        switch (directive.type) {
            case 1:
                value = this.readInt();
                if (value == Integer.MAX_VALUE) {
                    return result;
                }

                directive.spec.type = value;
                switch (directive.spec.type) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 16:
                    case 17:
                    case 18:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                        result = true;
                        break;
                    case 14:
                        // A 35-byte body is the 3 fixed bytes, the 4-byte space and seven 4-byte
                        // parameters. A 7-byte body carries no parameters, and any other length
                        // fails.
                        if (length == 35) {
                            if ((directive.spec.params.paramA = this.readInt()) == Integer.MAX_VALUE
                                    || (directive.spec.params.paramB = this.readInt()) == Integer.MAX_VALUE
                                    || (directive.spec.params.paramC = this.readInt()) == Integer.MAX_VALUE
                                    || (directive.spec.params.paramD = this.readInt()) == Integer.MAX_VALUE
                                    || (directive.spec.params.paramE = this.readInt()) == Integer.MAX_VALUE
                                    || (directive.spec.params.paramF = this.readInt()) == Integer.MAX_VALUE
                                    || (directive.spec.params.paramG = this.readInt()) == Integer.MAX_VALUE) {
                                return result;
                            }
                        } else {
                            if (length != 7) {
                                return result;
                            }

                            // defaults when the box carries no parameters
                            directive.spec.params.paramA = 100;
                            directive.spec.params.paramB = 0;
                            directive.spec.params.paramC = 255;
                            directive.spec.params.paramD = 128;
                            directive.spec.params.paramE = 255;
                            directive.spec.params.paramF = 96;
                            directive.spec.params.paramG = 4470064;
                        }

                        result = true;
                        break;
                    default:
                        return result;
                }
                break;
            case 2:
            case 3:
            case 4:
                // The three fixed bytes are already consumed, so length - 3 remain. result stays
                // false, so these methods never become the pending directive.
                for(int i = 0; i < length - 3; ++i) {
                    if (this.stream.maxSymbol() == -1) {
                        return result;
                    }
                }
                break;
            default:
                break;
        }

        // A first valid directive is always kept; later ones need strictly greater priority.
        if (result && (!this.hasPendingDirective || directive.priority > this.pendingDirective.priority)) {
            this.pendingDirective = directive;
            this.hasPendingDirective = true;
        }

        // Every path that reaches here counts as success, whether or not the directive was kept.
        result = true;
        return result;
    }

    /**
     * Parses the main header up to the first SOT marker, then each tile-part until the marker
     * after one is not SOT. It succeeds only when that marker is EOC. SIZ must come first and only
     * once, COD and QCD need SIZ, COC needs COD and QCC needs QCD. With a tracker, parsing stops
     * early and returns false once the tracker reports ready.
     */
    private boolean parseSizeMarker(PositionTracker tracker)
    {
        boolean result = false;
        boolean foundDimensions = false;
        boolean foundCodingStyle = false;
        boolean foundQuant = false;
        boolean foundTile = false;

        do {
            Marker marker = this.readMarker();
            if (marker == null) {
                return result;
            }

            int qtyDefault;
            int value;
            switch (marker.code) {
                case 79:
                    // SOC
                    break;
                case 81:
                    // SIZ
                    if (foundDimensions) {
                        return result;
                    }

                    // The 16-bit capability field is read and discarded.
                    if (this.readUShort() == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.imageWidth = this.readInt();
                    if (this.frame.imageWidth == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.imageHeight = this.readInt();
                    if (this.frame.imageHeight == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.originX = this.readInt();
                    if (this.frame.originX == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.originY = this.readInt();
                    if (this.frame.originY == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.tileWidth = this.readInt();
                    if (this.frame.tileWidth == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.tileHeight = this.readInt();
                    if (this.frame.tileHeight == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.tileOffsetX = this.readInt();
                    if (this.frame.tileOffsetX == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.tileOffsetY = this.readInt();
                    if (this.frame.tileOffsetY == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.componentCount = this.readUShort();
                    if (this.frame.componentCount == Integer.MAX_VALUE) {
                        return result;
                    }

                    // Rejects the header unless all of these hold. The component count is positive
                    // and matches 'ihdr' when that was seen. The image extent is positive with the
                    // origin inside it. Tiles are non-empty. The tile grid offset is not beyond
                    // the origin, and the first tile still reaches past the origin.
                    if (!((!this.hasBandInfo || this.frame.componentCount == this.numComponents) && this.frame.componentCount > 0
                            && this.frame.imageWidth > 0 && this.frame.imageHeight > 0 && this.frame.originX >= 0 && this.frame.originY >= 0
                            && this.frame.originX < this.frame.imageWidth && this.frame.originY < this.frame.imageHeight
                            && this.frame.tileWidth > 0 && this.frame.tileHeight > 0 && this.frame.tileOffsetX >= 0 && this.frame.tileOffsetY >= 0
                            && this.frame.tileOffsetX <= this.frame.originX && this.frame.tileOffsetY <= this.frame.originY
                            && this.frame.tileWidth > this.frame.originX - this.frame.tileOffsetX && this.frame.tileHeight > this.frame.originY - this.frame.tileOffsetY)) {
                        return result;
                    }

                    // Tile counts round up: an extent of 1000 with offset 0 and tile width 256
                    // gives 4 columns.
                    this.frame.tilesX = (this.frame.imageWidth - this.frame.tileOffsetX + this.frame.tileWidth - 1) / this.frame.tileWidth;
                    this.frame.tilesY = (this.frame.imageHeight - this.frame.tileOffsetY + this.frame.tileHeight - 1) / this.frame.tileHeight;
                    // tile indexes in SOT are 16-bit
                    if (!(this.frame.tilesX > 0 && this.frame.tilesY > 0 && this.frame.tilesX <= 65535 / this.frame.tilesY)) {
                        return result;
                    }

                    // The division-based check above bounds tilesX * tilesY by 65535 without the
                    // product overflowing; with 300 tile rows, at most 218 columns pass. Every
                    // tile gets its own component objects.
                    this.frame.tiles = new Tile[this.frame.tilesX * this.frame.tilesY];

                    for(int j = 0; j < this.frame.tilesX * this.frame.tilesY; ++j) {
                        this.frame.tiles[j] = new Tile();
                        this.frame.tiles[j].active = false;
                        this.frame.tiles[j].components = new TileComponent[this.frame.componentCount];

                        for(int i = 0; i < this.frame.componentCount; ++i) {
                            this.frame.tiles[j].components[i] = new TileComponent();
                        }
                    }

                    // Each component has a depth byte, then horizontal and vertical sampling
                    // steps. The depth byte's top bit flags signed samples and its low seven bits
                    // are depth minus one. Zero steps are rejected because later code divides by
                    // them. A depth byte of 0x87 gives signed 8-bit samples.
                    for(int j = 0; j < this.frame.componentCount; ++j) {
                        value = this.nextByte();
                        this.frame.tiles[0].components[j].bitDepth = value;
                        if (value == Integer.MAX_VALUE) {
                            return result;
                        }

                        value = this.nextByte();
                        this.frame.tiles[0].components[j].xStep = value;
                        if (value == Integer.MAX_VALUE) {
                            return result;
                        }

                        value = this.nextByte();
                        this.frame.tiles[0].components[j].yStep = value;
                        if (value == Integer.MAX_VALUE) {
                            return result;
                        }

                        if (this.frame.tiles[0].components[j].xStep == 0 || this.frame.tiles[0].components[j].yStep == 0) {
                            return result;
                        }

                        this.frame.tiles[0].components[j].signed = (this.frame.tiles[0].components[j].bitDepth & 128) != 0;
                        this.frame.tiles[0].components[j].bitDepth = (this.frame.tiles[0].components[j].bitDepth & 127) + 1;

                        // Tile 0 holds the parsed values, and every other tile receives a copy.
                        for(int i = 1; i < this.frame.tilesX * this.frame.tilesY; ++i) {
                            this.frame.tiles[i].components[j].signed = this.frame.tiles[0].components[j].signed;
                            this.frame.tiles[i].components[j].bitDepth = this.frame.tiles[0].components[j].bitDepth;
                            this.frame.tiles[i].components[j].xStep = this.frame.tiles[0].components[j].xStep;
                            this.frame.tiles[i].components[j].yStep = this.frame.tiles[0].components[j].yStep;
                        }
                    }

                    foundDimensions = true;
                    break;
                case 82:
                    // COD
                    if (!foundDimensions) {
                        return result;
                    }

                    // COD fields are parsed into tile 0, component 0 in this order: the style
                    // byte, and the byte kept as transformType that decodeBlocks uses to pick the
                    // packet order. Then come the layer count, the byte that turns on the
                    // component transform in inverseTransform, and the level count. Last are the
                    // two code-block size exponents, the code-block style and the byte kept as
                    // reversible.
                    value = this.nextByte();
                    this.frame.tiles[0].components[0].codingStyle = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    value = this.nextByte();
                    this.frame.tiles[0].transformType = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    value = this.readUShort();
                    this.frame.tiles[0].layers = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    value = this.nextByte();
                    this.frame.tiles[0].multiComponent = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    value = this.nextByte();
                    this.frame.tiles[0].components[0].decompLevels = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    value = this.nextByte();
                    this.frame.tiles[0].components[0].cbWidthExp = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    value = this.nextByte();
                    this.frame.tiles[0].components[0].cbHeightExp = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    value = this.nextByte();
                    this.frame.tiles[0].components[0].cbStyle = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    value = this.nextByte();
                    this.frame.tiles[0].components[0].reversible = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    // Limits: at most 32 levels, and code-block exponents of at most 8 each and 8
                    // together. Adding 2 afterwards gives sides of 4 to 1024 samples and at most
                    // 4096 samples per block.
                    if (this.frame.tiles[0].components[0].decompLevels > 32 || this.frame.tiles[0].components[0].cbWidthExp > 8 || this.frame.tiles[0].components[0].cbHeightExp > 8
                            || this.frame.tiles[0].components[0].cbWidthExp + this.frame.tiles[0].components[0].cbHeightExp > 8) {
                        return result;
                    }

                    this.frame.tiles[0].components[0].cbWidthExp += 2;
                    this.frame.tiles[0].components[0].cbHeightExp += 2;

                    // Copies the values to every tile and component and gives each component
                    // levels + 1 fresh resolution objects. A later COC relies on these arrays
                    // existing.
                    for(int j = 0; j < this.frame.tilesX * this.frame.tilesY; ++j) {
                        if (j != 0) {
                            this.frame.tiles[j].transformType = this.frame.tiles[0].transformType;
                            this.frame.tiles[j].layers = this.frame.tiles[0].layers;
                            this.frame.tiles[j].multiComponent = this.frame.tiles[0].multiComponent;
                        }

                        for(int i = 0; i < this.frame.componentCount; ++i) {
                            if (j != 0 || i != 0) {
                                this.frame.tiles[j].components[i].codingStyle = this.frame.tiles[0].components[0].codingStyle;
                                this.frame.tiles[j].components[i].decompLevels = this.frame.tiles[0].components[0].decompLevels;
                                this.frame.tiles[j].components[i].cbWidthExp = this.frame.tiles[0].components[0].cbWidthExp;
                                this.frame.tiles[j].components[i].cbHeightExp = this.frame.tiles[0].components[0].cbHeightExp;
                                this.frame.tiles[j].components[i].cbStyle = this.frame.tiles[0].components[0].cbStyle;
                                this.frame.tiles[j].components[i].reversible = this.frame.tiles[0].components[0].reversible;
                            }

                            this.frame.tiles[j].components[i].resolutions = new Resolution[this.frame.tiles[j].components[i].decompLevels + 1];

                            for(int k = 0; k <= this.frame.tiles[j].components[i].decompLevels; ++k) {
                                this.frame.tiles[j].components[i].resolutions[k] = new Resolution();
                                this.frame.tiles[j].components[i].resolutions[k].bands = null;
                            }
                        }
                    }

                    // With style bit 0 set, one byte per resolution follows, its low nibble kept
                    // as scaleLow and its high nibble as scaleHigh; otherwise both are 15.
                    for(int j = 0; j <= this.frame.tiles[0].components[0].decompLevels; ++j) {
                        if ((this.frame.tiles[0].components[0].codingStyle & 1) != 0) {
                            value = this.nextByte();
                            if (value == Integer.MAX_VALUE) {
                                return result;
                            }

                            this.frame.tiles[0].components[0].resolutions[j].scaleLow = value & 15;
                            this.frame.tiles[0].components[0].resolutions[j].scaleHigh = value >> 4 & 15;
                        } else {
                            this.frame.tiles[0].components[0].resolutions[j].scaleLow = 15;
                            this.frame.tiles[0].components[0].resolutions[j].scaleHigh = 15;
                        }
                    }

                    for(int j = 0; j < this.frame.tilesX * this.frame.tilesY; ++j) {
                        for(int i = 0; i < this.frame.componentCount; ++i) {
                            if (j != 0 || i != 0) {
                                for(int k = 0; k <= this.frame.tiles[j].components[i].decompLevels; ++k) {
                                    this.frame.tiles[j].components[i].resolutions[k].scaleLow = this.frame.tiles[0].components[0].resolutions[k].scaleLow;
                                    this.frame.tiles[j].components[i].resolutions[k].scaleHigh = this.frame.tiles[0].components[0].resolutions[k].scaleHigh;
                                }
                            }
                        }
                    }

                    // Now that the level count is known, the reduction can be capped by it.
                    this.setupDecomposition(this.frame.tiles[0].components[0].decompLevels);
                    foundCodingStyle = true;
                    break;
                case 83:
                    // COC
                    if (!foundCodingStyle) {
                        return result;
                    }

                    // The component index is two bytes when there are more than 256 components and
                    // one byte otherwise; an index past the last component fails.
                    if (this.frame.componentCount > 256) {
                        value = this.readUShort();
                        if (value == Integer.MAX_VALUE) {
                            return result;
                        }
                    } else {
                        value = 0;
                    }

                    if (this.frame.componentCount <= 256) {
                        value = this.nextByte();
                        if (value == Integer.MAX_VALUE) {
                            return result;
                        }
                    }

                    if (value >= this.frame.componentCount) {
                        return result;
                    }

                    qtyDefault = this.nextByte();
                    if (qtyDefault == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.tiles[0].components[value].decompLevels = this.nextByte();
                    if (this.frame.tiles[0].components[value].decompLevels == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.tiles[0].components[value].cbWidthExp = this.nextByte();
                    if (this.frame.tiles[0].components[value].cbWidthExp == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.tiles[0].components[value].cbHeightExp = this.nextByte();
                    if (this.frame.tiles[0].components[value].cbHeightExp == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.tiles[0].components[value].cbStyle = this.nextByte();
                    if (this.frame.tiles[0].components[value].cbStyle == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.tiles[0].components[value].reversible = this.nextByte();
                    if (this.frame.tiles[0].components[value].reversible == Integer.MAX_VALUE) {
                        return result;
                    }

                    if (this.frame.tiles[0].components[value].decompLevels > 32 || this.frame.tiles[0].components[value].cbWidthExp > 8 || this.frame.tiles[0].components[value].cbHeightExp > 8
                            || this.frame.tiles[0].components[value].cbWidthExp + this.frame.tiles[0].components[value].cbHeightExp > 8) {
                        return result;
                    }

                    // Only bit 0 of the component's style comes from COC; the other bits keep
                    // their COD values, so style 6 with a COC byte of 1 becomes 7.
                    this.frame.tiles[0].components[value].codingStyle = qtyDefault & 1 | this.frame.tiles[0].components[value].codingStyle & -2;
                    this.frame.tiles[0].components[value].cbWidthExp += 2;
                    this.frame.tiles[0].components[value].cbHeightExp += 2;

                    for(int j = 0; j < this.frame.tilesX * this.frame.tilesY; ++j) {
                        if (j != 0) {
                            this.frame.tiles[j].components[value].codingStyle = this.frame.tiles[0].components[value].codingStyle;
                            this.frame.tiles[j].components[value].decompLevels = this.frame.tiles[0].components[value].decompLevels;
                            this.frame.tiles[j].components[value].cbWidthExp = this.frame.tiles[0].components[value].cbWidthExp;
                            this.frame.tiles[j].components[value].cbHeightExp = this.frame.tiles[0].components[value].cbHeightExp;
                            this.frame.tiles[j].components[value].cbStyle = this.frame.tiles[0].components[value].cbStyle;
                            this.frame.tiles[j].components[value].reversible = this.frame.tiles[0].components[value].reversible;
                        }

                        // grow keeps existing entries when the array is already long enough, but
                        // every entry up to the new level count is replaced by a fresh object just
                        // below.
                        this.frame.tiles[j].components[value].resolutions = grow(this.frame.tiles[j].components[value].resolutions, this.frame.tiles[j].components[value].decompLevels + 1);

                        for(int i = 0; i <= this.frame.tiles[j].components[value].decompLevels; ++i) {
                            this.frame.tiles[j].components[value].resolutions[i] = new Resolution();
                            this.frame.tiles[j].components[value].resolutions[i].bands = null;
                        }
                    }

                    for(int j = 0; j <= this.frame.tiles[0].components[value].decompLevels; ++j) {
                        if ((this.frame.tiles[0].components[value].codingStyle & 1) != 0) {
                            int val = this.nextByte();
                            if (val == Integer.MAX_VALUE) {
                                return result;
                            }

                            this.frame.tiles[0].components[value].resolutions[j].scaleLow = val & 15;
                            this.frame.tiles[0].components[value].resolutions[j].scaleHigh = val >> 4 & 15;
                        } else {
                            this.frame.tiles[0].components[value].resolutions[j].scaleLow = 15;
                            this.frame.tiles[0].components[value].resolutions[j].scaleHigh = 15;
                        }
                    }

                    for(int j = 1; j < this.frame.tilesX * this.frame.tilesY; ++j) {
                        for(int i = 0; i <= this.frame.tiles[j].components[value].decompLevels; ++i) {
                            this.frame.tiles[j].components[value].resolutions[i].scaleLow = this.frame.tiles[0].components[value].resolutions[i].scaleLow;
                            this.frame.tiles[j].components[value].resolutions[i].scaleHigh = this.frame.tiles[0].components[value].resolutions[i].scaleHigh;
                        }
                    }

                    // Recomputed in case this COC changed component 0's level count.
                    this.setupDecomposition(this.frame.tiles[0].components[0].decompLevels);
                    break;
                case 85:
                case 87:
                case 94:
                case 95:
                case 96:
                case 99:
                case 100:
                    // These marker segments are skipped by their length, and end of input fails
                    // the parse.
                    for(int i = 0; i < marker.length - 2; ++i) {
                        if (this.stream.maxSymbol() == -1) {
                            return result;
                        }
                    }
                    break;
                case 92:
                    // QCD
                    if (!foundDimensions) {
                        return result;
                    }

                    value = this.nextByte();
                    this.frame.tiles[0].components[0].quantStyle = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    // The low five bits of the style byte choose the step layout. Style 0 gives
                    // one byte per step, so length - 3 steps, or 16 for a length of 19. Style 1
                    // gives a single 16-bit step. Style 2 gives (length - 3) / 2 steps of 16 bits,
                    // or 16 for a length of 35. The top three bits are used later as a shift in
                    // dequantize.
                    if ((this.frame.tiles[0].components[0].quantStyle & 31) == 0) {
                        if (marker.length <= 3) {
                            return result;
                        }

                        this.frame.tiles[0].components[0].stepCount = marker.length - 3;
                        this.frame.tiles[0].components[0].qSteps = ensureCapacity(this.frame.tiles[0].components[0].qSteps, this.frame.tiles[0].components[0].stepCount);

                        for(int j = 0; j < this.frame.tiles[0].components[0].stepCount; ++j) {
                            value = this.nextByte();
                            this.frame.tiles[0].components[0].qSteps[j] = value;
                            if (value == Integer.MAX_VALUE) {
                                return result;
                            }
                        }
                    } else if ((this.frame.tiles[0].components[0].quantStyle & 31) == 1) {
                        this.frame.tiles[0].components[0].stepCount = 1;
                        this.frame.tiles[0].components[0].qSteps = ensureCapacity(this.frame.tiles[0].components[0].qSteps, this.frame.tiles[0].components[0].stepCount);
                        value = this.readUShort();
                        this.frame.tiles[0].components[0].qSteps[0] = value;
                        if (value == Integer.MAX_VALUE) {
                            return result;
                        }
                    } else {
                        if ((this.frame.tiles[0].components[0].quantStyle & 31) != 2) {
                            return result;
                        }

                        if (marker.length < 5) {
                            return result;
                        }

                        this.frame.tiles[0].components[0].stepCount = (marker.length - 3) / 2;
                        this.frame.tiles[0].components[0].qSteps = ensureCapacity(this.frame.tiles[0].components[0].qSteps, this.frame.tiles[0].components[0].stepCount);

                        for(int j = 0; j < this.frame.tiles[0].components[0].stepCount; ++j) {
                            value = this.readUShort();
                            this.frame.tiles[0].components[0].qSteps[j] = value;
                            if (value == Integer.MAX_VALUE) {
                                return result;
                            }
                        }
                    }

                    // Every tile and component shares the main-header steps until a QCC or a
                    // tile-part QCD replaces them.
                    for(int j = 0; j < this.frame.tilesX * this.frame.tilesY; ++j) {
                        for(int i = 0; i < this.frame.componentCount; ++i) {
                            if (j != 0 || i != 0) {
                                this.frame.tiles[j].components[i].quantStyle = this.frame.tiles[0].components[0].quantStyle;
                                this.frame.tiles[j].components[i].stepCount = this.frame.tiles[0].components[0].stepCount;
                                this.frame.tiles[j].components[i].qSteps = ensureCapacity(this.frame.tiles[j].components[i].qSteps, this.frame.tiles[0].components[0].stepCount);

                                for(int k = 0; k < this.frame.tiles[0].components[0].stepCount; ++k) {
                                    this.frame.tiles[j].components[i].qSteps[k] = this.frame.tiles[0].components[0].qSteps[k];
                                }
                            }
                        }
                    }

                    foundQuant = true;
                    break;
                case 93:
                    // QCC
                    if (!foundQuant) {
                        return result;
                    }

                    if (this.frame.componentCount > 256) {
                        value = this.readUShort();
                        if (value == Integer.MAX_VALUE) {
                            return result;
                        }
                    } else {
                        value = 0;
                    }

                    if (this.frame.componentCount <= 256) {
                        value = this.nextByte();
                        if (value == Integer.MAX_VALUE) {
                            return result;
                        }
                    }

                    if (value >= this.frame.componentCount) {
                        return result;
                    }

                    qtyDefault = this.nextByte();
                    this.frame.tiles[0].components[value].quantStyle = qtyDefault;
                    if (qtyDefault == Integer.MAX_VALUE) {
                        return result;
                    }

                    if ((this.frame.tiles[0].components[value].quantStyle & 31) == 0) {
                        // The fixed part of QCC is the two length bytes, a component index of one
                        // or two bytes, and the style byte, so 4 or 5 bytes precede the steps.
                        // With one-byte steps and at most 256 components, a length of 20 gives 16
                        // steps.
                        if (marker.length <= (this.frame.componentCount > 256 ? 5 : 4)) {
                            return result;
                        }

                        this.frame.tiles[0].components[value].stepCount = marker.length - (this.frame.componentCount > 256 ? 5 : 4);
                        this.frame.tiles[0].components[value].qSteps = ensureCapacity(this.frame.tiles[0].components[value].qSteps, this.frame.tiles[0].components[value].stepCount);

                        for(int j = 0; j < this.frame.tiles[0].components[value].stepCount; ++j) {
                            qtyDefault = this.nextByte();
                            this.frame.tiles[0].components[value].qSteps[j] = qtyDefault;
                            if (qtyDefault == Integer.MAX_VALUE) {
                                return result;
                            }
                        }
                    } else if ((this.frame.tiles[0].components[value].quantStyle & 31) == 1) {
                        this.frame.tiles[0].components[value].stepCount = 1;
                        this.frame.tiles[0].components[value].qSteps = ensureCapacity(this.frame.tiles[0].components[value].qSteps, this.frame.tiles[0].components[value].stepCount);
                        qtyDefault = this.readUShort();
                        this.frame.tiles[0].components[value].qSteps[0] = qtyDefault;
                        if (qtyDefault == Integer.MAX_VALUE) {
                            return result;
                        }
                    } else {
                        if ((this.frame.tiles[0].components[value].quantStyle & 31) != 2) {
                            return result;
                        }

                        if (marker.length < (this.frame.componentCount > 256 ? 5 : 4) + 2) {
                            return result;
                        }

                        this.frame.tiles[0].components[value].stepCount = (marker.length - (this.frame.componentCount > 256 ? 5 : 4)) / 2;
                        this.frame.tiles[0].components[value].qSteps = ensureCapacity(this.frame.tiles[0].components[value].qSteps, this.frame.tiles[0].components[value].stepCount);

                        for(int j = 0; j < this.frame.tiles[0].components[value].stepCount; ++j) {
                            qtyDefault = this.readUShort();
                            this.frame.tiles[0].components[value].qSteps[j] = qtyDefault;
                            if (qtyDefault == Integer.MAX_VALUE) {
                                return result;
                            }
                        }
                    }

                    // Copies to the same component of every other tile; tile 0 was written
                    // directly.
                    for(int j = 1; j < this.frame.tilesX * this.frame.tilesY; ++j) {
                        this.frame.tiles[j].components[value].quantStyle = this.frame.tiles[0].components[value].quantStyle;
                        this.frame.tiles[j].components[value].stepCount = this.frame.tiles[0].components[value].stepCount;
                        this.frame.tiles[j].components[value].qSteps = ensureCapacity(this.frame.tiles[j].components[value].qSteps, this.frame.tiles[0].components[value].stepCount);

                        for(int i = 0; i < this.frame.tiles[0].components[value].stepCount; ++i) {
                            this.frame.tiles[j].components[value].qSteps[i] = this.frame.tiles[0].components[value].qSteps[i];
                        }
                    }
                    break;
                case 144:
                    // SOT: main header ends at the first tile-part
                    foundTile = true;
                    break;
                default:
                    // Other main-header markers are skipped by length. Unlike the skips above,
                    // running out of input here is not treated as failure, and the loop goes on to
                    // readMarker.
                    for(int j = 0; j < marker.length - 2 && this.stream.maxSymbol() != -1; ++j) {
                    }
                    break;
            }
        } while(!foundTile);

        // Tile-parts are parsed only when SIZ, COD and QCD were all seen. Each round reads one
        // tile-part, including its packet headers, and then the marker that follows it.
        if (foundDimensions && foundCodingStyle && foundQuant) {
            do {
                if (!this.parsePacket(tracker)) {
                    return result;
                }

                Marker nextMarker = this.readMarker();
                if (nextMarker == null) {
                    return result;
                }

                if (nextMarker.code != 144) {
                    // EOC
                    if (nextMarker.code == 217) {
                        result = true;
                    }
                    return result;
                }
            } while(tracker == null || !tracker.isReady());
        }

        return result;
    }

    /**
     * Decodes a tile's coefficients from the positions recorded while parsing, reconstructs each
     * component and applies the colour step. Returns false for a tile never parsed, when
     * inverseTransform fails, or when the tracker is ready. Only resolutions up to decompLevels -
     * decompLevel are decoded.
     */
    private boolean decodeTile(Tile tile, PositionTracker tracker)
    {
        if (!tile.active) {
            return false;
        } else {
            for(int i = 0; i < this.frame.componentCount; ++i) {
                TileComponent comp = tile.components[i];
                // Sized at the output reduction. Every code-block of the component writes into
                // this one buffer at its own offset.
                comp.samples = new int[comp.subbandWidth * comp.subbandHeight];

                // Resolutions past decompLevels - decompLevel stay undecoded; at reduction 4 with
                // 5 levels, resolutions 0 to 3 are decoded.
                for(int j = 0; j <= comp.decompLevels - this.decompLevel; ++j) {
                    Band band = comp.resolutions[j].bands[0];

                    // Layers are the outer loop, so each block's passes are decoded in the order
                    // they were stored, and each block's decoder carries on from the previous
                    // layer.
                    for(int k = 0; k < tile.layers; ++k) {
                        // Resolution 0 has one region and the others three.
                        for(int m = 0; m < (j == 0 ? 1 : 3); ++m) {
                            Precinct precinct = band.precincts[m];

                            for(int row = 0; row < precinct.cbRows; ++row) {
                                for(int col = 0; col < precinct.cbCols; ++col) {
                                    CodeBlock block = precinct.codeBlocks[row * precinct.cbCols + col];
                                    if (k == 0) {
                                        // The flag array has 1 << (cbWidthExp + cbHeightExp)
                                        // entries, 4096 for 64 by 64 blocks. Flags and the coeffs
                                        // link are set on the first layer only.
                                        block.flags = new char[1 << comp.cbWidthExp + comp.cbHeightExp];
                                        block.coeffs = comp.samples;
                                    }

                                    // A recorded position of 0 means the layer added nothing to
                                    // this block.
                                    if (block.dataPositions[k] != 0) {
                                        this.stream.seek(block.dataPositions[k]);
                                        this.decodeCodeBlock(comp, j, m, block, k);
                                    }
                                }
                            }
                        }
                    }
                }

                this.dequantize(comp);
                // Stopping here, between components, leaves the tile only partly reconstructed.
                if (tracker != null && tracker.isReady()) {
                    return false;
                }
            }

            return this.inverseTransform(tile) ? tracker == null || !tracker.isReady() : false;
        }
    }

    /**
     * Parses one tile-part: its SOT fields, then header markers that override coding and
     * quantization settings for this tile, then its packet headers via decodeBlocks. Returns false
     * on truncation or an out-of-range tile index. It also fails on a later part of a tile whose
     * first part was never seen, or on too few quantization steps.
     */
    private boolean parsePacket(PositionTracker tracker)
    {
        boolean result = false;
        // SOT fields: tile index, tile-part length, part index, and a part count that is read and
        // ignored.
        int tag = this.readUShort();
        if (tag == Integer.MAX_VALUE) {
            return result;
        }

        int length = this.readInt();
        if (length == Integer.MAX_VALUE) {
            return result;
        }

        int partIndex = this.nextByte();
        if (partIndex == Integer.MAX_VALUE) {
            return result;
        }

        if (this.nextByte() == Integer.MAX_VALUE) {
            return result;
        }

        if (tag >= this.frame.tilesX * this.frame.tilesY || partIndex > 0 && !this.frame.tiles[tag].active) {
            return result;
        }

        // A length of 0 means the tile-part runs to the end of the data, and decodeBlocks then
        // ignores the byte budget.
        boolean zeroLength = length == 0;
        boolean foundEOP = false;
        // The length includes the 12 bytes of the SOT segment, and each header marker then removes
        // its segment and marker bytes, leaving the packet data size. A length of 1000 with a
        // 12-byte COD segment leaves 1000 - 12 - 14 - 2 = 972 after SOD.
        length -= 12;

        do {
            Marker marker = this.readMarker();
            if (marker == null) {
                return result;
            }

            length -= marker.length + 2;
            int offset;
            int type;
            int value;
            switch (marker.code) {
                // Tile-part COD has the same layout and limits as the main-header COD but applies
                // to this tile's components only; the reduction is not recomputed here.
                case 82:
                    value = this.nextByte();
                    this.frame.tiles[tag].components[0].codingStyle = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    value = this.nextByte();
                    this.frame.tiles[tag].transformType = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    value = this.readUShort();
                    this.frame.tiles[tag].layers = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    value = this.nextByte();
                    this.frame.tiles[tag].multiComponent = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    value = this.nextByte();
                    this.frame.tiles[tag].components[0].decompLevels = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    value = this.nextByte();
                    this.frame.tiles[tag].components[0].cbWidthExp = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    value = this.nextByte();
                    this.frame.tiles[tag].components[0].cbHeightExp = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    value = this.nextByte();
                    this.frame.tiles[tag].components[0].cbStyle = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    value = this.nextByte();
                    this.frame.tiles[tag].components[0].reversible = value;
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    if (this.frame.tiles[tag].components[0].decompLevels > 32 || this.frame.tiles[tag].components[0].cbWidthExp > 8 || this.frame.tiles[tag].components[0].cbHeightExp > 8
                            || this.frame.tiles[tag].components[0].cbWidthExp + this.frame.tiles[tag].components[0].cbHeightExp > 8) {
                        return result;
                    }

                    this.frame.tiles[tag].components[0].cbWidthExp += 2;
                    this.frame.tiles[tag].components[0].cbHeightExp += 2;

                    for(int j = 0; j < this.frame.componentCount; ++j) {
                        if (j != 0) {
                            this.frame.tiles[tag].components[j].codingStyle = this.frame.tiles[tag].components[0].codingStyle;
                            this.frame.tiles[tag].components[j].decompLevels = this.frame.tiles[tag].components[0].decompLevels;
                            this.frame.tiles[tag].components[j].cbWidthExp = this.frame.tiles[tag].components[0].cbWidthExp;
                            this.frame.tiles[tag].components[j].cbHeightExp = this.frame.tiles[tag].components[0].cbHeightExp;
                            this.frame.tiles[tag].components[j].cbStyle = this.frame.tiles[tag].components[0].cbStyle;
                            this.frame.tiles[tag].components[j].reversible = this.frame.tiles[tag].components[0].reversible;
                        }

                        this.frame.tiles[tag].components[j].resolutions = grow(this.frame.tiles[tag].components[j].resolutions, this.frame.tiles[tag].components[j].decompLevels + 1);

                        for(int k = 0; k <= this.frame.tiles[tag].components[j].decompLevels; ++k) {
                            this.frame.tiles[tag].components[j].resolutions[k] = new Resolution();
                            this.frame.tiles[tag].components[j].resolutions[k].bands = null;
                        }
                    }

                    for(int j = 0; j <= this.frame.tiles[tag].components[0].decompLevels; ++j) {
                        if ((this.frame.tiles[tag].components[0].codingStyle & 1) != 0) {
                            value = this.nextByte();
                            if (value == Integer.MAX_VALUE) {
                                return result;
                            }

                            this.frame.tiles[tag].components[0].resolutions[j].scaleLow = value & 15;
                            this.frame.tiles[tag].components[0].resolutions[j].scaleHigh = value >> 4 & 15;
                        } else {
                            this.frame.tiles[tag].components[0].resolutions[j].scaleLow = 15;
                            this.frame.tiles[tag].components[0].resolutions[j].scaleHigh = 15;
                        }
                    }

                    for(int j = 1; j < this.frame.componentCount; ++j) {
                        for(int k = 0; k <= this.frame.tiles[tag].components[j].decompLevels; ++k) {
                            this.frame.tiles[tag].components[j].resolutions[k].scaleLow = this.frame.tiles[tag].components[0].resolutions[k].scaleLow;
                            this.frame.tiles[tag].components[j].resolutions[k].scaleHigh = this.frame.tiles[tag].components[0].resolutions[k].scaleHigh;
                        }
                    }
                    continue;
                // Tile-part COC changes one component of this tile. It uses the same index width
                // and bit-0 merge as the main-header COC, and replaces that component's resolution
                // objects.
                case 83:
                    offset = 0;
                    if (this.frame.componentCount > 256) {
                        offset = this.readUShort();
                        if (offset == Integer.MAX_VALUE) {
                            return result;
                        }
                    }

                    if (this.frame.componentCount <= 256) {
                        offset = this.nextByte();
                        if (offset == Integer.MAX_VALUE) {
                            return result;
                        }
                    }

                    if (offset >= this.frame.componentCount) {
                        return result;
                    }

                    value = this.nextByte();
                    if (value == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.tiles[tag].components[offset].decompLevels = this.nextByte();
                    if (this.frame.tiles[tag].components[offset].decompLevels == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.tiles[tag].components[offset].cbWidthExp = this.nextByte();
                    if (this.frame.tiles[tag].components[offset].cbWidthExp == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.tiles[tag].components[offset].cbHeightExp = this.nextByte();
                    if (this.frame.tiles[tag].components[offset].cbHeightExp == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.tiles[tag].components[offset].cbStyle = this.nextByte();
                    if (this.frame.tiles[tag].components[offset].cbStyle == Integer.MAX_VALUE) {
                        return result;
                    }

                    this.frame.tiles[tag].components[offset].reversible = this.nextByte();
                    if (this.frame.tiles[tag].components[offset].reversible == Integer.MAX_VALUE) {
                        return result;
                    }

                    if (this.frame.tiles[tag].components[offset].decompLevels > 32 || this.frame.tiles[tag].components[offset].cbWidthExp > 8 || this.frame.tiles[tag].components[offset].cbHeightExp > 8
                            || this.frame.tiles[tag].components[offset].cbWidthExp + this.frame.tiles[tag].components[offset].cbHeightExp > 8) {
                        return result;
                    }

                    this.frame.tiles[tag].components[offset].codingStyle = value & 1 | this.frame.tiles[tag].components[offset].codingStyle & -2;
                    this.frame.tiles[tag].components[offset].cbWidthExp += 2;
                    this.frame.tiles[tag].components[offset].cbHeightExp += 2;
                    this.frame.tiles[tag].components[offset].resolutions = grow(this.frame.tiles[tag].components[offset].resolutions, this.frame.tiles[tag].components[offset].decompLevels + 1);

                    for(int j = 0; j <= this.frame.tiles[tag].components[offset].decompLevels; ++j) {
                        this.frame.tiles[tag].components[offset].resolutions[j] = new Resolution();
                        this.frame.tiles[tag].components[offset].resolutions[j].bands = null;
                    }

                    for(int j = 0; j <= this.frame.tiles[tag].components[offset].decompLevels; ++j) {
                        if ((this.frame.tiles[tag].components[offset].codingStyle & 1) != 0) {
                            value = this.nextByte();
                            if (value == Integer.MAX_VALUE) {
                                return result;
                            }

                            this.frame.tiles[tag].components[offset].resolutions[j].scaleLow = value & 15;
                            this.frame.tiles[tag].components[offset].resolutions[j].scaleHigh = value >> 4 & 15;
                        } else {
                            this.frame.tiles[tag].components[offset].resolutions[j].scaleLow = 15;
                            this.frame.tiles[tag].components[offset].resolutions[j].scaleHigh = 15;
                        }
                    }
                    continue;
                // This marker leaves the switch and is skipped by the loop after it; the other
                // cases go straight to the next marker with continue.
                case 88:
                    break;
                // Tile-part QCD uses the same step layouts as the main header and is copied to
                // every component of this tile.
                case 92:
                    type = this.nextByte();
                    this.frame.tiles[tag].components[0].quantStyle = type;
                    if (type == Integer.MAX_VALUE) {
                        return result;
                    }

                    if ((this.frame.tiles[tag].components[0].quantStyle & 31) == 0) {
                        if (marker.length <= 3) {
                            return result;
                        }

                        this.frame.tiles[tag].components[0].stepCount = marker.length - 3;
                        this.frame.tiles[tag].components[0].qSteps = ensureCapacity(this.frame.tiles[tag].components[0].qSteps, this.frame.tiles[tag].components[0].stepCount);

                        for(int j = 0; j < this.frame.tiles[tag].components[0].stepCount; ++j) {
                            value = this.nextByte();
                            this.frame.tiles[tag].components[0].qSteps[j] = value;
                            if (value == Integer.MAX_VALUE) {
                                return result;
                            }
                        }
                    } else if ((this.frame.tiles[tag].components[0].quantStyle & 31) == 1) {
                        this.frame.tiles[tag].components[0].stepCount = 1;
                        this.frame.tiles[tag].components[0].qSteps = ensureCapacity(this.frame.tiles[tag].components[0].qSteps, this.frame.tiles[tag].components[0].stepCount);
                        value = this.readUShort();
                        this.frame.tiles[tag].components[0].qSteps[0] = value;
                        if (value == Integer.MAX_VALUE) {
                            return result;
                        }
                    } else {
                        if ((this.frame.tiles[tag].components[0].quantStyle & 31) != 2) {
                            return result;
                        }

                        if (marker.length < 5) {
                            return result;
                        }

                        this.frame.tiles[tag].components[0].stepCount = (marker.length - 3) / 2;
                        this.frame.tiles[tag].components[0].qSteps = ensureCapacity(this.frame.tiles[tag].components[0].qSteps, this.frame.tiles[tag].components[0].stepCount);

                        for(int j = 0; j < this.frame.tiles[tag].components[0].stepCount; ++j) {
                            value = this.readUShort();
                            this.frame.tiles[tag].components[0].qSteps[j] = value;
                            if (value == Integer.MAX_VALUE) {
                                return result;
                            }
                        }
                    }

                    for(int j = 1; j < this.frame.componentCount; ++j) {
                        this.frame.tiles[tag].components[j].quantStyle = this.frame.tiles[tag].components[0].quantStyle;
                        this.frame.tiles[tag].components[j].stepCount = this.frame.tiles[tag].components[0].stepCount;
                        this.frame.tiles[tag].components[j].qSteps = ensureCapacity(this.frame.tiles[tag].components[j].qSteps, this.frame.tiles[tag].components[0].stepCount);

                        for(int k = 0; k < this.frame.tiles[tag].components[0].stepCount; ++k) {
                            this.frame.tiles[tag].components[j].qSteps[k] = this.frame.tiles[tag].components[0].qSteps[k];
                        }
                    }
                    continue;
                // Tile-part QCC replaces the steps of one component of this tile, with the same
                // header sizes as the main-header QCC.
                case 93:
                    offset = 0;
                    if (this.frame.componentCount > 256) {
                        offset = this.readUShort();
                        if (offset == Integer.MAX_VALUE) {
                            return result;
                        }
                    }

                    if (this.frame.componentCount <= 256) {
                        offset = this.nextByte();
                        if (offset == Integer.MAX_VALUE) {
                            return result;
                        }
                    }

                    if (offset >= this.frame.componentCount) {
                        return result;
                    }

                    type = this.nextByte();
                    this.frame.tiles[tag].components[offset].quantStyle = type;
                    if (type == Integer.MAX_VALUE) {
                        return result;
                    }

                    if ((this.frame.tiles[tag].components[offset].quantStyle & 31) == 0) {
                        if (marker.length <= (this.frame.componentCount > 256 ? 5 : 4)) {
                            return result;
                        }

                        this.frame.tiles[tag].components[offset].stepCount = marker.length - (this.frame.componentCount > 256 ? 5 : 4);
                        this.frame.tiles[tag].components[offset].qSteps = ensureCapacity(this.frame.tiles[tag].components[offset].qSteps, this.frame.tiles[tag].components[offset].stepCount);

                        for(int j = 0; j < this.frame.tiles[tag].components[offset].stepCount; ++j) {
                            value = this.nextByte();
                            this.frame.tiles[tag].components[offset].qSteps[j] = value;
                            if (value == Integer.MAX_VALUE) {
                                return result;
                            }
                        }
                    } else if ((this.frame.tiles[tag].components[offset].quantStyle & 31) == 1) {
                        this.frame.tiles[tag].components[offset].stepCount = 1;
                        this.frame.tiles[tag].components[offset].qSteps = ensureCapacity(this.frame.tiles[tag].components[offset].qSteps, this.frame.tiles[tag].components[offset].stepCount);
                        value = this.readUShort();
                        this.frame.tiles[tag].components[offset].qSteps[0] = value;
                        if (value == Integer.MAX_VALUE) {
                            return result;
                        }
                    } else {
                        if ((this.frame.tiles[tag].components[offset].quantStyle & 31) != 2) {
                            return result;
                        }

                        if (marker.length < (this.frame.componentCount > 256 ? 5 : 4) + 2) {
                            return result;
                        }

                        this.frame.tiles[tag].components[offset].stepCount = (marker.length - (this.frame.componentCount > 256 ? 5 : 4)) / 2;
                        this.frame.tiles[tag].components[offset].qSteps = ensureCapacity(this.frame.tiles[tag].components[offset].qSteps, this.frame.tiles[tag].components[offset].stepCount);

                        for(int j = 0; j < this.frame.tiles[tag].components[offset].stepCount; ++j) {
                            value = this.readUShort();
                            this.frame.tiles[tag].components[offset].qSteps[j] = value;
                            if (value == Integer.MAX_VALUE) {
                                return result;
                            }
                        }
                    }
                    continue;
                case 94:
                case 95:
                case 100:
                    for(int j = 0; j < marker.length - 2; ++j) {
                        if (this.stream.maxSymbol() == -1) {
                            return result;
                        }
                    }
                    continue;
                case 97:
                    for(int j = 0; j < marker.length - 2; ++j) {
                        if (this.stream.maxSymbol() == -1) {
                            return result;
                        }
                    }
                    continue;
                case 147:
                    // SOD: packet data follows
                    foundEOP = true;
                    continue;
                // Unknown tile-part markers are skipped, stopping without failure at end of input.
                default:
                    for(int j = 0; j < marker.length - 2 && this.stream.maxSymbol() != -1; ++j) {
                    }
                    continue;
            }

            for(int j = 0; j < marker.length - 2; ++j) {
                if (this.stream.maxSymbol() == -1) {
                    return result;
                }
            }
        } while(!foundEOP);

        // Only the first part of a tile builds its code-block structures; later parts add packets
        // to the same tile.
        if (partIndex == 0) {
            // every subband needs its own step unless steps are derived from the first one
            for(int i = 0; i < this.frame.componentCount; ++i) {
                TileComponent comp = this.frame.tiles[tag].components[i];
                // Unless one step serves all regions, three steps per level plus one are needed,
                // so 5 levels need 16.
                if ((comp.quantStyle & 31) != 1 && comp.stepCount < 3 * comp.decompLevels + 1) {
                    return result;
                }
            }

            this.initCodeBlocks(tag);
            this.computeOffsets(tag);
        }

        // The remaining length is the packet data size computed above.
        return this.decodeBlocks(tag, length, zeroLength, tracker);
    }

    /**
     * Marks the tile active and builds its geometry. That covers the tile and component bounds,
     * each resolution's regions, the code-block grid over each region with empty tag trees, and
     * per-layer bookkeeping for every block. It also resets the tile's progression counters.
     */
    private void initCodeBlocks(int tileIdx)
    {
        Tile tile = this.frame.tiles[tileIdx];
        tile.active = true;
        int tileRow = tileIdx / this.frame.tilesX;
        int tileCol = tileIdx % this.frame.tilesX;
        // Tile bounds are the grid cell clipped to the image origin and extent; with tile width
        // 256 and originX 100, tile column 0 spans 100 to 256.
        tile.x0 = this.frame.tileOffsetX + this.frame.tileWidth * tileCol;
        if (tile.x0 < this.frame.originX) {
            tile.x0 = this.frame.originX;
        }

        tile.y0 = this.frame.tileOffsetY + this.frame.tileHeight * tileRow;
        if (tile.y0 < this.frame.originY) {
            tile.y0 = this.frame.originY;
        }

        tile.x1 = this.frame.tileOffsetX + this.frame.tileWidth * (tileCol + 1);
        if (tile.x1 > this.frame.imageWidth) {
            tile.x1 = this.frame.imageWidth;
        }

        tile.y1 = this.frame.tileOffsetY + this.frame.tileHeight * (tileRow + 1);
        if (tile.y1 > this.frame.imageHeight) {
            tile.y1 = this.frame.imageHeight;
        }

        tile.currentComponent = 0;
        tile.resIndex = 0;
        tile.bandIndex = 0;
        tile.layerIndex = 0;
        // maxLevel is the largest level count over the components and bounds resIndex in the
        // progression.
        tile.maxLevel = 0;

        for(int i = 0; i < this.frame.componentCount; ++i) {
            TileComponent comp = tile.components[i];
            if (comp.decompLevels > tile.maxLevel) {
                tile.maxLevel = comp.decompLevels;
            }

            // Component bounds are the tile bounds divided by the sampling step and rounded up; x0
            // of 101 with step 2 gives 51.
            comp.x0 = (tile.x0 + comp.xStep - 1) / comp.xStep;
            comp.y0 = (tile.y0 + comp.yStep - 1) / comp.yStep;
            comp.x1 = (tile.x1 + comp.xStep - 1) / comp.xStep;
            comp.y1 = (tile.y1 + comp.yStep - 1) / comp.yStep;
            comp.compWidth = comp.x1 - comp.x0;
            comp.cbWidth = 1 << comp.cbWidthExp;
            comp.cbHeight = 1 << comp.cbHeightExp;
            // liftLine writes as low as index 0, before a line that begins at 3 or 4, and up to
            // end + 3 above it. The longest side plus 8 entries therefore covers both the row and
            // the column passes.
            int size = comp.x1 - comp.x0 > comp.y1 - comp.y0 ? comp.x1 - comp.x0 : comp.y1 - comp.y0;
            comp.scratch = new int[size + 8];

            for(int j = 0; j <= comp.decompLevels; ++j) {
                Resolution res = comp.resolutions[j];
                // Resolution 0 is the lowest band, at a shift of decompLevels. Resolution j holds
                // the detail regions of level decompLevels - j + 1, so resolutions 0 and 1 share a
                // shift. The low extent is the ceiling of the component bounds over 2 to the
                // shift.
                int sf = j == 0 ? comp.decompLevels : comp.decompLevels - j + 1;
                res.x0 = comp.x0 + (1 << sf) - 1 >> sf;
                res.y0 = comp.y0 + (1 << sf) - 1 >> sf;
                res.x1 = comp.x1 + (1 << sf) - 1 >> sf;
                res.y1 = comp.y1 + (1 << sf) - 1 >> sf;
                if (j == 0) {
                    res.xLow[0] = res.x0;
                    res.yLow[0] = res.y0;
                    res.xHigh[0] = res.x1;
                    res.yHigh[0] = res.y1;
                } else {
                    // Detail regions are offset by half a step before the ceiling; for x0 0 and x1
                    // 101 at shift 1, the low part spans 0 to 51 and the high part 0 to 50. Region
                    // 0 is high horizontally, region 1 vertically, and region 2 in both.
                    res.xLow[0] = comp.x0 - (1 << sf - 1) + (1 << sf) - 1 >> sf;
                    res.yLow[0] = res.y0;
                    res.xHigh[0] = comp.x1 - (1 << sf - 1) + (1 << sf) - 1 >> sf;
                    res.yHigh[0] = res.y1;
                    res.xLow[1] = res.x0;
                    res.yLow[1] = comp.y0 - (1 << sf - 1) + (1 << sf) - 1 >> sf;
                    res.xHigh[1] = res.x1;
                    res.yHigh[1] = comp.y1 - (1 << sf - 1) + (1 << sf) - 1 >> sf;
                    res.xLow[2] = comp.x0 - (1 << sf - 1) + (1 << sf) - 1 >> sf;
                    res.yLow[2] = comp.y0 - (1 << sf - 1) + (1 << sf) - 1 >> sf;
                    res.xHigh[2] = comp.x1 - (1 << sf - 1) + (1 << sf) - 1 >> sf;
                    res.yHigh[2] = comp.y1 - (1 << sf - 1) + (1 << sf) - 1 >> sf;
                }

                // Each resolution gets a single band, whose precincts array holds one entry per
                // region, each covering the whole region.
                res.bands = new Band[1];

                for(int k = 0; k <= 0; ++k) {
                    res.bands[k] = new Band();
                    Band band = res.bands[k];
                    band.x0 = res.x0;
                    band.y0 = res.y0;
                    band.x1 = res.x1;
                    band.y1 = res.y1;
                    int numPrecincts = j == 0 ? 1 : 3;
                    band.precincts = new Precinct[numPrecincts];

                    for(int m = 0; m < numPrecincts; ++m) {
                        band.precincts[m] = new Precinct();
                        Precinct precinct = band.precincts[m];
                        precinct.x0 = res.xLow[m];
                        precinct.y0 = res.yLow[m];
                        precinct.x1 = res.xHigh[m];
                        precinct.y1 = res.yHigh[m];
                        // Code-blocks sit on a grid aligned to multiples of the block size in that
                        // level's coordinates. A region from 50 to 100 with 32-wide blocks spans
                        // grid columns 1 to 3, so three blocks.
                        precinct.cbCols = (precinct.x1 + (1 << comp.cbWidthExp) - 1 >> comp.cbWidthExp) - (precinct.x0 >> comp.cbWidthExp);
                        precinct.cbRows = (precinct.y1 + (1 << comp.cbHeightExp) - 1 >> comp.cbHeightExp) - (precinct.y0 >> comp.cbHeightExp);
                        int maxDim = precinct.cbCols > precinct.cbRows ? precinct.cbCols : precinct.cbRows;
                        precinct.maxBitLevel = 0;

                        // maxBitLevel is the number of halvings that bring the larger grid side
                        // down to one; a side of 5 gives 3.
                        for(--maxDim; maxDim > 0; maxDim >>= 1) {
                            ++precinct.maxBitLevel;
                        }

                        int total = 0;

                        // Tag-tree nodes for all levels share one array, coarsest level first. A 3
                        // by 2 grid with maxBitLevel 2 needs 1 + 2 + 6 = 9 nodes.
                        for(int lv = precinct.maxBitLevel; lv >= 0; --lv) {
                            int levelXSize = precinct.cbCols + (1 << lv) - 1 >> lv;
                            int levelYSize = precinct.cbRows + (1 << lv) - 1 >> lv;
                            total += levelXSize * levelYSize;
                        }

                        precinct.tagTreeInc = new TagNode[total];
                        precinct.tagTreeZero = new TagNode[total];

                        for(int n = 0; n < total; ++n) {
                            precinct.tagTreeInc[n] = new TagNode();
                            precinct.tagTreeInc[n].known = false;
                            precinct.tagTreeInc[n].value = 0;
                            precinct.tagTreeZero[n] = new TagNode();
                            precinct.tagTreeZero[n].known = false;
                            precinct.tagTreeZero[n].value = 0;
                        }

                        precinct.codeBlocks = new CodeBlock[precinct.cbCols * precinct.cbRows];
                        int cbX0 = precinct.x0 >> comp.cbWidthExp;
                        int cbY0 = precinct.y0 >> comp.cbHeightExp;
                        CodeBlock[] codeBlocks = precinct.codeBlocks;
                        int idx = 0;

                        for(int p = 0; p < precinct.cbRows; ++p) {
                            for(int q = 0; q < precinct.cbCols; ++q) {
                                CodeBlock block = new CodeBlock();
                                codeBlocks[idx] = block;
                                // The shift binds after the addition, so this is (cbX0 + q) times
                                // the block width; the block is then clipped to its region.
                                block.x0 = cbX0 + q << comp.cbWidthExp;
                                block.x1 = block.x0 + comp.cbWidth;
                                if (precinct.x0 > block.x0) {
                                    block.x0 = precinct.x0;
                                }

                                if (precinct.x1 < block.x1) {
                                    block.x1 = precinct.x1;
                                }

                                block.y0 = cbY0 + p << comp.cbHeightExp;
                                block.y1 = block.y0 + comp.cbHeight;
                                if (precinct.y0 > block.y0) {
                                    block.y0 = precinct.y0;
                                }

                                if (precinct.y1 < block.y1) {
                                    block.y1 = precinct.y1;
                                }

                                block.included = false;
                                // Initial packet-header state: three length bits, a cleanup pass
                                // first, no missing planes, and one length slot per layer.
                                // decodeBlocks widens those slots when per-pass lengths are used.
                                block.lengthBits = 3;
                                block.passState = 2;
                                block.zeroPlanes = 0;
                                block.passCounts = new int[tile.layers];
                                block.dataLengths = new int[tile.layers];

                                for(int r = 0; r < tile.layers; ++r) {
                                    block.dataLengths[r] = 1;
                                }

                                block.dataChunks = new int[tile.layers][1];
                                block.dataPositions = new int[tile.layers];
                                ++idx;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Lays every region of every resolution into the component's single sample buffer, whose row
     * stride is subbandWidth, and stores each code-block's start offset. Within a resolution the
     * low part is at the top left and region 0 to its right. Region 1 is below it and region 2
     * diagonal to it, the quadrants interleaveBand reads.
     */
    private void computeOffsets(int tileIdx)
    {
        Tile tile = this.frame.tiles[tileIdx];

        for(int i = 0; i < this.frame.componentCount; ++i) {
            TileComponent comp = tile.components[i];
            // The buffer is sized at the output reduction and rounded up; a width of 100 at
            // reduction 4 gives 25.
            comp.subbandWidth = (comp.compWidth + this.resolution - 1) / this.resolution;
            comp.subbandHeight = (comp.y1 - comp.y0 + this.resolution - 1) / this.resolution;

            for(int j = 0; j <= comp.decompLevels; ++j) {
                Resolution res = comp.resolutions[j];

                for(int k = 0; k <= 0; ++k) {
                    Band band = res.bands[k];
                    int numPrecincts = j == 0 ? 1 : 3;

                    for(int m = 0; m < numPrecincts; ++m) {
                        Precinct precinct = band.precincts[m];
                        // Region 0 starts one low-part width to the right, region 1 one low-part
                        // height down, and region 2 both. With stride 64 and a 32 by 32 low part,
                        // region 2 starts at 32 * 64 + 32 = 2080.
                        int baseOffset = j == 0 ? 0 : (m == 0 ? res.xHigh[1] - res.xLow[1] : (m == 1 ? (res.yHigh[0] - res.yLow[0]) * comp.subbandWidth : (res.yHigh[0] - res.yLow[0]) * comp.subbandWidth + res.xHigh[1] - res.xLow[1]));
                        CodeBlock[] codeBlocks = precinct.codeBlocks;
                        int idx = 0;

                        for(int p = 0; p < precinct.cbRows; ++p) {
                            for(int q = 0; q < precinct.cbCols; ++q) {
                                CodeBlock block = codeBlocks[idx];
                                // The block offset adds the block's row and column within its
                                // region. A block 4 rows down and 8 columns in from that origin
                                // starts at 2080 + 256 + 8.
                                block.offset = baseOffset + (block.y0 - precinct.y0) * comp.subbandWidth + (block.x0 - precinct.x0);
                                ++idx;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Reads the tile's packet headers, one per loop round, at the tile's current progression
     * position. For each included code-block it records the layer's byte lengths and the stream
     * position of its data, then skips the data. Nothing is decoded here; decodeTile later seeks
     * to the recorded positions. Returns true when the byte budget is used up, and false on a read
     * failure or when the tracker is ready.
     */
    private boolean decodeBlocks(int tileIdx, int length, boolean trustLength, PositionTracker tracker)
    {
        Tile tile = this.frame.tiles[tileIdx];

        // With trustLength the byte budget is ignored and the loop runs until a read fails or the
        // tracker stops it.
        while(trustLength || length != 0) {
            TileComponent comp = tile.components[tile.currentComponent];
            Band band = comp.resolutions[tile.resIndex].bands[tile.bandIndex];
            // Each packet header starts on a byte boundary, with the bit reader limited to the
            // bytes still left in the tile-part.
            this.resetBits(length);
            // Coding-style bit 1 allows a marker segment before each packet; skipSop consumes it
            // only when present.
            if ((comp.codingStyle & 2) != 0) {
                this.skipSop();
            }

            int present = this.readBits(1);
            if (present == Integer.MAX_VALUE) {
                return false;
            }

            // An empty packet: no block of these regions contributes to this layer.
            if (present == 0) {
                // The current band has one region at resolution 0 and three above it.
                for(int s = 0; s < (tile.resIndex == 0 ? 1 : 3); ++s) {
                    Precinct precinct = band.precincts[s];

                    for(int row = 0; row < precinct.cbRows; ++row) {
                        for(int col = 0; col < precinct.cbCols; ++col) {
                            precinct.codeBlocks[row * precinct.cbCols + col].hasData = 0;
                        }
                    }
                }
            } else {
                for(int s = 0; s < (tile.resIndex == 0 ? 1 : 3); ++s) {
                    Precinct precinct = band.precincts[s];

                    for(int row = 0; row < precinct.cbRows; ++row) {
                        for(int col = 0; col < precinct.cbCols; ++col) {
                            CodeBlock block = precinct.codeBlocks[row * precinct.cbCols + col];
                            // Blocks with no area are never signalled in the header.
                            if (block.x0 < block.x1 && block.y0 < block.y1) {
                                if (!block.included) {
                                    // inclusion tag tree
                                    int level = precinct.maxBitLevel;
                                    int value = 0;
                                    int base = 0;

                                    // Walks from the root at the coarsest level down to the
                                    // block's leaf. A node not yet raised starts from its parent's
                                    // value; each 0 bit raises the value and a 1 bit fixes it.
                                    // Reading stops at a node whose value exceeds the current
                                    // layer, meaning the block is not included yet. Getting past
                                    // the leaf means the block first appears in this layer.
                                    for(; level >= 0; --level) {
                                        int levelCols = precinct.cbCols + (1 << level) - 1 >> level;
                                        int levelRows = precinct.cbRows + (1 << level) - 1 >> level;
                                        // idx finds the block's ancestor at this level: its grid
                                        // cell divided by 2 to the level, plus base, which is the
                                        // node count of all coarser levels.
                                        int idx = (row >> level) * levelCols + base + (col >> level);
                                        if (!precinct.tagTreeInc[idx].known && precinct.tagTreeInc[idx].value == 0) {
                                            precinct.tagTreeInc[idx].value = value;
                                        } else {
                                            value = precinct.tagTreeInc[idx].value;
                                        }

                                        while(!precinct.tagTreeInc[idx].known && value <= tile.layerIndex) {
                                            int bit = this.readBits(1);
                                            if (bit == Integer.MAX_VALUE) {
                                                return false;
                                            }

                                            if (bit == 1) {
                                                precinct.tagTreeInc[idx].known = true;
                                                continue;
                                            }

                                            ++value;
                                        }

                                        precinct.tagTreeInc[idx].value = value;
                                        if (value > tile.layerIndex) {
                                            break;
                                        }

                                        base += levelCols * levelRows;
                                    }

                                    block.hasData = level < 0 ? 1 : 0;
                                } else if ((block.hasData = this.readBits(1)) == Integer.MAX_VALUE) {
                                    return false;
                                }

                                if (block.hasData != 0) {
                                    if (!block.included) {
                                        // zero bit-plane tag tree
                                        int level = precinct.maxBitLevel;
                                        int value = 0;
                                        int base = 0;

                                        // Decoded down to the leaf with no layer cut-off; the leaf
                                        // value is the count of missing leading bit-planes, which
                                        // dequantize uses.
                                        for(; level >= 0; --level) {
                                            int levelCols = precinct.cbCols + (1 << level) - 1 >> level;
                                            int levelRows = precinct.cbRows + (1 << level) - 1 >> level;
                                            int idx = (row >> level) * levelCols + base + (col >> level);
                                            if (!precinct.tagTreeZero[idx].known && precinct.tagTreeZero[idx].value == 0) {
                                                precinct.tagTreeZero[idx].value = value;
                                            } else {
                                                value = precinct.tagTreeZero[idx].value;
                                            }

                                            while(!precinct.tagTreeZero[idx].known) {
                                                int bit = this.readBits(1);
                                                if (bit == Integer.MAX_VALUE) {
                                                    return false;
                                                }

                                                if (bit == 1) {
                                                    precinct.tagTreeZero[idx].known = true;
                                                    continue;
                                                }

                                                ++value;
                                            }

                                            precinct.tagTreeZero[idx].value = value;
                                            base += levelCols * levelRows;
                                        }

                                        block.zeroPlanes = value;
                                    }

                                    // Pass count code: 0 means 1, and 10 means 2. 11 followed by
                                    // two bits below 3 means 3 to 5. 1111 followed by five bits
                                    // below 31 means 6 to 36. Otherwise seven more bits are added
                                    // to 37. The bits 1, 1, 0, 1 give 4.
                                    int bit = this.readBits(1);
                                    if (bit == Integer.MAX_VALUE) {
                                        return false;
                                    }

                                    int value;
                                    if (bit == 0) {
                                        block.passCounts[tile.layerIndex] = 1;
                                    } else {
                                        int val = this.readBits(1);
                                        if (val == Integer.MAX_VALUE) {
                                            return false;
                                        }

                                        if (val == 0) {
                                            block.passCounts[tile.layerIndex] = 2;
                                        } else {
                                            value = this.readBits(2);
                                            if (value == Integer.MAX_VALUE) {
                                                return false;
                                            }

                                            if (value < 3) {
                                                value += 3;
                                                block.passCounts[tile.layerIndex] = value;
                                            } else {
                                                value = this.readBits(5);
                                                if (value == Integer.MAX_VALUE) {
                                                    return false;
                                                }

                                                if (value < 31) {
                                                    value += 6;
                                                    block.passCounts[tile.layerIndex] = value;
                                                } else {
                                                    value = this.readBits(7);
                                                    if (value == Integer.MAX_VALUE) {
                                                        return false;
                                                    }

                                                    value += 37;
                                                    block.passCounts[tile.layerIndex] = value;
                                                }
                                            }
                                        }
                                    }

                                    // Each leading 1 bit adds one to the block's length-field
                                    // width for good, before the lengths are read.
                                    while(true) {
                                        int val = this.readBits(1);
                                        if (val == Integer.MAX_VALUE) {
                                            return false;
                                        }

                                        if (val == 0) {
                                            break;
                                        }

                                        ++block.lengthBits;
                                    }

                                    // With code-block style bit 2, each pass has its own
                                    // lengthBits-bit length, and the per-layer slot array is
                                    // widened when needed. Otherwise one length covers all passes,
                                    // read with lengthBits plus floor(log2(passes)) bits, so 3
                                    // bits and 5 passes give 5 bits.
                                    if ((comp.cbStyle & 4) != 0) {
                                        if (block.passCounts[tile.layerIndex] > block.dataLengths[tile.layerIndex]) {
                                            int[] newArr = new int[block.passCounts[tile.layerIndex]];
                                            System.arraycopy(block.dataChunks[tile.layerIndex], 0, newArr, 0, block.dataLengths[tile.layerIndex]);
                                            block.dataChunks[tile.layerIndex] = newArr;
                                            block.dataLengths[tile.layerIndex] = block.passCounts[tile.layerIndex];
                                        }

                                        for(int pass = 0; pass < block.passCounts[tile.layerIndex]; ++pass) {
                                            if ((block.dataChunks[tile.layerIndex][pass] = this.readBits(block.lengthBits)) == Integer.MAX_VALUE) {
                                                return false;
                                            }
                                        }
                                    } else {
                                        int bits = block.lengthBits;

                                        for(int level = block.passCounts[tile.layerIndex] >> 1; level != 0; level >>= 1) {
                                            ++bits;
                                        }

                                        if ((block.dataChunks[tile.layerIndex][0] = this.readBits(bits)) == Integer.MAX_VALUE) {
                                            return false;
                                        }
                                    }
                                }
                            } else {
                                block.hasData = 0;
                            }
                        }
                    }
                }
            }

            // Coding-style bit 2 allows an end-of-header marker after the header.
            if ((comp.codingStyle & 4) != 0) {
                this.skipEph();
            }

            // The header bytes are now spent, and the budget shrinks further by each body skipped
            // below.
            length = this.bytesLeft();

            for(int s = 0; s < (tile.resIndex == 0 ? 1 : 3); ++s) {
                Precinct precinct = band.precincts[s];

                for(int row = 0; row < precinct.cbRows; ++row) {
                    for(int col = 0; col < precinct.cbCols; ++col) {
                        CodeBlock block = precinct.codeBlocks[row * precinct.cbCols + col];
                        if (block.hasData != 0) {
                            // Position of this layer's bytes for the block. Layers that added
                            // nothing keep 0 here, and decodeTile passes over them.
                            block.dataPositions[tile.layerIndex] = this.stream.getPos();
                            if ((comp.cbStyle & 4) != 0) {
                                for(int l = 0; l < block.passCounts[tile.layerIndex]; ++l) {
                                    length -= block.dataChunks[tile.layerIndex][l];
                                    this.stream.skip(block.dataChunks[tile.layerIndex][l]);
                                }
                            } else {
                                length -= block.dataChunks[tile.layerIndex][0];
                                this.stream.skip(block.dataChunks[tile.layerIndex][0]);
                            }

                            // From now on this block's inclusion is read as a single bit.
                            block.included = true;
                        }
                    }
                }
            }

            // advance to the next packet in progression order
            switch (tile.transformType) {
                // Byte 0 steps component fastest, then resolution, then layer. Byte 1 steps
                // component, then layer, then resolution. Byte 2 steps layer, then component, then
                // resolution. Bytes 3 and 4 step layer, then resolution, then component. Every
                // counter wraps to 0 at its end.
                case 0:
                    ++tile.currentComponent;
                    if (tile.currentComponent == this.frame.componentCount) {
                        tile.currentComponent = 0;
                        ++tile.resIndex;
                        if (tile.resIndex == tile.maxLevel + 1) {
                            tile.resIndex = 0;
                            ++tile.layerIndex;
                            if (tile.layerIndex == tile.layers) {
                                tile.layerIndex = 0;
                            }
                        }
                    }
                    break;
                case 1:
                    ++tile.currentComponent;
                    if (tile.currentComponent == this.frame.componentCount) {
                        tile.currentComponent = 0;
                        ++tile.layerIndex;
                        if (tile.layerIndex == tile.layers) {
                            tile.layerIndex = 0;
                            ++tile.resIndex;
                            if (tile.resIndex == tile.maxLevel + 1) {
                                tile.resIndex = 0;
                            }
                        }
                    }
                    break;
                case 2:
                    ++tile.layerIndex;
                    if (tile.layerIndex == tile.layers) {
                        tile.layerIndex = 0;
                        ++tile.currentComponent;
                        if (tile.currentComponent == this.frame.componentCount) {
                            tile.currentComponent = 0;
                            ++tile.resIndex;
                            if (tile.resIndex == tile.maxLevel + 1) {
                                tile.resIndex = 0;
                            }
                        }
                    }
                    break;
                case 3:
                    ++tile.layerIndex;
                    if (tile.layerIndex == tile.layers) {
                        tile.layerIndex = 0;
                        ++tile.resIndex;
                        if (tile.resIndex == tile.maxLevel + 1) {
                            tile.resIndex = 0;
                            ++tile.currentComponent;
                            if (tile.currentComponent == this.frame.componentCount) {
                                tile.currentComponent = 0;
                            }
                        }
                    }
                    break;
                case 4:
                    ++tile.layerIndex;
                    if (tile.layerIndex == tile.layers) {
                        tile.layerIndex = 0;
                        ++tile.resIndex;
                        if (tile.resIndex == tile.maxLevel + 1) {
                            tile.resIndex = 0;
                            ++tile.currentComponent;
                            if (tile.currentComponent == this.frame.componentCount) {
                                tile.currentComponent = 0;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            // Stops between packets when the tracker asks, leaving the tile's counters at the next
            // packet.
            if (tracker != null && tracker.isReady()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Decodes one layer of a code-block's passes from the stream position decodeTile has sought
     * to. The block keeps its range decoder and 19 context models across layers, so later layers
     * only extend the decoder's input by the new length. Passes cycle cleanup, significance,
     * refinement, and the first is a cleanup because initCodeBlocks set passState to 2.
     */
    private boolean decodeCodeBlock(TileComponent comp, int level, int m, CodeBlock block, int layer)
    {
        if (block.decoder != null) {
            block.decoder.setLookahead(block.dataChunks[layer][0]);
        } else {
            block.decoder = new RangeDecoder();
            block.decoder.setInputWithLimit(this.stream, block.dataChunks[layer][0]);
            block.decoder.start();
            // Fresh models, three of them preset to fixed states. With code-block style bit 1,
            // exactly these presets are restored after every pass.
            block.contexts = new BitModels(19);
            block.contexts.setState(0, 4);
            block.contexts.setState(17, 3);
            block.contexts.setState(18, 46);
        }

        for(int i = 0; i < block.passCounts[layer]; ++i) {
            // With code-block style bit 2, each pass after the first has its own length and
            // restarts the decoder on it.
            if ((comp.cbStyle & 4) != 0 && i > 0) {
                block.decoder.setInputWithLimit(this.stream, block.dataChunks[layer][i]);
                block.decoder.start();
            }

            switch (block.passState) {
                case 0:
                    significancePass(comp, level, m, block);
                    ++block.passState;
                    break;
                case 1:
                    refinementPass(comp, block);
                    ++block.passState;
                    break;
                case 2:
                    cleanupPass(comp, level, m, block);
                    block.passState = 0;
                    break;
                default:
                    break;
            }

            if ((comp.cbStyle & 2) != 0) {
                block.contexts.reset();
                block.contexts.setState(0, 4);
                block.contexts.setState(17, 3);
                block.contexts.setState(18, 46);
            }

            if ((comp.cbStyle & 4) != 0) {
                block.decoder.cleanup();
            }
        }

        block.decoder.cleanup();
        return true;
    }

    /**
     * Visits each not-yet-significant sample in stripes of four rows, column by column within a
     * stripe. It codes the sample only if some neighbour counted by the context rules is
     * significant. A sample that becomes significant gets magnitude 1 and a sign coded from its
     * horizontal and vertical neighbours. Every coded sample is flagged so the refinement and
     * cleanup passes of this plane skip it.
     */
    private static void significancePass(TileComponent comp, int level, int m, CodeBlock block)
    {
        // coeffs is the component's shared buffer with stride subbandWidth, while flags is the
        // block's own array with stride cbWidth; delta and fDelta move each by one stripe of four
        // rows.
        int delta = 4 * comp.subbandWidth;
        int fDelta = 4 << comp.cbWidthExp;
        int y = block.y0;
        int idx = block.offset;
        int[] coeffs = block.coeffs;
        int fIdx = 0;
        char[] flags = block.flags;

        while(y < block.y1) {
            int x = block.x0;
            int fRowIdx = fIdx;
            int rowIdx = idx;

            while(x < block.x1) {
                int i = 0;
                int fIdx1 = fRowIdx;
                int idx1 = rowIdx;

                while(i < 4 && y + i < block.y1) {
                    if (coeffs[idx1] == 0) {
                        int ctxv = 0;
                        int ctxh = 0;
                        int ctxd = 0;
                        int ch = 2;
                        int cv = 2;
                        // Neighbours outside the block count as insignificant, so block edges need
                        // no padding.
                        if (x > block.x0) {
                            if (coeffs[idx1 - 1] != 0) {
                                ++ctxh;
                                if (coeffs[idx1 - 1] < 0) {
                                    ch += -1;
                                } else {
                                    ch += 1;
                                }
                            }

                            if (y + i > block.y0 && coeffs[idx1 - comp.subbandWidth - 1] != 0) {
                                ++ctxd;
                            }

                            // With code-block style bit 3, the row below a stripe is never
                            // examined, so the last row of each stripe ignores its lower
                            // neighbours.
                            if (y + i < block.y1 - 1 && ((comp.cbStyle & 8) == 0 || i < 3) && coeffs[idx1 + comp.subbandWidth - 1] != 0) {
                                ++ctxd;
                            }
                        }

                        if (x < block.x1 - 1) {
                            if (coeffs[idx1 + 1] != 0) {
                                ++ctxh;
                                if (coeffs[idx1 + 1] < 0) {
                                    ch += -1;
                                } else {
                                    ch += 1;
                                }
                            }

                            if (y + i > block.y0 && coeffs[idx1 - comp.subbandWidth + 1] != 0) {
                                ++ctxd;
                            }

                            if (y + i < block.y1 - 1 && ((comp.cbStyle & 8) == 0 || i < 3) && coeffs[idx1 + comp.subbandWidth + 1] != 0) {
                                ++ctxd;
                            }
                        }

                        if (y + i > block.y0 && coeffs[idx1 - comp.subbandWidth] != 0) {
                            ++ctxv;
                            if (coeffs[idx1 - comp.subbandWidth] < 0) {
                                cv += -1;
                            } else {
                                cv += 1;
                            }
                        }

                        if (y + i < block.y1 - 1 && ((comp.cbStyle & 8) == 0 || i < 3) && coeffs[idx1 + comp.subbandWidth] != 0) {
                            ++ctxv;
                            if (coeffs[idx1 + comp.subbandWidth] < 0) {
                                cv += -1;
                            } else {
                                cv += 1;
                            }
                        }

                        // Example: a left neighbour of -1 and an upper neighbour of +1 give ctxh
                        // 1, ctxv 1 and ctxd 0, so region 0 uses context contextTable[1][1][0][0]
                        // = 7. Then ch 1 and cv 3 select stateTable[1][3] = {11, 1} for the sign.
                        int dx = contextTable[ctxh][ctxv][ctxd][level == 0 ? 1 : m];
                        if (dx != 0) {
                            if (block.decoder.decodeBit(dx, block.contexts) != 0) {
                                int dy = stateTable[ch][cv][0];
                                if ((stateTable[ch][cv][1] ^ block.decoder.decodeBit(dy, block.contexts)) != 0) {
                                    coeffs[idx1] = -1;
                                } else {
                                    coeffs[idx1] = 1;
                                }
                            }

                            flags[fIdx1] = 1;
                        }
                    }

                    ++i;
                    idx1 += comp.subbandWidth;
                    fIdx1 += comp.cbWidth;
                }

                ++x;
                ++fRowIdx;
                ++rowIdx;
            }

            y += 4;
            fIdx += fDelta;
            idx += delta;
        }

    }

    /**
     * Adds one magnitude bit to each significant sample not flagged earlier in this plane. The
     * magnitude is doubled and the bit added away from zero, so -3 with a bit of 1 becomes -7.
     * Context 16 is used once the magnitude exceeds 1. Otherwise context 15 is used when any
     * neighbour is significant, and 14 when none is.
     */
    private static void refinementPass(TileComponent comp, CodeBlock block)
    {
        int delta = 4 * comp.subbandWidth;
        int fDelta = 4 << comp.cbWidthExp;
        int y = block.y0;
        int idx = block.offset;
        int[] coeffs = block.coeffs;
        int fIdx = 0;
        char[] flags = block.flags;

        while(y < block.y1) {
            int x = block.x0;
            int fRowIdx = fIdx;
            int rowIdx = idx;

            while(x < block.x1) {
                int i = 0;
                int fIdx1 = fRowIdx;
                int idx1 = rowIdx;

                while(i < 4 && y + i < block.y1) {
                    if (coeffs[idx1] != 0 && flags[fIdx1] == 0) {
                        int ctx;
                        if (coeffs[idx1] != 1 && coeffs[idx1] != -1) {
                            ctx = 16;
                        } else {
                            ctx = 0;
                            if (x > block.x0) {
                                if (coeffs[idx1 - 1] != 0) {
                                    ++ctx;
                                }

                                if (y + i > block.y0 && coeffs[idx1 - comp.subbandWidth - 1] != 0) {
                                    ++ctx;
                                }

                                if (y + i < block.y1 - 1 && ((comp.cbStyle & 8) == 0 || i < 3) && coeffs[idx1 + comp.subbandWidth - 1] != 0) {
                                    ++ctx;
                                }
                            }

                            if (x < block.x1 - 1) {
                                if (coeffs[idx1 + 1] != 0) {
                                    ++ctx;
                                }

                                if (y + i > block.y0 && coeffs[idx1 - comp.subbandWidth + 1] != 0) {
                                    ++ctx;
                                }

                                if (y + i < block.y1 - 1 && ((comp.cbStyle & 8) == 0 || i < 3) && coeffs[idx1 + comp.subbandWidth + 1] != 0) {
                                    ++ctx;
                                }
                            }

                            if (y + i > block.y0 && coeffs[idx1 - comp.subbandWidth] != 0) {
                                ++ctx;
                            }

                            if (y + i < block.y1 - 1 && ((comp.cbStyle & 8) == 0 || i < 3) && coeffs[idx1 + comp.subbandWidth] != 0) {
                                ++ctx;
                            }

                            ctx = ctx != 0 ? 15 : 14;
                        }

                        int bit = block.decoder.decodeBit(ctx, block.contexts);
                        if (coeffs[idx1] < 0) {
                            coeffs[idx1] = (coeffs[idx1] << 1) - bit;
                        } else {
                            coeffs[idx1] = (coeffs[idx1] << 1) + bit;
                        }

                        flags[fIdx1] = 1;
                    }

                    ++i;
                    idx1 += comp.subbandWidth;
                    fIdx1 += comp.cbWidth;
                }

                ++x;
                ++rowIdx;
                ++fRowIdx;
            }

            y += 4;
            fIdx += fDelta;
            idx += delta;
        }

    }

    /**
     * Codes each sample of the plane not flagged by the two earlier passes, and clears the flags
     * for the next plane. A stripe column of four unflagged samples whose neighbours are all zero
     * is first tried in run mode, where one bit can cover all four. Finally the pass counts one
     * more completed plane in block.len.
     */
    private static void cleanupPass(TileComponent comp, int level, int m, CodeBlock block)
    {
        int delta = 4 * comp.subbandWidth;
        int fDelta = 4 << comp.cbWidthExp;
        int y = block.y0;
        int idx = block.offset;
        int[] coeffs = block.coeffs;
        int fIdx = 0;
        char[] flags = block.flags;

        while(y < block.y1) {
            int x = block.x0;
            int fRowIdx = fIdx;
            int rowIdx = idx;

            while(x < block.x1) {
                int stop = 0;
                // run-length mode for a column of four insignificant samples with no significant neighbours
                if (y + 3 < block.y1 && flags[fRowIdx] == 0 && flags[comp.cbWidth + fRowIdx] == 0 && flags[2 * comp.cbWidth + fRowIdx] == 0 && flags[3 * comp.cbWidth + fRowIdx] == 0 && (x == block.x0 || y == block.y0 || coeffs[rowIdx - comp.subbandWidth - 1] == 0) && (y == block.y0 || coeffs[rowIdx - comp.subbandWidth] == 0) && (x == block.x1 - 1 || y == block.y0 || coeffs[rowIdx - comp.subbandWidth + 1] == 0) && (x == block.x0 || coeffs[rowIdx - 1] == 0 && coeffs[comp.subbandWidth + rowIdx - 1] == 0 && coeffs[2 * comp.subbandWidth + rowIdx - 1] == 0 && coeffs[3 * comp.subbandWidth + rowIdx - 1] == 0) && (x == block.x1 - 1 || coeffs[rowIdx + 1] == 0 && coeffs[comp.subbandWidth + rowIdx + 1] == 0 && coeffs[2 * comp.subbandWidth + rowIdx + 1] == 0 && coeffs[3 * comp.subbandWidth + rowIdx + 1] == 0) && ((comp.cbStyle & 8) != 0 || (x == block.x0 || y + 4 == block.y1 || coeffs[4 * comp.subbandWidth + rowIdx - 1] == 0) && (y + 4 == block.y1 || coeffs[4 * comp.subbandWidth + rowIdx] == 0) && (x == block.x1 - 1 || y + 4 == block.y1 || coeffs[4 * comp.subbandWidth + rowIdx + 1] == 0))) {
                    // In run mode, a 0 bit in context 17 leaves all four samples zero. A 1 is
                    // followed by two bits in context 18 giving the row of the first significant
                    // sample, whose sign uses the no-neighbour sign context. The bits 1, 1, 0 make
                    // row 2 significant, and normal coding resumes at row 3.
                    if (block.decoder.decodeBit(17, block.contexts) != 0) {
                        stop = block.decoder.decodeBit(18, block.contexts) << 1 | block.decoder.decodeBit(18, block.contexts);
                        int runIdx = rowIdx + stop * comp.subbandWidth;
                        int signCtx = stateTable[2][2][0];
                        int signXor = stateTable[2][2][1];
                        if ((block.decoder.decodeBit(signCtx, block.contexts) ^ signXor) != 0) {
                            coeffs[runIdx] = -1;
                        } else {
                            coeffs[runIdx] = 1;
                        }

                        ++stop;
                    } else {
                        stop = 4;
                    }
                }

                // stop << cbWidthExp equals stop * cbWidth, the flag row matching sample row stop.
                int idx1 = rowIdx + stop * comp.subbandWidth;
                int fIdx1 = fRowIdx + (stop << comp.cbWidthExp);

                while(stop < 4 && y + stop < block.y1) {
                    // Unlike the significance pass, an unflagged sample is coded even with no
                    // significant neighbour; contextTable yields context 0 for that case.
                    if (flags[fIdx1] == 0) {
                        int ctxv = 0;
                        int ctxh = 0;
                        int ctxd = 0;
                        int ch = 2;
                        int cv = 2;
                        if (x > block.x0) {
                            if (coeffs[idx1 - 1] != 0) {
                                ++ctxh;
                                if (coeffs[idx1 - 1] < 0) {
                                    ch += -1;
                                } else {
                                    ch += 1;
                                }
                            }

                            if (y + stop > block.y0 && coeffs[idx1 - comp.subbandWidth - 1] != 0) {
                                ++ctxd;
                            }

                            if (y + stop < block.y1 - 1 && ((comp.cbStyle & 8) == 0 || stop < 3) && coeffs[idx1 + comp.subbandWidth - 1] != 0) {
                                ++ctxd;
                            }
                        }

                        if (x < block.x1 - 1) {
                            if (coeffs[idx1 + 1] != 0) {
                                ++ctxh;
                                if (coeffs[idx1 + 1] < 0) {
                                    ch += -1;
                                } else {
                                    ch += 1;
                                }
                            }

                            if (y + stop > block.y0 && coeffs[idx1 - comp.subbandWidth + 1] != 0) {
                                ++ctxd;
                            }

                            if (y + stop < block.y1 - 1 && ((comp.cbStyle & 8) == 0 || stop < 3) && coeffs[idx1 + comp.subbandWidth + 1] != 0) {
                                ++ctxd;
                            }
                        }

                        if (y + stop > block.y0 && coeffs[idx1 - comp.subbandWidth] != 0) {
                            ++ctxv;
                            if (coeffs[idx1 - comp.subbandWidth] < 0) {
                                cv += -1;
                            } else {
                                cv += 1;
                            }
                        }

                        if (y + stop < block.y1 - 1 && ((comp.cbStyle & 8) == 0 || stop < 3) && coeffs[idx1 + comp.subbandWidth] != 0) {
                            ++ctxv;
                            if (coeffs[idx1 + comp.subbandWidth] < 0) {
                                cv += -1;
                            } else {
                                cv += 1;
                            }
                        }

                        int dx = contextTable[ctxh][ctxv][ctxd][level == 0 ? 1 : m];
                        if (block.decoder.decodeBit(dx, block.contexts) != 0) {
                            int dy = stateTable[ch][cv][0];
                            if ((stateTable[ch][cv][1] ^ block.decoder.decodeBit(dy, block.contexts)) != 0) {
                                coeffs[idx1] = -1;
                            } else {
                                coeffs[idx1] = 1;
                            }
                        }
                    } else {
                        flags[fIdx1] = 0;
                    }

                    ++stop;
                    idx1 += comp.subbandWidth;
                    fIdx1 += comp.cbWidth;
                }

                ++x;
                ++fRowIdx;
                ++rowIdx;
            }

            y += 4;
            fIdx += fDelta;
            idx += delta;
        }

        // block.len counts finished cleanup passes, which dequantize treats as the number of
        // decoded planes.
        block.len++;
        // With code-block style bit 5, four more bits are decoded in context 18 after each cleanup
        // pass and their values dropped.
        if ((comp.cbStyle & 32) != 0) {
            block.decoder.decodeBit(18, block.contexts);
            block.decoder.decodeBit(18, block.contexts);
            block.decoder.decodeBit(18, block.contexts);
            block.decoder.decodeBit(18, block.contexts);
        }
    }

    /**
     * Rescales the lowest band's coefficients from bit-plane magnitudes to wavelet values, then
     * rebuilds each kept higher level in turn through reconstructBand. Levels beyond decompLevels
     * - decompLevel are never rescaled or transformed, which is how the output reduction takes
     * effect.
     */
    private void dequantize(TileComponent comp)
    {
        Precinct precinct = comp.resolutions[0].bands[0].precincts[0];
        int style = comp.quantStyle & 31;
        int shift = comp.quantStyle >> 5 & 7;
        double factor;
        int planes;
        // planes is the sample's full plane count. For style 0 it is the shift plus bits 3 to 7 of
        // the first step, minus one. Otherwise it is the shift minus one plus the component depth,
        // and the step's low 11 bits give a factor of (2048 + value) / 2048. A reversible byte of
        // 0 adds three fraction bits, which inverseTransform later removes.
        if (style == 0) {
            planes = shift + (comp.qSteps[0] >> 3 & 31) - 1;
            factor = 0.0D;
        } else {
            --shift;
            planes = shift + comp.bitDepth;
            factor = ((double)(2048 + (comp.qSteps[0] & 2047))) / 2048.0D;
        }

        if (comp.reversible == 0) {
            planes += 3;
        }

        CodeBlock[] blocks = precinct.codeBlocks;
        int idx = 0;

        for(int i = 0; i < precinct.cbRows; ++i) {
            for(int xi = 0; xi < precinct.cbCols; ++xi) {
                int y = blocks[idx].y0;
                int rowIdx = blocks[idx].offset;
                int[] coeffs = blocks[idx].coeffs;
                int fIdx = 0;
                char[] flags = blocks[idx].flags;

                while(y < blocks[idx].y1) {
                    int x = blocks[idx].x0;
                    int rIdx = rowIdx;
                    int colIdx = fIdx;

                    while(x < blocks[idx].x1) {
                        int coeff = coeffs[rIdx];
                        if (coeff != 0) {
                            // s is the number of low planes never decoded: the full count less the
                            // missing leading planes, the finished cleanup passes and the sample's
                            // pass flag. For s > 0 the value is shifted up and moved half a step
                            // further from zero, so 5 with s 2 becomes 22.
                            int s = planes - (blocks[idx].zeroPlanes + blocks[idx].len + flags[colIdx]);
                            int result;
                            if (s > 0) {
                                if (coeff < 0) {
                                    result = (coeff << s) - (1 << s - 1);
                                } else {
                                    result = (coeff << s) + (1 << s - 1);
                                }
                            } else {
                                result = coeff >> -s;
                            }

                            if (style == 0) {
                                if (comp.reversible == 0) {
                                    // For style 0 with a reversible byte of 0, the three fraction
                                    // bits added to planes are cleared.
                                    result &= -8;
                                }
                            } else {
                                // Other styles scale by the step factor and truncate toward zero;
                                // 22 with a low-bits value of 1024 becomes 33.
                                result = (int)(((double)result) * factor);
                            }

                            coeff = result;
                        }

                        coeffs[rIdx] = coeff;
                        ++x;
                        ++rIdx;
                        ++colIdx;
                    }

                    ++y;
                    rowIdx += comp.subbandWidth;
                    fIdx += comp.cbWidth;
                }

                ++idx;
            }
        }

        for(int i = 1; i <= comp.decompLevels - this.decompLevel; ++i) {
            this.reconstructBand(comp, i, comp.resolutions[i]);
        }

    }

    /**
     * Applies the same rescaling as dequantize to the three detail regions of one level, then
     * merges them with the level below through interleaveBand. Each block's flags are released
     * once its samples are rescaled.
     */
    private void reconstructBand(TileComponent comp, int level, Resolution res)
    {
        int style = comp.quantStyle & 31;
        int shift0 = comp.quantStyle >> 5 & 7;
        Band band = res.bands[0];

        for(int i = 0; i < 3; ++i) {
            int shift;
            double factor;
            if (style == 0) {
                // Region i of a level uses step 3 * level - 2 + i, so level 2, region 1 reads
                // qSteps[5]; with style 1 every region shares qSteps[0]. In the factor-based
                // styles region 2 counts one plane more.
                shift = shift0 + (comp.qSteps[3 * level - 2 + i] >> 3 & 31) - 1;
                factor = 0.0D;
            } else {
                shift = comp.bitDepth + shift0;
                if (i == 2) {
                    ++shift;
                }

                factor = ((double)(2048 + (comp.qSteps[style == 1 ? 0 : 3 * level - 2 + i] & 2047))) / 2048.0D;
            }

            if (comp.reversible == 0) {
                shift += 3;
            }

            Precinct precinct = band.precincts[i];
            CodeBlock[] blocks = precinct.codeBlocks;
            int idx = 0;

            for(int j = 0; j < precinct.cbRows; ++j) {
                int k = 0;

                while(k < precinct.cbCols) {
                    CodeBlock block = blocks[idx];
                    int[] coeffs = block.coeffs;
                    char[] flags = block.flags;
                    int y = block.y0;
                    int rowIdx = block.offset;
                    int fIdx = 0;

                    while(y < block.y1) {
                        int x = block.x0;
                        int rIdx = rowIdx;
                        int colIdx = fIdx;

                        while(x < block.x1) {
                            int coeff = coeffs[rIdx];
                            if (coeff != 0) {
                                int s = shift - (block.zeroPlanes + block.len + flags[colIdx]);
                                int result;
                                if (s > 0) {
                                    if (coeff < 0) {
                                        result = (coeff << s) - (1 << s - 1);
                                    } else {
                                        result = (coeff << s) + (1 << s - 1);
                                    }
                                } else {
                                    result = coeff >> -s;
                                }

                                if (style == 0) {
                                    if (comp.reversible == 0) {
                                        result &= -8;
                                    }
                                } else {
                                    result = (int)(((double)result) * factor);
                                }

                                coeffs[rIdx] = result;
                            }

                            ++x;
                            ++rIdx;
                            ++colIdx;
                        }

                        ++y;
                        rowIdx += comp.subbandWidth;
                        fIdx += comp.cbWidth;
                    }

                    block.flags = null;
                    ++k;
                    ++idx;
                }
            }
        }

        interleaveBand(comp, level, res);
    }

    /**
     * Inverse-transforms one level in place in the component buffer. Each row of the four
     * quadrants is interleaved into scratch, lifted and written back, and then each column is
     * handled the same way.
     */
    private static void interleaveBand(TileComponent comp, int level, Resolution res)
    {
        Band band = res.bands[0];
        // w0 and h0 are the low part's width and height; w1 and h1 add the detail width and
        // height, giving the size of the merged level.
        int w0 = band.precincts[1].x1 - band.precincts[1].x0;
        int w1 = band.precincts[0].x1 + w0 - band.precincts[0].x0;
        int h0 = band.precincts[0].y1 - band.precincts[0].y0;
        int h1 = band.precincts[1].y1 + h0 - band.precincts[1].y0;
        // start is 3 for an even origin at the finer level and 4 for an odd one. Odd scratch
        // indices thus hold samples at even positions, the parity the lifting steps in liftLine
        // rely on.
        int start = level == comp.decompLevels ? 3 + (comp.x0 & 1) : 3 + (comp.resolutions[level + 1].x0 & 1);
        int[] tmp = comp.scratch;
        int[] data = comp.samples;
        int idx = 0;

        // horizontal pass, row by row
        for(int k = 0; k < h1; ++k) {
            // When the high part starts at the same coordinate as the low part, a low sample takes
            // the first slot; otherwise a high sample comes first.
            if (band.precincts[0].x0 == band.precincts[1].x0) {
                for(int i = 0, j = start; i < w0; ++i, j += 2) {
                    tmp[j] = data[idx + i];
                }

                for(int i = w0, j = start + 1; i < w1; ++i, j += 2) {
                    tmp[j] = data[idx + i];
                }
            } else {
                for(int i = 0, j = start + 1; i < w0; ++i, j += 2) {
                    tmp[j] = data[idx + i];
                }

                for(int i = w0, j = start; i < w1; ++i, j += 2) {
                    tmp[j] = data[idx + i];
                }
            }

            liftLine(comp, comp.scratch, start, w1);

            for(int i = 0; i < w1; ++i) {
                data[idx + i] = tmp[start + i];
            }

            // Rows sit subbandWidth apart in the shared buffer.
            idx += comp.subbandWidth;
        }

        // vertical pass, column by column
        start = level == comp.decompLevels ? 3 + (comp.y0 & 1) : 3 + (comp.resolutions[level + 1].y0 & 1);
        data = comp.samples;
        int col = 0;

        // Same interleaving down each column of the row-merged level, stepping by subbandWidth
        // between samples.
        for(int k = 0; k < w1; ++k) {
            if (band.precincts[1].y0 == band.precincts[0].y0) {
                for(int i = 0, j = start, s = col; i < h0; ++i, j += 2, s += comp.subbandWidth) {
                    tmp[j] = data[s];
                }

                for(int i = h0, j = start + 1, s = col + comp.subbandWidth * h0; i < h1; ++i, j += 2, s += comp.subbandWidth) {
                    tmp[j] = data[s];
                }
            } else {
                for(int i = 0, j = start + 1, s = col; i < h0; ++i, j += 2, s += comp.subbandWidth) {
                    tmp[j] = data[s];
                }

                for(int i = h0, j = start, s = col + comp.subbandWidth * h0; i < h1; ++i, j += 2, s += comp.subbandWidth) {
                    tmp[j] = data[s];
                }
            }

            liftLine(comp, comp.scratch, start, h1);

            for(int i = 0, s = col; i < h1; ++i, s += comp.subbandWidth) {
                data[s] = tmp[start + i];
            }

            ++col;
        }

    }

    // One-dimensional inverse wavelet lifting with symmetric extension of the line.
    private static void liftLine(TileComponent comp, int[] data, int start, int length)
    {
        if (length == 1) {
            if (start == 4) {
                data[0] >>= 1;
            }

        } else {
            // Mirrors the line past both ends so the lifting steps can read neighbours without
            // bounds checks. For length 5 at start 3, indices 8 to 11 receive the values at 6, 5,
            // 4 and 3, and indices 0 to 2 those at 6, 5 and 4. Lines of 2 to 4 samples use shorter
            // reflection patterns.
            int end = start + length;
            data[end] = data[end - 2];
            if (length == 2) {
                data[end + 1] = data[start + 1];
                data[end + 2] = data[start];
                data[end + 3] = data[start + 1];
            } else {
                data[end + 1] = data[end - 3];
                if (length == 3) {
                    data[end + 2] = data[start + 1];
                    data[end + 3] = data[start + 2];
                } else {
                    data[end + 2] = data[end - 4];
                    if (length == 4) {
                        data[end + 3] = data[start + 1];
                    } else {
                        data[end + 3] = data[end - 5];
                    }
                }
            }

            data[start - 1] = data[start + 1];
            data[start - 2] = data[start + 2];
            data[start - 3] = data[start + 3];
            if (start == 4) {
                data[0] = data[start + 4];
            }

            // A reversible byte of 0 selects fixed-point arithmetic with 12 fraction bits. Even
            // and odd indices are first scaled by two different factors. Four lifting steps then
            // alternate between odd and even indices, each over a range one narrower at both ends
            // than the last.
            if (comp.reversible == 0) {
                int scaleEnd = end + 2;
                int i = 0;
                for(; i < scaleEnd; ++i) {
                    data[i] = data[i] * 3330 >> 12;
                    ++i;
                    data[i] = data[i] * 5039 >> 12;
                }

                if (i <= ++scaleEnd) {
                    data[i] = data[i] * 3330 >> 12;
                }

                for(i = 1; i <= end + 2; i += 2) {
                    data[i] -= (data[i - 1] + data[i + 1]) * 1817 >> 12;
                }

                for(i = 2; i <= end + 1; i += 2) {
                    data[i] -= (data[i - 1] + data[i + 1]) * 3616 >> 12;
                }

                for(i = 3; i <= end; i += 2) {
                    data[i] -= (data[i - 1] + data[i + 1]) * -217 >> 12;
                }

                for(i = 4; i <= end - 1; i += 2) {
                    data[i] -= (data[i - 1] + data[i + 1]) * -6497 >> 12;
                }

            } else {
                // Integer lifting: odd indices lose the rounded quarter of their neighbours' sum,
                // then even indices gain half of theirs. With neighbours 4 and 8, an odd entry of
                // 10 becomes 10 - ((4 + 8 + 2) >> 2) = 7.
                for(int i = 3; i <= end; i += 2) {
                    data[i] -= data[i - 1] + data[i + 1] + 2 >> 2;
                }

                for(int i = 4; i < end; i += 2) {
                    data[i] += data[i - 1] + data[i + 1] >> 1;
                }

            }
        }
    }

    /**
     * Finishes a tile. When multiComponent is 1, the first three components are combined back into
     * colour samples, and every component is then level-shifted and clamped to its depth. Returns
     * false only when that combination is requested but there are fewer than three components or
     * their sampling steps differ.
     */
    private boolean inverseTransform(Tile tile)
    {
        if (tile.multiComponent == 1) {
            if (this.frame.componentCount < 3 || tile.components[0].xStep != tile.components[1].xStep || tile.components[0].yStep != tile.components[1].yStep || tile.components[1].xStep != tile.components[2].xStep || tile.components[1].yStep != tile.components[2].yStep) {
                return false;
            }

            int idx = 0;
            int[] samples0 = tile.components[0].samples;
            int[] samples1 = tile.components[1].samples;
            int[] samples2 = tile.components[2].samples;
            // A reversible byte of 0 selects floating weights, with 0.5 added before each int
            // cast.
            if (tile.components[0].reversible == 0) {
                for(int j = 0; j < tile.components[0].subbandHeight; ++j) {
                    int w = tile.components[0].subbandWidth;

                    for(int k = 0; k < w; ++k) {
                        int y = samples0[idx];
                        int cb = samples1[idx];
                        int cr = samples2[idx];
                        samples0[idx] = (int)(y + 1.402 * cr + 0.5);
                        samples1[idx] = (int)(y - 0.34413 * cb - 0.71414 * cr + 0.5);
                        samples2[idx] = (int)(cb * 1.772 + y + 0.5);
                        ++idx;
                    }
                }
            } else {
                for(int j = 0; j < tile.components[0].subbandHeight; ++j) {
                    int w = tile.components[0].subbandWidth;

                    for(int k = 0; k < w; ++k) {
                        int y = samples0[idx];
                        int u = samples1[idx];
                        int v = samples2[idx];
                        // Integer form: g = y - ((u + v) >> 2), and the other two outputs add v
                        // and u to g. y 100, u 10 and v -6 give g 99, component 0 93 and component
                        // 2 109.
                        int g = y - (v + u >> 2);
                        samples1[idx] = g;
                        samples0[idx] = v + g;
                        samples2[idx] = g + u;
                        ++idx;
                    }
                }
            }
        }

        for(int i = 0; i < this.frame.componentCount; ++i) {
            TileComponent comp = tile.components[i];
            if (comp.signed) {
                // Signed samples drop the three fraction bits when present and are clamped to the
                // signed range, -128 to 127 for 8 bits.
                int lowVal = -(1 << comp.bitDepth - 1);
                int highVal = (1 << comp.bitDepth - 1) - 1;
                int[] data = comp.samples;
                int idx = 0;

                for(int j = 0; j < comp.subbandHeight; ++j) {
                    int w = comp.subbandWidth;

                    for(int k = 0; k < w; ++k) {
                        int val = data[idx];
                        if (comp.reversible == 0) {
                            val >>= 3;
                        }

                        if (val < lowVal) {
                            val = lowVal;
                        } else if (val > highVal) {
                            val = highVal;
                        }

                        data[idx] = val;
                        ++idx;
                    }
                }
            } else {
                // Unsigned samples are raised by half the range and clamped; at 8 bits, 20 becomes
                // 148 and -130 becomes 0.
                int maxVal = (1 << comp.bitDepth) - 1;
                int levelShift = 1 << comp.bitDepth - 1;
                int[] data = comp.samples;
                int idx = 0;

                for(int j = 0; j < comp.subbandHeight; ++j) {
                    int w = comp.subbandWidth;

                    for(int k = 0; k < w; ++k) {
                        int val = data[idx];
                        if (comp.reversible == 0) {
                            val >>= 3;
                        }

                        val += levelShift;
                        if (val < 0) {
                            val = 0;
                        } else if (val > maxVal) {
                            val = maxVal;
                        }

                        data[idx] = val;
                        ++idx;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Reads a box header and returns the payload size, or null at end of input. A 32-bit length of
     * 1 means a 64-bit length follows, accepted only below 2^32. Length 0 means the box runs to
     * the end, and its payload size of 0 makes callers skip nothing. A length of 45 gives 37
     * payload bytes.
     */
    private Box readBox()
    {
        Box box = null;
        Box box2 = new Box();
        int length = this.readInt();
        if (length != Integer.MAX_VALUE) {
            box2.type = this.readInt();
            if (box2.type != Integer.MAX_VALUE) {
                if (length == 1) {
                    int hi = this.readInt();
                    if (hi != Integer.MAX_VALUE) {
                        int lo = this.readInt();
                        if (lo != Integer.MAX_VALUE && hi == 0) {
                            box2.length = lo - 16;
                            box = box2;
                        }
                    }
                } else if (length == 0) {
                    box2.length = 0;
                    box = box2;
                } else {
                    box2.length = length - 8;
                    box = box2;
                }
            }
        }

        return box;
    }

    /**
     * Scans forward to the next marker: an 0xFF byte followed, after any further 0xFF fill bytes,
     * by a non-zero code. An 0xFF followed by 0 is passed over and the scan continues. Codes
     * without a length field return length 0. Other codes return their 16-bit length, which counts
     * its own two bytes; a length of 0 or a truncated one gives null.
     */
    private Marker readMarker()
    {
        Marker marker = null;
        Marker marker2 = new Marker();

        while(true) {
            int i = this.stream.maxSymbol();
            if (i == -1) {
                return marker;
            }

            if (i == 255) {
                int n;
                do {
                    n = this.stream.maxSymbol();
                    if (n == -1) {
                        return marker;
                    }
                } while(n == 255);

                if (n != 0) {
                    marker2.code = n;
                    // markers that carry no length field
                    if (n >= 48 && n <= 63 || n == 79 || n == 146 || n == 147 || n == 217) {
                        marker2.length = 0;
                        return marker2;
                    }

                    marker2.length = this.readUShort();
                    if (marker2.length != Integer.MAX_VALUE && marker2.length != 0) {
                        marker = marker2;
                    }

                    return marker;
                }
            }
        }
    }

    /**
     * Returns the next byte, or Integer.MAX_VALUE at end of input. Every reader below uses that
     * value as its end signal, and no byte or 16-bit value can equal it.
     */
    private int nextByte()
    {
        int b = this.stream.maxSymbol();
        if (b == -1) {
            b = Integer.MAX_VALUE;
        }

        return b;
    }

    /**
     * Sign-extends the byte, so 0xFE gives -2.
     */
    private int readSignedByte()
    {
        int b = this.stream.maxSymbol();
        if (b == -1) {
            b = Integer.MAX_VALUE;
        } else if ((b & 128) != 0) {
            b |= -256;
        }

        return b;
    }

    /**
     * Big-endian 16-bit value in 0 to 65535.
     */
    private int readUShort()
    {
        int n1 = this.stream.maxSymbol();
        if (n1 != -1) {
            int n2 = this.stream.maxSymbol();
            if (n2 != -1) {
                return (n1 << 8 | n2) & '\uffff';
            }
        }

        return Integer.MAX_VALUE;
    }

    /**
     * Big-endian 32-bit value; like readUShort, it returns Integer.MAX_VALUE if any byte is
     * missing.
     */
    private int readInt()
    {
        int n1 = this.stream.maxSymbol();
        if (n1 != -1) {
            int n2 = this.stream.maxSymbol();
            if (n2 != -1) {
                int n3 = this.stream.maxSymbol();
                if (n3 != -1) {
                    int n4 = this.stream.maxSymbol();
                    if (n4 != -1) {
                        return n1 << 24 | n2 << 16 | n3 << 8 | n4;
                    }
                }
            }
        }

        return Integer.MAX_VALUE;
    }

    /**
     * Big-endian value of byteCount bytes, sign-extended when isSigned and its top bit is set. The
     * two bytes 0xFF 0x80 give -128 signed and 65408 unsigned.
     */
    private int readSample(int byteCount, boolean isSigned)
    {
        int result = 0;

        for(int i = 0; i < byteCount; ++i) {
            int b = this.stream.maxSymbol();
            if (b == -1) {
                return Integer.MAX_VALUE;
            }

            result = (result << 8) + b;
        }

        if (isSigned && (result & 1 << byteCount * 8 - 1) != 0) {
            result |= -1 << byteCount * 8;
        }

        return result;
    }

    /**
     * Starts a packet header: leftover bits are dropped so the header begins on a byte boundary,
     * and len bytes are available to it.
     */
    private void resetBits(int len)
    {
        this.bitCount = 0;
        this.lastWasFF = false;
        this.remaining = len;
    }

    // Reads packet header bits; a byte following 0xFF contributes only seven bits.
    private int readBits(int nBits)
    {
        int result;
        // Refills whole bytes until nBits are buffered, charging each against remaining, then
        // takes the top nBits of the buffered bits. With the five bits 10110 buffered, reading two
        // returns 2 and leaves 110.
        while(this.bitCount < nBits) {
            if (this.remaining == 0) {
                result = Integer.MAX_VALUE;
                return result;
            }

            int b = this.stream.maxSymbol();
            if (b == -1) {
                result = Integer.MAX_VALUE;
                return result;
            }

            --this.remaining;
            if (this.lastWasFF) {
                this.bitBuffer = this.bitBuffer << 7 | b & 127;
                this.bitCount += 7;
            } else {
                this.bitBuffer = this.bitBuffer << 8 | b & 255;
                this.bitCount += 8;
            }

            this.lastWasFF = b == 255;
        }

        result = this.bitBuffer >>> this.bitCount - nBits & (1 << nBits) - 1;
        this.bitCount -= nBits;
        return result;
    }

    /**
     * Consumes a six-byte segment starting 0xFF 0x91 when at least six bytes remain, checking the
     * first two bytes with peek, and restarts the bit reader after it; otherwise nothing is read.
     */
    private void skipSop()
    {
        if (this.remaining >= 6 && this.stream.peek(0) == 255) {
            int b = this.stream.peek(1);
            if (b == 145) {
                for(int i = 0; i < 6; ++i) {
                    this.stream.maxSymbol();
                }

                this.remaining -= 6;
                this.bitCount = 0;
                this.lastWasFF = false;
            }
        }

    }

    /**
     * Looks for 0xFF 0x92 after the header. When the header's last byte was 0xFF, one more byte
     * belongs to the header, so both the check and the skip start one byte later.
     */
    private void skipEph()
    {
        int offset = this.lastWasFF ? 1 : 0;
        if (this.remaining >= offset + 2 && this.stream.peek(offset) == 255) {
            int b = this.stream.peek(offset + 1);
            if (b == 146) {
                for(int i = 0; i < offset + 2; ++i) {
                    this.stream.maxSymbol();
                }

                this.remaining -= offset + 2;
                this.bitCount = 0;
                this.lastWasFF = false;
            }
        }

    }

    /**
     * Consumes the byte that follows a header ending in 0xFF, which belongs to the header, and
     * returns the budget left for packet bodies.
     */
    private int bytesLeft()
    {
        if (this.lastWasFF) {
            this.stream.maxSymbol();
            --this.remaining;
        }

        return this.remaining;
    }

    /**
     * Reallocates only when the array is null or too short, keeping old values. It never shrinks,
     * so callers bound loops by stepCount rather than by length.
     */
    private static int[] ensureCapacity(int[] arr, int required)
    {
        if (arr == null || required > arr.length) {
            int[] tmp = new int[required];
            if (arr != null) {
                System.arraycopy(arr, 0, tmp, 0, arr.length);
            }

            arr = tmp;
        }

        return arr;
    }

    /**
     * Like ensureCapacity for Resolution arrays, with new slots filled by fresh objects.
     */
    private static Resolution[] grow(Resolution[] arr, int required)
    {
        int len = arr == null ? 0 : arr.length;
        if (required > len) {
            Resolution[] tmp = new Resolution[required];
            if (arr != null) {
                System.arraycopy(arr, 0, tmp, 0, len);
            }

            while(len < required) {
                tmp[len++] = new Resolution();
            }

            arr = tmp;
        }

        return arr;
    }

    /**
     * One parsed 'colr' entry: type holds the method byte and priority the signed precedence.
     */
    static final class Directive
    {
        int type;
        int priority;
        ColorSpec spec = new ColorSpec();
    }

    /**
     * type holds the enumerated colour-space value; params is filled only for value 14.
     */
    static final class ColorSpec
    {
        int type;
        ColorParams params = new ColorParams();
    }

    static final class ColorParams
    {
        int paramA;
        int paramB;
        int paramC;
        int paramD;
        int paramE;
        int paramF;
        int paramG;
    }

    /**
     * code is the byte after 0xFF; length is the segment length including its two length bytes, or
     * 0 for markers without one.
     */
    static final class Marker
    {
        int code = 0;
        int length = 0;
    }

    /**
     * type is the four type bytes as a big-endian int; length is the payload size, or 0 when the
     * box runs to the end.
     */
    static final class Box
    {
        int type = 0;
        int length = 0;
    }

    /**
     * Entries from the 'cdef' box: count triples of 16-bit values.
     */
    static final class ColorTable
    {
        int count;
        int[] reds;
        int[] greens;
        int[] blues;
    }

    /**
     * Entries from the 'cmap' box: a 16-bit key and two single bytes each.
     */
    static final class PaletteData
    {
        int[] keys;
        int count;
        int[] valuesA;
        int[] valuesB;
    }

    /**
     * Per-block decoding state, built by initCodeBlocks and kept across all layers of a tile.
     */
    static final class CodeBlock
    {
        /**
         * Bounds in the coordinates of the block's level, clipped to its region.
         */
        int x0;
        int x1;
        int y0;
        int y1;
        /**
         * Start of the block within coeffs, which is the component's shared sample buffer, not a
         * private array.
         */
        int offset;
        int[] coeffs;
        /**
         * Per-sample pass flags with row stride cbWidth; dequantize also counts a set flag as one
         * decoded plane.
         */
        char[] flags;
        boolean included;
        /**
         * Next pass to run: 0 significance, 1 refinement, 2 cleanup.
         */
        int passState;
        int lengthBits;
        int zeroPlanes;
        /**
         * Whether the current layer's packet adds data to this block, 0 or 1.
         */
        int hasData;
        int[] passCounts;
        /**
         * Byte lengths per layer, either one covering all passes or one per pass with code-block
         * style bit 2; dataLengths holds each layer's slot count.
         */
        int[][] dataChunks;
        int[] dataLengths;
        /**
         * Stream positions of each layer's bytes; 0 means the layer has none.
         */
        int[] dataPositions;
        int len;
        RangeDecoder decoder;
        BitModels contexts;
    }

    /**
     * value is a lower bound until known makes it final.
     */
    static final class TagNode
    {
        int value;
        boolean known;
    }

    /**
     * Covers a whole region of a resolution; its tag trees are stored coarsest level first, each
     * level row-major.
     */
    static final class Precinct
    {
        int x0;
        int y0;
        int x1;
        int y1;
        TagNode[] tagTreeInc;
        TagNode[] tagTreeZero;
        int maxBitLevel;
        int cbCols;
        int cbRows;
        CodeBlock[] codeBlocks;
    }

    static final class Band
    {
        int x0;
        int y0;
        int x1;
        int y1;
        Precinct[] precincts;
    }

    /**
     * x0 to y1 give the low part's extent; the xLow, yLow, xHigh and yHigh arrays give each
     * region's extent by index m.
     */
    static final class Resolution
    {
        int x0;
        int y0;
        int x1;
        int y1;
        int[] xLow = new int[3];
        int[] yLow = new int[3];
        int[] xHigh = new int[3];
        int[] yHigh = new int[3];
        int scaleLow;
        int scaleHigh;
        Band[] bands;
    }

    static final class TileComponent
    {
        int x0;
        int y0;
        int x1;
        int y1;
        boolean signed;
        int bitDepth;
        int xStep;
        int yStep;
        int compWidth;
        int decompLevels;
        int cbWidth;
        int cbWidthExp;
        int cbHeight;
        int cbHeightExp;
        int cbStyle;
        int reversible;
        int codingStyle;
        int quantStyle;
        int[] qSteps;
        int stepCount;
        /**
         * Decoded values with row stride subbandWidth, allocated by decodeTile and dropped by
         * readRow; scratch is the line buffer for liftLine.
         */
        int[] samples;
        int[] scratch;
        int subbandWidth;
        int subbandHeight;
        Resolution[] resolutions;
    }

    /**
     * resIndex, currentComponent and layerIndex mark the next packet's position; active is set by
     * the tile's first tile-part.
     */
    static final class Tile
    {
        int x0;
        int y0;
        int x1;
        int y1;
        int transformType;
        int layers;
        int multiComponent;
        int maxLevel;
        int resIndex;
        int bandIndex;
        TileComponent[] components;
        int currentComponent;
        int layerIndex;
        boolean active;
    }

    /**
     * SIZ values plus the derived tile counts and the row-major tile array.
     */
    static final class FrameHeader
    {
        int imageWidth;
        int imageHeight;
        int tileWidth;
        int tileHeight;
        int tileOffsetX;
        int tileOffsetY;
        int originX;
        int originY;
        int tilesX;
        int tilesY;
        int componentCount;
        Tile[] tiles;
    }

    /**
     * 'pclr' data: precisions holds the entry count, count the column count, rows each column's
     * depth byte plus one, and lut the entries row by row.
     */
    static final class ComponentTable
    {
        int count;
        int precisions;
        int[] rows;
        int[] lut;
    }
}
