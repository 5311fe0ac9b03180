package unnamed;

import java.io.InputStream;

// Wraps an input stream in another stream.
public interface StreamDecorator {
    /**
     * Returns a stream that reads its data from input.
     */
    public InputStream decorate( InputStream input );
}
