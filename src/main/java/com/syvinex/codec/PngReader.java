/*
 * Decodes PNG images for ImageDecoder. accepts checks the stream for the signature and a valid
 * IHDR chunk, then rewinds it. readHeader reads that header again, collects PLTE, tRNS and pHYs
 * data from the chunks before the first IDAT, and opens an inflater over IdatStream, which joins
 * the payloads of consecutive IDAT chunks into one compressed stream. readRow and readRowBytes
 * pull rows through the ScanlineDecoder chosen for the bit depth, which inflates one scanline,
 * reverses its filter against the previous row and unpacks its samples; non-interlaced rows come
 * straight off the stream in order, while an interlaced image is decoded completely into
 * interlacedRows on the first row request. super.input, currentChunk, the inflater and rowDecoder
 * are shared across these steps, so readHeader must run before any row is read.
 */
package com.syvinex.codec;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.compatibility.FeatureTracker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.InflaterInputStream;

import unnamed.CustomInflaterInputStream;

/**
 * width, height, bitDepth and input are inherited fields; readIhdr fills the first three from the
 * header, and every row method depends on them.
 */
public class PngReader extends ImageDecoder
{
    /**
     * checkSignature compares these eight bytes one by one against the first eight bytes read from
     * the stream.
     */
    private static byte[]       SIGNATURE       = {(byte) 0x89, (byte) 0x50, (byte) 0x4E, (byte) 0x47, (byte) 0x0D, (byte) 0x0A, (byte) 0x1A, (byte) 0x0A};
    /**
     * Static and shared by every reader; it is fetched from FeatureTracker.register the first time
     * a stream looks like zlib data, and index 0 counts those streams.
     */
    private static int[]	 zlibHits = null;
    /**
     * Registered with FeatureTracker; its single label lines up with zlibHits[0].
     */
    private static final String[] formatLabels ={"UF-XX5 Obsolete/pre-2003 image format (probably ZLIB)"};
    /**
     * Bit n of each mask says whether row n (passRowMask) or column n (passColMask) of an 8x8
     * block belongs to that pass. These masks are only used to count a pass's rows and columns in
     * the leftover strip when a dimension is not a multiple of 8; for example, passColMask[0] is
     * 1, so pass 0 gains a column when at least one leftover column exists.
     */
    private final static int passRowMask[]      = { 1, 1, 16, 17, 68, 85, 170};
    /**
     * Columns each pass takes from every full 8-column block: pass width = (width / 8 * 8) *
     * divisor / 8, so a 16-wide image gives pass 2 16 * 2 / 8 = 4 columns.
     */
    private final static int passColDivisor[]   = { 1, 1,  2,  2,  4,  4,   8};
    private final static int passColMask[]      = { 1, 16, 17, 68, 85, 170, 255};
    /**
     * Rows each pass takes from every full 8-row block; used the same way as passColDivisor.
     */
    private final static int passRowDivisor[]   = { 1, 1,   1,  2,  2,   4,   4};
    /**
     * Maps a pass's row number to an image row as start + step * row; for example, row 1 of pass 2
     * lands on image row 4 + 8 = 12.
     */
    private final static int passRowStart[]     = {0, 0, 4, 0, 2, 0, 1};
    private final static int passRowStep[]     =  { 8, 8, 8, 4, 4, 2, 2};
    /**
     * Maps a pass's column number to an image column as start + step * col, scaled by subsize when
     * the output is laid out.
     */
    private final static int passColStart[]    =  {0, 4, 0, 2, 0, 1, 0};
    private final static int passColStep[]     =  { 8, 8, 4, 4, 2, 2, 1};
    /**
     * Stays -1 until readIhdr runs, so hasAlpha and getColorType report no alpha and code 0 before
     * the header is read.
     */
    private byte colorType = -1;
    private byte filterMethod;
    private byte interlaceMethod;
    /**
     * Bytes per whole pixel for depths of 8 and above, and 1 for packed depths. ScanlineDecoder
     * also uses it as the index where pixel data starts in its row buffer, with the filter byte
     * just before it.
     */
    private int bytesPerPixel;
    /**
     * Null until deinterlace fills it with every row of the image; after that, rows are looked up
     * here by index.
     */
    private ArrayList<int[]> interlacedRows = null;
    private int rowIndex = 0;
    private boolean hasTransparency = false;
    /**
     * The chunk IdatStream is reading from. IdatStream replaces it with the next chunk when its
     * data runs out.
     */
    private Chunk currentChunk = null;
    private Palette palette = null;
    private Transparency transparency = null;
    private int horizontalResolution = 0;
    private int verticalResolution = 0;
    /**
     * Present only if readHeader found a chunk after the header chunks; the inflater reads
     * compressed bytes from it.
     */
    private IdatStream idatSource = null;
    /**
     * ScanlineDecoder.readScanline reads from this stream, so rows cannot be read before
     * readHeader creates it.
     */
    InputStream inflater = null;
    /**
     * Picked in readIhdr by bit depth: PackedRowDecoder, Row8Decoder or Row16Decoder.
     */
    private ScanlineDecoder rowDecoder = null;

    /**
     * The fields stay at their defaults until accepts or readHeader reads the IHDR chunk.
     */
    protected PngReader()
    {
    }

    /**
     * Reads the 4-byte big-endian CRC that follows a chunk's data, which moves the stream onto the
     * next chunk's length field; on an IOException it logs and returns 0.
     */
    private int readCrc()
    {
        int crc = 0;
        try
        {
            crc = super.input.readInt();
        }
        catch (IOException ex)
        {
            Logger.getLogger(PngReader.class.getName()).log(Level.SEVERE, null, ex);
        }
        return crc;
    }

    /**
     * Closes the inflater, if one was opened, when the reader is collected; any close error is
     * printed and then dropped.
     */
    @Override
    protected void finalize()
    {
        if (inflater != null)
        {
            try
            {
                inflater.close();
            }
            catch (Exception ex)
            {
                System.err.println("PNG.finalize() discarding exception on close: " + ex.getMessage());
            }
        }
    }

