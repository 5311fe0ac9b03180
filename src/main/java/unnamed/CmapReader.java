/*
 * Chooses one character-to-glyph mapping subtable from a font's cmap table and supplies lookup
 * helpers for segmented mappings. The constructor tries a fixed sequence of packed
 * platform/encoding keys. Each try runs findSubtable, which finds the cmap table through FontFile,
 * rereads its header, builds a CmapSubtable per encoding record through readSubtables and keeps
 * the first record whose key and format both match. findSubtable sets cmapOffset before
 * readSubtables and each CmapSubtable rely on it. SegmentCmap turns a character code into a glyph
 * index using CmapLookup.findSegment.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class CmapReader {
    private CmapHeader cmapHeader;
    private CmapSubtable subtable;
    /**
     * Absolute start of the cmap table; each record's subtable offset is relative to it.
     */
    private long cmapOffset;
    /**
     * A record is accepted if its format equals any entry; the order here sets no preference
     * between formats.
     */
    private final int[] supportedFormats = new int[] { 4, 0, 6, 12 };
    private BinaryReader dataStream;
    private FontFile fontFile;

    public CmapReader(FontFile fontFile) throws ValidationException {
        this.dataStream = fontFile.getDataStream();
        this.fontFile = fontFile;
        // The first key that matches ends the chain. combineHalves(3, 10) packs platform 3 and
        // encoding 10 as 196618.
        boolean bFound = this.findSubtable(FontFile.combineHalves(3, 10),
                this.supportedFormats);
        if (!bFound) {
            bFound = this.findSubtable(FontFile.combineHalves(3, 1),
                    this.supportedFormats);
        }

        if (!bFound) {
            // A bare 3 equals combineHalves(0, 3), so this and the next two tries match platform 0
            // with encodings 3, 1 and 0.
            bFound = this.findSubtable(3, this.supportedFormats);
        }

        if (!bFound) {
            bFound = this.findSubtable(1, this.supportedFormats);
        }

        if (!bFound) {
            bFound = this.findSubtable(0, this.supportedFormats);
        }

        if (!bFound) {
            bFound = this
                    .findSubtable(FontFile.combineHalves(3, 0), this.supportedFormats);
        }

        if (!bFound && !this
                .findSubtable(FontFile.combineHalves(1, 0), this.supportedFormats)) {
            throw new ValidationException();
        }
    }

    /**
     * Returns true and sets subtable for the first record, in table order, whose packed key equals
     * platformAndEncoding and whose format is in formatList; otherwise returns false. Throws
     * ValidationException when the cmap table is missing or its header cannot be read.
     */
    private boolean findSubtable(int platformAndEncoding, int[] formatList)
            throws ValidationException {
        boolean bFound = false;
        this.cmapOffset = this.fontFile.getTableOffset((byte) 17);
        if (this.cmapOffset < 0) {
            throw new ValidationException("Unable to find cmap table");
        } else {
            try {
                // Reading the header leaves the stream just past it, which is where readSubtables
                // begins reading records.
                this.cmapHeader = new CmapHeader(this.dataStream,
                        this.cmapOffset);
            } catch (HandleException handleException) {
                LogFacade.logException(handleException);
                throw new ValidationException("Unable to read cmap header");
            } catch (TransferException transferException) {
                LogFacade.logException(transferException);
                throw new ValidationException("Unable to read cmap header");
            } catch (IOException e) {
                LogFacade.logException(e);
                throw new ValidationException("Unable to read cmap header");
            }

            CmapSubtable[] allSubtables = this.readSubtables(this.cmapHeader);

            for (int i = 0; i < allSubtables.length; ++i) {
                // A slot is null when readSubtables stopped on a read error.
                if (allSubtables[i] != null && FontFile.combineHalves(allSubtables[i].platformId,
                        allSubtables[i].encodingId) == platformAndEncoding) {
                    for (int j = 0; j < formatList.length; ++j) {
                        if (allSubtables[i].format == formatList[j]) {
                            this.subtable = allSubtables[i];
                            return true;
                        }
                    }
                }
            }

            return bFound;
        }
    }

    /**
     * Reads numSubtables consecutive records from the current stream position. A read error is
     * logged, and the array comes back with the remaining slots null.
     */
    private final CmapSubtable[] readSubtables(final CmapHeader cmapHeader) {
        CmapSubtable[] cmapSubtables = null;

        try {
            cmapSubtables = new CmapSubtable[cmapHeader.numSubtables];

            for (int i = 0; i < cmapHeader.numSubtables; ++i) {
                // Each CmapSubtable restores the position after peeking at its format, so the next
                // pass reads the following record.
                cmapSubtables[i] = new CmapSubtable(this.dataStream,
                        this.cmapOffset);
            }
        } catch (TransferException transferException) {
            LogFacade.logException(transferException);
        } catch (IOException e) {
            LogFacade.logException(e);
        } catch (HandleException handleException) {
            LogFacade.logException(handleException);
        }

        return cmapSubtables;
    }

    public static final class CmapHeader {
        public CmapHeader() {
            this.version = 0;
            this.numSubtables = 1;
        }

        public CmapHeader(BinaryReader dataStream, long cmapOffset)
                throws HandleException, TransferException, IOException {
            dataStream.seek(cmapOffset, 0);
            this.version = dataStream.readUnsignedShort();
            this.numSubtables = dataStream.readUnsignedShort();
        }

        public int version;
        public int numSubtables;
    }

    public abstract static class CmapLookup {
        /**
         * Returns the index of the segment whose start..end range holds the code passed as
         * segCount, or -1. A binary search over the ascending end codes narrows the candidates to
         * lowerBound..stopSearch, which are then checked against both bounds. With ends {10, 20,
         * 65535} and starts {5, 15, 65535}, a code of 17 narrows to 0..1 and the scan returns 1; a
         * code of 12 narrows to the same range, but segment 1 starts at 15, so the result is -1.
         */
        protected static final int findSegment(final char[] segmentEndCount,
                final char[] segmentStartCount, final int segCount) {
            int startSearch = 0;
            int lowerBound = 0;
            int endSearch = segmentEndCount.length - 1;
            int stopSearch = endSearch;

            int i;
            int startCount;
            int endCount;
            // binary search, narrowing the range that is scanned linearly afterwards
            while (startSearch <= endSearch) {
                i = (startSearch + endSearch) / 2;
                endCount = segmentEndCount[i] & '\uffff';

                if (endCount < segCount) {
                    startSearch = i + 1;
                    lowerBound = i;
                } else {
                    // An exact end-code match returns at once without checking the start code.
                    if (endCount <= segCount) {
                        return i;
                    }

                    endSearch = i - 1;
                    stopSearch = i;
                }
            }

            for (i = lowerBound; i <= stopSearch; ++i) {
                endCount = segmentEndCount[i];
                startCount = segmentStartCount[i];
                if (startCount <= segCount && segCount <= endCount) {
                    return i;
                }
            }

            return -1;
        }
    }

    public static final class SegmentCmap extends CmapLookup {
        private int length;
        private int format;
        public int language;
        public int segCount;
        public int searchRange;
        public int entrySelector;
        public char[] endCodes;
        public char[] startCodes;
        public char[] idDeltas;
        public char[] idRangeOffsets;
        private boolean symbolEncoded;

        /**
         * Compares every field, arrays by content; hashCode mixes the same fields, so equal
         * objects keep equal hashes.
         */
        @Override
        public final boolean equals(final Object obj) {
            boolean isEquals = false;
            if (obj != null && obj instanceof SegmentCmap) {
                final SegmentCmap other = (SegmentCmap) obj;

                if (this.length == other.length && this.format == other.format
                        && this.language == other.language
                        && this.segCount == other.segCount
                        && this.searchRange == other.searchRange
                        && this.entrySelector == other.entrySelector
                        && this.symbolEncoded == other.symbolEncoded
                        && Arrays.equals(this.endCodes, other.endCodes)
                        && Arrays.equals(this.startCodes, other.startCodes)
                        && Arrays.equals(this.idDeltas, other.idDeltas)
                        && Arrays.equals(this.idRangeOffsets, other.idRangeOffsets)) {
                    isEquals = true;
                }
            }

            return isEquals;
        }

        @Override
        public final int hashCode() {
            int retVal = ((this.length * 0x1f) ^ this.format) ^ this.language ^ this.segCount ^ this.searchRange;
            retVal = ((retVal ^ this.entrySelector) ^ (this.symbolEncoded ? 1
                    : 0)) ^ (this.endCodes != null ? Arrays.hashCode(this.endCodes) : 0)
                    ^ (this.startCodes != null ? Arrays.hashCode(this.startCodes)
                            : 0);
            return (retVal ^ (this.idDeltas != null ? Arrays.hashCode(this.idDeltas)
                    : 0))
                    ^ (this.idRangeOffsets != null ? Arrays.hashCode(this.idRangeOffsets)
                            : 0);
        }

        private boolean isSymbolEncoded() {
            return symbolEncoded;
        }

        /**
         * Returns 0 when no segment holds the code or when the indirect lookup yields 0. Only the
         * low 16 bits of ch are used.
         */
        public final int getGlyphIndex(int ch) {
            char currentChar = (char) ch;
            if (isSymbolEncoded()) {
                // Symbol-encoded lookups set the top four bits, e.g. 0x41 becomes 0xF041.
                currentChar = (char) (currentChar | 61440);
            }

            int glyphIndex = 0;

            int segNum;
            segNum = findSegment(this.endCodes, this.startCodes,
                    (int) currentChar & '\uffff');
            if (segNum != -1) {
                int endCode = this.endCodes[segNum] & '\uffff';
                // Read as an unsigned char; the 16-bit mask below makes adding it equal to adding
                // a signed delta modulo 65536.
                int idDelta = this.idDeltas[segNum];
                int idRangeOffset = this.idRangeOffsets[segNum] & '\uffff';
                if (idRangeOffset != 0) {
                    int startCharCodeOffset = (int) currentChar - (this.startCodes[segNum] & '\uffff');
                    // The address indexes idRangeOffsets itself, in 16-bit units from this
                    // segment's entry: offset 8 in segment 1 for a code 3 past the start gives 4 +
                    // 1 + 3 = 8.
                    int glyphIndexAddress = idRangeOffset / 2 + segNum + startCharCodeOffset;
                    currentChar = (char) (this.idRangeOffsets[glyphIndexAddress] & '\uffff');
                    if (currentChar == 0) {
                        return 0;
                    }
                }

                // Addition binds before the mask: code 65 with delta 65507 gives 65572 & 0xFFFF =
                // 36.
                glyphIndex = (int) currentChar + idDelta & '\uffff';
            }

            return glyphIndex;
        }
    }

    public static final class CmapSubtable {
        public int platformId;
        public int encodingId;
        public long subtableOffset;
        public int format;

        /**
         * Reads one 8-byte record at the current position, then seeks to cmapOffset plus the
         * record's offset to read the format. It keeps that absolute position and seeks back, so
         * the stream sits at the next record.
         */
        public CmapSubtable(BinaryReader dataStream, long cmapOffset)
                throws HandleException, TransferException, IOException {
            this.platformId = dataStream.readUnsignedShort();
            this.encodingId = dataStream.readUnsignedShort();
            long subtableOffset = dataStream.readUnsignedInt();
            long tempPos = dataStream.getPosition();
            dataStream.seek(subtableOffset + cmapOffset, 0);
            this.subtableOffset = dataStream.getPosition();
            this.format = dataStream.readUnsignedShort();
            dataStream.seek(tempPos, 0);
        }

        public CmapSubtable() {
            this.subtableOffset = 12;
        }
    }
}
