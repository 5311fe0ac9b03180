package unnamed;

/**
 * Implements a CCITT decompressor that decodes each row relative to the previous row.
 */
public final class CcittHuffmanDecoder extends CcittDecoderBase
{
    /**
     * The array used to hold the changing elements of the row being decoded.
     */
    private int[] runs;

    /**
     * Constructs an instance to read from the given data reader, with the TIFF FillOrder and
     * T6Options of the image.
     */
    public CcittHuffmanDecoder(final TileReader source, final int fillOrder, final long options)
    {
        super(source, fillOrder, options);
        this.mode = 4;
    }

    /**
     * Decodes the next TIFF row into decodedRow.
     */
    @Override
    protected final void decodeRow() throws MessageException
    {
        if (tileHeight == tileReader.getCurrentTileHeight())
        {
            // Set the array to read runs into.
            runs = refRuns;

            // Start with an empty run.
            runCount = 0;
            runs[runCount++] = width;
            runs[runCount++] = width;
        }

        decodeRuns();
    }

    /**
     * Decodes the changing elements of the next row into the current run buffer.
     */
    private void decodeRuns() throws MessageException
    {
        //
        // Swap the reference and current line buffers.
        //
        int[] t = curRuns;
        curRuns = refRuns;
        refRuns = t;
        runs = t;

        //
        // Set up
        //
        final int[] b = new int[2];
        bitPos = 0;
        // The changing element from which the reference transitions are searched
        int refA0 = -1;
        int a0 = 0, a1, b1, b2;
        int entry, code, bits;
        boolean isWhite = true;

        //
        // Decode the data...
        //
        int k = 0;
        int count;
        // While we didn't exceed the line width...
        while (a0 < width)
        {
            //
            // Get the changing elements.
            //
            findTransitions(refA0, isWhite, b);
            b1 = b[0];
            b2 = b[1];

            //
            // Get the next code.
            //
            bits = 7;
            code = readBits(bits);
            entry = codeTable[code] & 0xff;

            // Get the actual code and the number of bits used
            int t1 = (entry & 0x78) >>> 3;
            int t2 = entry & 0x07;

            //
            // Take the appropriate action for the code type.
            //
            // Pass mode...
            if (t1 == 0)
            {
                //
                // We were in pass mode...
                // Do nothing, but skip the co-ordinates of b1 and b2...
                //
                if (!isWhite)
                {
                    //
                    // If the current color is black, output a run from a0->b2.
                    //
                    fillRun(a0, b2 - a0);
                }
                skipBits(bits - t2);
                refA0 = b2;
                a0 = b2;

            }
            // Horizontal mode...
            else if (t1 == 1)
            {
                //
                // We were in horizontal mode.
                //
                skipBits(bits - t2);
                //
                // Now read in the next two pairs of variable length run-length word...
                //
                if (isWhite)
                {
                    // If the current color is white.
                    a1 = a0 + readWhiteRun();
                    runs[k++] = a1;
                    a0 = a1 + readBlackRun();
                    fillRun(a1, a0 - a1);
                    runs[k++] = a0;

                }
                else
                {
                    // The current color must be black.
                    a1 = a0 + readBlackRun();
                    fillRun(a0, a1 - a0);
                    runs[k++] = a1;
                    a0 = a1 + readWhiteRun();
                    runs[k++] = a0;
                }
                refA0 = a0;

            }
            // Vertical mode...
            else if (t1 <= 8)
            {
                //
                // We were not in pass or horizontal mode.
                // The next changing element is b1 + (t1-5); skip the appropriate number of bits.
                //
                a1 = b1 + (t1 - 5);
                runs[k++] = a1;

                if (!isWhite)
                    fillRun(a0, a1 - a0);

                isWhite = !isWhite ? true : false;
                skipBits(bits - t2);
                refA0 = a1;
                a0 = a1;

            }
            // Uncompressed mode...
            else if (t1 == 11)
            {
                //
                // We were in uncompressed mode.
                //
                code = readBits(3);

                if (code == 7)
                {
                    boolean tst = false;

                    while (!tst)
                    {
                        count = 0;
                        while ((code = readBits(1)) != 1)
                            count++;

                        if (count > 5)
                        {
                            count -= 6;
                            if (!isWhite && (count > 0))
                                runs[k++] = a0;
                            a0 += count;

                            if (count > 0)
                                isWhite = true;

                            if (readBits(1) == 0)
                            {
                                if (!isWhite)
                                    runs[k++] = a0;

                                isWhite = true;
                            }
                            else
                            {
                                if (isWhite)
                                    runs[k++] = a0;

                                isWhite = false;
                            }

                            tst = true;
                        }

                        else if (count == 5)
                        {
                            if (!isWhite)
                                runs[k++] = a0;
                            a0 += count;
                            isWhite = true;
                        }
                        else
                        {
                            a1 = a0 + count;
                            runs[k++] = a1;
                            fillRun(a1, 1);
                            a0 = a1 + 1;

                            isWhite = false;
                        }
                    }
                }
                else
                {
                    throw new MessageException("Unexpected bit count");
                }

            }
            else
            {
                throw new MessageException("Code not recognised" + t1);
            }
        }

        //
        // Add the final run end to runs.
        //
        runs[k++] = a0;
        runCount = k;
    }
}
