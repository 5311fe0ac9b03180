/*
 * Holds the fields every bitmap info header version shares: width, height, plane count and bits
 * per pixel, plus the color table and channel masks read after the header. The header type chosen
 * at construction decides whether width and height take 16 or 32 bits on the wire, and what size
 * write emits first. Subclasses read and write their extra fields after these. They override
 * readPixelData to fill the color table through readColorTable or the masks through setMask, and
 * getSample and the mask getters read those results back.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public class BitmapHeader
{
    private final BmpHeaderType headerType;
    
    private int width;
    private int height;
    private int bitCount;
    private final int planeCount = 1;

    /**
     * Three parallel arrays indexed by channel 0 to 2, allocated together by the first setMask
     * call and null until then.
     */
    private long[] masks;
    private long[] maskShifts;
    private long[] maskBits;
    
    /**
     * Color table entries, one unsigned 32-bit value each; null until readColorTable reads a
     * non-zero count.
     */
    protected long[] pixelData;

    protected Compression compression = Compression.Uncompressed;

    protected BitmapHeader(BmpHeaderType headerType)
    {
        this.headerType = headerType;
    }
    public BitmapHeader()
    {
        this(BmpHeaderType.BMP_CORE);
    }
    public BitmapHeader(BinaryReader reader, BmpHeaderType headerType) throws TransferException, IOException, HandleException
    {
        this(headerType);
        if (headerType == BmpHeaderType.BMP_CORE)
        {
            // Core headers store width and height as signed 16-bit values; every other type uses
            // 32 bits.
            width = reader.readShort();
            height = reader.readShort();
        }
        else
        {
            width = reader.readInt();
            height = reader.readInt();
        }
        // The plane count is read only to keep the stream in step; a value other than 1 is just
        // logged, and write always emits 1.
        if (reader.readUnsignedShort() != 1)
            if (LogFacade.isDebugEnabled())
                LogFacade.debug("Unexpected plane count in core header data stream");
        bitCount = reader.readUnsignedShort();
    }
    public BitmapHeader(BinaryReader reader) throws TransferException, IOException, HandleException
    {
        this(reader, BmpHeaderType.BMP_CORE);
    }

    public void write(ByteBuffer buffer) // writes the entire header
    {
        headerType.writeSize(buffer);
        if (headerType == BmpHeaderType.BMP_CORE)
        {
            buffer.putShort((short)width);
            buffer.putShort((short)height);
        }
        else
        {
            buffer.putInt(width);
            buffer.putInt(height);
        }
        buffer.putShort((short)planeCount); // plane count is always 1
        buffer.putShort((short)bitCount);
    }

    public final int getWidth()
    {
        return width;
    }
    public final void setWidth(int value)
    {
        width = value;
    }

    public final int getHeight()
    {
        return height;
    }
    public final void setHeight(int value)
    {
        height = value;
    }

    public final int getBitCount()
    {
        return bitCount;
    }
    public final void setBitCount(int value)
    {
        bitCount = value;
    }

    public final int getHeaderSize()
    {
        return headerType.headerSize;
    }

    /**
     * Clamps a color-table entry count by bit depth: 1-bit always gives 2, and 4-bit or 8-bit
     * replace any count outside 1 to 16 or 1 to 256 with the maximum, e.g. 0 at 8 bits becomes
     * 256. Other depths return the count unchanged, so 0 stays 0 and no table is read.
     */
    private int sanitizeCount(int value)
    {
        switch(bitCount)
        {
            case 1:
                value = 1 << bitCount;
                break;
            case 4:
                if (value <= 0 || value > (1 << bitCount))
                    value = 1 << bitCount;
                break;
            case 8:
                if (value <= 0 || value > (1 << bitCount))
                    value = 1 << bitCount;
                break;
        }
        return value;
    }

    /**
     * The base header has no count field, so it passes 0 and relies on sanitizeCount to choose the
     * full table size for 1, 4 and 8 bits.
     */
    public void readPixelData(BinaryReader helper)
    {
        readColorTable(helper, 0);
    }
    protected final void readColorTable(BinaryReader helper, int colorCount)
    {
        colorCount = sanitizeCount(colorCount);
        if (colorCount != 0)
        {
            try
            {
                // The array is allocated before reading, so a failure partway through leaves the
                // remaining entries at zero and is only logged.
                pixelData = new long[colorCount];
                for (int i = 0; i < pixelData.length; i++)
                    pixelData[i] = helper.readUnsignedInt();
                
            } catch (TransferException e)
            {
                LogFacade.logException(e);
            } catch (IOException e)
            {
                LogFacade.logException(e);                    
            } catch (HandleException e)
            {
                LogFacade.logException(e);
            }
        }
    }

    /**
     * Returns one byte of color-table entry i: channel 0 takes bits 16 to 23, 1 takes bits 8 to
     * 15, 2 takes bits 0 to 7, so 0x00123456 gives 0x12, 0x34, 0x56. An out-of-range index gives
     * -1, and any other channel gives 255, the low byte of -1.
     */
    public final int getSample(int i, int j)
    {
        int v = -1;
        if (i >= 0 && pixelData.length > i)
        {
            long u = pixelData[i];
            switch(j)
            {
                case 0: // R
                    v = (int)u >>> 16;
                    break;
                case 1: // G
                    v = (int)u >>> 8;
                    break;
                case 2: // B
                    v = (int)u;
                    break;
            }
            v &= 0xFF;
        }
        return v;
    }

    /**
     * Stores mask i and derives its shift (trailing zero bits) and 8 minus its run of set bits.
     * E.g. 0x00FF0000 gives shift 16 and maskBits 0, and 0x1F gives shift 0 and maskBits 3. Both
     * loops stop at 32, so a zero mask gives shift 32 and maskBits 8.
     */
    public final void setMask(int i, long a)
    {
        if (masks == null)
        {
            masks = new long[3];
            maskShifts = new long[3];
            maskBits = new long[3];
        }
        masks[i] = a;

        int shiftCount = 0;
        while(shiftCount != 32 && (a & 1) != 1)
        {
            a = a >> 1;
            shiftCount++;
        }
        maskShifts[i] = shiftCount;

        // Count the set bits
        while(shiftCount != 32 && (a & 1) != 0)
        {
            a = a >> 1;
            shiftCount++;
        }

        maskBits[i] = 8 - (shiftCount - maskShifts[i]);
    }

    public final Compression getCompression()
    {
        return compression;
    }

    public final long[] getColorTable()
    {
        return pixelData;
    }

    public final long getMask(int i)
    {
        return masks[i];
    }
    public final long getMaskShift(int i)
    {
        return maskShifts[i];
    }
    public final long getMaskBits(int i)
    {
        return maskBits[i];
    }
}
