/*
 * Static helpers for copying, skipping and reading InputStreams, plus bufferStream, which copies a
 * stream into a TempFileManager temp file and wraps that file in a ReopenableFileStream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static utility collection for Streams.
 */
public final class StreamUtil {

    /**
     * Copies the stream into a temporary file and returns a reader over it,
     * or null if the stream is null or copying fails. Both streams are closed.
     */
    public static BinaryReader bufferStream(InputStream stream) {
        ReopenableFileStream result = null;
        // The temp file is created and opened even when stream is null; null input then returns
        // null.
        final int tempFile = TempFileManager.createTempFile();
        final OutputStream tempOut = TempFileManager.openOutputStream(tempFile);
        try {
            if (stream != null) {
                copyStream(stream, tempOut);
                result = new ReopenableFileStream(tempFile);
            }
        } catch (IOException e) {
            // A copy failure is logged and null is returned; both streams are still closed in
            // finally.
            LogFacade.logException(e);
        } finally {

            if (tempOut != null ) {
                try {
                    tempOut.close();
                } catch (IOException e) {
                    LogFacade.logException(e);
                }
            }

            if (stream != null ) {
                try {
                    stream.close();
                } catch (IOException e) {
                    LogFacade.logException(e);
                }
            }
        }
        return result;
    }

    public final static void copyStream(final InputStream source, final OutputStream dest) throws IOException {
        byte[] buffer = new byte[4096];
        int readBytes;
        // Copies in 4096-byte chunks until read returns no data; dest is flushed but left open.
        while ((readBytes = source.read(buffer)) > 0) {
            dest.write(buffer, 0, readBytes);
        }
        dest.flush();
    }

    public final static void skipFully(final InputStream cis, final int bytesInCompressedReader) throws IOException {
        for (long toSkip = bytesInCompressedReader; toSkip > 0; ) {
            final long ingested = cis.skip(toSkip);
            // A skip with no progress throws, e.g. when the stream ends before all bytes are
            // skipped, so the loop cannot spin forever.
            if (ingested <= 0) {
                throw new IOException("Zero bytes skipped!");
            }
            toSkip -= ingested;
        }
    }

    // Reads whatever becomes available within five seconds, polling every 100 ms.
    public static int readWithTimeout(InputStream stream, byte[] magic) throws IOException {
        final long timeout = System.currentTimeMillis() + (5 * 1000);
        int totalBytes = 0;
        try {
            while ((System.currentTimeMillis() < timeout) && (totalBytes < magic.length)) {
                // Reading only what available() reports keeps read from blocking past the
                // deadline; e.g. a 4-byte magic with 2 bytes available reads 2, then polls for the
                // rest.
                int thisBytes = Math.min(stream.available(), magic.length - totalBytes);
                if (thisBytes > 0) {
                    int read = stream.read(magic, totalBytes, thisBytes);
                    if (read == -1) {
                        return totalBytes;
                    } else {
                        if ((totalBytes += read) == magic.length) {
                            return totalBytes;
                        }
                    }
                } else {
                    Thread.sleep(100);
                }
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and the bytes read so far are returned.
            LogFacade.logException(e);
        }
        return totalBytes;
    }
}
