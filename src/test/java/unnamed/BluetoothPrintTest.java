package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * Job 3, Bluetooth print: a job for a paired Bluetooth printer goes through the session that
 * BluetoothPrinterDevice hands out (BluetoothPortDriver), which pushes the rendered image by OBEX
 * over the RFCOMM socket; the printer behind Robolectric's socket answers each packet and keeps
 * the body it received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothPrintTest.ObexPrinter.class)
public class BluetoothPrintTest {

    /** The printer: answers CONNECT, PUT and DISCONNECT on the socket the app opens, keeps the body. */
    @Implements(BluetoothDevice.class)
    public static class ObexPrinter extends ShadowBluetoothDevice {
        static final ByteArrayOutputStream body = new ByteArrayOutputStream();
        static volatile UUID service;

        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            service = uuid;
            final BluetoothSocket real = super.createRfcommSocketToServiceRecord(uuid);
            final ShadowBluetoothSocket socket = shadowOf(real);
            final Thread printer = new Thread(() -> answer(new DataInputStream(socket.getOutputStreamSink()), socket.getInputStreamFeeder()));
            printer.setDaemon(true);
            printer.start();
            return real;
        }

        private static void answer(DataInputStream in, OutputStream out) {
            try {
                int op;
                do {
                    op = in.readUnsignedByte();
                    final byte[] rest = new byte[in.readUnsignedShort() - 3];
                    in.readFully(rest);
                    for (int i = op == 0x80 ? 4 : 0; i < rest.length;) {
                        final int id = rest[i] & 0xFF;
                        final int len = id >= 0xC0 ? 5 : id >= 0x80 ? 2 : ((rest[i + 1] & 0xFF) << 8) | (rest[i + 2] & 0xFF);
                        if (id == 0x48 || id == 0x49)
                            body.write(rest, i + 3, len - 3);
                        i += len;
                    }
                    out.write(op == 0x80 ? new byte[] { (byte) 0xA0, 0, 7, 0x10, 0, 0x01, 0x00 }
                            : new byte[] { (byte) (op == 0x02 ? 0x90 : 0xA0), 0, 3 });
                    out.flush();
                } while (op != 0x81);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void imageReachesThePairedPrinterByObexPush() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        final StringBuilder page = new StringBuilder();
        for (int i = 0; i < 100; i++)
            page.append("page line ").append(i).append('\n');
        final File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page1.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(page.toString().getBytes(StandardCharsets.US_ASCII));
        }

        final PageSink session = new BluetoothPrinterDevice("Pocket Printer", "00:11:22:33:44:55").createSession();
        session.writeRaster(null, null, null);
        session.writeText(image.getPath(), 1, false);
        session.onEnding();

        assertEquals(UUID.fromString("00001105-0000-1000-8000-00805f9b34fb"), ObexPrinter.service);
        assertEquals(page.toString(), new String(ObexPrinter.body.toByteArray(), StandardCharsets.US_ASCII));
    }
}
