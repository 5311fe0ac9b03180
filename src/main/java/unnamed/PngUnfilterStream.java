package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads filtered PNG image rows from a stream and outputs the unfiltered samples.
 */
public final class PngUnfilterStream extends InputStream
{
    /**
     * The input stream to read the filtered rows from.
     */
    private final InputStream source;

    /**
     * The image width in pixels.
     */
    private final int width;

    /**
     * The image height in pixels.
     */
    private final int height;

    /**
     * The length of the current row in bytes.
     */
    private final int rowBytes;

    /**
     * The number of bytes per pixel.
     */
    private final int bytesPerPixel;

    /**
     * The total number of output bytes for the image.
     */
    private final int totalBytes;

    /**
     * The number of bytes output so far.
     */
    private int bytesRead;

    /**
     * The number of image rows output so far.
     */
    private int rowsRead;

    /**
     * The buffer for the current row.
     */
    private byte[] currentRow;

    /**
     * The buffer for the prior row.
     */
    private byte[] priorRow;

    /**
     * The index of the next byte to read from the current row.
     */
    private int bufferPos;

    /**
     * Constructs an instance to read from the given data stream.
     */
    public PngUnfilterStream(final InputStream source, final int width, final int height, final int bitsPerSample, final int samplesPerPixel, final int bytesPerPixel) throws MessageException
    {
        if (source == null)
            throw new IllegalArgumentException("Source stream must not be null");

        this.source = source;
        this.width = width;
        this.height = height;
        this.bytesPerPixel = bytesPerPixel;
        this.rowBytes = (bitsPerSample * width * samplesPerPixel + 7) / 8;
        totalBytes = rowBytes * height;
        bytesRead = 0;

        // Read the first row
        if (totalBytes > 0)
        {
            currentRow = new byte[rowBytes];
            priorRow = new byte[rowBytes];
            readNextRow();
        }
    }

    /**
     * Returns the next byte available or -1 if the end of the stream has been reached.
     */
    @Override
    public final int read() throws IOException
    {
        int result = -1;
        if (bytesRead < totalBytes)
        {
            // Read the byte at the current row index
            result = currentRow[bufferPos++] & 0xFF;

            // Read the next row if all the read the data has been read from this one
            if (bufferPos >= rowBytes)
            {
                try
                {
                    readNextRow();
                    bufferPos = 0;
                }
                catch (MessageException e)
                {
                    throw new IOException();
                }
            }
            bytesRead++;
        }
        return result;
    }

    /**
     * Closes the underlying data stream.
     */
    @Override
    public final void close() throws IOException
    {
        source.close();
    }

    /**
     * Returns the total number of expected bytes in the stream.
     */
    public final int getTotalBytes()
    {
        return totalBytes;
    }

    /**
     * Reads the next row from the stream, unfiltering the data.
     */
    private void readNextRow() throws MessageException
    {
        if ((width != 0) && (height != 0) && (rowsRead < height))
        {
            // Swap the current and prior data storage
            byte[] temp = priorRow;
            priorRow = currentRow;
            currentRow = temp;

            int filterType = 0;

            try
            {
                // Get the next filter type from the stream
                filterType = source.read();

                // Fill the row from the stream
                int bytesRead = 0;
                int count = 0;
                do
                {
                    count = source.read(currentRow, bytesRead, rowBytes - bytesRead);
                    bytesRead += (count != -1 ? count : 0);
                }
                while ((count != -1) && (bytesRead < rowBytes));
                if (bytesRead != rowBytes)
                    throw new MessageException("Bytes missing from row");

                /**
                 * Switch on type of filtering...
                 */
                switch (filterType)
                {
                    case 0: // Do nothing.
                        break;
                    case 1:
                        unfilterSub(currentRow, rowBytes, bytesPerPixel);
                        break;
                    case 2:
                        unfilterUp(currentRow, priorRow, rowBytes);
                        break;
                    case 3:
                        unfilterAverage(currentRow, priorRow, rowBytes, bytesPerPixel);
                        break;
                    case 4:
                        unfilterPaeth(currentRow, priorRow, rowBytes, bytesPerPixel);
                        break;
                    default:
                        throw new MessageException("Unknown filter type");
                }
            }
            catch (IOException e)
            {
                LogFacade.logException(e);
                throw new MessageException("Failed to read PNG filter type");
            }
            rowsRead++;
        }
    }

    /**
     * Reverses a filter 1 'Sub' filter applied by the encoder.
     */
    private static void unfilterSub(final byte[] curr, final int rowBytes, final int bytesPerPixel)
    {
        int i;
        for (i = bytesPerPixel; i < rowBytes; i++)
        {
            curr[i] = (byte) ((curr[i] & 0xFF) + (curr[i - bytesPerPixel] & 0xFF));
        }
    }

    /**
     * Reverses a filter 2 'Up' filter applied by the encoder.
     */
    private static void unfilterUp(final byte[] curr, final byte[] prev, final int rowBytes)
    {
        int i;
        for (i = 0; i < rowBytes; i++)
        {
            curr[i] = (byte) ((curr[i] & 0xFF) + (prev[i] & 0xFF));
        }
    }

    /**
     * Reverses filter 3 'Average' filter applied by the encoder.
     */
    private static void unfilterAverage(final byte[] curr, final byte[] prev, final int rowBytes, final int bytesPerPixel)
    {
        int i;
        for (i = 0; i < bytesPerPixel; i++)
        {
            curr[i] = (byte) ((curr[i] & 0xFF) + ((prev[i] & 0xFF) / 2));
        }
        for (i = bytesPerPixel; i < rowBytes; i++)
        {
            curr[i] = (byte) ((curr[i] & 0xFF) + (((curr[i - bytesPerPixel] & 0xFF) + (prev[i] & 0xFF)) / 2));
        }
    }

    /**
     * Returns whichever of the three neighbouring sample values is closest to the Paeth prediction.
     */
    private static int paethPredictor(final int a, final int b, final int c)
    {
        final int p = a + b - c;
        final int pa = Math.abs(p - a);
        final int pb = Math.abs(p - b);
        final int pc = Math.abs(p - c);
        if ((pa <= pb) && (pa <= pc))
            return a;
        else if (pb <= pc)
            return b;
        else
            return c;
    }

    /**
     * Reverses filter type 4 'Paeth' filter applied by the encoder.
     */
    private static void unfilterPaeth(final byte[] curr, final byte[] prev, final int rowBytes, final int bytesPerPixel)
    {
        for (int i = 0; i < bytesPerPixel; i++)
        {
            curr[i] = (byte) ((curr[i] & 0xFF) + (prev[i] & 0xFF));
        }
        for (int i = bytesPerPixel; i < rowBytes; i++)
        {
            curr[i] = (byte) ((curr[i] & 0xFF) + paethPredictor((curr[i - bytesPerPixel] & 0xFF), (prev[i] & 0xFF), (prev[i - bytesPerPixel] & 0xFF)));
        }
    }
}
