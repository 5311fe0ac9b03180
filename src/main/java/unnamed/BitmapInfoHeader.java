/*
 * Holds the fields of a 40-byte bitmap info header and writes them in a fixed order. The size,
 * bit-count and compression setters keep imageSize in step as padded row bytes times the absolute
 * height. rowBytesForBits and getPackedRowBytes give unpadded row lengths, which BitmapImage uses
 * to read source rows.
 */
package unnamed;

import java.io.IOException;

public final class BitmapInfoHeader
{
    private int width;
    private int height;
    private short bitCount;
    private int imageSize;
    private int compression;
    private int xPelsPerMeter;
    private int yPelsPerMeter;
    private int colorsUsed;
    private int importantColors;
    private boolean topDown;

    BitmapInfoHeader()
    {
    }

    public final void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
        updateImageSize();
    }

    /**
     * Rounds the row's bits up to a multiple of 32, e.g. width 10 at 4 bits: 40 bits become 64,
     * which is 8 bytes.
     */
    private int paddedRowBytes()
    {
        return ((getWidth() * 1 * getBitCount() + 31) & ~31) / 8;
    }

    public final int getPackedRowBytes()
    {
        return rowBytesForBits(getBitCount());
    }

    /**
     * Rounds up only to whole bytes, e.g. width 10 at 4 bits gives 5 bytes and width 3 at 24 bits
     * gives 9.
     */
    public final int rowBytesForBits (int bits)
    {
        final int widthBits = (getWidth() * 1) * bits;
        return((widthBits + 7) & ~7) / 8;

    }
    public final void updateImageSize()
    {
        imageSize = paddedRowBytes() * Math.abs(getHeight());
    }

    public final int getImageSize()
    {
        return  imageSize;
    }

    public final void setBitCount (final short count)
    {
        // Values outside 0..32 throw and leave the previous count and image size unchanged.
        if( count >= 0 && count <= 32)
        {
            bitCount = count;
            updateImageSize();
        }
        else
        {
            throw new IllegalArgumentException("Invalid bit count");
        }
    }

    public final void setUncompressed()
    {
        compression = 0;
        updateImageSize();
    }

    public final void setColorsUsed(final int count)
    {
        colorsUsed = count;
    }

    private int getColorsUsed()
    {
        return colorsUsed;
    }

    public final void resetPixelsPerMeter()
    {
        xPelsPerMeter = 0;
        yPelsPerMeter = 0;
    }

    public final void writeTo(final EndianDataOutput out) throws IOException
    {
        out.writeInt(40); // HeaderSize
        out.writeInt(width);
        // Direction is given only by the sign written here; the stored height keeps its own sign.
        out.writeInt(topDown ? -height : height);
        out.writeShort((short) 1); // PlaneCount
        out.writeShort(bitCount);
        out.writeInt(compression);
        // The image size is written only when compressed, so after setUncompressed this field is
        // 0.
        out.writeInt(compression != 0 ? imageSize : 0);
        out.writeInt(xPelsPerMeter);
        out.writeInt(yPelsPerMeter);
        out.writeInt(colorsUsed);
        out.writeInt(importantColors);
    }

    public final int getWidth()
    {
        return width;
    }

    private int getHeight()
    {
        return height;
    }

    public final int getBitCount()
    {
        return bitCount;
    }

    private int getCompression()
    {
        return compression;
    }

    public final boolean equals(final Object other)
    {
        boolean equal = false;
        if (other instanceof BitmapInfoHeader)
        {
            final BitmapInfoHeader header = (BitmapInfoHeader) other;
            // topDown, the pixels-per-meter values and importantColors are not compared; hashCode
            // uses a subset of the compared fields, so it stays consistent.
            equal = width==header.getWidth()
                    && height==header.getHeight() &&
                    bitCount==header.getBitCount() &&
                    colorsUsed==header.getColorsUsed() &&
                    compression==header.getCompression() &&
                    imageSize==header.getImageSize() &&
                    getPackedRowBytes()==header.getPackedRowBytes() ;
        }
        return equal;
    }

    public final int hashCode()
    {
        return width ^ (height *31) ^ (bitCount << 16)^ colorsUsed
                ^ compression ^ imageSize;
    }

    public final void setTopDown( final boolean doTopDown)
    {
        this.topDown =doTopDown;
    }

}
