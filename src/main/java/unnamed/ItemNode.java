package unnamed;

import android.content.Context;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends the images of one batch to their Bluetooth device by OBEX object push: CONNECT, one PUT
 * per file (Name, Type, Length, then Body parts and End of Body), DISCONNECT. The batch ends once
 * no new image came for a while.
 */
public final class ItemNode extends Thread
{
    private static final int OK = 0xA0;
    private static final int CONTINUE = 0x90;

    private final BluetoothBatch batch;
    private volatile boolean cancelled;
    private BluetoothConnection2 connection;
    private int maxPacket = 255;

    public ItemNode(final Context context, final BluetoothBatch batch)
    {
        super("BluetoothBatch");
        this.batch = batch;
    }

    public final void cancel()
    {
        this.cancelled = true;
        interrupt();
        closeConnection();
    }

    @Override
    public final void run()
    {
        try {
            Message3 msg;
            while (!this.cancelled && (msg = this.batch.next(2000)) != null) {
                send(msg);
            }
            if (this.cancelled) {
                this.batch.state = 3;
            }
        } catch (final Exception e) {
            LogFacade.logException(e);
            this.batch.state = 3;
        } finally {
            closeConnection();
        }
    }

    private void send(final Message3 msg) throws IOException
    {
        final PathResolver file = MediaScanner.take(msg.mUri);
        if (file == null) {
            throw new IOException("No file for " + msg.mUri);
        }
        this.connection = BluetoothFacade.openBluetoothConnection(msg.body);
        this.connection.connect(2);
        final OutputStream out = this.connection.getOutputStream();
        final DataInputStream in = new DataInputStream(this.connection.getInputStream());

        final byte[] connect = {(byte) 0x80, 0, 7, 0x10, 0, (byte) 0xFF, (byte) 0xFE};
        out.write(connect);
        out.flush();
        final byte[] reply = readResponse(in, OK);
        if (reply.length >= 4) {
            this.maxPacket = Math.min(0xFFFE, ((reply[2] & 0xFF) << 8) | (reply[3] & 0xFF));
        }

        final ByteArrayBuilder headers = new ByteArrayBuilder();
        headers.unicode(0x01, file.name);
        if (file.mimeType != null) {
            headers.ascii(0x42, file.mimeType);
        }
        headers.int4(0xC3, (int) file.length);
        final InputStream data = new FileInputStream(file.file);
        try {
            final byte[] buf = new byte[this.maxPacket];
            long left = file.length;
            boolean last = false;
            while (!last) {
                if (this.cancelled) {
                    throw new IOException("Bluetooth transfer cancelled");
                }
                final int room = this.maxPacket - 6 - headers.size();
                final int n = Math.max(0, data.read(buf, 0, (int) Math.min(room, left)));
                left -= n;
                last = left <= 0 || n == 0;
                headers.bytes(last ? 0x49 : 0x48, buf, n);
                writePacket(out, last ? 0x82 : 0x02, headers);
                readResponse(in, last ? OK : CONTINUE);
                headers.reset();
            }
        } finally {
            data.close();
        }
        writePacket(out, 0x81, headers);
        readResponse(in, OK);
        closeConnection();
    }

    private static void writePacket(final OutputStream out, final int opcode, final ByteArrayBuilder headers) throws IOException
    {
        final int length = 3 + headers.size();
        out.write(opcode);
        out.write(length >> 8);
        out.write(length);
        out.write(headers.buffer(), 0, headers.size());
        out.flush();
    }

    /** Reads one response packet and returns what follows its length field. */
    private static byte[] readResponse(final DataInputStream in, final int expected) throws IOException
    {
        final int code = in.readUnsignedByte();
        final int length = in.readUnsignedShort();
        final byte[] rest = new byte[Math.max(0, length - 3)];
        in.readFully(rest);
        if (code != expected) {
            throw new IOException("OBEX response 0x" + Integer.toHexString(code));
        }
        return rest;
    }

    private void closeConnection()
    {
        final BluetoothConnection2 conn = this.connection;
        this.connection = null;
        if (conn != null) {
            try {
                conn.close();
            } catch (final IOException e) {
                LogFacade.logException(e);
            }
        }
    }

    /** OBEX headers: the two high bits of the id give the form of the value. */
    private static final class ByteArrayBuilder extends java.io.ByteArrayOutputStream
    {
        final byte[] buffer()
        {
            return this.buf;
        }

        final void unicode(final int id, final String text) throws IOException
        {
            final byte[] value = (text + "\0").getBytes("UTF-16BE");
            bytes(id, value, value.length);
        }

        final void ascii(final int id, final String text) throws IOException
        {
            final byte[] value = (text + "\0").getBytes("US-ASCII");
            bytes(id, value, value.length);
        }

        final void int4(final int id, final int value)
        {
            write(id);
            write(value >>> 24);
            write(value >>> 16);
            write(value >>> 8);
            write(value);
        }

        final void bytes(final int id, final byte[] value, final int n)
        {
            write(id);
            write((n + 3) >> 8);
            write(n + 3);
            write(value, 0, n);
        }
    }
}
