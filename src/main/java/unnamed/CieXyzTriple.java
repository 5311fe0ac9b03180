/*
 * Groups three CIE XYZ points in red, green, blue order and reads or writes them as 36 bytes; read
 * overwrites the final point objects in place, so one triple serves repeated reads.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class CieXyzTriple
{
    private final CieXyz red = new CieXyz();
    private final CieXyz green = new CieXyz();
    private final CieXyz blue = new CieXyz();
    
    public final void write(ByteBuffer buffer)
    {
        red.write(buffer);
        green.write(buffer);
        blue.write(buffer);
    }
    public final void read(BinaryReader reader) throws TransferException, IOException, HandleException
    {
        red.read(reader);
        green.read(reader);
        blue.read(reader);
    }
}
