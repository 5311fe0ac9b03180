package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcelable;

import com.syveza.printApp.PrintNotificationService;
import com.syveza.printApp.nfc.NfcConnectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * NFC: a tag on a Bluetooth printer (a URI record of the printer's site and a text record with its
 * Bluetooth address) starts NfcConnectActivity; the app turns Bluetooth on and the printer joins
 * the favourites under that address.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcPairTest {

    @Test
    public void tagPairsTheBluetoothPrinterItNames() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(app).grantPermissions(Manifest.permission.NFC);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        final PrintAppActivity printApp = PrintAppActivity.getInstance(app);
        // The system connects the app to its notification service.
        final Intent service = new Intent(app, PrintNotificationService.class);
        printApp.onServiceConnected(new ComponentName(app, PrintNotificationService.class),
                Robolectric.buildService(PrintNotificationService.class, service).create().get().onBind(service));

        final NdefMessage tag = new NdefMessage(NdefRecord.createUri("https://printer.device.example"),
                NdefRecord.createTextRecord("en", "00:11:22:33:44:55"));
        Robolectric.buildActivity(NfcConnectActivity.class, new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] { tag })).setup();

        Printer2 printer = null;
        for (int i = 0; i < 100 && printer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            for (final Printer2 p : printApp.getFavourites().getPrinters()) {
                printer = p.getInfo().getConnectionType() == PrinterInfo3.ConnectionType.BLUETOOTH ? p : printer;
            }
        }
        assertNotNull("Bluetooth printer in the favourites", printer);
        assertEquals("00:11:22:33:44:55", printer.getInfo().getAddress());
    }
}
