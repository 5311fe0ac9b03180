package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface BluetoothConnection2 extends Closeable {

    /**
     * Callers use 1 retry for short status probes and 3 for the long-lived data connection.
     */
    void connect(int retries) throws IOException;

    InputStream getInputStream() throws IOException;
    OutputStream getOutputStream() throws IOException;

    @Override
    void close() throws IOException;
}
