/*
 * Writes a font file to a stream from the FontFile behind a FontStyle's paint reader. write builds
 * a table directory from the tables present in ATTRIBUTE_IDS order, copies their bytes unchanged,
 * then appends freshly encoded data for tables 11 and 31, which encodeHeaderA and encodeHeaderB
 * take from the font or build from defaults. Both encoders read hasFlag, which write sets
 * beforehand, and each fills in its directory record so the directory can precede the data.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class FontWriter
{
    /**
     * Table ids in output order; 11 and 31 are listed but always skipped by the copy loop and
     * rebuilt instead, which is why arrays of this length have room for the two rebuilt records.
     */
    private static final byte[] ATTRIBUTE_IDS = new byte[] {
	    0x11, 0x0B, 0x12, 0x13, 0x16, 0x18,
	    0x19, 0x1A, 0x1C, 0x1D, 0x1E, 0x1F,
	    0x20, 0x22, 0x23, 0x01, 0x0F
    };
    private boolean hasFlag;
    private CmapReader parser;
    private final FontFile table;
    
    public FontWriter(final FontStyle fontStyle)
    {
        CodePages codePages = new CodePages(fontStyle.paint);
        table = codePages.getTable();
        try
        {
            parser = new CmapReader(table);
        }
        catch(final ValidationException ex)
        {
            // Construction does not fail on a ValidationException; it is logged and parser stays
            // null.
            LogFacade.logException(ex);
        }
    }

    /**
     * Returns the OS/2 table data, built from defaults when the font has none, and fills in its record.
     */
    private byte[] encodeHeaderA(final FontFileReader.TableRecord tableRecord)
    {
        Os2Table os2Table = this.table.readOs2Table();
        if (os2Table != null)
        {
            // An existing panose byte 3 of 9 is kept only when the font is monospaced; otherwise
            // it becomes 0.
            if (os2Table.panose[3] == 9 && !this.hasFlag)
            {
                os2Table.panose[3] = 0;
            }
        }
        else
        {
            os2Table = new Os2Table();
            os2Table.version = 3;
            os2Table.xAvgCharWidth = 0;
            os2Table.usWeightClass = 400;
            os2Table.usWidthClass = 5;
            os2Table.fsType = 8;
            os2Table.ySubscriptXSize = 0;
            os2Table.ySubscriptYSize = 0;
            os2Table.ySubscriptXOffset = 0;
            os2Table.ySubscriptYOffset = 0;
            os2Table.ySuperscriptXSize = 0;
            os2Table.ySuperscriptYSize = 0;
            os2Table.ySuperscriptXOffset = 0;
            os2Table.ySuperscriptYOffset = 0;
            os2Table.yStrikeoutSize = 0;
            os2Table.yStrikeoutPosition = 0;
            os2Table.sFamilyClass = 2048;
            os2Table.panose = new byte[10];
            os2Table.panose[0] = 0;
            os2Table.panose[1] = 0;
            os2Table.panose[2] = 0;
            os2Table.panose[3] = 0;
            os2Table.panose[4] = 0;
            os2Table.panose[5] = 0;
            os2Table.panose[6] = 0;
            os2Table.panose[7] = 0;
            os2Table.panose[8] = 0;
            os2Table.panose[9] = 0;
            os2Table.ulUnicodeRange = null;
            os2Table.achVendId = null;
            os2Table.fsSelection = 64;
            os2Table.usFirstCharIndex = 0;
            os2Table.usLastCharIndex = 65535;
            os2Table.sTypoAscender = 0;
            os2Table.sTypoDescender = 0;
            os2Table.sTypoLineGap = 0;
            os2Table.usWinAscent = 0;
            os2Table.usWinDescent = 0;
            os2Table.ulCodePageRange1 = 1L;
            os2Table.ulCodePageRange2 = 0L;
            os2Table.sxHeight = 0;
            os2Table.sCapHeight = 0;
            os2Table.usDefaultChar = 0;
            os2Table.usBreakChar = 0;
            os2Table.usMaxContext = 0;
        }
        final byte[] data = os2Table.getData();
        // The record gets the fixed tag constant, the checksum of the encoded bytes and their
        // length, so write can emit the directory before the data.
        tableRecord.set(1330851634, FontFile.calcChecksum(data), data.length);
        return data;
    }

    /**
     * Returns the post table data, built from defaults when the font has none, and fills in its record.
     */
    private byte[] encodeHeaderB(final FontFileReader.TableRecord tableRecord)
    {
        PostTable postTable = this.table.readPostTable();
        if (postTable != null)
        {
            // A fixed-pitch flag in an existing table survives only when the font's monospaced
            // check agrees.
            if (postTable.isFixedPitch && !this.hasFlag)
            {
                postTable.isFixedPitch = false;
            }
        }
        else
        {
            postTable = new PostTable();
            postTable.version = 0;
            postTable.underlinePosition = 0;
            postTable.underlineThickness = 0;
            postTable.isFixedPitch = this.hasFlag;
            postTable.minMemType42 = 0;
            postTable.maxMemType42 = 0;
        }
        final byte[] data = postTable.getData();
        tableRecord.set(1886352244, FontFile.calcChecksum(data), data.length);
        return data;
    }
    
    public void write(final OutputStream outputStream) throws IOException
    {
        final FontFileReader.TableRecord[] array = new FontFileReader.TableRecord[FontWriter.ATTRIBUTE_IDS.length];
        final byte[] array2 = new byte[FontWriter.ATTRIBUTE_IDS.length];
        int n = 0;
        // Present tables other than 11 and 31 are packed to the front, id and record at the same
        // index; if all 17 ids are present, n ends at 15 and the rebuilt records take slots 15 and
        // 16, giving n3 of 17.
        for (int i = 0; i < FontWriter.ATTRIBUTE_IDS.length; ++i)
        {
            if (this.table.getTableOffset(FontWriter.ATTRIBUTE_IDS[i]) != -1L && FontWriter.ATTRIBUTE_IDS[i] != 11 && FontWriter.ATTRIBUTE_IDS[i] != 31)
            {
                array2[n] = FontWriter.ATTRIBUTE_IDS[i];
                array[n] = this.table.getTableRecord(array2[n]);
                ++n;
            }
        }
        // The first directory value is 65536 when table id 1 is absent and the other constant when
        // it is present.
        final int n2 = (this.table.getTableOffset((byte)1) == -1L) ? 65536 : 1330926671;
        // the tables 11 and 31 are rebuilt here and written after the copied ones
        final FontFileReader.TableRecord os2Record = array[n] = new FontFileReader.TableRecord();
        array2[n] = 11;
        final FontFileReader.TableRecord postRecord = array[n + 1] = new FontFileReader.TableRecord();
        array2[n + 1] = 31;
        final int n3 = n + 2;
        final StreamDataSink dataSink = new StreamDataSink(outputStream);
        try
        {
            // Must run before the encoders, since both read hasFlag.
            this.hasFlag = this.table.isMonospaced();
            final byte[] encodeHeaderA = this.encodeHeaderA(os2Record);
            final byte[] encodeHeaderB = this.encodeHeaderB(postRecord);
            // The directory uses the records the encoders just completed; header, records, copied
            // tables and rebuilt data must follow the record order, with 11 before 31.
            TableWriter.writeDirectoryHeader(n2, n3, dataSink);
            TableWriter.writeTableRecords(array, n3, dataSink);
            // Only the first n ids are copied from the font; the last two slots belong to the
            // rebuilt tables written below.
            TableWriter.writeTables(this.table, array2, n, dataSink);
            if (encodeHeaderA != null)
            {
                TableWriter.writeAlignedBytes(encodeHeaderA, dataSink, encodeHeaderA.length);
            }
            if (encodeHeaderB != null)
            {
                TableWriter.writeAlignedBytes(encodeHeaderB, dataSink, encodeHeaderB.length);
            }
        }
        catch(final HandleException ex)
        {
            // Each failure is logged and rethrown wrapped in an IOException, so callers handle a
            // single checked type.
            LogFacade.logException(ex);
            throw new IOException(ex);
        }
        catch(final TransferException ex2)
        {
            LogFacade.logException(ex2);
            throw new IOException(ex2);
        }
        catch(final ValidationException ex3)
        {
            LogFacade.logException(ex3);
            throw new IOException(ex3);
        }
    }
}
