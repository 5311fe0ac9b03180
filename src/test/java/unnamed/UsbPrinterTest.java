package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.syveza.printApp.R;
import com.syveza.printApp.usb.UnsupportedUSBActivity;
import com.syveza.printApp.usb.UsbConnectActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/**
 * A USB printer plugged in: the system starts UsbConnectActivity (through UsbConnectLicenseCheck) with the attach intent, the app
 * asks for permission, the grant's broadcast reaches the app's monitor, which reads the printer's
 * IEEE 1284 ID over the control endpoint. A model the app knows joins the favourites and a job sent
 * to it reaches the bulk endpoint; an unknown one is sent to the test page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbPrinterTest.PrinterDevice.class)
public class UsbPrinterTest {

    /** The printer behind Robolectric's connection: answers GET_DEVICE_ID and GET_PORT_STATUS. */
    @Implements(UsbDeviceConnection.class)
    public static class PrinterDevice extends ShadowUsbDeviceConnection {
        static String deviceId;
        static final ByteArrayOutputStream received = new ByteArrayOutputStream();
        /** The most bytes that one bulk transfer takes. */
        static int chunk = Integer.MAX_VALUE;

        @Implementation
        protected int controlTransfer(int type, int request, int value, int index, byte[] buffer, int length, int timeout) {
            if (type == 0xA1 && request == 0) {
                final byte[] id = deviceId.getBytes(StandardCharsets.US_ASCII);
                buffer[0] = (byte) ((id.length + 2) >> 8);
                buffer[1] = (byte) (id.length + 2);
                System.arraycopy(id, 0, buffer, 2, id.length);
                return id.length + 2;
            }
            if (type == 0xA1 && request == 1) {
                buffer[0] = 0x18; // selected, no error
                return 1;
            }
            return length;
        }

        @Implementation
        protected boolean claimInterface(UsbInterface intf, boolean force) {
            return true;
        }

        @Implementation
        protected boolean releaseInterface(UsbInterface intf) {
            return true;
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            final int taken = Math.min(length, chunk);
            received.write(buffer, 0, taken);
            return taken;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);

    private UsbDevice plugIn(String id) {
        PrinterDevice.deviceId = id;
        final UsbInterface printer = new UsbInterface(0, 0, null, 7, 1, 2);
        printer.setEndpoints(new UsbEndpoint[] { new UsbEndpoint(0x01, 2, 512, 0), new UsbEndpoint(0x81, 2, 512, 0) });
        final UsbConfiguration config = new UsbConfiguration(1, null, 0x80, 50);
        config.setInterfaces(new UsbInterface[] { printer });
        final UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x04B8, 0x0005, 0, 0, 0, "Acme", "Printer", "1.0",
                new UsbConfiguration[] { config }, null, false, false, false, false, false).build(new android.hardware.usb.IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return null;
                    }
                });
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        // The system starts the activity that the manifest names for the attach.
        Robolectric.buildActivity(UsbConnectActivity.class, new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, device)).setup();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // The user grants the permission that the app asked for.
        app.sendBroadcast(new Intent(app.getString(R.string.printAppContext)).putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    @Test
    public void knownPrinterJoinsFavouritesAndItsJobReachesTheBulkEndpoint() throws Exception {
        final PrintAppActivity printApp = PrintAppActivity.getInstance(app);
        printApp.printStatusRegistry.put("Acme Laser 10", 131072, System.currentTimeMillis());
        plugIn("MFG:Acme;MDL:Laser 10;CMD:POSTSCRIPT;");

        Printer2 printer = null;
        for (int i = 0; i < 100 && printer == null; i++) {
            Thread.sleep(50);
            for (final Printer2 p : printApp.getFavourites().getPrinters()) {
                printer = p.getInfo().getConnectionType() == PrinterInfo3.ConnectionType.USB ? p : printer;
            }
        }
        assertNotNull("USB printer in the favourites", printer);
        assertEquals("Acme Laser 10", printer.getInfo().getModel());

        final byte[] job = "%!PS\nshowpage\n".getBytes(StandardCharsets.US_ASCII);
        final PageWriter out = printer.openStream(null);
        out.writeObject("job", null);
        out.write(job);
        out.finishDocument();
        assertEquals("%!PS\nshowpage\n", new String(PrinterDevice.received.toByteArray(), StandardCharsets.US_ASCII));
    }

    @Test
    public void aJobThatTheDeviceTakesInPartsReachesItWhole() throws Exception {
        final PrintAppActivity printApp = PrintAppActivity.getInstance(app);
        printApp.printStatusRegistry.put("Acme Laser 10", 131072, System.currentTimeMillis());
        plugIn("MFG:Acme;MDL:Laser 10;CMD:POSTSCRIPT;");
        Printer2 printer = null;
        for (int i = 0; i < 100 && printer == null; i++) {
            Thread.sleep(50);
            for (final Printer2 p : printApp.getFavourites().getPrinters()) {
                printer = p.getInfo().getConnectionType() == PrinterInfo3.ConnectionType.USB ? p : printer;
            }
        }
        PrinterDevice.received.reset();
        PrinterDevice.chunk = 5;
        try {
            final PageWriter out = printer.openStream(null);
            out.writeObject("job", null);
            out.write("%!PS\nshowpage\n".getBytes(StandardCharsets.US_ASCII));
            out.finishDocument();
            assertEquals("%!PS\nshowpage\n", new String(PrinterDevice.received.toByteArray(), StandardCharsets.US_ASCII));
        } finally {
            PrinterDevice.chunk = Integer.MAX_VALUE;
            PrinterDevice.received.reset();
        }
    }

    @Test
    public void unknownModelIsSentToTheTestPage() {
        plugIn("MFG:Acme;MDL:Mystery 1;CMD:XYZ;");
        final Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UnsupportedUSBActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Acme Mystery 1", next.getStringExtra("com.syveza.printApp.PRINTER_NAME"));
    }

    /** A printer whose device id was never read still names its job, as "unknown". */
    @Test
    public void aPrinterWithoutADeviceIdNamesItsJobUnknown() {
        final PageSink sink = new PrintJobHandler(new PrinterEntry());
        assertEquals(TrackerFacade.encodeKeyValue("1284 Id", null), sink.getFileName());
    }
}
