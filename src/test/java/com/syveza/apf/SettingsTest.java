package com.syveza.apf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.syveza.printApp.R;

import unnamed.PrintPreferences;

/**
 * Settings: the job defaults (Android 5 and later drop the preview switch and, from 6, duplex);
 * a changed default is shown as the preference's summary and is what the job options read.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void changedDefaultIsStoredAndShown() {
        PrinterSettingsWithDefaultsActivity settings =
                Robolectric.buildActivity(PrinterSettingsWithDefaultsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.printerEdit);
        assertNull(fragment.findPreference("preview_prefs_key"));
        assertNull(fragment.findPreference("duplex_prefs_key"));

        ListPreference nup = (ListPreference) fragment.findPreference("pages_per_sheet_prefs_key");
        assertNotNull(nup);
        nup.setValue("4");
        // The job options read it back as their pages per sheet.
        assertEquals(4, new PrintPreferences(settings).getNup());
        assertEquals("4", String.valueOf(nup.getSummary()));
    }
}
