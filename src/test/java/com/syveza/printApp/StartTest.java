package com.syveza.printApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.IntentFactory;

/**
 * The app's start: the licence check, then SplashScreen, which once past the splash and the trial
 * dialog (not premium) starts
 * the screen that IntentFactory gives for the intent: the home screen (id 1) for the launcher, the
 * print screen (2) for a shared file, the browser (4) for a shared web address.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherGoesPastTheLicenceCheckAndTheSplashToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenLicenseCheck.class.getName(), launch.getComponent().getClassName());
        // The licence check (the billing stand-in answers unpaid) hands the intent to SplashScreen
        // for a result, and that result to its own caller.
        SplashScreenLicenseCheck check = Robolectric.buildActivity(SplashScreenLicenseCheck.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(check).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        shadowOf(check).receiveResult(splash, Activity.RESULT_OK, new Intent("done"));
        assertEquals("done", shadowOf(check).getResultIntent().getAction());
        Intent next = pastSplash(splash);
        assertEquals("com.syveza.printApp.content.HomeActivity", next.getComponent().getClassName());

        String[] ids = { null, "com.syveza.printApp.content.HomeActivity",
                "com.syveza.printApp.FavouritesPrintActivity",
                "com.syveza.printApp.PrinterSettingsActivity", "com.syveza.printApp.content.Browser" };
        for (int id = 1; id < ids.length; id++) {
            assertEquals(ids[id], IntentFactory.createIntent(app, id).getComponent().getClassName());
        }
        Robolectric.buildActivity(com.syveza.printApp.content.HomeActivity.class, next).setup();
    }

    @Test
    public void sharedContentIsRoutedByActionAndType() throws Exception {
        Intent pdf = share().setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/a.pdf"));
        Intent next = pastSplash(pdf);
        assertEquals(FavouritesPrintActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, next.getAction());

        Intent page = share().setType("text/plain").putExtra(Intent.EXTRA_TEXT, "http://127.0.0.1/page.html");
        assertEquals(com.syveza.printApp.content.Browser.class.getName(), pastSplash(page).getComponent().getClassName());
    }

    private static Intent share() {
        return new Intent(Intent.ACTION_SEND).setComponent(
                new ComponentName(RuntimeEnvironment.getApplication(), SplashScreen.class));
    }

    /** Starts SplashScreen with the intent, cancels the trial dialog and returns what it starts. */
    private static Intent pastSplash(Intent intent) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
        Intent next = null;
        long end = System.currentTimeMillis() + 15000;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            Dialog trial = ShadowDialog.getLatestDialog();
            if (next == null && trial instanceof AlertDialog && trial.isShowing()) {
                ((AlertDialog) trial).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            } else if (next == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("nothing started past the splash", next);
        return next;
    }
}
