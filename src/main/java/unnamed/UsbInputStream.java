/*
 * Reads a USB printer's bulk IN endpoint as an InputStream, passing a fixed 10000 timeout argument
 * on each transfer.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class UsbInputStream extends InputStream
{
    UsbEndpointInfo endpoint;
    UsbConnection transport;

    public UsbInputStream(UsbConnection connection, UsbEndpointInfo endpoint)
    {
        transport = connection;
        this.endpoint = endpoint;
    }

    @Override
    public final int read() throws IOException
    {
        final byte[] b = new byte[1];
        if (read(b) < 0)
            return -1;

        // The mask turns the signed byte into 0 to 255, keeping it apart from the -1 end marker.
        return b[0] & 0xFF;
    }

    @Override
    public final int read(byte[] buffer) throws IOException
    {
        return transport.bulkTransfer(endpoint, buffer, buffer.length, 10000);
    }
}
