/*
 * Holds two longs and writes them as two unsigned ints, first then second, through
 * EndianDataOutput.
 */
package unnamed;

import java.io.IOException;

public final class LongPair
{
    private long first;
    private long second;

    public final void setFirst(final long first)
    {
        this.first = first;
    }

    public final void setSecond(final long second)
    {
        this.second = second;
    }

    public final void writeTo(final EndianDataOutput out) throws IOException
    {
        out.writeUnsignedInt(first);
        out.writeUnsignedInt(second);
    }
}
