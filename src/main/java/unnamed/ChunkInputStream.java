package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Implements an InputStream that reads bytes from a series of PNG data chunks.
 */
public final class ChunkInputStream extends InputStream
{
    /**
     * The data chunks to read from.
     */
    private final List<PngChunk> chunks;

    /**
     * The internal buffer.
     */
    private final byte[] buffer;

    /**
     * The index of the next chunk to be read.
     */
    private int chunkIndex;

    /**
     * The valid length of the buffer.
     */
    private int bufferLength;

    /**
     * The index of the next byte to read from the buffer.
     */
    private int bufferPos;

    /**
     * Constructs an instance from the given chunks.
     */
    public ChunkInputStream(final List<PngChunk> chunks)
    {
        if (chunks == null)
            throw new IllegalArgumentException("Null data chunks not allowed");
        this.chunks = chunks;
        buffer = new byte[512];
        bufferLength = 0;
        bufferPos = 0;
    }

    /**
     * Returns the next byte available to read from the chunks or -1 at the end of the stream.
     */
    @Override
    public final int read() throws IOException
    {
        if (bufferPos >= bufferLength)
            fillBuffer();
        return bufferPos >= bufferLength ? -1 : buffer[bufferPos++] & 0xFF;
    }

    /**
     * Refills the buffer from the chunks, moving past chunks that have no more data.
     */
    private void fillBuffer() throws IOException
    {
        bufferPos = 0;
        bufferLength = 0;
        while ((chunkIndex < chunks.size()) && (bufferPos >= bufferLength))
        {
            final PngChunk chunk = chunks.get(chunkIndex);
            try
            {
                bufferLength = chunk.read(buffer);
            }
            catch (MessageException e)
            {
                throw new IOException("Missing chunk data");
            }

            // Advance to the next chunk if the current one is at the end of its valid data
            if (bufferLength == 0)
                ++chunkIndex;
        }
    }
}
