package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Parses and represents the TIFF file header and Image File Directory.
 */
public final class TiffDirectory
{
    /**
     * An array containing unsigned byte sizes for the various TIFF data types.
     */
    private static final int[] TYPE_SIZES = { 0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8 };

    /**
     * Indicates whether the file is in big endian byte order.
     */
    private final boolean bigEndian;

    /**
     * An array of TiffField objects representing the extracted field data.
     */
    private TiffField[] entries;

    /**
     * The number of TiffField entries.
     */
    private int numEntries;

    /**
     * A mapping of the tags to the index of the field in the entries array.
     */
    Hashtable<Integer, Integer> tagIndex;

    /**
     * Constructs a TiffDirectory by parsing the TIFF header and Image File Directory.
     */
    public TiffDirectory(final BinaryReader reader) throws HandleException, TransferException, IOException, MessageException
    {
        tagIndex = new Hashtable<Integer, Integer>();

        long ifdOffset;

        // Backup the current file position then seek to the start.
        final long pos = reader.getPosition();
        reader.seek(0, /* SeekMode */0);

        final int endianTag = reader.readUnsignedShort();

        if (!isValidEndianTag(endianTag))
            throw new MessageException("Bad endian tag");

        bigEndian = (endianTag == 0x4d4d);
        reader.setLittleEndian(!bigEndian);

        // 42 magic number
        final int magic = reader.readUnsignedShort();
        if (magic != 42)
            throw new MessageException("Bad magic");

        // Get the offset of the directory
        ifdOffset = reader.readUnsignedInt();
        reader.seek(ifdOffset, 0 /* SeekMode */);

        // Read the data from the Image File Directory
        readEntries(reader);
        reader.seek(pos, /* SeekMode */0);
    }

    /**
     * Indicates whether the directory contains tag 347.
     */
    public final boolean hasXmp()
    {
        return tagIndex.containsKey(347);
    }

    /**
     * Returns the data for the given tag.
     */
    public final TiffField getEntry(final int tagId)
    {
        final Integer idx = tagIndex.get(tagId);
        return idx == null ? null : entries[idx.intValue()];
    }

    /**
     * Returns the long integer value associated with the given tag.
     */
    private long lookupLongValue(final int tagId)
    {
        final Integer idx = tagIndex.get(tagId);
        final TiffField entry = entries[idx.intValue()];
        return entry.getLongValue(0);
    }

    /**
     * Returns the long integer value associated with the given tag.
     */
    public final long getLongValue(final int tagId)
    {
        return lookupLongValue(tagId);
    }

    /**
     * Indicates whether the given tag is one of the possible TIFF endian indicators, 0x4d4d for big endian or 0x4949 for little endian.
     */
    private static boolean isValidEndianTag(final int endianTag)
    {
        return (endianTag == 0x4949) || (endianTag == 0x4d4d);
    }

    /**
     * Indicates whether the reader holds the given number of bytes starting at the given offset.
     */
    private static boolean hasDataAt(final BinaryReader reader, final long offset, final long size) throws HandleException, TransferException, IOException
    {
        if (offset < 0)
            return false;
        reader.seek(offset + size - 1, /* SeekMode */0);
        final boolean present = reader.readUpTo(new byte[1], 1) == 1;
        reader.seek(offset, /* SeekMode */0);
        return present;
    }

