package com.syveza.android.printservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.InAppBilling;

import static org.robolectric.Shadows.shadowOf;

/**
 * The print service's nag: without premium (the billing stand-in answers unpaid) the trial
 * licence dialog comes up on the first use and then on every fifth.
 */
@RunWith(RobolectricTestRunner.class)
public class NagTest {

    @Test
    public void trialDialogOnFirstAndEveryFifthUseWhilePremiumStaysLocked() {
        boolean[] shown = new boolean[7];
        for (int use = 0; use < shown.length; use++) {
            PrintServiceNagActivity nag = Robolectric.buildActivity(PrintServiceNagActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(InAppBilling.checkPremium(nag));
            shown[use] = nag.getSupportFragmentManager().findFragmentByTag("TrialLicenseDialog") != null;
        }
        assertArrayEquals(new boolean[] { true, false, false, false, false, true, false }, shown);
    }
}
