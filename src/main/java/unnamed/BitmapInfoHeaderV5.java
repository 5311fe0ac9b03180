/*
 * Adds the rendering intent, profile offset, profile size and a reserved word after the V4 fields,
 * ending the header chain; the class is final, so nothing extends it further.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class BitmapInfoHeaderV5 extends BitmapInfoHeaderV4
{

    private final int reserved = 0;
    private RenderingIntent intent = RenderingIntent.Unknown;
    private int profileOffset;
    private int profileSize;

    public BitmapInfoHeaderV5()
    {
        super(BmpHeaderType.BMP_V5);
    }
    /**
     * Reached only through the public stream constructor, which fixes the type to BMP_V5; the
     * reserved word is read and dropped, and write always puts 0 there.
     */
    private BitmapInfoHeaderV5(BinaryReader reader, BmpHeaderType headerType) throws TransferException, IOException, HandleException
    {
        super(reader, headerType);
        intent = RenderingIntent.read(reader);
        profileOffset = reader.readInt();
        profileSize = reader.readInt();
        reader.readInt(); // reserved
    }

    public BitmapInfoHeaderV5(BinaryReader reader) throws TransferException, IOException, HandleException
    {
        this(reader, BmpHeaderType.BMP_V5);
    }

    @Override
    public final void write(ByteBuffer buffer)
    {
        super.write(buffer);
        intent.write(buffer);
        buffer.putInt(profileOffset);
        buffer.putInt(profileSize);
        buffer.putInt(reserved);
    }
}
