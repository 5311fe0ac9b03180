package com.syveza.printApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.CachedPrinterAddress;
import unnamed.ConnectionHandle;
import unnamed.PrinterExtras;

/**
 * The printer-choosing API: another app's CHOOSE_PRINTER_AND_SETTINGS_PRINT_SERVICE request opens
 * the print screen for a result, and the printer chosen there goes back to the caller with its
 * result code.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterChooserTest {

    @Test
    public void chooserOpensThePrintScreenAndReturnsTheChoice() {
        Intent choose = new Intent("com.directoffice.android.intent.action.CHOOSE_PRINTER_AND_SETTINGS_PRINT_SERVICE");
        PrinterManager manager = Robolectric.buildActivity(PrinterManager.class, choose).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult print = shadowOf(manager).getNextStartedActivityForResult();
        assertNotNull("print screen", print);
        assertEquals(FavouritesPrintActivity.class.getName(), print.intent.getComponent().getClassName());

        Intent chosen = new Intent();
        new PrinterExtras(chosen).setPrinter(ConnectionHandle.create(
                new CachedPrinterAddress.PrinterServiceDescriptor("Office", "Office", "127.0.0.1", "Office")));
        shadowOf(manager).receiveResult(print.intent, Activity.RESULT_OK, chosen);
        assertTrue(manager.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        assertEquals("Office", new PrinterExtras(shadowOf(manager).getResultIntent()).getPrinter().getInfo().getPrinterName());
    }
}
