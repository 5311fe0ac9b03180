/*
 * Stores a width by height image as 32-bit big-endian pixels in one byte array, after room for a
 * raw header, so the same array can be wrapped for RawDecoder. Pixel (x, y) sits at int index
 * width * y + x + headerOffset. The get and set methods position one shared IntBuffer view before
 * each copy, so calls must not overlap across threads. toBitmap writes the header into the
 * reserved front bytes and wraps the whole array.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public final class PixelBuffer
{
    private static final int headerSize = RawDecoder.RAW_HEADER_LENGTH;
    private static final int headerOffset = headerSize / 4; // header length counted in ints

    private byte[] buf;
    private ByteBuffer byteBuffer;
    private IntBuffer intBuffer;
    private boolean recycled;
    private int height;
    private int width;

    public static PixelBuffer create(int w, int h)
    {
        // Rejects sizes whose byte count, w * h * 4 + headerSize, would overflow an int; the
        // product is taken in long for this test. A 100 by 50 buffer needs 20000 bytes plus the
        // header.
        if (w < 0 || h < 0 || (long)w * (long)h > (Integer.MAX_VALUE - headerSize) / 4)
            throw new IllegalArgumentException();

        PixelBuffer b = new PixelBuffer();
        b.width = w;
        b.height = h;
        b.buf = new byte[w * h * 4 + headerSize];
        b.byteBuffer = ByteBuffer.wrap(b.buf);
        b.byteBuffer.order(ByteOrder.BIG_ENDIAN);
        b.intBuffer = b.byteBuffer.asIntBuffer();
        b.recycled = false;
        return b;
    }

    public final int getPixel(int x, int y)
    {
        if (x >= width || y >= height)
            throw new IllegalArgumentException();

        int offset = (width * y + x) + headerOffset;
        ((Buffer) intBuffer).position(offset);
        return intBuffer.get();
    }

    /**
     * Copies height rows of width pixels, starting at row y and column 0, into pixels with rows
     * stride apart. When width is the full row and stride equals it, one bulk copy is enough;
     * otherwise rows go one by one. E.g. with this.width 4, width 2, stride 3 and y 1, the source
     * starts at int 4 + headerOffset and destination rows start at 0 and 3.
     */
    public final void getPixels(int[] pixels, int stride, int y, int width, int height)
    {
        int offset = 0;
        if (this.width <= 0 || y >= this.height || width > this.width || height > this.height ||
                Math.abs(stride) < width)
            throw new IllegalArgumentException();

        if (pixels.length < stride * height)
            throw new ArrayIndexOutOfBoundsException();

        int startOffset = (this.width * y) + headerOffset;
        if (this.width <= width && Math.abs(stride) <= width)
        {
            ((Buffer) intBuffer).position(startOffset);
            intBuffer.get(pixels, offset, stride * height);
        }
        else
        {
            for (int i = 0; i < height; i++)
            {
                ((Buffer) intBuffer).position(startOffset);
                intBuffer.get(pixels, offset, width);
                startOffset += this.width;
                offset += stride;
            }
        }
    }

    public final void setPixels(int[] pixels, int stride, int x, int y, int width, int height)
    {
        int offset = 0;
        if (x >= this.width || y >= this.height || width > this.width || height > this.height ||
                Math.abs(stride) < width)
            throw new IllegalArgumentException();
        if (pixels.length < stride * height)
            throw new ArrayIndexOutOfBoundsException();

        int startOffset = (this.width * y) + headerOffset;
        if (this.width <= width && Math.abs(stride) <= width)
        {
            ((Buffer) intBuffer).position(startOffset);
            intBuffer.put(pixels, offset, stride * height);
        }
        else
        {
            startOffset += x;

            for (int i = 0; i < height; i++)
            {
                ((Buffer) intBuffer).position(startOffset);
                intBuffer.put(pixels, offset, width);
                startOffset += this.width;
                offset += stride;
            }
        }
    }

    public final int getHeight()
    {
        return height;
    }

    public final int getWidth()
    {
        return width;
    }

    /**
     * Only sets the flag; the arrays stay allocated and usable.
     */
    public final void recycle()
    {
        recycled = true;
    }

    /**
     * Zeroes every pixel but leaves the header bytes untouched.
     */
    public final void clear()
    {
        ((Buffer) intBuffer).position(headerOffset);
        for (int i = 0; i < width * height; i++)
            intBuffer.put(0);
    }

    public final RawDecoder toBitmap()
    {
        ((Buffer) byteBuffer).rewind();
        RawDecoder.putRawHeader(byteBuffer, width, height);
        RawDecoder raw = new RawDecoder(new ByteArrayStreamReader(buf));
        raw.disableShift();
        raw.disableInvert();
        raw.disableRewind();
        return raw;
    }
}
