/*
 * Maps the 32-bit compression code of a bitmap header to a constant and back; read tests codes 0
 * to 5 and returns Unknown for any other, e.g. 3 gives Bitfields and 7 gives Unknown.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public enum Compression
{
    Uncompressed(0),
    RLE8(1),
    RLE4(2),
    Bitfields(3),
    JPEG(4),
    PNG(5),
    /**
     * Unknown carries -1, so writing it emits -1, not the code that was read.
     */
    Unknown(-1);

    private final int value;

    private Compression(int value)
    {
        this.value = value;
    }

    public final void write(ByteBuffer buffer)
    {
        buffer.putInt(value);
    }

    public static final Compression read(BinaryReader reader) throws TransferException, IOException, HandleException
    {
        Compression type = Unknown;
        int value = reader.readInt();

        if (value == Uncompressed.value)
        {
            type = Uncompressed;
        }
        else if (value == RLE8.value)
        {
            type = RLE8;
        }
        else if (value == RLE4.value)
        {
            type = RLE4;
        }
        else if (value == Bitfields.value)
        {
            type = Bitfields;
        }
        else if (value == JPEG.value)
        {
            type = JPEG;
        }
        else if (value == PNG.value)
        {
            type = PNG;
        }
        return type;
    }
}
