package unnamed;

import java.io.IOException;

/**
 * BinaryReader over a file resource opened by path.
 */
public final class FileStreamReader extends BinaryStreamReader {
    /** path to a file */
    private final String path;
    /** the file resource */
    private FileResource file;

    /**
     * Constructor.  Creates a new Binary Reader from a File Path on the
     * Filesystem. This reader will be able to seek forwards and backwards.
     *
     * @param filePath the path to the file to open as a Binary Reader
     * @throws IOException if an I/O exception occurs
     */
    public FileStreamReader(final String filePath) throws IOException {
        // open runs before computeLength, which reads the file handle that open assigns.
        this.path = filePath;
        this.open();
        this.length = this.computeLength();
    }

    @Override
    public final void close() throws IOException {
        try {
            super.close();
            // Clearing the handle makes a second close skip it. rewind closes and then reopens it.
            if (this.file != null) {
                this.file.close();
                this.file = null;
            }
        } catch (IOException e) {
            LogFacade.logException( e );
        }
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
        this.file = (FileResource) ResourceOpener.openResource(
                this.path,
                WifiService.getHostName()
        );
        // A missing file fails with IOException after position has already been reset to 0.
        if ( this.file.exists() ) {
            this.stream = this.file.openInputStream();
        } else {
            this.file.close();
            this.file = null;
            throw new IOException();
        }
    }

    /**
     * Yields 0 when the length is unknown or the query fails, so the base class's -1 marker is
     * never stored here.
     */
    private long computeLength() {
        long result = 0;
        try {
            // Ask the file resource for its length.
            final long tmp = this.file.getLength();
            // -1 means the length is unknown.
            if (tmp != -1) {
                result = tmp;
            }

        } catch (IOException e) {
            LogFacade.logException( e );
        }

        return result;
    }
}
