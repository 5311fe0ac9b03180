package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The worker of one BluetoothBatch: pushes each of its files to the batch's device over OBEX
 * Object Push (CONNECT, one PUT per file, DISCONNECT), and sets the batch's state as it goes.
 */
public final class ItemNode extends Thread {
    private static final int MAX_PACKET = 0x2000;
    private final Context context;
    private final BluetoothBatch batch;
    private volatile boolean cancelled;
    private BluetoothConnection2 connection;

    public ItemNode(final Context context, final BluetoothBatch batch) {
        super("BluetoothOpp");
        this.context = context;
        this.batch = batch;
    }

    public void cancel() {
        cancelled = true;
        interrupt();
        closeQuietly();
    }

    @Override
    public void run() {
        batch.state = 1;
        try {
            Message3 msg = batch.next(0);
            connection = BluetoothConnection.openObex(BluetoothAdapter.getDefaultAdapter(), msg.body);
            connection.setMode(2);
            final OutputStream out = connection.getOutputStream();
            final DataInputStream in = new DataInputStream(connection.getInputStream());
            // CONNECT: version 1.0, no flags, the largest packet this side takes.
            send(out, 0x80, new byte[] {0x10, 0, (byte) (MAX_PACKET >> 8), (byte) MAX_PACKET});
            expect(in, 0xA0, 4);
            for (int i = 0; (msg = batch.next(i)) != null && !cancelled; i++)
                put(out, in, msg);
            send(out, 0x81, new byte[0]);
            expect(in, 0xA0, 0);
            batch.state = cancelled ? 3 : 2;
        } catch (final IOException e) {
            LogFacade.logException(e);
            batch.state = 3;
        } finally {
            closeQuietly();
        }
    }

    private void put(final OutputStream out, final DataInputStream in, final Message3 msg) throws IOException {
        final InputStream file = context.getContentResolver().openInputStream(msg.mUri);
        try {
            final ByteArrayOutputStream data = new ByteArrayOutputStream();
            final byte[] chunk = new byte[4096];
            for (int n; (n = file.read(chunk)) > 0;)
                data.write(chunk, 0, n);
            final byte[] body = data.toByteArray();
            final ByteArrayOutputStream headers = new ByteArrayOutputStream();
            final String name = msg.mUri.getLastPathSegment();
            final byte[] unicodeName = (name + "\0").getBytes("UTF-16BE");
            header(headers, 0x01, unicodeName);
            header(headers, 0x42, (msg.mimeType + "\0").getBytes("US-ASCII"));
            headers.write(0xC3);
            writeInt(headers, body.length);
            int offset = 0;
            byte[] first = headers.toByteArray();
            final int room = MAX_PACKET - 3 - 3;
            do {
                final int n = Math.min(body.length - offset, room - first.length);
                final boolean last = offset + n == body.length;
                final ByteArrayOutputStream packet = new ByteArrayOutputStream();
                packet.write(first);
                header(packet, last ? 0x49 : 0x48, slice(body, offset, n));
                send(out, last ? 0x82 : 0x02, packet.toByteArray());
                expect(in, last ? 0xA0 : 0x90, 0);
                offset += n;
                first = new byte[0];
            } while (offset < body.length && !cancelled);
        } finally {
            file.close();
        }
    }

    private static byte[] slice(final byte[] data, final int offset, final int length) {
        final byte[] part = new byte[length];
        System.arraycopy(data, offset, part, 0, length);
        return part;
    }

    private static void header(final ByteArrayOutputStream out, final int id, final byte[] value) {
        out.write(id);
        out.write((value.length + 3) >> 8);
        out.write(value.length + 3);
        out.write(value, 0, value.length);
    }

    private static void writeInt(final ByteArrayOutputStream out, final int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void send(final OutputStream out, final int opcode, final byte[] payload) throws IOException {
        final int length = payload.length + 3;
        out.write(new byte[] {(byte) opcode, (byte) (length >> 8), (byte) length});
        out.write(payload);
        out.flush();
    }

    /** Reads one response and throws unless its code is the one expected. */
    private static void expect(final DataInputStream in, final int code, final int fixed) throws IOException {
        final int response = in.readUnsignedByte();
        final int length = in.readUnsignedShort();
        in.skipBytes(length - 3);
        if (response != code)
            throw new IOException(String.format("OBEX response 0x%02X", response));
    }

    private void closeQuietly() {
        final BluetoothConnection2 c = connection;
        if (c != null) {
            try {
                c.close();
            } catch (final IOException e) {
                LogFacade.logException(e);
            }
        }
    }
}
