/*
 * Four-byte colour entry stored as blue, green, red and a fourth byte; writeTo writes all four in
 * that order. No setter touches the fourth byte, so it stays 0, which keeps hashCode over all four
 * bytes consistent with equals over three.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class RgbQuad
{
    private final byte[] channels=new byte[4];

    public RgbQuad()
    {
    }

    /**
     * Arguments are given in blue, green, red order, matching the byte order written.
     */
    public RgbQuad(final int blue, final int green, final int red)
    {
        setBlue(blue);
        setGreen(green);
        setRed(red);
    }

    private  byte getBlue()
    {
        return channels[0];
    }

    private byte getGreen()
    {
        return channels[1];
    }

    private byte getRed()
    {
        return channels[2];
    }

    private void setBlue(int value)
    {
        setChannel(0,value);
    }

    private void setGreen(int value)
    {
        setChannel(1,value);
    }

    private void setRed(int value)
    {
        setChannel(2,value);
    }

    private  final void setChannel (final int index,final int value)
    {
        // Only the low 8 bits are kept, e.g. 300 is stored as 44.
        channels[index]=(byte) (value & 0xFF);
    }

    public final void writeTo(final EndianDataOutput out) throws IOException
    {
        out.write(channels);
    }

    public final boolean equals(final Object other)
    {
        boolean equal = false;
        if (other != null && (other instanceof RgbQuad))
        {
            final RgbQuad rgbQuad= (RgbQuad) other;
            equal = rgbQuad.getBlue() == getBlue()
                    && rgbQuad.getGreen() == getGreen()
                    && rgbQuad.getRed() == getRed() ;
        }
        return equal;
    }

    public final int hashCode()
    {
        return Arrays.hashCode(channels);
    }
}
