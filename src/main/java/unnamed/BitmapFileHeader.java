/*
 * Reads and writes the fixed file header of a bitmap stream: a two-byte type signature, a 32-bit
 * image size, four reserved bytes and a 32-bit data offset. Reading goes through the static read
 * method. It runs the private stream constructor and turns any I/O, transfer or handle failure
 * into a logged null result, so callers must check for null. Writing emits the same fields in the
 * same order into a caller-supplied ByteBuffer, in that buffer's byte order.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class BitmapFileHeader
{
    private final FileType fileType;
    /**
     * Held as long so the unsigned 32-bit value read from the stream stays non-negative; write
     * keeps only its low 32 bits.
     */
    private final long imageSize;
    private final long dataOffset;

    public BitmapFileHeader(long imageSize, FileType fileType, long dataOffset)
    {
        this.imageSize = imageSize;
        this.fileType = fileType;
        this.dataOffset = dataOffset;
    }

    private BitmapFileHeader(BinaryReader reader) throws TransferException, IOException, HandleException
    {
        fileType = FileType.readType(reader);
        imageSize = reader.readUnsignedInt();
        reader.readUnsignedInt(); // bfReserved1 and bfReserved2
        dataOffset = reader.readUnsignedInt();
    }

    public final void write(ByteBuffer buffer)
    {
        fileType.write(buffer);
        // The cast keeps the low 32 bits, so any value from 0 to 0xFFFFFFFF writes back as the
        // same four bytes it was read from.
        buffer.putInt((int)imageSize);
        buffer.putInt(0); // reserved
        buffer.putInt((int)dataOffset);
    }

    public final FileType getFileType()
    {
        return fileType;
    }

    public static final BitmapFileHeader read(BinaryReader reader)
    {
        BitmapFileHeader header;
        try
        {
            header = new BitmapFileHeader(reader);
        }
        catch (IOException e)
        {
            LogFacade.logException(e);
            header = null;
        }
        catch (TransferException e)
        {
            LogFacade.logException(e);
            header = null;
        }
        catch (HandleException e)
        {
            LogFacade.logException(e);
            header = null;
        }
        return header;
    }

    public final long getDataOffset()
    {
        return dataOffset;
    }

    public enum FileType
    {
        BITMAP(new byte[] { 'B', 'M' }),
        /**
         * Unknown has an empty signature, so writing it puts no bytes into the buffer.
         */
        Unknown(new byte[] { });

        private final byte[] signature;

        private FileType(byte[] signature)
        {
            this.signature = signature;
        }

        final void write(ByteBuffer buffer)
        {
            buffer.put(signature);
        }

        public static final FileType readType(BinaryReader reader) throws TransferException, IOException,
                HandleException
        {
            // Exactly two bytes are consumed whatever they hold; anything but the BITMAP signature
            // yields Unknown.
            final byte[] bfType = new byte[2];
            reader.readInto(bfType);

            FileType value = Unknown;

            if (Arrays.equals(bfType, BITMAP.signature))
                value = BITMAP;

            return value;
        }
    }
}