    /**
     * Returns one row as ints. For palette images, each index is replaced with the packed 0xRRGGBB
     * palette color and alpha is put in the top byte. For example, index 5 with palette color
     * 0x00FF8000 and tRNS alpha 128 becomes 0x80FF8000.
     */
    @Override
    protected final int[] readRow(int rowIndex, int width)
    {
        int rawData[] = null;
        this.rowIndex = rowIndex;
        // An interlaced image is decoded whole on the first call, so rows can then be asked for in
        // any order. The non-interlaced path ignores rowIndex and reads the next scanline off the
        // stream, so rows must be requested top to bottom.
        if (interlaceMethod == (byte) 1)
        {
            deinterlace();
            rawData = interlacedRows.get(rowIndex);
        }
        else
        {
            rowDecoder.readScanline();
            rawData = rowDecoder.unpackInts(null);
        }
        // readIhdr rejects 16-bit palette images, so for color type 3 the depth test always passes
        // here.
        if ((colorType == 3) && (bitDepth <= 8)) // palette
        {
            int clut[] = palette.getEntries();
            int entry;
            if (hasTransparency)
            {
                for (int index = 0; index < width; index++)
                {
                    // Row8Decoder hands palette indices back as 0xFF00 | index, so masking with
                    // 0xFF recovers the index; a packed decoder already returns the bare index.
                    entry = rawData[index] & 0xFF;
                    if (entry < clut.length)
                    {
                        rawData[index] = clut[entry];
                    }
                    else
                    {
                        // An index beyond the palette becomes black; its alpha is still applied
                        // below.
                        rawData[index] = 0;
                    }
                    // getAlpha returns 255 for indices past the end of the tRNS data, so entries
                    // tRNS does not cover stay opaque.
                    rawData[index] |= (transparency.getAlpha(entry) & 0xFF) << 24;
                }
            }
            else
            {
                for (int index = 0; index < width; index++)
                {
                    entry = rawData[index] & 0xFF;
                    if (entry < clut.length)
                    {
                        // Without tRNS, every palette pixel is forced fully opaque.
                        rawData[index] = 0xFF000000 | clut[entry];
                    }
                    else
                    {
                        rawData[index] = 0xFF000000;
                    }
                }
            }
        }
        return rawData;
    }

    /**
     * Byte version of readRow. The interlaced path copies the low byte of each decoded int into
     * the caller's array, and the non-interlaced path lets the decoder fill that array;
     * Row16Decoder may return a new, larger array instead.
     */
    @Override
    protected final byte[] readRowBytes(int startingRow, int rowIndex, int width, byte[] pixels)
    {
        this.rowIndex = rowIndex;
        if (interlaceMethod == (byte) 1)
        {
            deinterlace();
            int rawData[] = interlacedRows.get(rowIndex);
            if ((rawData.length != pixels.length) || (bitDepth > 8))
            {
                System.err.println("PNG pixel buffer lengths don't match!");
            }
            // The copy runs over pixels.length entries, so it reads past neither array only when
            // the two lengths match.
            for (int index = 0; index < pixels.length; index++)
            {
                pixels[index] = (byte) rawData[index];
            }
        }
        else
        {
            rowDecoder.readScanline();
            pixels = rowDecoder.unpackBytes(pixels);
        }
        if ((colorType == 3) && (bitDepth <= 8)) // palette
        {
            int temp;
            for (int index = 0; index < width; index++)
            {
                temp = pixels[index] & 0xFF;
                pixels[index] = (byte) palette.getColor(temp);
                if (hasTransparency)
                {
                    int shifted = pixels[index] << 8;
                    pixels[index] = (byte) (transparency.getAlpha(temp) | shifted);
                }
            }
        }
        return pixels;
    }

    /**
     * Color types with bit 4 set (4 and 6) carry an alpha channel of their own; types 0, 2 and 3
     * have alpha only when a tRNS chunk was seen.
     */
    @Override
    public final boolean hasAlpha()
    {
        boolean alpha;
        if ((colorType & 4) != 0)
        {
            alpha = true;
        }
        else
        {
            switch (colorType)
            {
                case 0:
                case 2:
                case 3:
                    alpha = hasTransparency;
                    break;
                default:
                    alpha = false;
            }
        }
        return alpha;
    }

    public final int getHorizontalResolution()
    {
        return horizontalResolution;
    }

    public final int getVerticalResolution()
    {
        return verticalResolution;
    }

    /**
     * Only the greyscale types 0 and 4 map to code 10; every other type, and an unread header,
     * gives 0.
     */
    @Override
    public final int getColorType()
    {
        int type = 0;
        switch (colorType)
        {
            case 0:	//grey-scale
            case 4:	//grey-scale, w/alpha
                type = 10;
                break;
        }
        return type;
    }

