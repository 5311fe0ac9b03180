package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    static final void closeStream(Closeable supportClass) {
        if (supportClass != null) {
            try {
                supportClass.close();
            } catch (IOException e) {
                LogFacade.logException(e);
            }
        }
    }

    static final void closeSource(TemplateDocument document) {
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                LogFacade.logException(e);
            }
        }
    }

    /**
     * Copies the input stream into a temporary file registered under fileName
     * and returns the name of that file. If the file cannot be registered,
     * nothing is written.
     *
     */
    static final String convertStream(InputStream sourceStream,
                                      String fileName) throws IOException {
        int streamId;
        OutputStream proxyStream = null;
        try {
            streamId = TempFileManager.registerFile(fileName);
            if (streamId != -1)
            {
                proxyStream = TempFileManager.openOutputStream(streamId);

                final byte[] buffer = new byte[1024];
                int bytesRead = sourceStream.read(buffer);

                while (bytesRead >= 0) {
                    if (bytesRead > 0) {
                        proxyStream.write(buffer, 0, bytesRead);
                    }
                    bytesRead = sourceStream.read(buffer);
                }
                proxyStream.flush();
            }
            return TempFileManager.getFileName(streamId);
        } catch (IOException e) {
            LogFacade.logException(e);
            // Rethrow so that it can be handled by caller
            throw e;
        } finally {
            closeStream(proxyStream);
        }
    }
}
