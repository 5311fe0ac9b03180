/*
 * Adds red, green and blue 32-bit masks after the V1 fields, read in that order by the stream
 * constructor and written in the same order after super.write.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public class BitmapInfoHeaderV2 extends BitmapInfoHeaderV1
{
    /**
     * These fields are only read and written here; the mask table behind getMask is filled
     * separately by readPixelData.
     */
    private int redMask;
    private int greenMask;
    private int blueMask;

    public BitmapInfoHeaderV2()
    {
        super(BmpHeaderType.BMP_V2);
    }
    public BitmapInfoHeaderV2(BinaryReader reader) throws TransferException, IOException, HandleException
    {
        this(reader, BmpHeaderType.BMP_V2);
    }
    public BitmapInfoHeaderV2(BinaryReader reader, BmpHeaderType headerType) throws TransferException, IOException, HandleException
    {
        super(reader, headerType);
        redMask = reader.readInt();
        greenMask = reader.readInt();
        blueMask = reader.readInt();
    }

    protected BitmapInfoHeaderV2(BmpHeaderType version)
    {
        super(version);
    }

    @Override
    public void write(ByteBuffer buffer)
    {
        super.write(buffer);
        buffer.putInt(redMask);
        buffer.putInt(greenMask);
        buffer.putInt(blueMask);
    }
}
