package unnamed;

import java.io.IOException;

/**
 * Holds the data for a PNG chunk.
 */
public final class PngChunk
{
    /**
     * The length of the chunk in bytes.
     */
    private final int length;

    /**
     * The type of the chunk.
     */
    private final int type;

    /**
     * The name of the type of chunk.
     */
    private String typeName;

    /**
     * The chunk data.
     */
    private byte[] data;

    /**
     * The source to read from if the data is not held inline.
     */
    private final BinaryReader source;

    /**
     * The position in the data at which to start reading.
     */
    private final long sourceStart;

    /**
     * The current position reading from the source.
     */
    private long sourcePos;

    /**
     * The next bytes to read from the internal buffer.
     */
    private int bufferPos;

    /**
     * The level to which the buffer is filled.
     */
    private int bufferLimit;

    /**
     * The number of bytes remaining to read from the source.
     */
    private int remaining;

    /**
     * Constructs an instance with a byte array for the chunk data.
     */
    public PngChunk(final int length, final int type, final byte[] data)
    {
        this.length = length;
        this.type = type;
        this.data = data;
        source = null;
        sourceStart = -1;
        sourcePos = sourceStart;
        bufferLimit = length;

        initTypeName();
    }

    /**
     * Constructs an instance with a seekable binary input source holding the data.
     */
    public PngChunk(final int length, final int type, final BinaryReader source, final long sourceStart)
    {
        this.length = length;
        this.type = type;
        this.source = source;
        this.sourceStart = sourceStart;
        sourcePos = sourceStart;
        initTypeName();
    }

    /**
     * Returns the length of the chunk in bytes.
     */
    public final int getLength()
    {
        return length;
    }

    /**
     * Reads from the chunk data into the buffer.
     */
    public final int read(final byte[] buffer) throws MessageException
    {
        // Initialise the buffer
        if ((data == null) && (length > 0) && (source != null))
        {
            data = new byte[512];
            remaining = length;
        }

        int bytesRead = 0;
        if (data != null)
        {
            int read = 0;
            while ((bytesRead < buffer.length) && ((remaining > 0) || (bufferPos < bufferLimit)) && (read >= 0))
            {
                // Refill the buffer from the source if empty
                if (bufferPos >= bufferLimit)
                {
                    bufferPos = 0;
                    bufferLimit = 0;

                    try
                    {
                        final long startPos = source.getPosition();
                        try
                        {
                            source.seek(sourcePos, 0);
                            int count = data.length;
                            if (count > remaining) count = remaining;

                            // Read the next block
                            read = source.readUpTo(data, count);
                            if (read <= 0)
                            {
                                // Premature end of stream
                                if (remaining != 0) throw new MessageException("Premature end of stream");
                            }
                            else
                            {
                                // Store the bounds of the valid data
                                bufferLimit = read;
                            }

                            // Update the remaining count
                            remaining -= bufferLimit;
                            sourcePos += bufferLimit;
                        }
                        catch (TransferException ex)
                        {
                            LogFacade.logException(ex);
                            throw new MessageException(ex.getMessage());
                        }
                        catch (IOException ex)
                        {
                            LogFacade.logException(ex);
                            throw new MessageException(ex.getMessage());
                        }
                        finally
                        {
                            source.seek(startPos, 0);
                        }
                    }
                    catch (HandleException e)
                    {
                        LogFacade.logException(e);
                        throw new MessageException(e.getMessage());
                    }
                }

                // There is data to copy.
                if (bufferPos < bufferLimit)
                {
                    int copy = bufferLimit - bufferPos;

                    if (copy > buffer.length - bytesRead)
                        copy = buffer.length - bytesRead;

                    System.arraycopy(data, bufferPos, buffer, bytesRead, copy);
                    bufferPos += copy;
                    bytesRead += copy;
                }
            }
        }

        return bytesRead;
    }

    /**
     * Returns the data byte at the given index.
     */
    public final byte getByte(final int idx)
    {
        return data[idx];
    }

    /**
     * Returns the data byte at the given index as an unsigned integer.
     */
    public final int getUnsignedByte(final int idx)
    {
        return ((int) data[idx]) & 0xff;
    }

    /**
     * Returns the 16 bit integer at the given index as an unsigned integer.
     */
    public final int getUnsignedShort(final int idx)
    {
        return ((data[idx] & 0xff) << 8) | (data[idx + 1] & 0xff);
    }

    /**
     * Returns the 32 bit integer at the given index.
     */
    public final int getInt(final int idx)
    {
        return ((data[idx] & 0xff) << 24) | ((data[idx + 1] & 0xff) << 16) | ((data[idx + 2] & 0xff) << 8) | (data[idx + 3] & 0xff);
    }

    /**
     * Resets any data read.
     */
    public final void reset()
    {
        if (source != null)
        {
            data = null;
            sourcePos = sourceStart;
        }
        bufferPos = 0;
        bufferLimit = (source == null) ? length : 0;
        remaining = 0;
    }

    /**
     * Initialises the type name derived from the type code.
     */
    private void initTypeName()
    {
        typeName = "" + (char) ((type >> 24) & 0xff) + (char) ((type >> 16) & 0xff) + (char) ((type >> 8) & 0xff) + (char) (type & 0xff);
    }
}
