package com.syveza.android.printservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.FileDescriptorSource;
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

    /** The spooler's document is read for its version, then copied on from where that read stopped. */
    @Test
    public void documentCopiesAfterItsVersionWasRead() throws Exception {
        File doc = File.createTempFile("job", ".pdf");
        Files.write(doc.toPath(), "%PDF-1.4\nbody %%EOF\n".getBytes("ISO-8859-1"));
        try (ParcelFileDescriptor in = ParcelFileDescriptor.open(doc, ParcelFileDescriptor.MODE_READ_ONLY)) {
            FileDescriptorSource source = new FileDescriptorSource(in, "job");
            assertEquals(0x10004, source.getVersion());
            String copy = source.convertDocument(doc.getParent() + "/jobcopy", ".job", 0, true);
            assertEquals("body %%EOF\n", new String(Files.readAllBytes(new File(copy).toPath()), "ISO-8859-1"));
        }
    }
}