    /**
     * Decodes all seven passes at once into interlacedRows. For each pass it temporarily
     * overwrites width, height and rowDecoder.rowLength with the pass's reduced size, so
     * readScanline and unpackInts work on that pass's scanlines, and it restores them at the end.
     * Note that interlacedWidth holds the image height (the row count) and interlacedHeight holds
     * the image width.
     */
    private void deinterlace()
    {
        if (interlacedRows == null)
        {
            int rowCount = 0;
            int colCount = 0;
            int interlacedWidth = height;
            int interlacedHeight = width;
            int segByteLen = rowDecoder.rowLength;
            interlacedRows = new ArrayList<int[]>(interlacedWidth);
            int subsize = 1;
            // Row16Decoder.unpackInts gives one int per 16-bit sample, so each pixel takes subsize
            // ints; for example, 16-bit RGB has pixelBytes 6, which gives subsize 3.
            if (bitDepth > 8)
            {
                subsize = rowDecoder.pixelBytes / 2;
            }
            for (int row = 0; row < interlacedWidth; row++)
            {
                // Each output row has room for the full image width, times subsize ints at 16-bit
                // depth.
                int temp[] = new int[interlacedHeight * subsize];
                interlacedRows.add(temp);
            }
            for (int subimage = 0; subimage < 7; subimage++)
            {
                // Pass width comes from the full 8-column blocks plus the leftover columns counted
                // below. For a 10-wide image, pass 1 gets 8 * 1 / 8 = 1 column and none of the 2
                // leftover columns (its mask only has bit 4 set), so its width is 1. Pass 0 gets 1
                // + 1 = 2, columns 0 and 8.
                width = interlacedHeight >= 8 ? ((interlacedHeight / 8) << 3) * passColDivisor[subimage] / 8 : 0;
                height = interlacedWidth >= 8 ? ((interlacedWidth / 8) << 3) * passRowDivisor[subimage] / 8 : 0;
                int leftover = interlacedHeight % 8;
                int leftover1 = interlacedWidth % 8;
                colCount = 0;
                // Counts the leftover columns that belong to the pass in the first block row that
                // has any; a pass has the same columns in each of its rows, so one row is enough.
                for (int row = 0; row < 8; ++row)
                {
                    for (int col = 0; col < leftover; ++col)
                    {
                        if ((((passColMask[subimage] >> col) & 1) & ((passRowMask[subimage] >> row) & 1)) == 1)
                        {
                            ++colCount;
                        }
                    }
                    if (colCount != 0)
                    {
                        break;
                    }
                }
                rowCount = 0;
                // Same count for the leftover rows, taken from the first block column the pass
                // uses.
                for (int col = 0; col < 8; col++)
                {
                    for (int row = 0; row < leftover1; row++)
                    {
                        if ((((passColMask[subimage] >> col) & 1) & ((passRowMask[subimage] >> row) & 1)) == 1)
                        {
                            ++rowCount;
                        }
                    }
                    if (rowCount != 0)
                    {
                        break;

                    }
                }
                width += colCount;
                height += rowCount;
                // Recomputes the scanline size for this pass's width, including the bytesPerPixel
                // offset. For 2-bit samples and a pass width of 5, that is 5 / 4 = 1 byte, plus 1
                // for the partial byte, plus 1, which gives 3.
                if (bitDepth < 8)
                {
                    rowDecoder.rowLength = (width / (8 / bitDepth)) + (Math.min(width % (8 / bitDepth), 1)) + bytesPerPixel;
                }
                else
                {
                    rowDecoder.rowLength = (width * bytesPerPixel) + bytesPerPixel;
                }
                // A pass with no rows or no columns has no scanlines in the stream, not even
                // filter bytes, so it is skipped without reading.
                if ((width > 0) && (height > 0))
                {
                    //line of zeros for the 'prior' line
                    for (int ii = 0; ii < rowDecoder.priorRow.length; ii++)
                    {
                        // Each pass starts its own filter chain, so its first scanline must see an
                        // all-zero previous row.
                        rowDecoder.priorRow[ii] = 0x00;
                    }
                    int lineData[] = null;
                    for (int row = 0; row < height; row++)
                    {
                        rowDecoder.readScanline();
                        lineData = rowDecoder.unpackInts(lineData);
                        // For example, pass 2, row 1 writes image row 4 + 8 * 1 = 12.
                        int real_row = passRowStart[subimage] + passRowStep[subimage] * row;
                        int temp[] = interlacedRows.get(real_row);
                        for (int col = 0; col < width; col++)
                        {
                            int start = (passColStart[subimage] * subsize);
                            // For example, pass 5 (start 1, step 2) puts pass column 3 at output
                            // index 2 * 3 + 1 = 7 when subsize is 1.
                            int offset = passColStep[subimage] * col * subsize + start;
                            for (int index = 0; index < subsize; index++)
                            {
                                temp[offset + index] = lineData[col * subsize + index];
                            }
                        }
                    }
                }
            }
            //put everything back the way we found it
            width = interlacedHeight;
            height = interlacedWidth;
            // Restoring rowLength means later code sees the full-image scanline size again.
            rowDecoder.rowLength = segByteLen;
        }
    }

    /**
     * Reads the 4-byte chunk name; if the read fails, it logs and the name stays four zero bytes.
     */
    private ChunkType readChunkType()
    {
        ChunkType type = null;
        byte temp[] = new byte[4];
        try
        {
            super.input.readFully(temp);
        }
        catch (IOException ex)
        {
            Logger.getLogger(PngReader.class.getName()).log(Level.SEVERE, null, ex);
        }
        type = new ChunkType(temp);
        return type;
    }

    /**
     * Returns -1 if the length cannot be read; ChunkData then buffers nothing, and reading that
     * chunk throws EOFException.
     */
    private int readChunkLength()
    {
        int value = -1;
        try
        {
            value = super.input.readInt();
        }
        catch (IOException ex)
        {
            Logger.getLogger(PngReader.class.getName()).log(Level.SEVERE, null, ex);
        }
        return value;
    }

    /**
     * Probes the stream without consuming it. The stream is marked, the signature and IHDR are
     * checked, and then the stream is reset in every case, so readHeader starts again at byte 0.
     * The signature (8 bytes) plus a normal IHDR chunk (4 + 4 + 13 + 4 = 25 bytes) take 33 bytes,
     * well under the 1024-byte mark limit.
     */
    @Override
    protected final boolean accepts(InputStream data)
    {
        boolean accepted = false;
        try
        {
            // The DataInputStream wrapper reads straight through to data, so resetting data also
            // rewinds what super.input will read next.
            if (data instanceof DataInputStream)
            {
                super.input = (DataInputStream) data;
            }
            else
            {
                super.input = new DataInputStream(data);
            }
            data.mark(1024);
            if (checkSignature())
            {
                try
                {
                    readIhdr();
                    accepted = true;
                }
                catch (DecodeException de)
                {
                    Logger.getLogger(PngReader.class.getName()).log(Level.WARNING, de.getLocalizedMessage());
                    accepted = false;
                }
            }
        }
        catch (Exception ex)
        {
            accepted = false;
            Logger.getLogger(PngReader.class.getName()).log(Level.SEVERE, null, ex);
        }
        try
        {
            // On a stream without mark support, InputStream.reset throws IOException; it is logged
            // here and the result stands.
            data.reset();
        }
        catch (IOException ex)
        {
            Logger.getLogger(PngReader.class.getName()).log(Level.SEVERE, null, ex);
        }
        return accepted;
    }

