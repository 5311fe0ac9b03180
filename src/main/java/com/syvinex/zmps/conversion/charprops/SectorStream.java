/*
 * Presents a chain of sectors from a CompoundFileReader as one contiguous byte range. The
 * constructor follows the allocation table from a start sector and records each sector's absolute
 * position in the file data. translateOffset then maps a stream offset to that data through the
 * sector index and the remainder within the sector. Mini streams use the mini table and mini
 * sector size, and their sectors are located inside the root stream, which must therefore already
 * exist.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.metrics.MetricsException;

public class SectorStream extends BinaryReader
{
    private CompoundFileReader owner;
    private int shift;
    private int sectorSize;
    private int mask;
    public int size;
    private int[] sectorOffsets;
    
    public SectorStream() {
        super();
    }
    
    public SectorStream(final CompoundFileReader owner, int sectorIndex, final boolean isMiniStream, final String streamName) {
        super();
        this.owner = owner;
        int[] fatTable;
        if (isMiniStream) {
            fatTable = owner.miniFat;
            this.shift = owner.miniSectorShift;
            this.sectorSize = owner.miniSectorSize;
        }
        else {
            fatTable = owner.fat;
            this.shift = owner.sectorShift;
            this.sectorSize = owner.sectorSize;
        }
        this.mask = this.sectorSize - 1;
        int sectorCount;
        int chainIndex;
        // Counting pass: a negative entry ends the chain, and a negative start sector gives an
        // empty stream. A count that reaches the table length means the chain loops.
        for (sectorCount = 0, chainIndex = sectorIndex; chainIndex >= 0; chainIndex = fatTable[chainIndex]) {
            if (chainIndex >= fatTable.length || sectorCount >= fatTable.length) {
                throw new MetricsException("Bogus WBF sector chain");
            }
            ++sectorCount;
        }
        if (sectorCount == 0) {
            this.size = 0;
        }
        else {
            this.sectorOffsets = new int[sectorCount];
            for (chainIndex = 0; chainIndex < sectorCount; ++chainIndex) {
                if (isMiniStream) {
                    // Mini sector n lies at n*miniSectorSize inside the root stream and is
                    // translated to an absolute offset; with 64-byte mini sectors, mini sector 3
                    // is at root offset 192.
                    this.sectorOffsets[chainIndex] = owner.rootStream.translateOffset(this.sectorSize * sectorIndex);
                }
                else {
                    // Regular sector n starts after the header block, so sector 0 with 512-byte
                    // sectors is at 512.
                    this.sectorOffsets[chainIndex] = this.sectorSize * (sectorIndex + 1);
                }
                sectorIndex = fatTable[sectorIndex];
            }
            // Rounded up to whole sectors; getStream replaces it with the exact size.
            this.size = this.sectorSize * sectorCount;
        }
    }
    
    /**
     * With a shift of 9, offset 1300 maps to sector entry 2 plus 276.
     */
    public int translateOffset(final int offset) {
        final int index = offset >> this.shift;
        if (index >= this.sectorOffsets.length) {
            throw new MetricsException("Invalid file offset; possible corrupted file");
        }
        return this.sectorOffsets[index] + (this.mask & offset);
    }
    
    @Override
    public int readByte(final int offset) {
        final int loff = this.translateOffset(offset);
        return this.owner.data[loff] & 0xFF;
    }
}
