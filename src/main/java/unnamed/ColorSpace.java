/*
 * Maps the four-byte color space signature of a bitmap header to a constant and back. write emits
 * the stored bytes unchanged. read compares the next four bytes against CalibratedRGB, sRGB and
 * WindowsColorSpace in that order and returns Unknown for anything else.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public enum ColorSpace
{
    CalibratedRGB(new byte[] { 0x00, 0x00, 0x00, 0x00 }),
    sRGB(new byte[] { 0x42, 0x47, 0x52, 0x73 }),
    WindowsColorSpace(new byte[] { 0x20, 0x6E, 0x69, 0x57 }),
    ProfileLinked(new byte[] { 0x4B, 0x4E, 0x49, 0x4C }),
    ProbileEmbedded(new byte[] { 0x44, 0x45, 0x42, 0x4D }),
    /**
     * Unknown writes four 0xFF bytes.
     */
    Unknown(new byte[] { -1, -1, -1, -1 });
    
    private final byte[] data;
    private ColorSpace(byte[] value)
    {
        this.data = value;
    }
    /**
     * Compares exactly four bytes, so the argument must hold at least four.
     */
    private boolean matches(byte[] colorSpaceData)
    {
        return data[0] == colorSpaceData[0] &&
        data[1] == colorSpaceData[1] &&
        data[2] == colorSpaceData[2] &&
        data[3] == colorSpaceData[3];
    }
    final void write(ByteBuffer buffer)
    {
        buffer.put(data);
    }
    public static final ColorSpace read(BinaryReader reader) throws TransferException, IOException, HandleException
    {
        ColorSpace cs = Unknown;
        byte[] bfColorSpace = new byte[4];
        reader.readInto(bfColorSpace);

        if (CalibratedRGB.matches(bfColorSpace))
        {
            cs = CalibratedRGB;
        }
        else if (sRGB.matches(bfColorSpace))
        {
            cs = sRGB;
        }
        else if (WindowsColorSpace.matches(bfColorSpace))
        {
            cs = WindowsColorSpace;
        }

        return cs;
    }
}
