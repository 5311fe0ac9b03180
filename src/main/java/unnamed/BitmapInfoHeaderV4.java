/*
 * Adds, after the V3 fields and in this order on both read and write, a four-byte color space
 * signature, three CIE XYZ endpoints stored as nine 32-bit integers, and three 32-bit gamma
 * values.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public class BitmapInfoHeaderV4 extends BitmapInfoHeaderV3
{
    /**
     * Headers built without a stream keep sRGB, all-zero endpoints and zero gammas, and write
     * those defaults.
     */
    private ColorSpace colorSpace = ColorSpace.sRGB;
    private CieXyzTriple endpoints = new CieXyzTriple();
    private int gammaRed;
    private int gammaGreen;
    private int gammaBlue;

    public BitmapInfoHeaderV4()
    {
        super(BmpHeaderType.BMP_V4);
    }
    public BitmapInfoHeaderV4(BinaryReader reader, BmpHeaderType headerType) throws TransferException, IOException, HandleException
    {
        super(reader, headerType);
        colorSpace = ColorSpace.read(reader);
        // endpoints is filled in place, 36 bytes in red, green, blue order, before the gamma
        // values are read.
        endpoints.read(reader);
        gammaRed = reader.readInt();
        gammaGreen = reader.readInt();
        gammaBlue = reader.readInt();
    }

    protected BitmapInfoHeaderV4(BmpHeaderType version)
    {
        super(version);
    }

    public BitmapInfoHeaderV4(BinaryReader reader) throws TransferException, IOException, HandleException
    {
        this(reader, BmpHeaderType.BMP_V4);
    }
    
    @Override
    public void write(ByteBuffer buffer)
    {
        super.write(buffer);
        colorSpace.write(buffer);
        endpoints.write(buffer);
        buffer.putInt(gammaRed);
        buffer.putInt(gammaGreen);
        buffer.putInt(gammaBlue);
    }
}
