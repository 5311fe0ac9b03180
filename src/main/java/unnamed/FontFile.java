/*
 * Reads tables out of a font by wrapping a FontFileReader opened from a BinaryReader and exposing
 * table offsets, lengths and records keyed by a one-byte table type. readPostTable and
 * readOs2Table fill PostTable and Os2Table field by field. isMonospaced compares advance widths
 * using the count from readNumberOfHMetrics, and combineHalves and calcChecksum are static
 * helpers. Each table reader takes a reader from getDataStream and seeks to an offset from
 * getTableOffset.
 */
package unnamed;

import java.io.IOException;

/**
 * Font file object, used as source of fonts
 */
public final class FontFile {
    /**
     * Packed like combineHalves: the pairs (3, 0), (3, 1) and (2, 2).
     */
    private static final int[] cmapFormatKeys = { (3 << 16) + 0, (3 << 16) + 1,
            (2 << 16) + 2 };
    /**
     * Stays null when FontFileReader.open fails, since that failure is only logged. Only
     * getTableOffset allows for this, returning -1; the other accessors need a successful open.
     */
    FontFileReader fontSource;

    public FontFile(BinaryReader dataStream) {
        try {
            this.fontSource = FontFileReader.open(dataStream);
        } catch (ValidationException validationException) {
            LogFacade.logException(validationException);
        }
    }

    public final BinaryReader getDataStream() {
        return this.fontSource.rewindReader();
    }

    public final FontFileReader.TableRecord getTableRecord(byte tableType) {
        return this.fontSource.getTableRecord(tableType);
    }

    /**
     * A negative result means the table is absent or no font was opened; callers test for < 0.
     */
    public final long getTableOffset(byte tableType) {
        return (this.fontSource != null) ? this.fontSource
                .getTableOffset(tableType) : -1;
    }

    public final int getTableLength(byte tableType) {
        return this.fontSource.getTableLength(tableType);
    }

    public final PostTable readPostTable() {
        PostTable postTable;

        // Returns null only when the table is absent; a read error is logged and the partly filled
        // table is returned.
        long postOffset = this.getTableOffset((byte) 31);
        if (postOffset < 0) {
            postTable = null;
        } else {
            postTable = new PostTable();
            BinaryReader dataStream = this.getDataStream();
            // Skips the four fixed bytes PostTable.getData writes before version. The 28 bytes
            // read next complete the same 32-byte layout getData produces.
            postOffset += 4;

            try {
                dataStream.seek(postOffset, 0);

                postTable.version = (int) dataStream.readUnsignedInt();
                postTable.underlinePosition = dataStream.readShort();
                postTable.underlineThickness = dataStream.readShort();
                postTable.isFixedPitch = dataStream
                        .readUnsignedInt() != 0;
                postTable.minMemType42 = (int) dataStream.readUnsignedInt();
                postTable.maxMemType42 = (int) dataStream.readUnsignedInt();
                postTable.minMemType1 = (int) dataStream.readUnsignedInt();
                postTable.maxMemType1 = (int) dataStream.readUnsignedInt();
            } catch (TransferException transferException) {
                LogFacade.logException(transferException);
            } catch (IOException e) {
                LogFacade.logException(e);
            } catch (HandleException handleException) {
                LogFacade.logException(handleException);
            }
        }

        return postTable;
    }

    public final Os2Table readOs2Table() {
        Os2Table os2Table;

        // Same contract as readPostTable: null only when the table is absent, a partly filled
        // table after a logged read error.
        long os2Offset = this.getTableOffset((byte) 11);
        if (os2Offset < 0) {
            os2Table = null;
        } else {
            BinaryReader dataStream = this.getDataStream();
            os2Table = new Os2Table();

            try {
                dataStream.seek(os2Offset, 0);

                // The fixed part spans 78 bytes. Version 1 and up adds 8 bytes of code page
                // ranges, and version 2 and up adds 10 more, giving the 78, 86 and 96 byte sizes
                // Os2Table.size uses.
                os2Table.version = dataStream.readUnsignedShort();
                os2Table.xAvgCharWidth = dataStream.readShort();
                os2Table.usWeightClass = dataStream.readUnsignedShort();
                os2Table.usWidthClass = dataStream.readUnsignedShort();
                os2Table.fsType = dataStream.readShort();
                os2Table.ySubscriptXSize = dataStream.readShort();
                os2Table.ySubscriptYSize = dataStream.readShort();
                os2Table.ySubscriptXOffset = dataStream.readShort();
                os2Table.ySubscriptYOffset = dataStream.readShort();
                os2Table.ySuperscriptXSize = dataStream.readShort();
                os2Table.ySuperscriptYSize = dataStream.readShort();
                os2Table.ySuperscriptXOffset = dataStream.readShort();
                os2Table.ySuperscriptYOffset = dataStream.readShort();
                os2Table.yStrikeoutSize = dataStream.readShort();
                os2Table.yStrikeoutPosition = dataStream.readShort();
                os2Table.sFamilyClass = dataStream.readShort();
                os2Table.panose = new byte[10];
                dataStream.readUpTo(os2Table.panose, 10);
                os2Table.ulUnicodeRange = new int[4];

                for (int i = 0; i < 4; i++) {
                    os2Table.ulUnicodeRange[i] = (int) dataStream
                            .readUnsignedInt();
                }

                os2Table.achVendId = new byte[4];
                dataStream.readUpTo(os2Table.achVendId, 4);

                os2Table.fsSelection = dataStream.readUnsignedShort();
                os2Table.usFirstCharIndex = dataStream.readUnsignedShort();
                os2Table.usLastCharIndex = dataStream.readUnsignedShort();
                os2Table.sTypoAscender = dataStream.readShort();
                os2Table.sTypoDescender = dataStream.readShort();
                os2Table.sTypoLineGap = dataStream.readShort();
                os2Table.usWinAscent = dataStream.readUnsignedShort();
                os2Table.usWinDescent = dataStream.readUnsignedShort();

                if (os2Table.version > 0) {
                    os2Table.ulCodePageRange1 = dataStream.readUnsignedInt();
                    os2Table.ulCodePageRange2 = dataStream.readUnsignedInt();
                }

                if (os2Table.version >= 2) {
                    os2Table.sxHeight = dataStream.readShort();
                    os2Table.sCapHeight = dataStream.readShort();
                    os2Table.usDefaultChar = dataStream.readUnsignedShort();
                    os2Table.usBreakChar = dataStream.readUnsignedShort();
                    os2Table.usMaxContext = dataStream.readUnsignedShort();
                }
            } catch (TransferException transferException) {
                LogFacade.logException(transferException);
            } catch (IOException e) {
                LogFacade.logException(e);
            } catch (HandleException handleException) {
                LogFacade.logException(handleException);
            }
        }

        return os2Table;
    }

