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
 * Bluetooth print: a job for a paired Bluetooth printer goes through the session that the
 * printer hands out (BluetoothPortDriver pushes the rendered image by OBEX; PrintStikPortDriver
 * sends it as StikCommandChannel data commands over the serial port) to Robolectric's socket,
 * where the printer answers each packet and keeps what it received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothPrintTest.PairedPrinter.class)
public class BluetoothPrintTest {

    private static final UUID OBEX = UUID.fromString("00001105-0000-1000-8000-00805f9b34fb");
    private static final UUID SERIAL = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

    /** The printer behind each socket the app opens: answers OBEX push or PrintStik commands by the service, keeps the data. */
    @Implements(BluetoothDevice.class)
    public static class PairedPrinter extends ShadowBluetoothDevice {
        static final ByteArrayOutputStream body = new ByteArrayOutputStream();
        static volatile UUID service;
        static volatile byte errorCode;

        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            service = uuid;
            final BluetoothSocket real = org.robolectric.shadow.api.Shadow.newInstanceOf(BluetoothSocket.class); // each connection its own socket
            final ShadowBluetoothSocket socket = shadowOf(real);
            final DataInputStream in = new DataInputStream(socket.getOutputStreamSink());
            final OutputStream out = socket.getInputStreamFeeder();
            final Thread printer = new Thread(() -> {
                try {
                    if (uuid.equals(SERIAL))
                        answerSerial(in, out);
                    else
                        answerObex(in, out);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            });
            printer.setDaemon(true);
            printer.start();
            return real;
        }

        /**
         * The serial port: a pocket photo printer's 32-byte status request gets its status; a PrintStik
         * gets an 8-byte header (864 data bytes after a data one) and answers an 8-byte acknowledgement.
         */
        private static void answerSerial(DataInputStream in, OutputStream out) throws IOException {
            final byte[] header = new byte[32];
            if (in.read(header, 0, 1) == 1 && header[0] == 0x55) {
                in.readFully(header, 1, 31);
                out.write(new byte[] { 0x55, 0x55, 0x01, 0x00, 0x03, 0x00, 0x55, errorCode, 0x2C, 0x01, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
                out.flush();
                return;
            }
            for (boolean more = true; more; more = in.read(header, 0, 1) == 1) {
                in.readFully(header, 1, 7);
                if (header[1] == 80) {
                    final byte[] chunk = new byte[864];
                    in.readFully(chunk);
                    body.write(chunk);
                }
                out.write(new byte[] { 6, 0x41, header[2], 0, 0, 0, 0, 3 });
                out.flush();
            }
        }

        private static void answerObex(DataInputStream in, OutputStream out) throws IOException {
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
        }
    }

    private static String sendToPrinter(AbstractPrinter printer, String... pages) throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PairedPrinter.body.reset();
        final java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        final PageSink session = printer.createSession();
        session.writeRaster(null, null, null);
        int sent = 0;
        for (int i = 0; i < pages.length; i++) {
            final File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page" + (i + 1) + ".jpg");
            try (FileOutputStream out = new FileOutputStream(image)) {
                out.write(pages[i].getBytes(StandardCharsets.US_ASCII));
            }
            // a page that takes a while to render: the job's sender has pushed the last one and waits for the next
            while (PairedPrinter.body.size() < sent || (i > 0 && !Thread.getAllStackTraces().entrySet().stream().anyMatch(thread -> !before.contains(thread.getKey())
                    && java.util.Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().equals(BluetoothBatch.class.getName())))))
                Thread.sleep(20);
            session.writeText(image.getPath(), i + 1, false);
            sent += pages[i].length();
        }
        session.onEnding();
        return new String(PairedPrinter.body.toByteArray(), StandardCharsets.US_ASCII);
    }

    private static String page(int lines) {
        final StringBuilder page = new StringBuilder();
        for (int i = 0; i < lines; i++)
            page.append(String.format("page line %5d\n", i));
        return page.toString();
    }

    @Test
    public void imageReachesThePairedPrinterByObexPush() throws Exception {
        final String page = page(100);
        assertEquals(page, sendToPrinter(new BluetoothPrinterDevice("Pocket Printer", "00:11:22:33:44:55"), page));
        assertEquals(OBEX, PairedPrinter.service);
    }

    /** Every page of a job is pushed, a page that comes while the sender waits for one too. */
    @Test
    public void everyPageOfAJobReachesThePrinter() throws Exception {
        assertEquals(page(100) + page(50), sendToPrinter(new BluetoothPrinterDevice("Pocket Printer", "00:11:22:33:44:55"), page(100), page(50)));
    }

    /** A PrintStik gets the file in 864-byte data commands over the serial port, then a zero chunk that ends it. */
    @Test
    public void printStikGetsTheFileInDataChunks() throws Exception {
        final String page = page(108); // two 864-byte chunks
        assertEquals(page + new String(new byte[864], StandardCharsets.US_ASCII),
                sendToPrinter(new PrintStikPrinterDevice("PrintStik", "00:11:22:33:44:77"), page));
        assertEquals(SERIAL, PairedPrinter.service);
    }

    /** A file that is not a whole number of chunks has its last part sent too, padded with zeros. */
    @Test
    public void printStikGetsTheLastPartialChunk() throws Exception {
        final String page = page(100); // 1600 bytes: one full chunk and 736 bytes
        assertEquals(page + new String(new byte[128 + 864], StandardCharsets.US_ASCII),
                sendToPrinter(new PrintStikPrinterDevice("PrintStik", "00:11:22:33:44:77"), page));
    }

    /** A pocket photo printer (its MAC prefix) is asked for its status; its error code becomes the job's state. */
    @Test
    public void pocketPhotoPrinterStatusMapsItsErrorCode() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PairedPrinter.errorCode = 0x02;
        final CodeDescriptor state = new BluetoothPrinterDevice("Pocket Photo", "00:1F:47:00:00:01").createSession().createSpoolFile();
        assertEquals(SERIAL, PairedPrinter.service);
        assertEquals(4, state.group);
        assertEquals(8, state.code);
        assertEquals(13, state.subcode);
    }
}
