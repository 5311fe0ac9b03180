/*
 * Walks the characters of a word-processing document in character-position order. A piece table
 * maps each position to a file offset in the text stream, and each piece holds either 16-bit or
 * 8-bit characters. Each iterator built from a converter parses the piece table again into static
 * fields, so all iterators share the most recently loaded table until reset clears it. While
 * advancing, the iterator keeps an index into drawingHandler entries by file offset and another
 * into textProcessor entries. These indexes flag paragraph boundaries and let skipSameRun step
 * over a run that shares one entry. Callers seek, call setLimit, then loop on hasMore and advance.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.Log;

public final class PieceTableIterator
{
    /**
     * Shared by all instances; pieces[pieceCount] is an extra entry holding only the final
     * character position.
     */
    private static Piece[] pieces;
    private static int pieceCount;
    private boolean atParaBoundary;
    private int pieceCursor = 0;
    /**
     * Counts skipped type 1 blocks, for the log message only.
     */
    private int complexIndex = 0;
    int cp;
    private int pieceIndex;
    /**
     * Character position where the current piece ends, or 0 when on the last piece.
     */
    private int pieceEnd;
    private WordShapeConverter document;
    private SectorStream textStream;
    private SectorStream tableStream;
    /**
     * Byte offset in textStream of currentChar.
     */
    private int fileOffset;
    /**
     * Index of the last drawingHandler entry whose fc does not exceed the current offset.
     */
    int charBinIndex;
    int pieceBinIndex;
    char currentChar;
    char previousChar;
    /**
     * Character-position bound for hasMore; construction and seek set it to 0, so hasMore is false
     * until setLimit is called.
     */
    private int limit;
    
    /**
     * Copies the position state only; the piece table is static and therefore shared.
     */
    PieceTableIterator(final PieceTableIterator other) {
        super();
        this.cp = other.cp;
        this.pieceIndex = other.pieceIndex;
        this.pieceEnd = other.pieceEnd;
        this.document = other.document;
        this.textStream = other.textStream;
        this.tableStream = other.tableStream;
        this.fileOffset = other.fileOffset;
        this.charBinIndex = other.charBinIndex;
        this.pieceBinIndex = other.pieceBinIndex;
        this.currentChar = other.currentChar;
        this.previousChar = other.previousChar;
        this.limit = other.limit;
        this.atParaBoundary = other.atParaBoundary;
    }
    
    PieceTableIterator(final WordShapeConverter docContext) {
        super();
        if (this.document == null) {
            this.loadPieceTable(docContext);
        }
        this.cp = 0;
        this.pieceIndex = 0;
        // With a single piece, pieceEnd is 0, as on any last piece.
        if (this.pieceIndex >= PieceTableIterator.pieceCount - 1) {
            this.pieceEnd = 0;
        }
        else {
            this.pieceEnd = PieceTableIterator.pieces[this.pieceIndex + 1].cp;
        }
        this.fileOffset = PieceTableIterator.pieces[this.pieceIndex].fc;
        this.charBinIndex = 0;
        this.pieceBinIndex = 0;
        this.previousChar = '\0';
        if (PieceTableIterator.pieces[this.pieceIndex].unicode) {
            this.currentChar = (char)this.textStream.readUnsignedShort(this.fileOffset);
        }
        else {
            this.currentChar = (char)this.textStream.readByte(this.fileOffset);
        }
        this.limit = 0;
    }
    
    public static void reset() {
        PieceTableIterator.pieces = null;
        PieceTableIterator.pieceCount = 0;
    }
    
    private void loadPieceTable(final WordShapeConverter docContext) {
        this.document = docContext;
        this.textStream = this.document.documentStream;
        this.tableStream = this.document.tableStream;
        // The ints at textStream offsets 418 and 422 give the start and length of the block data
        // in tableStream.
        int dataOffset = this.textStream.readInt(418);
        final int dataEnd = dataOffset + this.textStream.readInt(422);
        PieceTableIterator.pieceCount = 0;
        // Walk the complex blocks; only the piece table block (type 2) is parsed.
        while (dataOffset < dataEnd) {
            final int tid = dataOffset + 1;
            final int type = this.tableStream.readByte(dataOffset);
            // A type 1 block has a 16-bit length after the type byte and is skipped; a block at
            // 100 with length 10 leaves the next block at 113.
            if (type == 1) {
                Log.logPrintf(2, "!!! Can't handle complex prggrl index=%d\n", this.complexIndex);
                ++this.complexIndex;
                dataOffset = this.tableStream.readUnsignedShort(tid) + tid + 2;
                continue;
            }
            if (type != 2) {
                Log.logPrintf(4, "!!! Unknown complex block type %d\n", type);
                throw new MetricsException("Unknown complex block type");
            }
            // A type 2 block holds n+1 four-byte positions followed by n eight-byte descriptors,
            // so size = 12n+4 and n = (size-4)/12; a size of 40 gives 3 pieces.
            final int plcdataSize = this.tableStream.readInt(tid);
            int cpOffset = tid + 4;
            int nEntries = (plcdataSize - 4) / 12;
            if (PieceTableIterator.pieceCount != 0) {
                throw new MetricsException("Don't implement multiple piece tables");
            }
            PieceTableIterator.pieces = new Piece[nEntries + 1];
            PieceTableIterator.pieceCount = 0;
            ++nEntries;
            // Descriptors begin right after the nEntries (n+1) positions.
            int descriptorOffset = (nEntries << 2) + cpOffset;
            // Moves dataOffset past this block; the same value also bounds the descriptor loop.
            dataOffset = cpOffset + plcdataSize;
            while (descriptorOffset < dataOffset) {
                final Piece piece = new Piece();
                piece.cp = this.tableStream.readInt(cpOffset);
                cpOffset += 4;
                // The file offset is stored at bytes 2..5 of each descriptor.
                piece.fc = this.tableStream.readInt(descriptorOffset + 2);
                piece.unicode = true;
                // Bit 30 marks an 8-bit piece whose file offset is stored doubled.
                if ((piece.fc & 0x40000000) != 0x0) {
                    piece.unicode = false;
                    // For example, 0x40000400 clears to 0x400 and halves to 0x200.
                    piece.fc &= 0xBFFFFFFF;
                    piece.fc /= 2;
                }
                // Bytes 6..7 hold prm; for an odd value the upper 15 bits are kept, so 0x0007
                // gives 3. Other nonzero values leave prm at -1.
                final int prm = this.tableStream.readUnsignedShort(descriptorOffset + 6);
                if ((prm & 0x1) == 0x1) {
                    piece.prm = (prm >> 1 & 0x7FFF);
                }
                else if (prm != 0) {
                    Log.logPrintf(2, "Skipping simple prm=0x%x piece=%d\n", prm, PieceTableIterator.pieceCount);
                }
                descriptorOffset += 8;
                PieceTableIterator.pieces[PieceTableIterator.pieceCount++] = piece;
            }
            final Piece lastPiece = new Piece();
            lastPiece.cp = this.tableStream.readInt(cpOffset);
            PieceTableIterator.pieces[PieceTableIterator.pieceCount] = lastPiece;
            boolean isStartingParagraph = true;
            int binIndex = 0;
            // fcLim is fc plus the piece's length in bytes, so 5 positions of 16-bit text at fc
            // 1000 give 1010. Piece 0 always starts a paragraph, and each later piece does when
            // the previous piece's fcLim lands exactly on a textProcessor entry's charPos.
            for (int i = 0; i < PieceTableIterator.pieceCount; ++i) {
                final Piece piece = PieceTableIterator.pieces[i];
                final int cpLength = PieceTableIterator.pieces[i + 1].cp - piece.cp;
                final int pieceFc = piece.fc;
                piece.fcLim = (piece.unicode ? 2 : 1) * cpLength + pieceFc;
                piece.startsPara = isStartingParagraph;
                Log.logPrintf(0, "Piece %d startsPara=%d ", i, piece.startsPara ? 1 : 0);
                Log.logPrintf(0, "cp=%d fc=%d fcLim=%d is16=%d\n", piece.cp, piece.fc, piece.fcLim, piece.unicode ? 1 : 0);
                binIndex = this.findTableIndex(piece.fcLim, binIndex);
                isStartingParagraph = (this.document.textProcessor.entries[binIndex].charPos == piece.fcLim);
            }
        }
    }
    
    static int getPieceProperty(final int pieceIndex) {
        return PieceTableIterator.pieces[pieceIndex].prm;
    }
    
    final int getPieceIndex() {
        return this.pieceIndex;
    }
    
    static int getPieceCount() {
        return PieceTableIterator.pieceCount;
    }
    
    /**
     * Finds the last piece whose start is at or before the target, then converts the distance into
     * that piece to bytes, doubled for 16-bit pieces. A piece at cp 10 and fc 2000 holding 16-bit
     * text, seeked to 13, gives offset 2006. The limit is cleared, so setLimit must follow.
     */
    final void seek(final int offset) {
        this.cp = offset;
        this.pieceIndex = 0;
        while (this.pieceIndex + 1 < PieceTableIterator.pieceCount && PieceTableIterator.pieces[this.pieceIndex + 1].cp <= this.cp) {
            ++this.pieceIndex;
        }
        if (this.pieceIndex + 1 >= PieceTableIterator.pieceCount) {
            this.pieceEnd = 0;
        }
        else {
            this.pieceEnd = PieceTableIterator.pieces[this.pieceIndex + 1].cp;
        }
        int i = this.cp;
        if (PieceTableIterator.pieces[this.pieceIndex].unicode) {
            // Subtraction binds before the shift: (i - cp) << 1.
            i = (i - PieceTableIterator.pieces[this.pieceIndex].cp << 1);
        }
        else {
            i -= PieceTableIterator.pieces[this.pieceIndex].cp;
        }
        this.fileOffset = i + PieceTableIterator.pieces[this.pieceIndex].fc;
        this.charBinIndex = this.findCharBinIndex(this.fileOffset, this.charBinIndex);
        this.updateBinIndex();
        if (PieceTableIterator.pieces[this.pieceIndex].unicode) {
            this.currentChar = (char)this.textStream.readUnsignedShort(this.fileOffset);
        }
        else {
            this.currentChar = (char)this.textStream.readByte(this.fileOffset);
        }
        this.previousChar = '\0';
        this.limit = 0;
    }
    
    final void setLimit(final int cpLimit) {
        this.limit = cpLimit;
    }
    
    final boolean hasMore() {
        return this.cp < this.limit;
    }
    
    final boolean isAtParaBoundary() {
        return this.atParaBoundary;
    }
    
    static boolean startsPara(final int pieceNum) {
        return PieceTableIterator.pieces[pieceNum].startsPara;
    }
    
    /**
     * Steps one character. When cp reaches pieceEnd, it moves to the next piece's file offset and
     * loops again, so a run of empty pieces is crossed in one call. Once cp reaches the limit,
     * currentChar becomes 0 and neither the piece nor the indexes are updated.
     */
    final void advance() {
        ++this.cp;
        if (PieceTableIterator.pieces[this.pieceIndex].unicode) {
            this.fileOffset += 2;
        }
        else {
            ++this.fileOffset;
        }
        int newIndex = this.charBinIndex;
        while (this.cp < this.limit) {
            newIndex = this.findCharBinIndex(this.fileOffset, newIndex);
            final int start = this.document.drawingHandler.entries[newIndex].fc;
            // charBinIndex moves only when the offset lands exactly on the start of an entry.
            if (start == this.fileOffset) {
                this.charBinIndex = newIndex;
            }
            // The last piece has pieceEnd 0, so the second test keeps the iterator from moving
            // past it.
            if (this.cp < this.pieceEnd || this.pieceIndex + 1 >= PieceTableIterator.pieceCount) {
                this.updateBinIndex();
                this.previousChar = this.currentChar;
                if (PieceTableIterator.pieces[this.pieceIndex].unicode) {
                    this.currentChar = (char)this.textStream.readUnsignedShort(this.fileOffset);
                }
                else {
                    this.currentChar = (char)this.textStream.readByte(this.fileOffset);
                }
                break;
            }
            ++this.pieceIndex;
            if (this.pieceIndex + 1 >= PieceTableIterator.pieceCount) {
                this.pieceEnd = 0;
            }
            else {
                this.pieceEnd = PieceTableIterator.pieces[this.pieceIndex + 1].cp;
            }
            this.fileOffset = PieceTableIterator.pieces[this.pieceIndex].fc;
        }
        if (this.cp >= this.limit) {
            this.currentChar = '\0';
        }
    }
    
    /**
     * Advances until pieceBinIndex changes or the limit is reached.
     */
    final void skipSameRun() {
        final int savedBin = this.pieceBinIndex;
        while (this.hasMore() && this.pieceBinIndex == savedBin) {
            this.advance();
        }
    }
    
    /**
     * Starting from hint i, moves forward while the next entry's charPos is at most start, then
     * backward while the current entry starts after start. With charPos values 0, 100, 200 and
     * start 150 it returns 1; with start before every entry it returns 0. A nearby hint keeps
     * sequential lookups short.
     */
    private int findTableIndex(final int start, int i) {
        if (i > this.document.textProcessor.entryCount) {
            i = this.document.textProcessor.entryCount;
        }
        while (i + 1 < this.document.textProcessor.entryCount && start >= this.document.textProcessor.entries[i + 1].charPos) {
            ++i;
        }
        while (i > 0 && start < this.document.textProcessor.entries[i].charPos) {
            --i;
        }
        return i;
    }
    
    /**
     * Same search as findTableIndex, over drawingHandler entries keyed by fc and bounded by
     * entryIndex.
     */
    private int findCharBinIndex(final int start, int i) {
        if (i > this.document.drawingHandler.entryIndex) {
            i = this.document.drawingHandler.entryIndex;
        }
        while (i + 1 < this.document.drawingHandler.entryIndex && start >= this.document.drawingHandler.entries[i + 1].fc) {
            ++i;
        }
        while (i > 0 && start < this.document.drawingHandler.entries[i].fc) {
            --i;
        }
        return i;
    }
    
    /**
     * At a piece's first byte, atParaBoundary takes the piece's flag; elsewhere it is true when
     * the offset equals the charPos of the entry containing it. pieceBinIndex is then set to the
     * entry containing the caret, provided the next entry starts no later than the current piece's
     * fcLim. Otherwise the search restarts at the next piece's fc, so an entry can extend across
     * pieces.
     */
    private void updateBinIndex() {
        if (PieceTableIterator.pieces[this.pieceIndex].fc == this.fileOffset) {
            this.atParaBoundary = PieceTableIterator.pieces[this.pieceIndex].startsPara;
        }
        else {
            final int index = this.findTableIndex(this.fileOffset, this.pieceBinIndex);
            this.atParaBoundary = (this.fileOffset == this.document.textProcessor.entries[index].charPos);
        }
        int i = this.pieceIndex;
        int caret = this.fileOffset;
        while (true) {
            this.pieceBinIndex = this.findTableIndex(caret, this.pieceBinIndex);
            ++this.pieceBinIndex;
            while (this.pieceBinIndex < this.document.textProcessor.entryCount && this.document.textProcessor.entries[this.pieceBinIndex + 1].charPos <= caret) {
                ++this.pieceBinIndex;
            }
            if (this.pieceBinIndex >= this.document.textProcessor.entryCount) {
                break;
            }
            if (this.document.textProcessor.entries[this.pieceBinIndex].charPos > PieceTableIterator.pieces[i].fcLim) {
                ++i;
                caret = PieceTableIterator.pieces[i].fc;
            }
            else {
                --this.pieceBinIndex;
                return;
            }
        }
        --this.pieceBinIndex;
    }
    
    /**
     * One piece: its first character position, its byte range fc..fcLim, its character width, its
     * paragraph flag, and a property index that is -1 when none was given.
     */
    final class Piece
    {
        int fc;
        int fcLim;
        int cp;
        boolean unicode;
        boolean startsPara;
        int prm;
        
        private Piece() {
            super();
            this.startsPara = false;
            this.prm = -1;
        }
    }
}
