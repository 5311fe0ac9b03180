package com.syveza.printApp.testPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.syveza.printApp.R;
import com.syveza.printPreview.PreviewService;
import com.syveza.printPreview.PrintPreviewJob;

import discoverystub.SnmpAgentStandIn;
import printerstub.PrinterStandIn;
import unnamed.Converter;
import unnamed.PrintManager;
import unnamed.Result;
import unnamed.CachedPrinterAddress;
import unnamed.ConfirmDialogFragment;
import unnamed.DialogParams;
import unnamed.PersistableHolder;
import unnamed.FileCache;
import unnamed.NameRegistry;
import unnamed.PrinterLanguageJobsTest;
import unnamed.Printer2;
import unnamed.PrinterExtras;
import unnamed.PrinterFactory;

/**
 * The test page: on a printer at the printer stand-in it takes its candidate drivers from
 * the printer's device id, hands the first one's test page (a DOCX) to the preview service, prints
 * it to the printer when the user taps the button, and keeps the driver once the user answers that
 * the page came out. The preview service runs in its own process (":printPreview"), whose start
 * InstalledApp.startPreviewProcess plays in this one: the preview renders the page and sends it back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintTestPageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PrinterStandIn printer;
    private SnmpAgentStandIn agent;
    private Map<String, Result> mib;

    @Before
    public void setUp() throws Exception {
        printer = new PrinterStandIn(folder.newFolder("printer"), 0, 0);
        // The printer's SNMP agent names the language it speaks in its IEEE 1284 device id.
        mib = new HashMap<String, Result>();
        mib.put("1.3.6.1.2.1.2.2.1.3.1", new unnamed.IntValue(6));
        mib.put("1.3.6.1.2.1.2.2.1.6.1", new Converter(new String(new char[] { 0, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E })));
        mib.put("1.3.6.1.4.1.2699.1.2.1.2.1.1.3.1", new Converter("MFG:Office;MDL:Laser 4000;CMD:POSTSCRIPT;"));
        agent = new SnmpAgentStandIn(mib, 0);
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.161", Integer.toString(agent.getPort()));
        System.setProperty("net.port.515", Integer.toString(printer.getLprPort()));
        System.setProperty("net.port.9100", Integer.toString(printer.getRawPort()));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("net.redirect");
        System.clearProperty("net.port.515");
        System.clearProperty("net.port.9100");
        System.clearProperty("net.port.161");
        agent.close();
        printer.close();
    }

    @Test
    public void testPagePrintsOnTheStandInAndTheConfirmedDriverIsKept() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The third argument is the printer's MAC address (as discovery passes it): the session
        // counts the printer ready only when the host at its address answers with that MAC.
        final Printer2 session = PrinterFactory.toSession(CachedPrinterAddress.createService("Office", "127.0.0.1", "00:1a:2b:3c:4d:5e"));
        final PrintTestPage page = open(session);
        final PrintTestPage.RetainedState state = (PrintTestPage.RetainedState) page.onRetainCustomNonConfigurationInstance();
        final Field job = PrintTestPage.class.getDeclaredField("previewJob");
        job.setAccessible(true);
        for (int i = 0; i < 1200 && (job.get(page) == null || ((PrintPreviewJob) job.get(page)).getType() != 34); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The device id names PostScript: its driver is the first (and only) candidate.
        assertEquals(1, state.firstDriverType);
        final PrintPreviewJob preview = (PrintPreviewJob) job.get(page);
        assertNotNull("no preview job", preview);
        // The preview service gets the test page's own source (the printer's name, address,
        // driver and connection), which PrintManager's handler for it fills into the DOCX
        // template and prints through the office engine (DirectOfficeImpl).
        assertEquals(34, preview.getType());
        assertTrue(PrintManager.hasHandler(34));
        assertTrue(String.valueOf(((TextView) page.findViewById(R.id.printerName)).getText()).contains("Office"));
        // The print step's readiness check: the stand-in's SNMP agent answers with the MAC.
        assertTrue("printer not ready", session.isInRange(3000, 3));

        final Button yes = (Button) page.findViewById(R.id.confirmButton);
        for (int i = 0; i < 1200 && !yes.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("the preview's page does not enable printing", yes.isEnabled());
        // Print the test page: the first driver's page reaches the printer as PostScript.
        yes.performClick();
        for (int i = 0; i < 1200 && printer.getJobs().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, printer.getJobs().size());
        final List<int[]> inked = PrinterLanguageJobsTest.inkInGhostscript(printer.getJobs().get(0));
        assertEquals(1, inked.size());
        assertTrue("a blank page", inked.get(0)[2] > inked.get(0)[0]);

        // "Did the page come out?" Yes: the page ends with the driver kept for the printer's
        // model, where the app looks it up again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.printer_test_verdict_yes), String.valueOf(yes.getText()));
        yes.performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("com.syveza.PrintTestPage.ConfirmedDriverType", 0));
        // The app reads the drivers kept per model from this file at its start.
        assertEquals(1, new FileCache(app, NameRegistry.lookupName(1129270867, 24)).getStoredValue(session.getInfo().getModel()));
    }

    /** The test page for the printer, opened on a phone on the printer's network. */
    private static PrintTestPage open(Printer2 session) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The phone is on the printer's Wi-Fi network, with its storage mounted.
        final ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(net).setActiveNetworkInfo(wifi);
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        final DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F; // 127.0.0.1, as Android stores it
        dhcp.netmask = 0x00FFFFFF;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The system starts the preview service's process and binds the service that the manifest declares.
        com.syveza.printApp.InstalledApp.startPreviewProcess(app);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PreviewService.class),
                Robolectric.setupService(PreviewService.class).onBind(new Intent(app.getString(R.string.AppName))));

        final Intent intent = new Intent(app, PrintTestPage.class);
        new PrinterExtras(intent).putPrinter(new PersistableHolder(session));
        return Robolectric.buildActivity(PrintTestPage.class, intent).setup().get();
    }

    /**
     * A page that came out wrong: "No" offers the printer's next driver, whose page then prints,
     * and the answer that it came out keeps that driver.
     */
    @Test
    public void aWrongPageOffersTheNextDriverWhichIsKept() throws Exception {
        agent.close();
        mib.put("1.3.6.1.4.1.2699.1.2.1.2.1.1.3.1", new Converter("MFG:Office;MDL:Unknown 1;CMD:POSTSCRIPT,PCLXL;"));
        agent = new SnmpAgentStandIn(mib, 0);
        System.setProperty("net.port.161", Integer.toString(agent.getPort()));
        final PrintTestPage page = open(PrinterFactory.toSession(CachedPrinterAddress.createService("Office", "127.0.0.1", "00:1a:2b:3c:4d:5e")));
        final Button print = (Button) page.findViewById(R.id.confirmButton);
        final Button no = (Button) page.findViewById(R.id.cancelButton);
        // Print the first driver's page; No, it came out wrong; print the next driver's; Yes.
        final Button[] taps = { print, no, print, print };
        final int[] pagesBefore = { 0, 1, 1, 2 };
        for (int t = 0; t < taps.length; t++) {
            for (int i = 0; i < 1200 && (!taps[t].isEnabled() || printer.getJobs().size() < pagesBefore[t]); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            taps[t].performClick();
        }
        assertEquals(2, printer.getJobs().size());
        assertTrue(new String(java.nio.file.Files.readAllBytes(printer.getJobs().get(1).toPath()), "ISO-8859-1").contains("LANGUAGE = PCLXL"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(8, shadowOf(page).getResultIntent().getIntExtra("com.syveza.PrintTestPage.ConfirmedDriverType", 0)); // PCL XL
    }

    /** The page's Language line names the language of the driver it tests: URF, flag 262144. */
    @Test
    public void languageLineNamesTheDriversLanguage() throws Exception {
        agent.close();
        mib.put("1.3.6.1.4.1.2699.1.2.1.2.1.1.3.1", new Converter("MFG:Office;MDL:Unknown 2;CMD:URF;"));
        agent = new SnmpAgentStandIn(mib, 0);
        System.setProperty("net.port.161", Integer.toString(agent.getPort()));
        final PrintTestPage page = open(PrinterFactory.toSession(CachedPrinterAddress.createService("Office", "127.0.0.1", "00:1a:2b:3c:4d:5e")));
        final Field job = PrintTestPage.class.getDeclaredField("previewJob");
        job.setAccessible(true);
        // The job is made when the preview service binds; its source document is written after.
        for (int i = 0; i < 1200 && (job.get(page) == null || ((PrintPreviewJob) job.get(page)).getPath() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The page's source: the printer's name, address, language and connection, a line each.
        final String path = ((PrintPreviewJob) job.get(page)).getPath();
        assertEquals("URF", new String(java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()), "UTF-8").split("\r\n")[2]);
    }

    /** The driver warning, open when the app's process ended, comes back with its text. */
    @Test
    public void driverWarningComesBackAfterTheProcessEnded() {
        final DialogParams params = new DialogParams();
        params.titleId = R.string.warning_title;
        params.messageId = R.string.warning_driver_compatibility_check;
        params.subMessage = "Laser 4000";
        final ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        new ConfirmDialogFragment(null, null, params, R.string.printer_test_verdict_yes, R.string.printer_test_verdict_no)
                .show(first.get().getSupportFragmentManager(), ConfirmDialogFragment.TAG);
        first.get().getSupportFragmentManager().executePendingTransactions();
        final Bundle saved = new Bundle();
        first.saveInstanceState(saved);
        // A new process makes the activity and its fragments again from the saved state alone.
        final FragmentActivity again = Robolectric.buildActivity(FragmentActivity.class).setup(saved).get();
        final ConfirmDialogFragment dialog = (ConfirmDialogFragment) again.getSupportFragmentManager().findFragmentByTag(ConfirmDialogFragment.TAG);
        final TextView message = (TextView) dialog.getDialog().findViewById(android.R.id.message);
        assertEquals(again.getString(R.string.warning_driver_compatibility_check, "Laser 4000"), String.valueOf(message.getText()));
    }
}
