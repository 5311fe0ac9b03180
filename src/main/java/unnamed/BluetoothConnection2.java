package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface BluetoothConnection2 extends Closeable {

    /**
     * Callers use mode 1 for short status probes and mode 3 for the long-lived data connection.
     */
    void setMode(int mode) throws IOException;

    InputStream getInputStream() throws IOException;
    OutputStream getOutputStream() throws IOException;

    @Override
    void close() throws IOException;
}
