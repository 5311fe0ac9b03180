package com.syveza.printApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import unnamed.CachedPrinterAddress;
import unnamed.ConnectionHandle;
import unnamed.PrintAppActivity;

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

    @Test
    public void favouriteIsRenamedAndRemovedThroughItsRowMenu() {
        PrintAppActivity app = PrintAppActivity.getInstance2(RuntimeEnvironment.getApplication());
        ConnectionHandle office = ConnectionHandle.create(
                new CachedPrinterAddress.PrinterServiceDescriptor("Office", "Office", "127.0.0.1", "Office"));
        app.getFavourites().addPrinter(office);
        Intent favourites = new Intent(RuntimeEnvironment.getApplication().getString(R.string.action_favourites));
        PrinterSettingsActivity printers = Robolectric.buildActivity(PrinterSettingsActivity.class, favourites).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        rowMenu(printers, "Rename");
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.normalinputText)).setText("Front desk");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Front desk", app.getFavourites().getPrinterAt(0).getInfo().getPrinterName());

        rowMenu(printers, "Remove");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, app.getFavourites().getSize());
    }

    /** Taps the first favourite row's menu button and the item with the given title. */
    private static void rowMenu(PrinterSettingsActivity printers, String title) {
        printers.findViewById(R.id.options_menu_anchor).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
