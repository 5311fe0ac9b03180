/*
 * Parses a compound binary file container. It reads the 512-byte header, checks the signature and
 * sector sizes, loads the rest of the file into memory, and builds the sector allocation table
 * from the header and from chained extra list sectors. It then reads the directory as a
 * SectorStream, names each entry, and walks the entry tree so that each reachable entry gets a
 * slash-separated path under "Root Entry". The root stream and the mini allocation table are built
 * last, because a SectorStream reads both when a mini stream is opened. getStream looks up a path
 * case-insensitively and returns a stream over regular or mini sectors depending on the entry's
 * size.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.metrics.DataException;
import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.Log;

import java.io.IOException;
import java.io.InputStream;

public final class CompoundFileReader extends BinaryReader
{
    public String rootName;
    /**
     * Whole file contents: the header is at 0..511 and sector n starts at (n+1)*sectorSize.
     */
    byte[] data;
    int sectorShift;
    int sectorSize;
    int miniSectorShift;
    int miniSectorSize;
    /**
     * Each entry gives the next sector of a chain; SectorStream treats a negative value as the end
     * of a chain.
     */
    int[] fat;
    private SectorStream directoryStream;
    private int entryCount;
    /**
     * Absolute offsets in data of each 128-byte directory entry.
     */
    private int[] entryStarts;
    private String[] entryNames;
    /**
     * Stays null for entries that collectPaths never reaches, and getStream skips those entries.
     */
    private String[] entryPaths;
    SectorStream rootStream;
    private SectorStream miniFatStream;
    int[] miniFat;
    
    public CompoundFileReader(final InputStream wbf) throws DataException {
        super();
        try {
            int i = 0;
            this.data = new byte[512];
            // Loops because InputStream.read may return fewer bytes than requested; it stops early
            // at end of stream and leaves the remaining bytes zero.
            for (int got = 0, n; got < 512 && (n = wbf.read(this.data, got, 512 - got)) > 0; got += n) {
            }
            final int magic1 = this.readInt(0);
            final int magic2 = this.readInt(4);
            Log.logPrintf(2, "Magic number %x %x\n", magic1, magic2);
            // Both signature words must match; one other value of the first word gets its own RTF
            // message.
            if (magic1 != -535703600 || magic2 != -518344287) {
                if (magic1 == 1953651835) {
                    throw new DataException("Not a Windows Compound Binary file (RTF)");
                }
                throw new DataException("Not a Windows Compound Binary file");
            }
            else {
                this.sectorShift = this.readUnsignedShort(30);
                // The bounds keep 1 << shift positive; a shift of 9 gives 512-byte sectors.
                if (this.sectorShift < 2 || this.sectorShift > 30) {
                    throw new DataException("Bogus WBF sector size");
                }
                this.sectorSize = 1 << this.sectorShift;
                if (this.sectorSize != 512) {
                    Log.logPrintf(2, "!!! Unusual sector size=%d; proceeding...\n", this.sectorSize);
                }
                this.miniSectorShift = this.readUnsignedShort(32);
                if (this.miniSectorShift > 30) {
                    throw new DataException("Bogus WBF mini-sector size");
                }
                this.miniSectorSize = 1 << this.miniSectorShift;
                if (this.miniSectorSize != 64) {
                    Log.logPrintf(2, "!!! Unusual mini-sector size=%d; proceeding...\n", this.miniSectorSize);
                }
                final int nfafs = this.readInt(44);
                // Computed in long so the size check cannot overflow. Each allocation sector
                // describes sectorSize/4 sectors, so with 512-byte sectors and one allocation
                // sector the buffer holds 128*1*512 = 65536 bytes plus the header.
                if (nfafs < 0 || (long)(this.sectorSize / 4) * (long)nfafs * (long)this.sectorSize > (long)(Integer.MAX_VALUE - this.sectorSize)) {
                    throw new DataException("Bogus WBF FAT count");
                }
                final int rin = this.sectorSize / 4 * nfafs * this.sectorSize;
                Log.logPrintf(2, "Allocating %d bytes for %d FAT data\n", rin, nfafs);
                // The extra sectorSize holds the header; file bytes beyond this capacity are never
                // read.
                final byte[] wnew = new byte[rin + this.sectorSize];
                for (int wold = 0; wold < 512; ++wold) {
                    wnew[wold] = this.data[wold];
                }
                this.data = wnew;
                Log.logPrintf(2, "Reading %d bytes...\n", wbf.available() + 512);
                int wp;
                // Fills the rest of data from the stream; a short file leaves trailing zeros.
                for (int wold = wp = 512; wold < this.data.length && (wp = wbf.read(this.data, wold, this.data.length - wold)) > 0; wold += wp) {
                }
                this.fat = new int[this.sectorSize / 4 * nfafs];
                int fatEntry = 0;
                // The header lists up to 109 allocation-sector numbers starting at offset 76.
                // Their words are copied into fat in order through i, which the extra-list loop
                // below continues.
                while (fatEntry < 109 && fatEntry < nfafs) {
                    // The +1 skips the header block, so sector 0 starts at offset sectorSize.
                    final int base = (this.readInt(76 + 4 * fatEntry) + 1) * this.sectorSize;
                    for (int sectorIndex = 0; sectorIndex < this.sectorSize / 4; ++sectorIndex, ++i) {
                        this.fat[i] = this.readInt((sectorIndex << 2) + base);
                    }
                    ++fatEntry;
                }
                // Offset 68 holds the first extra list sector. Each one supplies up to 127 sector
                // numbers, and its word at offset 508 links to the next.
                int nextDif = this.readInt(68);
                while (fatEntry < nfafs) {
                    Log.logPrintf(2, "Reading DIF sector 0x%x\n", nextDif);
                    final int base = (nextDif + 1) * this.sectorSize;
                    for (int sectorIndex = 0; sectorIndex < 127 && fatEntry < nfafs; ++sectorIndex, ++fatEntry) {
                        final int fatSector = this.readInt(sectorIndex * 4 + base);
                        if (fatSector < 0) {
                            throw new MetricsException("Bogus WBF sect");
                        }
                        final int fatSectorBase = (fatSector + 1) * this.sectorSize;
                        for (int word = 0; word < this.sectorSize / 4; ++word, ++i) {
                            this.fat[i] = this.readInt((word << 2) + fatSectorBase);
                        }
                    }
                    nextDif = this.readInt(base + 508);
                }
                Log.logPrintf(2, "Final DIF sector 0x%x\n", nextDif);
                // The directory chain starts at the sector named at offset 48. Its size is a whole
                // number of sectors, so entryCount counts every 128-byte slot, unused ones
                // included.
                this.directoryStream = new SectorStream(this, this.readInt(48), false, null);
                this.entryCount = this.directoryStream.size / 128;
                this.entryStarts = new int[this.entryCount];
                this.entryNames = new String[this.entryCount];
                this.entryPaths = new String[this.entryCount];
                for (int sectorIndex = 0; sectorIndex < this.entryCount; ++sectorIndex) {
                    // Translated once here, so later field reads can use absolute offsets in data.
                    this.entryStarts[sectorIndex] = this.directoryStream.translateOffset(sectorIndex * 128);
                }
                for (int sectorIndex = 0; sectorIndex < this.entryCount; ++sectorIndex) {
                    final int base = this.entryStarts[sectorIndex];
                    // The remaining directory entry fields are read but not used here.
                    this.readInt(base + 116);
                    this.readInt(base + 120);
                    // Only the name length is used in the loop; the other fields are read again in
                    // collectPaths.
                    final int nameLength = this.readUnsignedShort(base + 64);
                    this.readByte(base + 66);
                    this.readInt(base + 68);
                    this.readInt(base + 72);
                    this.readInt(base + 76);
                    // Entry 0 gets a fixed name so that every path starts with "Root Entry". Other
                    // names are read as UTF-16, with nameLength used as the character limit, and
                    // reading also stops at the first zero unit.
                    if (sectorIndex == 0) {
                        this.entryNames[0] = "Root Entry";
                    }
                    else {
                        this.entryNames[sectorIndex] = this.readUtf16BoundedString(base, nameLength);
                    }
                }
                // Must run after every name is set.
                this.collectPaths(0, "");
                // The start sector of entry 0 begins the stream that holds the mini sectors; it
                // has to exist before any mini SectorStream is built.
                final int nsector = this.readInt(this.entryStarts[0] + 116);
                this.rootStream = new SectorStream(this, nsector, false, null);
                // The mini table's start sector is at offset 60 and its sector count at 64; each
                // sector holds sectorSize/4 entries.
                nextDif = this.readInt(60);
                int nminiFatSectors = this.readInt(64);
                nminiFatSectors *= this.sectorSize / 4;
                this.miniFat = new int[nminiFatSectors];
                this.miniFatStream = new SectorStream(this, nextDif, false, null);
                for (int sectorIndex = 0; sectorIndex < nminiFatSectors; ++sectorIndex) {
                    this.miniFat[sectorIndex] = this.miniFatStream.readInt(sectorIndex << 2);
                }
            }
        }
        catch (IOException except) {
            throw new MetricsException(except.toString(), except);
        }
    }
    
    /**
     * Assigns paths to one subtree: each entry gets path plus name, and its child subtree gets
     * that path plus "/". The left sibling is handled by recursion and the right sibling by the
     * loop. A negative index ends a branch, and an index out of range or already visited raises an
     * error, which also stops cycles.
     */
    private void collectPaths(int index, final String path) {
        while (index >= 0) {
            if (index < 0 || index >= this.entryPaths.length || this.entryPaths[index] != null) {
                throw new MetricsException("Bogus WBF traverse link");
            }
            final String fullPath = String.valueOf(path) + this.entryNames[index];
            this.entryPaths[index] = fullPath;
            final int base = this.entryStarts[index];
            final int nsector = this.readInt(base + 116);
            final int size = this.readInt(base + 120);
            final int type = this.readByte(base + 66);
            final int left = this.readInt(base + 68);
            final int right = this.readInt(base + 72);
            final int child = this.readInt(base + 76);
            Log.logPrintf(2, "Stream %d: S/Sz:%d/%d  ", index, nsector, size);
            Log.logPrintf(2, "T:%d L:%d R:%d C:%d  ", type, left, right, child);
            Log.logPrintf(2, "%s \n", fullPath);
            this.collectPaths(child, String.valueOf(path) + this.entryNames[index] + "/");
            this.collectPaths(left, path);
            index = right;
        }
    }
    
    public final SectorStream getStream(final String fileName) {
        // For example, "Data" is looked up as "Root Entry/Data"; null is returned when no path
        // matches.
        final String fullPath = "Root Entry" + "/" + fileName;
        for (int i = 0; i < this.entryCount; ++i) {
            if (this.entryPaths[i] != null && this.entryPaths[i].equalsIgnoreCase(fullPath)) {
                final int minLimit = this.readInt(56);
                final int base = this.entryStarts[i];
                final int nsector = this.readInt(base + 116);
                final int size = this.readInt(base + 120);
                SectorStream result;
                // Entries smaller than the threshold stored at header offset 56 live in mini
                // sectors, except entry 0, which always uses regular sectors.
                if (i == 0 || size >= minLimit) {
                    result = new SectorStream(this, nsector, false, fileName);
                }
                else {
                    result = new SectorStream(this, nsector, true, fileName);
                }
                // Replaces the sector-rounded size with the entry's exact byte size.
                result.size = size;
                return result;
            }
        }
        return null;
    }
    
    @Override
    public final int readByte(final int offset) {
        return this.data[offset] & 0xFF;
    }
}
