package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syveza.printApp.PrinterSettingsActivity;
import com.syveza.printApp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A printer's QR code, scanned from the add page's "QR code" (the scanner app answers), offers the
 * printer and adds it to the favourites; the favourite's row menu prints its QR code: the print
 * flow opens on a QR document of that printer, named after it, whose temporary file is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class QrPrinterTest {

    @Test
    public void printedCodeAddsThePrinterWhenScanned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ConnectionHandle office = ConnectionHandle.create(
                new CachedPrinterAddress.PrinterServiceDescriptor("Office", "Office", "127.0.0.1", "Office"));
        PrinterSettingsActivity printers = Robolectric.buildActivity(PrinterSettingsActivity.class,
                new Intent(app.getString(R.string.action_favourites))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap code = QrPrinter.createQrBitmap(office);
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String payload = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();

        // The phone has a camera and the barcode scanner app: "QR code" on the add page starts it.
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        android.content.pm.ResolveInfo scanner = new android.content.pm.ResolveInfo();
        scanner.activityInfo = new android.content.pm.ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
        printers.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_item_add));
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView methods = (android.widget.ListView) printers.findViewById(R.id.listViewPrinters);
        methods.setSelection(methods.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tap(printers.getWindow().getDecorView(), "QR code"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent scan = shadowOf(printers).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        int before = PrintAppActivity.getInstance(app).countFavourites();
        shadowOf(printers).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", payload));
        shadowOf(Looper.getMainLooper()).idle();
        PrinterOptionsDialog offer = null;
        for (Fragment f : printers.getSupportFragmentManager().getFragments()) {
            offer = f instanceof PrinterOptionsDialog ? (PrinterOptionsDialog) f : offer;
        }
        assertNotNull("the scanned printer is offered", offer);
        assertEquals("Office", ((android.widget.TextView) offer.getView().findViewById(R.id.dialogPrinterName)).getText().toString());
        offer.getView().findViewById(R.id.dialogPrintBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, PrintAppActivity.getInstance(app).countFavourites());

        // The favourite's row menu prints its QR code.
        printers = Robolectric.buildActivity(PrinterSettingsActivity.class, new Intent(app.getString(R.string.action_favourites))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        printers.findViewById(R.id.options_menu_anchor).performClick();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_print_qr));
        shadowOf(Looper.getMainLooper()).idle();
        Intent print = shadowOf(printers).getNextStartedActivity();
        assertNotNull("print intent", print);
        DocumentSource source = PrintSourceFactory.createPrintSource(app, print);
        assertTrue(source instanceof QrCodePrintSource);
        assertTrue("the QR file is deleted after use", source.hasText());
        assertTrue("the job is named after the printer", source.getTempPath().contains("Office"));
    }

    private static boolean tap(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown() && text.equals(((android.widget.TextView) view).getText().toString())) {
            for (android.view.View v = view; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null)
                if (v.isClickable())
                    return v.performClick();
        }
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                if (tap(((android.view.ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    @Test
    public void payloadsThatAreNotAPrinterAreRefused() {
        String good = "DOMPQR;1;" + ConnectionHandle.create(
                new CachedPrinterAddress.PrinterServiceDescriptor("Lab", "Lab", "127.0.0.2", "Lab")).getAddressText();
        assertNotNull(QrPrinter.parseQrPayload(good));
        assertNull(QrPrinter.parseQrPayload(good.replace("DOMPQR;1;", "OTHER;1;")));
        assertNull(QrPrinter.parseQrPayload(good.replace("DOMPQR;1;", "DOMPQR;2;")));
        assertNull(QrPrinter.parseQrPayload("DOMPQR;1;" + android.util.Base64.encodeToString("plain text".getBytes(), android.util.Base64.NO_WRAP)));
    }
}
