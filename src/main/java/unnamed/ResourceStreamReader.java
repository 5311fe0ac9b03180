package unnamed;

import java.io.IOException;

/**
 * Implementation of a Binary Reader backed by a resource stream loaded
 * through the class loader.
 */
public final class ResourceStreamReader extends BinaryStreamReader {

    /**
     * Name of the resource, as passed to {@link Class#getResourceAsStream(String)}.
     */
    private final String resourceName;

    /**
     * Constructor.  Opens the named resource as a Binary Reader.
     *
     * @param path path to the resource
     * @throws ConfigException if the resource cannot be opened as a stream
     */
    public ResourceStreamReader(final String path) throws ConfigException {
        this.resourceName = path;
        // rewind opens the resource. A missing resource leaves stream null, which is checked right
        // after.
        this.rewind();
        if (this.stream == null) {
            // We've got problems.
            throw new ConfigException("Failed to convert resource " + path + " to stream");
        }
    }

    @Override
    protected final void rewind() {
        try {
            this.close();
            this.open();
        } catch ( IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void open() throws IOException {
        // getResourceAsStream resolves names relative to this class's package unless they start
        // with '/'. It returns null when nothing is found.
        this.stream = this.getClass().getResourceAsStream(this.resourceName);
        this.position = 0;
    }
}