    /**
     * Expects the stream at its start, as accepts leaves it. It reads the header chunks up to the
     * first IDAT and then sets up decompression from there.
     */
    @Override
    protected final void readHeader() throws DecodeException
    {
        Chunk chunk;
        if (checkSignature())
        {
            readIhdr();
            chunk = readChunk();
            while ((chunk != null) && (chunk.type.toString().compareTo("IDAT") != 0))
            {
                if (chunk.type.toString().compareTo("PLTE") == 0)
                {
                    // PLTE holds 3 bytes per entry, so a 768-byte chunk gives 256 entries.
                    palette = new Palette(chunk.length / 3, chunk.data);
                }
                else if (chunk.type.toString().compareTo("tRNS") == 0)
                {
                    hasTransparency = true;
                    transparency = new Transparency(this, chunk.length, colorType, chunk.data);
                }
                else if (chunk.type.toString().compareTo("pHYs") == 0)
                {
                    try
                    {
                        // Both resolutions are 4-byte big-endian unsigned fields, built here one
                        // byte at a time.
                        horizontalResolution = ((chunk.data.read() & 0xFF) << 24);
                        horizontalResolution |= ((chunk.data.read() & 0xFF) << 16);
                        horizontalResolution |= ((chunk.data.read() & 0xFF) << 8);
                        horizontalResolution |= ((chunk.data.read() & 0xFF));
                        verticalResolution = ((chunk.data.read() & 0xFF) << 24);
                        verticalResolution |= ((chunk.data.read() & 0xFF) << 16);
                        verticalResolution |= ((chunk.data.read() & 0xFF) << 8);
                        verticalResolution |= ((chunk.data.read() & 0xFF));
                        // Unit 1 means pixels per meter; multiplying by 254 and dividing by 10000
                        // turns that into pixels per inch, so 2835 becomes 720090 / 10000 = 72.
                        // Any other unit clears both values to 0.
                        switch (chunk.data.read() & 0xFF)	// unit specifier
                        {
                            case (byte) 1: // meters
                                horizontalResolution *= 254;
                                horizontalResolution /= 10000;
                                verticalResolution *= 254;
                                verticalResolution /= 10000;
                                break;
                            default: // unknown, so no fixed resolution
                                verticalResolution = 0;
                                horizontalResolution = 0;
                        }
                    }
                    catch (IOException ex)
                    {
                        Logger.getLogger(PngReader.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                chunk = readChunk();
            }
            // Left on the first IDAT chunk, with its data unread, so the inflater's first bytes
            // come from that chunk.
            currentChunk = chunk;
            if (currentChunk != null)
            {
                idatSource = new IdatStream(this);
                if (Settings.useCustomInflater)
                {
                    inflater = new CustomInflaterInputStream(idatSource);
                }
                else
                {
                    inflater = new InflaterInputStream(idatSource);
                }
            }
        }
    }

    /**
     * Reads the first 8 bytes with a single read call; anything other than exactly 8 bytes counts
     * as a mismatch. When the signature does not match, the leading bytes are checked for TIFF
     * byte-order marks or a zlib header, and the guess is logged.
     */
    private boolean checkSignature()
    {
        boolean result = false;
        byte signature[] = new byte[8];
        DataInputStream input = super.input;
        try
        {
            if (input != null)
            {
                int read = input.read(signature);
                if (read == 8)
                {
                    if ((signature[0] == SIGNATURE[0])
                            && (signature[1] == SIGNATURE[1])
                            && (signature[2] == SIGNATURE[2])
                            && (signature[3] == SIGNATURE[3])
                            && (signature[4] == SIGNATURE[4])
                            && (signature[5] == SIGNATURE[5])
                            && (signature[6] == SIGNATURE[6])
                            && (signature[7] == SIGNATURE[7]))
                    {
                        result = true;
                    }
                }
                if (!result && (read == 8))
                {
                    if ((signature[0] == (byte) 'I') && (signature[1] == (byte) 'I'))
                    {
                        Log.logPrintf(1, "  Image format: TIFF little-endian\n");
                    }
                    else if ((signature[0] == (byte) 'M') && (signature[1] == (byte) 'M'))
                    {
                        Log.logPrintf(1, "  Image format: TIFF big-endian\n");
                    }
                    else if (((signature[0] == (byte) 'x') && ((signature[1]&0xff) == 0x9c)))
                    {
                        Log.logPrintf(1, "  Image format: Probably ZLIB\n");
			// The tracker is registered only once per JVM, on the first probable zlib input; later
			// hits only increment the counter.
			if (zlibHits == null)
                            zlibHits = FeatureTracker.register(formatLabels);
                        zlibHits[0]++;
                    }
                }
            }
        }
        catch (IOException ex)
        {
            Logger.getLogger(PngReader.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * The first chunk must be IHDR. Its 13-byte body gives width, height, bit depth, color type
     * and the compression, filter and interlace methods, and each of these is checked. It then
     * works out bytesPerPixel and picks the row decoder, so both accepts and readHeader leave the
     * reader ready to decode rows.
     */
    private void readIhdr() throws DecodeException
    {
        Chunk ihdr = readChunk();
        String type = ihdr.type.toString();
        if ((type == null) || (type.compareTo("IHDR") != 0))
        {
            throw new DecodeException("PNG IHDR chunk not found.");
        }
        DataInputStream input = new DataInputStream(ihdr.data);
        try
        {
            width = input.readInt();
            height = input.readInt();
            bitDepth = input.readByte();
            colorType = input.readByte();
            byte compressionMethod = input.readByte();
            filterMethod = input.readByte();
            interlaceMethod = input.readByte();
        }
        catch (IOException ex)
        {
            Logger.getLogger(PngReader.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Width and height are read as signed ints, so values of 2^31 and above come out negative
        // and are rejected here.
        if (width <= 0)
        {
            throw new DecodeException("Invalid image width: " + width);
        }
        if (height <= 0)
        {
            throw new DecodeException("Invalid image height: " + height);
        }
        switch (colorType)
        {
            case 0:	// greyscale
            case 3:	// palette
                switch (bitDepth)
                {
                    case 1:
                    case 2:
                    case 4:
                    case 8:
                        break;
                    // For 16 bits, greyscale breaks out, but palette falls through to default and
                    // is rejected.
                    case 16:
                        if (colorType == 0)
                        {
                            break;
                        }
                    default:
                        throw new DecodeException("Invalid PNG bit depth " + bitDepth + " for color type " + colorType);
                }
                break;
            case 2:	// RGB (truecolor)
            case 4:	// greyscale plus alpha
            case 6:	// RGB plus alpha (truecolor w/alpha)
                switch (bitDepth)
                {
                    case 8:
                    case 16:
                        break;
                    default:
                        throw new DecodeException("Invalid PNG bit depth " + bitDepth + " for color type " + colorType);
                }
                break;
            default:
                throw new DecodeException("Unrecognized PNG Color Type: " + colorType);
        }
        if (filterMethod != (byte) 0)
        {
            throw new DecodeException("Unrecognized PNG Filter Method: " + filterMethod);
        }
        switch (interlaceMethod)
        {
            // Adam7 falls through to the non-interlaced setup because the per-pixel sizes are the
            // same; deinterlace adjusts the row length for each pass later.
            case (byte) 1: // adam7 (normal interlace)

            case (byte) 0: // no interlace
                // set up values based on color type and bit depth
                switch (colorType)
                {
                    case 0: // greyscale
                        // For greyscale at depths 1, 2 and 4, bitDepth / 8 is 0, so Math.max keeps
                        // the pixel size at one byte; 16-bit greyscale gives 2.
                        bytesPerPixel = Math.max(1, bitDepth / 8);
                        break;
                    case 2: // RGB (truecolor)
                        bytesPerPixel = (bitDepth / 8) * 3;
                        break;
                    case 3: // palette
                        bytesPerPixel = 1;
                        break;
                    case 4: // greyscale plus alpha
                        bytesPerPixel = (bitDepth / 8) << 1;
                        break;
                    case 6: // RGB plus alpha (truecolor w/alpha)
                        bytesPerPixel = (bitDepth / 8) << 2;
                        break;
                }
                // Guards the row buffer size width * bytesPerPixel + bytesPerPixel against int
                // overflow. For example, a width of 600,000,000 at 16-bit RGBA (8 bytes per pixel)
                // needs about 4.8 billion bytes and is rejected. Packed depths divide the width,
                // so they are not checked.
                if ((bitDepth >= 8) && (((long) width * bytesPerPixel) + bytesPerPixel > Integer.MAX_VALUE))
                {
                    throw new DecodeException("Invalid image width: " + width);
                }
                switch (bitDepth)
                {
                    case 1:
                    case 2:
                    case 4:
                        rowDecoder = new PackedRowDecoder(this);
                        break;
                    case 8:
                        rowDecoder = new Row8Decoder(this);
                        break;
                    case 16:
                        rowDecoder = new Row16Decoder(this);
                        break;
                    default:
                        throw new DecodeException("Unsupported PNG bit depth " + bitDepth);
                }
                break;
            default:
                throw new DecodeException("Unrecognized PNG Interlace Method: " + interlaceMethod);
        }
    }

    /**
     * Reads one whole chunk in file order (length, name, buffered data, CRC), so each call leaves
     * the stream at the start of the next chunk.
     */
    private Chunk readChunk()
    {
        int length = readChunkLength();
        ChunkType type = readChunkType();
        ChunkData data = new ChunkData(length, super.input);
        int crc = readCrc();
        return new Chunk(length, type, data, crc);
    }

    /**
     * Gives the inflater the data of consecutive IDAT chunks as one byte stream. When the current
     * chunk runs dry, the next chunk is read; a chunk that is not IDAT ends the stream with -1.
     * Only the single-byte read is overridden, so bulk reads go through InputStream's default,
     * which calls read() byte by byte.
     */
    final class IdatStream extends InputStream
    {
        private PngReader owner;

        IdatStream(PngReader owner)
        {
            this.owner = owner;
        }

        @Override
        public final int read() throws IOException
        {
            int value;
            if (owner.currentChunk != null)
            {
                value = owner.currentChunk.data.read();
                while ((value == -1) && (owner.currentChunk != null))
                {
                    owner.currentChunk = owner.readChunk();
                    if ((owner.currentChunk == null) || (owner.currentChunk.type.toString().compareTo("IDAT") != 0))
                    {
                        break;
                    }
                    value = owner.currentChunk.data.read();
                }
            }
            else
            {
                // Reading before readHeader has found an IDAT chunk fails here.
                throw new IOException("no current PNG IDAT chunk available.");
            }
            return value;
        }
    }

    /**
     * Chunk data is held as a fully buffered ChunkData, so chunk fields can be read after the main
     * stream has moved on.
     */
    final class Chunk
    {
        int length;
        ChunkType type;
        InputStream data = null;

        Chunk(int length, ChunkType type, ChunkData data, int crc)
        {
            this.length = length;
            this.type = type;
            this.data = data;
        }
    }

    /**
     * For palette images, alphas holds one 0 to 255 alpha per palette entry. For greyscale (type
     * 0) and truecolor (type 2), it holds one or three 16-bit big-endian sample values read from
     * tRNS. Types 4 and 6 leave it unset.
     */
    final class Transparency
    {
        private int alphas[];

        Transparency(PngReader input, int length, int colorType, InputStream data)
        {
            switch (colorType)
            {
                case 0: // greyscale
                    alphas = new int[1];
                    alphas[0] = 0;
                    try
                    {
                        alphas[0] = (data.read() & 0xFF) << 8;
                        alphas[0] |= data.read() & 0xFF;
                    }
                    catch (IOException ex)
                    {
                        Logger.getLogger(PngReader.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    break;
                case 2: // RGB (truecolor)
                    alphas = new int[3];
                    alphas[0] = 0;
                    for (int index = 0; index < 3; index++)
                    {
                        try
                        {
                            alphas[index] = (data.read() & 0xFF) << 8;
                            alphas[index] |= data.read() & 0xFF;
                        }
                        catch (IOException ex)
                        {
                            Logger.getLogger(PngReader.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    break;
                case 3: // palette
                    alphas = new int[length];
                    for (int indx = 0; indx < length; indx++)
                    {
                        try
                        {
                            alphas[indx] = data.read() & 0xFF;
                        }
                        catch (IOException ex)
                        {
                            Logger.getLogger(PngReader.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    break;
                case 4: // greyscale plus alpha
                case 6: // RGB plus alpha (truecolor w/alpha)
                default:
            }
        }

        /**
         * Indices outside the table give 255, fully opaque; with a 3-byte tRNS, index 10 gets 255.
         */
        final int getAlpha(int index)
        {
            return (index >= 0) && (index < alphas.length) ? alphas[index] : 255;
        }
    }

    /**
     * Each entry packs a red, green and blue byte into 0xRRGGBB by shifting in one band at a time;
     * the bytes 0x12, 0x34, 0x56 give 0x123456.
     */
    final class Palette
    {
        private int palette[];

        Palette(int length, InputStream data)
        {
            palette = new int[length];
            for (int indx = 0; indx < length; indx++)
            {
                palette[indx] = 0;
                for (int band = 0; band < 3; band++)
                {
                    try
                    {
                        palette[indx] = data.read() & 0xFF | (palette[indx] << 8);
                    }
                    catch (IOException ex)
                    {
                        Logger.getLogger(PngReader.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }

        /**
         * Indices outside the palette give 0, black.
         */
        final int getColor(int index)
        {
            return (index >= 0) && (index < palette.length) ? palette[index] : 0;
        }

        /**
         * Returns the live array, and readRow indexes it directly, so changing it changes later
         * lookups.
         */
        final int[] getEntries()
        {
            return palette;
        }
    }

    /**
     * Chunk names are compared as strings; new String(byte[]) decodes the four bytes with the
     * platform default charset.
     */
    public final class ChunkType
    {
        private byte type[];

        ChunkType(byte type[])
        {
            this.type = type;
        }

        @Override
        public final String toString()
        {
            return new String(type);
        }
    }

    /**
     * Reads exactly length bytes from the main stream when constructed, so the stream ends up on
     * the CRC. If the stream ends early, or length is negative, buffer stays null and every read
     * throws EOFException.
     */
    final class ChunkData extends InputStream
    {
        private ByteArrayInputStream buffer;

        public ChunkData(int length, DataInputStream input)
        {
            if (length >= 0)
            {
                try
                {
                    byte block[] = new byte[8192];
                    // The starting capacity is capped at the block size, so a large declared
                    // length does not allocate memory up front.
                    ByteArrayOutputStream collected = new ByteArrayOutputStream(Math.min(length, block.length));
                    int remaining = length;
                    while (remaining > 0)
                    {
                        int read = input.read(block, 0, Math.min(remaining, block.length));
                        if (read < 0)
                        {
                            throw new EOFException();
                        }
                        collected.write(block, 0, read);
                        remaining -= read;
                    }
                    buffer = new ByteArrayInputStream(collected.toByteArray());
                }
                catch (IOException ex)
                {
                    Logger.getLogger(PngReader.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        /**
         * Returns -1 once the buffered data is used up, which is what makes IdatStream move on to
         * the next chunk.
         */
        @Override
        public final int read() throws IOException
        {
            if (buffer == null)
            {
                throw new EOFException("PNG chunk data incomplete.");
            }
            return buffer.read();
        }
    }

    /**
     * Reads and unfilters one scanline at a time from the inflated image data,
     * keeping the previous row for the filters that refer to it.
     */
    abstract class ScanlineDecoder
    {
        /**
         * Row layout: bytesPerPixel - 1 leading bytes that stay zero, then the filter byte at
         * index bytesPerPixel - 1, then the packed data. For 8-bit RGB at width 3, that is 9 + 3 =
         * 12 bytes.
         */
        int rowLength = 0;
        byte[] row = null;
        /**
         * Holds the previous scanline in the same layout. Its leading bytes are never copied into,
         * so they stay zero and act as the upper-left neighbor of the first pixel.
         */
        byte[] priorRow = null;
        /**
         * Distance back to the same byte of the pixel to the left; each subclass sets it for its
         * color type.
         */
        int pixelBytes = 0;
        /**
         * Bit mask for one sample at this depth; the packed decoder uses it to pull samples out.
         */
        int sampleMask = 0;
        PngReader reader;

        ScanlineDecoder(PngReader reader)
        {
            this.reader = reader;
            if (reader.bitDepth < 8)
            {
                // Packed depths store 8 / bitDepth samples per byte, rounded up. At 4 bits and
                // width 5, that is 2 bytes + 1 for a partial byte + 1 = 4.
                rowLength = (reader.width / (8 / reader.bitDepth)) + Math.min(reader.width % (8 / reader.bitDepth), 1) + reader.bytesPerPixel;
            }
            else
            {
                rowLength = (reader.width * reader.bytesPerPixel) + reader.bytesPerPixel;
            }
            row = new byte[rowLength];
            priorRow = new byte[rowLength];
            //line of zeros for the 'prior' line
            for (int ii = 0; ii < priorRow.length; ii++)
            {
                priorRow[ii] = 0x00;
            }
        }

        /**
         * Reads the filter byte and one scanline of data from the inflater into row, starting at
         * index bytesPerPixel - 1. It keeps reading until the count is reached or the stream ends,
         * because the inflater may return fewer bytes per call. Then it reverses the filter and
         * saves the result as priorRow for the next call.
         */
        final byte[] readScanline()
        {
            int totalRead = 0;
            // Scanline size on the wire: filter byte plus data, which is 1 + 9 = 10 for 8-bit RGB
            // at width 3.
            int goal = rowLength-reader.bytesPerPixel+1;
            int read = 0;
            try
            {
                do
                {
                    read = reader.inflater.read(row,reader.bytesPerPixel-1 + totalRead, goal - totalRead);
                    if (read >= 0)
                        totalRead += read;
                }
                while ((read >= 0) && (totalRead < goal));
            }
            catch (IOException ex)
            {
                Logger.getLogger(PngReader.class.getName()).log(Level.SEVERE, null, ex);
            }
            // On a short read, the rest of the buffer is zero-filled and a message is printed, so
            // the row still decodes.
            if (totalRead != rowLength-reader.bytesPerPixel+1)
            {
                for (int ii=totalRead;ii<row.length ;ii++ )
                {
                    row[ii] = 0;
                }
                System.out.println("Oops!  Got "+totalRead+" bytes when we were expecting "+goal);
            }
            // Filter types 1 to 4 are Sub, Up, Average and Paeth; 0 needs no work.
            int filter = row[reader.bytesPerPixel-1];
            if (filter != 0x00)
            {
                // Zeroing the filter byte matters: for the first pixel, index - pixelBytes falls
                // on the leading bytes or on this filter slot, so the left neighbor must read as
                // 0.
                row[reader.bytesPerPixel-1] = 0x00;
                switch (filter)
                {
                    case 1:
                        unfilterSub();
                        break;
                    case 2:
                        unfilterUp();
                        break;
                    case 3:
                        unfilterAverage();
                        break;
                    case 4:
                        unfilterPaeth();
                        break;
                    default:
                        System.out.println("can't handle PNG scanline filter "+filter);
                        break;
                }
            }
            // Only the data part is copied, so priorRow's leading bytes stay zero.
            System.arraycopy(row, reader.bytesPerPixel, priorRow, reader.bytesPerPixel, rowLength-reader.bytesPerPixel);
            return row;
        }//end readScanline

        /**
         * Adds the already rebuilt byte one pixel to the left. Working left to right means that
         * byte is final before it is used. Byte arithmetic wraps mod 256, so 200 + 100 gives 44.
         */
        private void unfilterSub()
        {
            int index;
            byte raw, left, r;
            for (index = reader.bytesPerPixel; index < row.length; index++)
            {
                raw = row[index];
                left = row[index-pixelBytes];
                r = (byte)(raw+left);
                row[index] = r;
            }
        }

        /**
         * Adds the byte at the same position in the previous scanline.
         */
        private void unfilterUp()
        {
            int index;
            byte raw,up,r;
            for (index = reader.bytesPerPixel; index < row.length; index++)
            {
                raw = row[index];
                up = priorRow[index];
                r = (byte)(raw+up);
                row[index] = r;
            }
        }

        /**
         * Adds the floor of the unsigned mean of the left and upper bytes; for left 255 and up 1,
         * the mean is 128.
         */
        private void unfilterAverage()
        {
            int index;
            byte raw,left,up,r;
            int average;
            for (index = reader.bytesPerPixel; index < row.length; index++)
            {
                raw = row[index];
                left = row[index-pixelBytes];
                up = priorRow[index];
                average = ((left&0xff)+(up&0xff))>>>1;
                r = (byte)(raw+average);
                row[index] = r;
            }
        }

        /**
         * Predicts left + up - upleft and uses whichever neighbor is closest to that value, with
         * ties going to left, then up. For left 10, up 20 and upleft 15, the prediction is 15 and
         * the distances are 5, 5 and 0, so upleft is chosen.
         */
        private void unfilterPaeth()
        {
            int index;
            byte rawLeft, rawUp, rawUpLeft;
            int left, up, upleft;
            int r,temp1, temp2, temp3;
            for (index = reader.bytesPerPixel; index < row.length; index++)
            {
                rawLeft = row[index-pixelBytes];
                rawUp = priorRow[index];
                rawUpLeft = priorRow[index-pixelBytes];
                left = rawLeft&0xff;
                up = rawUp&0xff;
                upleft = rawUpLeft&0xff;
                r = left+up-upleft;
                temp1 = Math.abs(r-left);
                temp2 = Math.abs(r-up);
                temp3 = Math.abs(r-upleft);
                if (temp1<=temp2 && temp1<=temp3)
                    r = left;
                else if (temp2<=temp3)
                    r = up;
                else
                    r = upleft;
                // row[index] is sign-extended here, but the cast to byte keeps the sum correct mod
                // 256.
                r = r + row[index];
                row[index] = (byte)r;
            }
        }

        /**
         * Extracts the current row's pixel data as bytes.
         *
         * @param pixels byte array to place the pixel data into, or null to allocate one
         */
        abstract byte[] unpackBytes(byte[] pixels);

        /**
         * Extracts the current row's pixel data as ints.
         *
         * @param pixels int array to place the pixel data into, or null to allocate one
         */
        abstract int[] unpackInts(int[] pixels);
    }//end ScanlineDecoder class

    /**
     * Row decoder for "packed" (Bit depths 1,2, and 4) images
     */
    final class PackedRowDecoder extends ScanlineDecoder
    {
        /**
         * With shift = bitDepth - 1, mask << (bitIndex - shift) covers the sample whose highest
         * bit is bitIndex.
         */
        private int shift = 0;

        PackedRowDecoder(PngReader reader)
        {
            super(reader);
            // readIhdr allows depths below 8 only for greyscale and palette, so one byte is always
            // the left-neighbor distance here.
            switch (reader.colorType)
            {
                case 0: //grey-scale
                case 3: //palette
                    pixelBytes = 1;
                    break;
            }
            switch (reader.bitDepth)
            {
                case 1:
                    sampleMask = 0x01;
                    break;
                case 2:
                    sampleMask = 0x03;
                    break;
                case 4:
                    sampleMask = 0x0F;
                    break;
            }
            shift = reader.bitDepth - 1;
        }

        /**
         * Unpacks samples starting from the most significant bits of each byte. 1-bit samples are
         * stretched to 0 or 255, and other depths keep their raw values. Stopping at pixels.length
         * drops the padding bits at the end of the last byte.
         */
        @Override
        final byte[] unpackBytes(byte[] pixels)
        {
            if (pixels == null)
            {
                pixels = new byte[reader.width];
            }
            int bitIndex;
            int pixelIndex = 0;
            int mask;
            for (int index = reader.bytesPerPixel; index < row.length; index++)
            {
                bitIndex = 7;
                while ((bitIndex >= 0) && (pixelIndex < pixels.length))
                {
                    // At 2 bits per sample and bitIndex 7, the mask is 0x03 << 6 = 0xC0, which
                    // selects the first sample in the byte.
                    mask = sampleMask << (bitIndex - shift);
                    if (reader.bitDepth == 1) //scale 1-bit samples up to 255
                    {
                        pixels[pixelIndex] = (((mask & row[index]) == 0) ? (byte) 0 : (byte) 255);
                    }
                    else
                    {
                        pixels[pixelIndex] = (byte) (((mask & row[index]) >>> (bitIndex - shift)) & sampleMask);
                    }
                    pixelIndex++;
                    bitIndex -= reader.bitDepth;
                }
            }
            return pixels;
        }

        /**
         * Raw sample values, 0 to sampleMask, with no scaling; 1-bit images give 0 or 1 here,
         * unlike unpackBytes.
         */
        @Override
        final int[] unpackInts(int[] pixels)
        {
            if (pixels == null)
            {
                pixels = new int[reader.width];
            }
            int bitIndex;
            int pixelIndex = 0;
            int mask;
            for (int index = reader.bytesPerPixel; index < row.length; index++)
            {
                bitIndex = 7;
                while ((bitIndex >= 0) && (pixelIndex < reader.width))
                {
                    mask = sampleMask << (bitIndex - shift);
                    // The byte is sign-extended to an int, but the mask keeps only bits inside the
                    // low byte, so the result stays in range.
                    pixels[pixelIndex] = (mask & row[index]) >>> (bitIndex - shift);
                    pixelIndex++;
                    bitIndex -= reader.bitDepth;
                }
            }
            return pixels;
        }
    }

    /**
     * Row decoder for 8-bit depth color component images
     */
    final class Row8Decoder extends ScanlineDecoder
    {
        Row8Decoder(PngReader reader)
        {
            super(reader);
            // At 8 bits, pixelBytes matches bytesPerPixel for every color type.
            switch (reader.colorType)
            {
                case 0: //grey-scale
                case 3: //palette
                    pixelBytes = 1;
                    break;
                case 2: //RGB
                    pixelBytes = 3;
                    break;
                case 4: //grey-scale, w/alpha
                    pixelBytes = 2;
                    break;
                case 6: //RGB w/alpha
                    pixelBytes = 4;
                    break;
            }
            sampleMask = 0xFF;
        }

        /**
         * Copies width * pixelBytes data bytes as they are; a caller-supplied array must be at
         * least that long.
         */
        @Override
        final byte[] unpackBytes(byte[] pixels)
        {
            if (pixels == null)
            {
                pixels = new byte[reader.width * pixelBytes];
            }
            System.arraycopy(row, reader.bytesPerPixel, pixels, 0, reader.width * pixelBytes);
            return pixels;
        }

        /**
         * Packs one pixel per int. For 2- or 4-byte pixels, the last (alpha) byte goes in first so
         * it ends up on top: RGBA 10, 20, 30, 40 gives 0x280A141E. Other types start from 0xFF, so
         * RGB 10, 20, 30 gives 0xFF0A141E and a one-byte value 0x32 gives 0xFF32.
         */
        @Override
        final int[] unpackInts(int[] pixels)
        {
            if (pixels == null)
            {
                pixels = new int[reader.width];
            }
            int sampleIndex;
            if ((reader.bytesPerPixel == 2) || (reader.bytesPerPixel == 4))
            {
                sampleIndex = reader.bytesPerPixel - 1;
            }
            else
            {
                sampleIndex = reader.bytesPerPixel;
            }
            for (int index = 0; index < reader.width; index++)
            {
                pixels[index] = 0xFF;
                // This holds only for 2- or 4-byte pixels, where sampleIndex points at the alpha
                // byte.
                if (sampleIndex < reader.bytesPerPixel)
                {
                    pixels[index] = row[reader.bytesPerPixel + (reader.bytesPerPixel * index) + sampleIndex] & 0xff;
                }
                for (int component = 0; component < sampleIndex; component++)
                {
                    pixels[index] = (pixels[index] << 8) | (row[(reader.bytesPerPixel * index) + reader.bytesPerPixel + component] & 0xFF);
                }
            }
            return pixels;
        }
    }

    /**
     * Row decoder for 16-bit depth color component images
     */
    final class Row16Decoder extends ScanlineDecoder
    {
        Row16Decoder(PngReader reader)
        {
            super(reader);
            // At 16 bits, each sample takes two bytes, so pixelBytes is twice the 8-bit value.
            switch (reader.colorType)
            {
                case 0: //grey-scale
                    pixelBytes = 2;
                    break;
                case 2: //RGB
                    pixelBytes = 6;
                    break;
                case 3: //palette
                    pixelBytes = 1;
                    break;
                case 4: //grey-scale, w/alpha
                    pixelBytes = 4;
                    break;
                case 6: //RGB w/alpha
                    pixelBytes = 8;
                    break;
            }
            sampleMask = 0xFFFF;
        }

        @Override
        final byte[] unpackBytes(byte[] pixels)
        {
            // A missing or too-short array is replaced by a new one, so callers must use the
            // returned array.
            if ((pixels == null) || (pixels.length < (reader.width * pixelBytes)))
            {
                pixels = new byte[reader.width * pixelBytes];
            }
            System.arraycopy(row, reader.bytesPerPixel, pixels, 0, reader.width * pixelBytes);
            return pixels;
        }

        /**
         * Returns one int per 16-bit sample rather than per pixel, so 16-bit RGB at width 2 gives
         * 6 ints. Each sample is big-endian: 0x12, 0x34 gives 0x1234.
         */
        @Override
        final int[] unpackInts(int[] pixels)
        {
            if ((pixels == null) || (pixels.length < (reader.width * (pixelBytes / 2))))
            {
                pixels = new int[reader.width * (pixelBytes / 2)];
            }
            for (int index = 0; index < reader.width * (pixelBytes / 2); index++)
            {
                pixels[index] = ((row[(index << 1) + reader.bytesPerPixel] & 0xFF) << 8) | (row[(index << 1) + reader.bytesPerPixel + 1] & 0xFF);
            }
            return pixels;
        }
    }
}//end PngReader
