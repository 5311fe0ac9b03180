/*
 * Maps the 32-bit rendering intent code of a bitmap header to a constant and back; read recognizes
 * codes 1, 2, 4 and 8, and any other code, 0 included, yields Unknown, which writes 0.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public enum RenderingIntent
{
    /**
     * The codes are single bits, not consecutive values, so read tests each one explicitly.
     */
    AbsColorimetric(8),
    Business(1),
    Graphics(2),
    Images(4),
    Unknown(0);
    
    private final int value;
    
    private RenderingIntent(int value)
    {
        this.value = value;
    }
    final void write(ByteBuffer buffer)
    {
        buffer.putInt(value);
    }
    public static final RenderingIntent read(BinaryReader reader) throws TransferException, IOException, HandleException
    {
        RenderingIntent type = Unknown;
        int value = reader.readInt();

        if (value == AbsColorimetric.value)
        {
            type = AbsColorimetric;
        }
        else if (value == Business.value)
        {
            type = Business;
        }
        else if (value == Graphics.value)
        {
            type = Graphics;
        }
        else if (value == Images.value)
        {
            type = Images;
        }
        return type;
    }
}
