/*
 * Holds a DEVMODE-style printer settings record and writes it through EndianDataOutput. Each
 * setter stores a value and ORs its bit into fieldFlags, so the written flags mark which fields
 * carry meaning. writeTo emits the fields in a fixed order, with zero placeholders for fields this
 * class never holds, then appends extraData. getDataSize reports the 220 fixed bytes plus the
 * extra bytes.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public final class DevMode
{
    private String deviceName ="";
    private int specVersion =0x401;           //$DOC dmSpecVersion
    private int driverVersion;          //$DOC dmDriverVersion
    /**
     * Its default matches the 220 that getDataSize adds for the fixed part.
     */
    private int devModeSize =220; //$DOC dmSize
    private int fieldFlags;
    private short orientation;
    private short paperSize;
    private short paperLength;
    private short paperWidth;
    private short scale;
    private short copies;
    private short defaultSource;
    private short printQuality;
    private short color;
    private short duplex;
    private short yResolution;
    private short ttOption;
    private short collate;
    private String formName="";
    private int panningWidth;
    private int icmMethod;
    private int icmIntent;
    private int mediaType;
    private int ditherType;
    /**
     * Starts as the shared empty array, and no member of this class replaces it.
     */
    private byte[] extraData = DevMode.emptyBytes;

    private static final byte[] emptyBytes= new byte[0];

    public DevMode()
    {
    }

    public final long getDataSize()
    {
        return  220 + getExtraDataSize();
    }

    private int getExtraDataSize()
    {
        return extraData != null ? extraData.length : 0;
    }

    public final void writeTo(final OutputStream output) throws IOException
    {
        // A new wrapper is made for each call, so nothing is buffered between calls here.
        EndianDataOutput out = new EndianDataOutput(output);
        out.writeFixedString(deviceName);
        out.writeShort(specVersion);
        out.writeShort(driverVersion);
        out.writeShort(devModeSize);
        // The extra-data length is taken from the array itself, so it always matches the bytes
        // appended at the end.
        out.writeShort(getExtraDataSize());
        out.writeInt(fieldFlags);
        out.writeShort(orientation);
        out.writeShort(paperSize);
        out.writeShort(paperLength);
        out.writeShort(paperWidth);
        out.writeShort(scale);
        out.writeShort(copies);
        out.writeShort(defaultSource);
        out.writeShort(printQuality);
        out.writeShort(color);
        out.writeShort(duplex);
        out.writeShort(yResolution);
        out.writeShort(ttOption);
        out.writeShort(collate);
        out.writeFixedString(formName);
        // These constant zeros fill record positions that have no field in this class.
        out.writeShort((short)0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(panningWidth);
        out.writeInt(0);
        out.writeInt(icmMethod);
        out.writeInt(icmIntent);
        out.writeInt(mediaType);
        out.writeInt(ditherType);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        if(extraData!=null)
        {
            out.write(extraData);
        }
    }

    public final void setCollate(boolean collate)
    {
        // The flag is set even when collate is false, so a value of 0 is still sent as meaningful.
        this.fieldFlags |= 0x8000;// DM_COLLATE
        this.collate = (collate) ? (short)0x1 : (short)0;
    }

    public final void setPaperDimensions(int width, int height)
    {
        // Sets flag bits 0x4 and 0x8 and clears 0x2. The values are cut to short, e.g. 70000
        // becomes 4464.
        this.fieldFlags |= 0xC;
        this.fieldFlags &= ~2;
        paperWidth = (short) width;
        paperLength = (short) height;
    }

    public final void setOrientation(boolean portrait)
    {
        this.fieldFlags |= 1;// DM_ORIENTATION
        this.orientation = portrait ? (short)1 : (short)2; // 1 portrait, 2 landscape
    }

    public final void setCopies(int copies)
    {
        this.fieldFlags |= 0x100;// DM_COPIES
        // Cut to short, so counts above 32767 wrap.
        this.copies = (short) copies;
    }

    public final void setDuplex(short duplex)
    {
        // Only 1, 2 and 3 are accepted; anything else is logged, and both the flag and the field
        // stay as they were.
        switch (duplex)
        {
            case 1:
            case 2:
            case 3:
                this.fieldFlags |= 0x1000; // DM_DUPLEX
                this.duplex = duplex;
                break;
            default:
                LogFacade.info("Invalid dmDuplex value - ignoring");
                break;
        }
    }

    public final void setColor(boolean colour)
    {
        this.fieldFlags |= 0x800;// DM_COLOR
        this.color = colour ? (short)2 // DMCOLOR_COLOR
                : (short)1;           // DMCOLOR_MONOCHROME
    }

    public final void setMediaType(short type)
    {
        // Same rule as setDuplex: values outside 1..3 are logged and ignored.
        switch (type)
        {
            case 1:                            // DMMEDIA_STANDARD
            case 2:
            case 3:
                this.fieldFlags |= 0x2000000;  // DM_MEDIATYPE
                this.mediaType = type;
                break;
            default:
                LogFacade.info("Invalid DMMediaType value - ignoring");
                break;
        }
    }

    public final void useAutoSource()
    {
        this.fieldFlags |= 0x200;// DM_DEFAULTSOURCE
        this.defaultSource = 7; // DMBIN_AUTO
    }

    public final void setMediumQuality()
    {
        this.fieldFlags |= 0x400;// DM_PRINTQUALITY
        this.printQuality = -3; // DMRES_MEDIUM
    }

    public final boolean equals(Object other)
    {
        boolean same = false;
        if ((other != null) && (other instanceof DevMode))
        {
            DevMode devOther = (DevMode) other;
            // Strings are compared null-aware and extra data by content, on top of every numeric
            // field.
            same = sameSettings(devOther) && stringsEqual(devOther.deviceName, deviceName)
                    && stringsEqual(devOther.formName, formName) && Arrays.equals(extraData, devOther.extraData);
        }
        return same;
    }

    public final int hashCode()
    {
        // Pairs of shorts are packed into the two halves of an int before XOR-ing, so swapping two
        // values rarely keeps the hash.
        return (deviceName != null ? deviceName.hashCode() : 0) ^ specVersion ^ driverVersion ^ devModeSize ^ fieldFlags
                ^ (orientation | (paperSize << 16)) ^ (paperLength | (paperWidth << 16)) ^ (scale | (copies << 16))
                ^ (defaultSource | (printQuality << 16)) ^ (color | (duplex << 16))
                ^ (yResolution | (ttOption << 16)) ^ collate ^ (formName != null ? formName.hashCode() : 0)
                ^ panningWidth ^ (icmMethod << 2) ^ (icmIntent << 5) ^ (mediaType << 8) ^ (ditherType << 10);

    }

    private boolean sameSettings(DevMode other)
    {
        return other.specVersion == specVersion && other.driverVersion == driverVersion
                && other.devModeSize == devModeSize && other.fieldFlags == fieldFlags && other.orientation == orientation
                && other.paperSize == paperSize && other.paperLength == paperLength && other.paperWidth == paperWidth
                && other.scale == scale && other.copies == copies && other.defaultSource == defaultSource
                && other.printQuality == printQuality && other.color == color && other.duplex == duplex
                && other.yResolution == yResolution && other.ttOption == ttOption && other.collate == collate
                && other.panningWidth == panningWidth && other.icmMethod == icmMethod && other.icmIntent == icmIntent
                && other.mediaType == mediaType && other.ditherType == ditherType;
    }

    /**
     * Returns true when both strings are null or equal, and false when only one is null.
     */
    private static boolean stringsEqual(String a, String b)
    {
        boolean same = false;
        if (a != null)
        {
        	if (b != null)
        	{
        	    same = a.equals(b);
        	}
        }
        else if (b==null)
        {
            same = true;
        }
        return same;
    }

}
