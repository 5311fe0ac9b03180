package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Bluetooth: the printer list's Bluetooth search runs on the adapter (Robolectric's
 * shadow); a found device that offers object transfer and is an imaging device becomes a
 * Bluetooth printer, a phone does not, and the end of the scan finishes the search.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothDiscoveryTest {

    private static Intent found(String name, String mac, int deviceClass) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, deviceClass)));
        return new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
    }

    @Test
    public void printerFoundByTheScanIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        final List<PrinterInfo3> printers = new ArrayList<PrinterInfo3>();
        final CountDownLatch finished = new CountDownLatch(1);
        final int[] code = new int[1];
        BluetoothDiscoveryFactory search = new BluetoothDiscoveryFactory(new DiscoveryCallback() {
            public void printerLocated(PrinterInfo3 printer) {
                printers.add(printer);
            }

            public void invalidCredentials(String name) {
            }

            public void finished(int responseCode) {
                code[0] = responseCode;
                finished.countDown();
            }
        });
        search.begin();
        for (int i = 0; i < 100 && !BluetoothAdapter.getDefaultAdapter().isDiscovering(); i++)
            Thread.sleep(20);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        // object transfer service, imaging major class, printer minor class
        app.sendBroadcast(found("Office Printer", "00:11:22:33:44:55", 0x100680));
        // object transfer service, phone major class
        app.sendBroadcast(found("Phone", "00:11:22:33:44:66", 0x10020C));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        try {
            assertTrue(finished.await(5, TimeUnit.SECONDS));
        } finally {
            search.end();
        }
        assertEquals(0, code[0]);
        assertEquals(1, printers.size());
        assertTrue(printers.get(0) instanceof BluetoothPrinterDevice);
        assertEquals("Office Printer", printers.get(0).getPrinterName());
        assertEquals("00:11:22:33:44:55", printers.get(0).getAddress());
    }
}
