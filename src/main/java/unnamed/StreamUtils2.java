package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams and other resources on cleanup paths: a null resource is skipped and a failure
 * to close is logged, not thrown.
 */
public final class StreamUtils2 {
    private StreamUtils2() {
    }

    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogFacade.logException(e);
            }
        }
    }

    public static void close(final Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeStream(final Closeable closeable) {
        closeQuietly(closeable);
    }
}
