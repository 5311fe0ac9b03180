/*
 * Decodes numbers and strings at any offset of a wrapped byte array without moving a cursor. Each
 * accessor first passes the span to checkBounds, so an out-of-range read throws
 * BufferReadException instead of an array index error. Multi-byte values follow the bigEndian
 * flag, which starts true and can change between calls. The floating-point getters reuse getInt
 * and getLong, and the string getters reuse getBytes.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/*
    Read-only view of a byte array with bounds-checked accessors in either byte order.
*/
public final class ByteArrayReader2
{
    private boolean bigEndian = true;
    private final byte[] data;

    /**
     * The array is kept as given, not copied, so later changes to it show through every getter.
     */
    public ByteArrayReader2(byte[] data)
    {
        if (data == null)
            throw new NullPointerException();
        this.data = data;
    }

    public final int getLength()
    {
        return data.length;
    }

    public final void setBigEndian(boolean value)
    {
        bigEndian = value;
    }
    public final boolean isBigEndian()
    {
        return bigEndian;
    }

    public final byte getByte(int offset) throws BufferReadException
    {
        checkBounds(offset, 1);
        return data[offset];
    }

    /**
     * Masking with 0xff turns a stored byte of -1 into 255, where getByte would return -1.
     */
    public final int getUnsignedByte(int offset) throws BufferReadException
    {
        checkBounds(offset, 1);
        return data[offset] & 0xff;
    }

    public final int getUnsignedShort(int offset) throws BufferReadException
    {
        checkBounds(offset, 2);
        // Each byte is shifted and masked so its sign bit cannot spread; bytes 0x12, 0x34 give
        // 0x1234 big-endian and 0x3412 little-endian.
        return bigEndian ? (((data[offset]) << 8) & 0xff00)
                | ((data[offset + 1]) & 0xff)
                         : (((data[offset + 1]) << 8) & 0xff00)
                | ((data[offset]) & 0xff);
    }

    public final int getInt(int offset) throws BufferReadException
    {
        checkBounds(offset, 4);
        // The top byte lands in the sign bit, so the result is a signed int: bytes FF FF FF FE
        // read big-endian give -2.
        return bigEndian ? (((data[offset]) << 24) & 0xff000000)
                | (((data[offset + 1]) << 16) & 0xff0000)
                | (((data[offset + 2]) << 8) & 0xff00)
                | ((data[offset + 3]) & 0xff)
                         : (((data[offset + 3]) << 24) & 0xff000000)
                | (((data[offset + 2]) << 16) & 0xff0000)
                | (((data[offset + 1]) << 8) & 0xff00)
                | ((data[offset]) & 0xff);
    }

    public final long getLong(int offset) throws BufferReadException
    {
        checkBounds(offset, 8);
        // Each byte is widened to long before shifting, since an int shift by 32 or more would
        // wrap its shift count.
        return bigEndian ? (((long)(data[offset]) << 56) & 0xff00000000000000L)
                | (((long)(data[offset + 1]) << 48) & 0xff000000000000L)
                | (((long)(data[offset + 2]) << 40) & 0xff0000000000L)
                | (((long)(data[offset + 3]) << 32) & 0xff00000000L)
                | (((long)(data[offset + 4]) << 24) & 0xff000000L)
                | (((long)(data[offset + 5]) << 16) & 0xff0000L)
                | (((long)(data[offset + 6]) << 8) & 0xff00L)
                | ((long)(data[offset + 7]) & 0xffL)
                         : (((long)(data[offset + 7]) << 56) & 0xff00000000000000L)
                | (((long)(data[offset + 6]) << 48) & 0xff000000000000L)
                | (((long)(data[offset + 5]) << 40) & 0xff0000000000L)
                | (((long)(data[offset + 4]) << 32) & 0xff00000000L)
                | (((long)(data[offset + 3]) << 24) & 0xff000000L)
                | (((long)(data[offset + 2]) << 16) & 0xff0000L)
                | (((long)(data[offset + 1]) << 8) & 0xff00L)
                | ((long)(data[offset]) & 0xffL);
    }

    /**
     * Reads a 16.16 fixed-point number as two unsigned 16-bit halves, dividing the low half by
     * 65536, so bytes 00 01 80 00 big-endian give 1 + 32768/65536 = 1.5. Both halves are unsigned,
     * so the result is never negative.
     */
    public final float getFixedFloat(int offset) throws BufferReadException
    {
        checkBounds(offset, 4);
        float value;
        if (bigEndian)
        {
            float high = ((data[offset] & 0xFF) << 8)/*x100*/ | (data[offset + 1] & 0xFF);
            float low = ((data[offset + 2] & 0xFF) << 8)/*x100*/ | (data[offset + 3] & 0xFF);
            value = (float)(high + low / 65536.0);
        }
        else
        {
            float high = ((data[offset + 3] & 0xFF) << 8)/*x100*/ | (data[offset + 2] & 0xFF);
            float low = ((data[offset + 1] & 0xFF) << 8)/*x100*/ | (data[offset] & 0xFF);
            value = (float)(high + low / 65536.0);
        }
        return value;
    }

    public final float getFloat(int offset) throws BufferReadException
    {
        return Float.intBitsToFloat(getInt(offset));
    }

    public final double getDouble(int offset) throws BufferReadException
    {
        return Double.longBitsToDouble(getLong(offset));
    }

    public final byte[] getBytes(int offset, int length) throws BufferReadException
    {
        checkBounds(offset, length);
        final byte[] dst = new byte[length];
        System.arraycopy(data, offset, dst, 0, length);
        return dst;
    }

    public final String getString(int offset, int length) throws BufferReadException
    {
        checkBounds(offset, length);
        byte[] temp = getBytes(offset, length);
        // Decodes with the platform default charset.
        return new String(temp);
    }

    public final String getStringWithCharset(int offset, int length, String charEncodingName) throws
            BufferReadException
    {
        checkBounds(offset, length);
        byte[] temp = getBytes(offset, length);
        String s;

        try
        {
            s = new String(temp, charEncodingName);
        }
        catch (UnsupportedEncodingException e)
        {
            // An unknown charset name falls back to the platform default instead of failing.
            s = new String(temp);
        }

        return s;
    }

    public final String getNullTerminatedString(int offset, int maxLength) throws BufferReadException
    {
        // The whole maxLength span must fit even when a zero byte ends the string sooner; that
        // zero byte is not part of the result.
        checkBounds(offset, maxLength);
        int length = 0;
        while (offset + length < data.length && data[offset + length] != 0 && length < maxLength)
            length++;
        byte[] temp = getBytes(offset, length);
        return new String(temp);
    }

    /**
     * Rejects negative offsets or lengths and any span ending past the array: offset 10 and length
     * 4 on a 12-byte array fail because 13 >= 12. A zero length passes for any offset up to the
     * array length.
     */
    private void checkBounds(int offset, int length) throws BufferReadException
    {
        // computed in long to avoid int overflow
        if (length < 0 || offset < 0 || ((long)offset + (long)length - 1) >= (long)data.length)
            throw new BufferReadException(data, offset, length);
    }
}
