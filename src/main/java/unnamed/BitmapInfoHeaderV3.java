/*
 * Adds a 32-bit alpha mask after the V2 fields, read by the stream constructor and written after
 * everything super.write emits.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public class BitmapInfoHeaderV3 extends BitmapInfoHeaderV2
{
    private int alphaMask;

    public BitmapInfoHeaderV3()
    {
        super(BmpHeaderType.BMP_V3);
    }
    public BitmapInfoHeaderV3(BinaryReader reader) throws TransferException, IOException, HandleException
    {
        this(reader, BmpHeaderType.BMP_V3);
    }
    /**
     * The header type is passed up the chain so a subclass reusing this constructor still writes
     * its own size.
     */
    public BitmapInfoHeaderV3(BinaryReader reader, BmpHeaderType headerType) throws TransferException, IOException, HandleException
    {
        super(reader, headerType);
        alphaMask = reader.readInt();
    }

    protected BitmapInfoHeaderV3(BmpHeaderType version)
    {
        super(version);
    }

    @Override
    public void write(ByteBuffer buffer)
    {
        super.write(buffer);
        buffer.putInt(alphaMask);
    }
}
