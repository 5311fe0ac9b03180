package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class UsbOutputStream extends OutputStream
{
    UsbEndpointInfo endpoint;
    UsbConnection transport;

    public UsbOutputStream(UsbConnection connection, UsbEndpointInfo endpoint)
    {
        transport = connection;
        this.endpoint = endpoint;
    }

    @Override
    public final void write(int oneByte) throws IOException
    {
        byte[] b = new byte[1];
        b[0] = (byte)oneByte;
        write(b);
    }

    @Override
    public final void write(byte[] buffer) throws IOException
    {
        // Without both transport and endpoint, nothing is sent and 0 is logged. The transfer
        // result is logged, and a failed transfer raises an IOException.
        int result = (transport != null && endpoint != null)
            ? transport.bulkTransfer(endpoint, buffer, buffer.length, 10000)
            : 0;
        LogFacade.warn("write bytes:" + result);
        if (result < 0)
            throw new IOException("bulk transfer failed: " + result);
    }
}
