package com.syveza.printApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The print screen: a shared file with no favourite printers opens the printers page to add one. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesPrintTest {

    @Test
    public void sharedFileWithoutFavouritesOpensAddPrinter() {
        Uri file = Uri.parse("file:///sdcard/report.pdf");
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, file);
        FavouritesPrintActivity print = Robolectric.buildActivity(FavouritesPrintActivity.class, share).setup().get();

        Intent next = shadowOf(print).getNextStartedActivity();
        assertEquals(PrinterSettingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("com.syveza.printApp.MainFrag.SHOW_ADD_PRINTERS", false));
        assertEquals(file, next.getParcelableExtra(Intent.EXTRA_STREAM));
        Robolectric.buildActivity(PrinterSettingsActivity.class, next).setup();
    }
}
