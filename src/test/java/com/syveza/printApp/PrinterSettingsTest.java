package com.syveza.printApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Printer management: the favourites page (tab 0) offers Add printer, which opens the add-printer
 * page; the jobs page (tab 1) hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterSettingsTest {

    @Test
    public void favouritesOfferAddPrinterAndJobsDoNot() {
        Intent favourites = new Intent(RuntimeEnvironment.getApplication().getString(R.string.action_favourites));
        PrinterSettingsActivity printers = Robolectric.buildActivity(PrinterSettingsActivity.class, favourites).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = (TabLayout) printers.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());

        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, printers.findViewById(R.id.btnAdd).getVisibility());

        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        View add = printers.findViewById(R.id.btnAdd);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertNull(printers.getSupportFragmentManager().findFragmentByTag("AddPrinters"));
        add.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(printers.getSupportFragmentManager().findFragmentByTag("AddPrinters"));
    }
}
