/*
 * Holds one CIE XYZ point as three 32-bit integers, which read and write move as 12 bytes in x, y,
 * z order.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class CieXyz
{
    private int x;
    private int y;
    private int z;

    public final void write(ByteBuffer buffer)
    {
        buffer.putInt(x);
        buffer.putInt(y);
        buffer.putInt(z);
    }
    public final void read(BinaryReader reader) throws TransferException, IOException, HandleException
    {
        x = reader.readInt();
        y = reader.readInt();
        z = reader.readInt();
    }
}
