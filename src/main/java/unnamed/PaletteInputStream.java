package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implements an InputStream that reads bytes from a two dimensional array of palette
 * entries in column major order or -1 when exhausted.
 */
public final class PaletteInputStream extends InputStream
{
    /**
     * The palette to read from.
     */
    private final int[][] palette;

    /**
     * The input image width in pixels.
     */
    private final int width;

    /**
     * The current column index.
     */
    private int column;

    /**
     * The current row index.
     */
    private int row;

    /**
     * The number of bytes left to read.
     */
    private int remaining;

    /**
     * Constructs an instance from the given palette.
     */
    PaletteInputStream(final int height, final int width, final int[][] palette)
    {
        if (palette == null)
            throw new IllegalArgumentException("Palette must not be null");
        this.width = width;
        this.palette = palette;
        column = 0;
        row = 0;
        remaining = height * width;
    }

    /**
     * Returns the next byte available to read from the palette or -1 at the end of the stream.
     */
    @Override
    public final int read() throws IOException
    {
        int result;
        if (remaining > 0)
        {
            // Read the value at the current position
            int value = palette[column++][row];
            if (column == width)
            {
                column = 0;
                row++;
            }
            remaining--;
            result = value & 0xFF;
        }
        else
        {
            result = -1;
        }
        return result;
    }
}