    /**
     * Retrieves the field data from the TIFF directory.
     */
    private void readEntries(final BinaryReader reader) throws HandleException, TransferException, IOException, MessageException
    {
        // Get the number of entries. unsigned short
        numEntries = reader.readUnsignedShort();

        entries = new TiffField[numEntries];

        for (int i = 0; i < numEntries; i++)
        {
            int tag = reader.readUnsignedShort();
            int type = reader.readUnsignedShort();
            int count = (int) reader.readUnsignedInt();
            if (count < 0)
                throw new MessageException("Bad tag count");

            long nextTag = 4 + reader.getPosition();
            try
            {
                // If the tag data can't fit in 4 bytes, the next 4 bytes
                // contain a pointer to a location elsewhere where the data for
                // this tag is stored.

                final long dataSize = (long) TYPE_SIZES[type] * count;
                if (dataSize > 4)
                {
                    final long dataOffset = (int) reader.readUnsignedInt();
                    if (!hasDataAt(reader, dataOffset, dataSize))
                        throw new MessageException("Missing data");
                    reader.seek(dataOffset, /* SeekMode */0);
                }
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                // WARNING: Tag type out of range.
                LogFacade.info(tag + " Bad tag type");

                // Skip to the next entry without handling this one.
                reader.seek(nextTag, /* SeekMode */0);
                continue;
            }

            tagIndex.put(new Integer(tag), new Integer(i));

            Object data = null;
            switch (type)
            {
                case 1: // ubyte
                case 6: // byte
                case 7: // undefined
                {
                    byte[] bvalues = new byte[count];
                    if (reader.readInto(bvalues) != count)
                        throw new MessageException("Missing data");
                    else
                        data = bvalues;
                    break;
                }
                case 2: // ascii
                {
                    byte[] bvalues = new byte[count];
                    if (reader.readInto(bvalues) != count)
                        throw new MessageException("Missing data");
                    List<String> list = new ArrayList<String>();
                    int index = 0;
                    while (index < count)
                    {
                        int prevIndex = index;
                        boolean found = false;
                        while ((index < count) && !found)
                            found = bvalues[index++] == 0;
                        String string = new String(bvalues, prevIndex, index - prevIndex);
                        list.add(string);
                    }
                    count = list.size();
                    String[] strings = new String[count];
                    for (int j = 0; j < count; j++)
                        strings[j] = list.get(j);
                    data = strings;
                    break;
                }
                case 3: // ushort
                {
                    char[] cvalues = new char[count];
                    for (int j = 0; j < count; j++)
                        cvalues[j] = (char) reader.readUnsignedShort();
                    data = cvalues;
                    break;
                }
                case 4: // uint
                {
                    final long[] lvalues = new long[count];
                    for (int j = 0; j < count; j++)
                        lvalues[j] = reader.readUnsignedInt();
                    data = lvalues;
                    break;
                }
                case 5: // urational
                {
                    final long[][] llvalues = new long[count][2];
                    for (int j = 0; j < count; j++)
                    {
                        llvalues[j][0] = reader.readUnsignedInt();
                        llvalues[j][1] = reader.readUnsignedInt();
                    }
                    data = llvalues;
                    break;
                }
                case 8: // short
                {
                    short[] svalues = new short[count];
                    for (int j = 0; j < count; j++)
                        svalues[j] = reader.readShort();
                    data = svalues;
                    break;
                }
                case 9: // int
                {
                    int[] ivalues = new int[count];
                    for (int j = 0; j < count; j++)
                        ivalues[j] = reader.readInt();
                    data = ivalues;
                    break;
                }
                case 10: // rational
                {
                    int[][] iivalues = new int[count][2];
                    for (int j = 0; j < count; j++)
                    {
                        iivalues[j][0] = reader.readInt();
                        iivalues[j][1] = reader.readInt();
                    }
                    data = iivalues;
                    break;
                }
                case 11: // float
                {
                    float[] fvalues = new float[count];
                    for (int j = 0; j < count; j++)
                        fvalues[j] = reader.readFloat();
                    data = fvalues;
                    break;
                }
                case 12: // double
                {
                    double[] dvalues = new double[count];
                    for (int j = 0; j < count; j++)
                        dvalues[j] = reader.readDouble();
                    data = dvalues;
                    break;
                }
                default:
                    LogFacade.info("Unrecognised TIFF Data type");
                    break;
            }
            entries[i] = new TiffField(tag, type, count, data);
            reader.seek(nextTag, /* SeekMode */0);
        }

        // Read the link to the next IFD. 4 bytes
        reader.readUnsignedInt();
    }
}
