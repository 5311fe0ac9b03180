/*
 * Extends the shared header with the compression code, image size, horizontal and vertical
 * resolution and two color counts. The stream constructor reads these after the base fields and
 * write emits them after super.write, so the wire order stays base-first for every later version
 * built on this chain. readPixelData reads either three channel masks, for 32-bit bitfield images,
 * or a color table sized by colorsUsed.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public class BitmapInfoHeaderV1 extends BitmapHeader
{
    private int imageSize;
    private int xPixelsPerMeter;
    private int yPixelsPerMeter;
    private int colorsUsed;
    private int colorsImportant;

    public BitmapInfoHeaderV1()
    {
        super(BmpHeaderType.BMP_V1);
    }
    public BitmapInfoHeaderV1(BinaryReader reader) throws TransferException, IOException, HandleException
    {
        this(reader, BmpHeaderType.BMP_V1);
    }
    public BitmapInfoHeaderV1(BinaryReader reader, BmpHeaderType headerType) throws TransferException, IOException, HandleException
    {
        super(reader, headerType);
        compression = Compression.read(reader);
        imageSize = reader.readInt();
        xPixelsPerMeter = reader.readInt();
        yPixelsPerMeter = reader.readInt();
        colorsUsed = reader.readInt();
        colorsImportant = reader.readInt();
    }

    protected BitmapInfoHeaderV1(BmpHeaderType version)
    {
        super(version);
    }

    @Override
    public void write(ByteBuffer buffer)
    {
        super.write(buffer);
        compression.write(buffer);
        buffer.putInt(imageSize);
        buffer.putInt(xPixelsPerMeter);
        buffer.putInt(yPixelsPerMeter);
        buffer.putInt(colorsUsed);
        buffer.putInt(colorsImportant);
    }

    public final void setImageSize(int value)
    {
        imageSize = value;
    }

    @Override
    public final void readPixelData(BinaryReader reader)
    {
        // The three masks follow the header as indices 0 to 2; a failed read is logged and the
        // loop moves on to the next mask.
        if (getBitCount() == 32 && getCompression() == Compression.Bitfields)
        {
            for (int i = 0; i != 3; i++)
            {
                try
                {
                    setMask(i, reader.readUnsignedInt());
                } catch (HandleException e)
                {
                    LogFacade.logException(e);
                } catch (TransferException e)
                {
                    LogFacade.logException(e);
                } catch (IOException e)
                {
                    LogFacade.logException(e);
                }
            }
        }
        else
        {
            // colorsUsed passes through sanitizeCount, so 0 means a full table at 1, 4 and 8 bits
            // and no table at other depths.
            readColorTable(reader, colorsUsed);
        }
    }
}
