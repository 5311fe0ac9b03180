/*
 * Writes two short coordinates, x then y; no member here assigns them, so both stay 0.
 */
package unnamed;

import java.io.IOException;

public final class ShortPoint
{
    private short x;
    private short y;

    public final void writeTo(final EndianDataOutput out) throws IOException
    {
        out.writeShort(x);
        out.writeShort(y);
    }
}