    /**
     * Packs two 16-bit halves into one int, e.g. (3, 10) gives 3 * 65536 + 10 = 196618. low is not
     * masked, so it must fit in 16 bits or it carries into the high half.
     */
    public static int combineHalves(int high, int low) {
        return (high << 16) + low;
    }

    /**
     * Reads the unsigned 16-bit count stored 34 bytes into the hhea table. Throws
     * ValidationException when the table is missing or the read fails.
     */
    private int readNumberOfHMetrics() throws ValidationException {
        int numberOfHMetrics = 0;

        long hheaOffset = this.getTableOffset((byte) 25);
        if (hheaOffset < 0) {
            throw new ValidationException("Unable to find hhea table");
        }

        BinaryReader dataStream = this.getDataStream();
        long numMetricsOffset = hheaOffset + 34;
        try {
            dataStream.seek(numMetricsOffset, 0);
            numberOfHMetrics = dataStream.readUnsignedShort();
        } catch (TransferException transferException) {
            LogFacade.logException(transferException);
            throw new ValidationException("Unable to read hhea table");
        } catch (IOException e) {
            LogFacade.logException(e);
            throw new ValidationException("Unable to read hhea table");
        } catch (HandleException handleException) {
            LogFacade.logException(handleException);
            throw new ValidationException("Unable to read hhea table");
        }

        return numberOfHMetrics;
    }

    /**
     * Sums the data as big-endian 32-bit words modulo 2^32, zero-padding a partial last word. For
     * {1, 2, 3, 4, 5}, the words 0x01020304 and 0x05000000 sum to 0x06020304. A word with its top
     * bit set is negative as an int, but masking the long sum to 32 bits gives the same result as
     * unsigned addition.
     */
    public static final int calcChecksum(byte[] data) {
        long sum = 0;
        int len = (data.length + 3) / 4;
        int pos = 0;

        for (int i = 0; i < len; i++) {
            int word = 0;
            for (int shift = 24; shift >= 0; shift -= 8, pos++) {
                // bytes past the end count as zero padding
                if (pos < data.length) {
                    word |= (data[pos] & 0xff) << shift;
                }
            }
            sum += word;
        }

        return (int) (sum & 0xFFFFffffL);
    }

    /**
     * Returns true when every nonzero advance width among the first numberOfHMetrics entries is
     * the same. Zero widths are ignored, and all-zero widths or a count of 0 also give true.
     * Widths 0, 600, 600, 500 return false at 500. Read failures become ValidationException.
     */
    public final boolean isMonospaced() throws ValidationException {
        long hmtxOffset = this.getTableOffset((byte) 26);
        BinaryReader dataStream = this.getDataStream();

        int numberOfHMetrics = this.readNumberOfHMetrics();

        try {
            dataStream.seek(hmtxOffset, 0);
            int prevWidth = 0;

            for (int i = 0; i < numberOfHMetrics; ++i) {
                int advanceWidth = dataStream.readUnsignedShort();

                if (advanceWidth != 0) {
                    if (prevWidth == 0) {
                        prevWidth = advanceWidth;
                    } else if (prevWidth != advanceWidth) {
                        return false;
                    }
                }

                // skip the left side bearing
                dataStream.seek(2, 1);
            }
        } catch (HandleException handleException) {
            LogFacade.logException(handleException);
            throw new ValidationException("Unable to read hmtx table");
        } catch (TransferException transferException) {
            LogFacade.logException(transferException);
            throw new ValidationException("Unable to read hmtx table");
        } catch (IOException e) {
            LogFacade.logException(e);
            throw new ValidationException("Unable to read hmtx table");
        }

        return true;
    }
}
