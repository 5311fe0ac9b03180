package com.syveza.printApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The printer-choosing API's option list (GET_PRINT_OPTIONS): the options another app may offer,
 * each label with the action that PrinterManager handles for it. The chooser itself, run as a
 * calling app runs it, is AddByAddressPrintTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterChooserTest {

    @Test
    public void printOptionsPairEachLabelWithItsAction() {
        Application app = RuntimeEnvironment.getApplication();
        PrinterManager manager = Robolectric.buildActivity(PrinterManager.class, new Intent(app.getString(R.string.action_get_print_options))).setup().get();
        Intent options = shadowOf(manager).getResultIntent();
        List<String> labels = options.getStringArrayListExtra(app.getString(R.string.intentExtraLabelList));
        List<String> actions = options.getStringArrayListExtra(app.getString(R.string.intentExtraMenuListName));
        int setup = labels.indexOf(app.getString(R.string.option_print_setup));
        assertEquals(app.getString(R.string.action_print_setup), actions.get(setup));
        assertFalse("print settings wait for a favourite printer", options.getBooleanArrayExtra(app.getString(R.string.intentExtraEnableList))[setup]);
        assertEquals(app.getString(R.string.action_choose_printer), actions.get(labels.indexOf(app.getString(R.string.option_choose_printer))));
    }

    @Test
    public void choosePrinterOpensOneScreenAndWaitsForIt() {
        Application app = RuntimeEnvironment.getApplication();
        PrinterManager manager = Robolectric.buildActivity(PrinterManager.class, new Intent(app.getString(R.string.action_choose_printer))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(manager).getNextStartedActivity());
        assertNull(shadowOf(manager).getNextStartedActivity());
        assertFalse(manager.isFinishing());
    }
}
