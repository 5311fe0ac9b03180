package unnamed;

/**
 * A class representing an element of a TIFF IFD.
 */
public final class TiffField
{
    /**
     * The data type of this field.
     */
    int type;

    /**
     * The number of data values present.
     */
    int count;

    /**
     * The tag that this field represents.
     */
    int tag;

    /**
     * The data as an object reference.
     */
    Object data;

    /**
     * Default Constructor.
     */
    TiffField()
    {
    }

    /**
     * Constructor.
     */
    public TiffField(final int tag, final int type, final int count, final Object data)
    {
        this.tag = tag;
        this.type = type;
        this.count = count;
        this.data = data;
    }

    /**
     * Returns the type of the data stored in the IFD.
     */
    public final int getType()
    {
        return type;
    }

    /**
     * Returns the data as an array of unsigned bytes.
     */
    public final byte[] getByteArray()
    {
        return (byte[]) data;
    }

    /**
     * Returns the data as an array of unsigned shorts.
     */
    public final char[] getCharArray()
    {
        return (char[]) data;
    }

    /**
     * Returns the data as an array of longs.
     */
    public final long[] getLongArray()
    {
        return (long[]) data;
    }

    /**
     * Returns the data as a 2D array of longs.
     */
    public final long[][] getLongArray2D()
    {
        return (long[][]) data;
    }

    /**
     * Returns the data at the given index as an int.
     */
    public final int getIntAt(final int index)
    {
        int val;
        switch (type)
        {
            case 1: // ubyte
            case 7: // undefined
                val = ((byte[]) data)[index] & 0xff;
                break;
            case 3: // char
                val = ((char[]) data)[index] & 0xffff;
                break;
            case 6: // byte
                val = (int) ((byte[]) data)[index];
                break;
            case 8: // short
                val = (int) ((short[]) data)[index];
                break;
            case 9: // int32
                val = ((int[]) data)[index];
                break;
            default:
                throw new ClassCastException();
        }

        return val;
    }

    /**
     * Returns the data value at the given index as a long.
     */
    public final long getLongValue(final int index)
    {
        long v;
        switch (type)
        {
            case 4: // uint32
                v = ((long[]) data)[index];
                break;
            case 9: // int32
                v = (long) ((int[]) data)[index];
                break;
            case 3: // ushort
                v = (long) ((char[]) data)[index] & 0xffff;
                break;
            case 8: // sshort
                v = (long) ((short[]) data)[index];
                break;
            case 1: // ubyte
            case 7: // undefined
                v = (long) ((byte[]) data)[index] & 0xff;
                break;
            case 6: // byte
                v = (long) ((byte[]) data)[index];
                break;
            default:
                throw new ClassCastException("Unexpected data type");
        }

        return v;
    }
}
