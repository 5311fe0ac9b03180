package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Reads from a byte array via streams.
 */
public final class ByteArrayStreamReader extends BinaryStreamReader {

    /**
     * Constructor.  Creates a new byte-array reader over the whole array.
     *
     * @param data bytes of data
     */
    public ByteArrayStreamReader(final byte[] data) {
        super(new ByteArrayInputStream(data), data.length);
    }

    /**
     * Reads from the start of buffer. length only sets the reported length, not how many bytes the
     * stream delivers.
     */
    public ByteArrayStreamReader(final byte[] buffer, final int length) {
        super(new ByteArrayInputStream(buffer), length);
    }

    @Override
    protected final void rewind() {

        try {
            // Close the stream
            this.close();

            // Reopen the Stream
            this.open();
        } catch (IOException e) {
            LogFacade.logException( e );
        }
    }

    @Override
    public final void open() throws IOException {
        this.position = 0;
        // reset returns a ByteArrayInputStream to its mark, which is the start unless mark was
        // called.
        this.stream.reset();
    }

    @Override
    public final void close() throws IOException {
        // Nothing to release: the byte array stays readable after a reset.
    }
}
