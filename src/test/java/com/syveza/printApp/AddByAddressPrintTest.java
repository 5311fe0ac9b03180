package com.syveza.printApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers.ClassParameter;


import discoverystub.SnmpAgentStandIn;
import printerstub.PrinterStandIn;
import unnamed.Converter;
import unnamed.IntValue;
import unnamed.Result;

/**
 * The whole job from the screens: a shared PDF opens the print screen, which with no favourites
 * opens add-printer; the printer is added by its IP address and probed on loopback (its MAC,
 * device id and status from SNMP; its model in the bundled printer database), the print screen
 * lists it, and Print sends the PDF to the printer stand-in in PostScript over LPR.
 */
@RunWith(RobolectricTestRunner.class)
public class AddByAddressPrintTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PrinterStandIn printer;
    private SnmpAgentStandIn agent;
    private final Map<String, Result> mib = new HashMap<String, Result>();
    private String model = "Office Laser 4000";
    private PrinterSettingsActivity printers;
    /** What the user does once the new printer's address is sent; for a printer in the database, nothing. */
    private java.util.concurrent.Callable<?> afterAdd = () -> null;

    @Before
    public void setUp() throws Exception {
        printer = new PrinterStandIn(folder.newFolder("printer"), 0, 0);
        mib.put("1.3.6.1.2.1.2.2.1.3.1", new IntValue(6));
        mib.put("1.3.6.1.2.1.2.2.1.6.1", new Converter(new String(new char[] { 0, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E })));
        mib.put("1.3.6.1.4.1.2699.1.2.1.2.1.1.3.1", new Converter("MFG:Office;MDL:Laser 4000;CMD:POSTSCRIPT;"));
        // Its alert table holds one entry: ready.
        mib.put("1.3.6.1.2.1.43.18.1.1.2.1.1", new IntValue(1));
        mib.put("1.3.6.1.2.1.43.18.1.1.8.1.1", new Converter("Ready"));
        agent = new SnmpAgentStandIn(mib, 0);
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.161", Integer.toString(agent.getPort()));
        System.setProperty("net.port.515", Integer.toString(printer.getLprPort()));
        System.setProperty("net.port.9100", Integer.toString(printer.getRawPort()));
    }

    @After
    public void tearDown() throws Exception {
        for (String key : new String[] { "net.redirect", "net.port.161", "net.port.515", "net.port.9100" }) {
            System.clearProperty(key);
        }
        agent.close();
        printer.close();
    }

    @Test
    public void sharedPdfPrintsOnAPrinterAddedByAddress() throws Exception {
        String data = printSharedPdf(print -> { });
        assertTrue(data, data.contains("%!PS"));
    }

    /**
     * Printers whose device id names PCL XL or a raster language (URF) are models of the
     * printer database, added at once, and print the shared PDF in their language; a model whose
     * interpreter table lists PDF 1.7 gets the file unchanged.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPclXlPrinterPrintsPclXl() throws Exception {
        answer("Laser 6000", "PCLXL");
        assertTrue(printSharedPdf(print -> { }).contains("@PJL ENTER LANGUAGE = PCLXL"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aRasterPrinterPrintsUrf() throws Exception {
        answer("Ink 200", "URF");
        assertTrue(printSharedPdf(print -> { }).startsWith("UNIRAST"));
    }

    @Test
    public void aPrinterThatTakesPdfGetsTheFileUnchanged() throws Exception {
        mib.put("1.3.6.1.2.1.43.15.1.1.2.1.1", new IntValue(54)); // prtInterpreterLangFamily: PDF
        mib.put("1.3.6.1.2.1.43.15.1.1.3.1.1", new Converter("1.7"));
        answer("Laser 4500", "PDF,POSTSCRIPT");
        assertEquals(pdf(1), printSharedPdf(print -> { }));
    }

    /**
     * Print to a file: with the debug config on (siDebug holding OutputTests on the phone's
     * storage, read at the app's start), a path typed as the new printer's name adds a file
     * printer; picked on the print screen, its options load and the job lands in the file.
     */
    @Test
    public void aPrinterAddedAsAFilePrintsIntoIt() throws Exception {
        File config = new File(unnamed.ConfigText.FILENAME);
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), "OutputTests\n".getBytes("US-ASCII"));
        unnamed.SettingsFacade.setDelegate(new unnamed.PrintConfig());
        try {
            model = folder.getRoot() + "/out/job.prn";
            assertTrue(printSharedPdf(print -> { }).contains(" EMF"));
        } finally {
            config.delete();
            unnamed.SettingsFacade.setDelegate(new unnamed.PrintConfig());
        }
    }

    /**
     * The test page from the screens: a printer that the database does not know gets the
     * driver warning; "Yes" opens the test page, whose preview (drawn in the preview process)
     * enables printing it; the page reaches the printer, and the answer that it came out adds the
     * printer, on which the shared PDF prints with the driver kept.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anUnknownPrinterIsAddedOnceItsTestPagePrints() throws Exception {
        answer("Page 9", "POSTSCRIPT");
        afterAdd = () -> {
            waitFor(() -> find(dialogView(), "may not be supported") != null);
            tapView(find(dialogView(), "Yes"));
            Intent test = shadowOf(printers).getNextStartedActivity();
            Activity page = Robolectric.buildActivity(com.syveza.printApp.testPage.PrintTestPage.class, test).setup().get();
            View button = page.findViewById(R.id.confirmButton);
            waitFor(button::isEnabled);
            tapView(button);
            waitFor(() -> printer.getJobs().size() == 1);
            tapView(button);
            shadowOf(printers).receiveResult(test, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            return null;
        };
        assertTrue(printSharedPdf(print -> { }).startsWith("%!PS"));
        assertTrue(new String(Files.readAllBytes(printer.getJobs().get(0).toPath()), "ISO-8859-1").startsWith("%!PS"));
    }

    /** Back on that test page hands back no printer: nothing is added and the add page stays open. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void backOnTheTestPageAddsNothing() throws Exception {
        answer("Page 9", "POSTSCRIPT");
        afterAdd = () -> {
            waitFor(() -> find(dialogView(), "may not be supported") != null);
            tapView(find(dialogView(), "Yes"));
            Intent test = shadowOf(printers).getNextStartedActivity();
            Activity page = Robolectric.buildActivity(com.syveza.printApp.testPage.PrintTestPage.class, test).setup().get();
            page.onBackPressed();
            shadowOf(printers).receiveResult(test, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            idle();
            assertFalse(printers.isFinishing());
            throw new java.util.concurrent.CancellationException("the user goes no further");
        };
        org.junit.Assert.assertThrows(java.util.concurrent.CancellationException.class, () -> printSharedPdf(print -> { }));
    }

    /** The printer's SNMP agent answers with the device id of the model Office MODEL, speaking the languages CMD. */
    private void answer(String name, String cmd) throws Exception {
        model = "Office " + name;
        mib.put("1.3.6.1.4.1.2699.1.2.1.2.1.1.3.1", new Converter("MFG:Office;MDL:" + name + ";CMD:" + cmd + ";"));
        agent.close();
        agent = new SnmpAgentStandIn(mib, 0);
        System.setProperty("net.port.161", Integer.toString(agent.getPort()));
    }

    /**
     * The print setup keeps its choices when the printer is chosen again (the screen
     * collects and rebinds them): the copies typed in the copies box (open for a text file), and
     * the pages per sheet, which leave the page range open only at one a sheet, as the setup's
     * controller says. The copies reach the printer as the job's copies: the page is sent once,
     * with PostScript's #copies set to them; the paper size picked by its name reaches it too.
     */
    @Test
    public void printSetupChoicesReachTheJob() throws Exception {
        String data = printShared("note.txt", "text/plain", "Copies\n", print -> {
            // The choices stand on the screen, below the printer's name.
            assertTrue(print.findViewById(R.id.printset_size_value).getGlobalVisibleRect(new android.graphics.Rect()));
            ((TextView) print.findViewById(R.id.printset_copies_text)).setText("3");
            choosePrinterAgain(print);
            assertTrue(print.findViewById(R.id.printset_range_text).isEnabled());
            ((com.syveza.view.custom.controls.DialogSelectionBox) print.findViewById(R.id.printset_copies_value)).setSelection(1);
            choosePrinterAgain(print);
            assertFalse("two pages per sheet close the page range", print.findViewById(R.id.printset_range_text).isEnabled());
            assertEquals("3", ((TextView) print.findViewById(R.id.printset_copies_text)).getText().toString());
            // The paper size box names the printer's sizes by their paper ids: Letter, A4.
            com.syveza.view.custom.controls.DialogSelectionBox size = (com.syveza.view.custom.controls.DialogSelectionBox) print.findViewById(R.id.printset_size_value);
            size.setSelection(0);
            assertNotNull(find(size, "Letter"));
        });
        assertTrue(data, data.contains("/PageSize [612 792]"));
        assertTrue(data, data.contains("userdict begin /#copies 3 def end"));
        assertEquals(data, 2, data.split("\nshowpage").length);
    }

    /** The printer list hands the print screen its printer again, as a tap on it does. */
    private static void choosePrinterAgain(FavouritesPrintActivity print) {
        unnamed.IntentUtils setup = null;
        for (Fragment f : print.getSupportFragmentManager().getFragments()) {
            setup = f instanceof unnamed.IntentUtils ? (unnamed.IntentUtils) f : setup;
        }
        print.onPrinterSet(org.robolectric.util.ReflectionHelpers.callInstanceMethod(setup.getJobController(), "getCurrentItem"), true);
        idle();
    }

    /**
     * Pages 2-3 of a three-page PDF typed as the page range in the print setup (open while
     * one page goes on a sheet, the preferences' default): only those two pages reach the printer,
     * in order (Ghostscript finds page 2's rectangle, then page 3's). A range typed backwards is
     * refused with the bad-range message first.
     */
    @Test
    public void pageRangeTypedInPrintSetupReachesThePrinter() throws Exception {
        String data = printSharedPdf(pdf(3), print -> {
            // A range that does not parse stops Print with the bad-range message.
            ((android.widget.EditText) print.findViewById(R.id.printset_range_text)).setText("3-2");
            tapView(print.findViewById(R.id.fab));
            assertEquals(print.getString(R.string.page_range_invalid), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            ((android.widget.EditText) print.findViewById(R.id.printset_range_text)).setText("2-3");
        });
        File job = folder.newFile("range.ps");
        Files.write(job.toPath(), data.getBytes("ISO-8859-1"));
        List<int[]> pages = unnamed.PrinterLanguageJobsTest.inkInGhostscript(job);
        assertEquals(2, pages.size());
        assertEquals(500, pages.get(0)[1], 1);
        assertEquals(400, pages.get(1)[1], 1);
    }

    /**
     * An e-mail with a plain and an HTML part and an attachment: the print source writes its HTML
     * page (headers, attachment's name, body), which the web view (a stand-in: Robolectric's loads
     * and draws nothing) captures; the page's picture reaches the printer as an image, some two
     * inches of lines at the top of the page.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(shadows = unnamed.WebViewStandIn.class)
    public void htmlMailPrintsItsPage() throws Exception {
        String data = printShared("news.eml", "message/rfc822", "From: Ann <ann@example.com>\r\nSubject: Figures\r\n"
                + "Content-Type: multipart/mixed; boundary=\"M\"\r\n\r\n--M\r\nContent-Type: multipart/alternative; boundary=\"A\"\r\n\r\n"
                + "--A\r\nContent-Type: text/plain\r\n\r\nSee the figures.\r\n--A\r\nContent-Type: text/html\r\n\r\n<p>See the <b>figures</b>.</p>\r\n--A--\r\n"
                + "--M\r\nContent-Type: text/csv\r\nContent-Disposition: attachment; filename=\"q4.csv\"\r\n\r\nItem,Qty\r\n--M--\r\n", print -> { });
        File job = folder.newFile("mail.ps");
        Files.write(job.toPath(), data.getBytes("ISO-8859-1"));
        List<int[]> pages = unnamed.PrinterLanguageJobsTest.inkInGhostscript(job);
        assertEquals(1, pages.size());
        assertTrue(java.util.Arrays.toString(pages.get(0)), pages.get(0)[3] > 700 && pages.get(0)[3] - pages.get(0)[1] < 200);
    }

    /**
     * Android's print framework (a phone with the printing feature) finds the favourite
     * printer in the print service's discovery session and, tracking it, its capabilities (a ready
     * printer, status code 507, is not taken for unreachable); a colour job that another app hands the
     * service prints after the service's nag (premium stays locked) and reaches the printer in
     * colour. The print settings find the service's screens, and its advanced options return a
     * job's options.
     */
    @Test
    public void printServicePrintsAColourJobAfterItsNag() throws Exception {
        // Its alert table is empty, as a ready printer's often is: its status reads 507, ready to print.
        mib.remove("1.3.6.1.2.1.43.18.1.1.2.1.1");
        mib.remove("1.3.6.1.2.1.43.18.1.1.8.1.1");
        answer("Laser 4000", "POSTSCRIPT");
        printSharedPdf(print -> { });
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_PRINTING, true);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.syveza.apf.service.ThinkFreePrintService service = Robolectric.buildService(com.syveza.apf.service.ThinkFreePrintService.class).create().get();
        android.printservice.PrinterDiscoverySession session = org.robolectric.util.ReflectionHelpers.callInstanceMethod(service, "onCreatePrinterDiscoverySession");
        // The system's print dialog starts the session's discovery and tracks the printer it shows:
        // a ready one (status code 507) gets its capabilities.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(session, "setObserver",
                ClassParameter.from(android.printservice.IPrintServiceClient.class, new android.printservice.IPrintServiceClient.Default()));
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(session, "startPrinterDiscovery", ClassParameter.from(List.class, new java.util.ArrayList<>()));
        idle();
        android.print.PrinterInfo favourite = session.getPrinters().get(0);
        assertEquals("Office Laser 4000", favourite.getName());
        // The phone has been on for a while: the service probes a printer not checked in the last 30 s.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(session, "startPrinterStateTracking", ClassParameter.from(android.print.PrinterId.class, favourite.getId()));
        waitFor(() -> session.getPrinters().get(0).getCapabilities() != null);
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(session, "stopPrinterStateTracking", ClassParameter.from(android.print.PrinterId.class, favourite.getId()));

        android.print.PrintJobInfo info = new android.print.PrintJobInfo();
        info.setId(new android.print.PrintJobId());
        info.setPrinterId(favourite.getId());
        info.setLabel("shared.pdf");
        info.setState(android.print.PrintJobInfo.STATE_QUEUED);
        info.setAttributes(new android.print.PrintAttributes.Builder().setColorMode(android.print.PrintAttributes.COLOR_MODE_COLOR)
                .setMediaSize(android.print.PrintAttributes.MediaSize.NA_LETTER).build());
        info.setDocumentInfo(new android.print.PrintDocumentInfo.Builder("shared.pdf").build());
        byte[] document = pdf(1).getBytes("ISO-8859-1");
        // The system's side of the job: it hands over the document and accepts the state changes.
        android.printservice.IPrintServiceClient client = new android.printservice.IPrintServiceClient.Default() {
            @Override
            public boolean setPrintJobState(android.print.PrintJobId id, int state, String error) {
                info.setState(state);
                return true;
            }

            @Override
            public void writePrintJobData(android.os.ParcelFileDescriptor fd, android.print.PrintJobId id) {
                try (java.io.OutputStream out = new android.os.ParcelFileDescriptor.AutoCloseOutputStream(fd.dup())) {
                    out.write(document);
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        };
        android.printservice.PrintJob job = org.robolectric.util.ReflectionHelpers.callConstructor(android.printservice.PrintJob.class,
                ClassParameter.from(android.content.Context.class, service), ClassParameter.from(android.print.PrintJobInfo.class, info),
                ClassParameter.from(android.printservice.IPrintServiceClient.class, client));
        // Photo chosen as the paper type on the settings screen, whose list pairs each label with its value.
        List<String> papers = java.util.Arrays.asList(app.getResources().getStringArray(R.array.pref_media_names));
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("media_prefs_key",
                app.getResources().getStringArray(R.array.pref_media_values)[papers.indexOf("Photo")]).apply();
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(service, "onPrintJobQueued", ClassParameter.from(android.printservice.PrintJob.class, job));
        idle();
        // Premium stays locked, so the service nags first: here (the fifth nag is the trial
        // dialog) the interstitial ad's placeholder, whose Close goes on.
        Intent nag = shadowOf(service).getNextStartedActivity();
        assertNotNull("nag; job state " + info.getState(), nag);
        assertEquals(com.syveza.android.printservice.PrintServiceNagActivity.class.getName(), nag.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<com.syveza.android.printservice.PrintServiceNagActivity> nagScreen =
                Robolectric.buildActivity(com.syveza.android.printservice.PrintServiceNagActivity.class, nag).setup();
        idle();
        tapView(find(dialogView(), "Close"));
        assertTrue(nagScreen.get().isFinishing());
        nagScreen.pause().stop().destroy();
        waitFor(() -> printer.getJobs().size() == 2);
        String data = new String(Files.readAllBytes(printer.getJobs().get(1).toPath()), "ISO-8859-1");
        assertTrue(data, data.contains("setrgbcolor"));
        assertTrue(data, data.contains("/MediaType(Gloss)"));
        waitFor(job::isCompleted);

        // Android's print settings open the screens that the service's meta-data names; a job's
        // advanced options show the printer's options and hand the job back with them.
        android.printservice.PrintServiceInfo screens = android.printservice.PrintServiceInfo.create(app, app.getPackageManager().resolveService(
                new Intent(android.printservice.PrintService.SERVICE_INTERFACE).setPackage(app.getPackageName()), android.content.pm.PackageManager.GET_META_DATA));
        assertEquals(com.syveza.apf.PrinterSettingsWithDefaultsActivity.class.getName(), screens.getSettingsActivityName());
        assertEquals(com.syveza.apf.AddPrinterActivity.class.getName(), screens.getAddPrintersActivityName());
        Intent advanced = new Intent().setClassName(app, screens.getAdvancedOptionsActivityName()).putExtra(android.printservice.PrintService.EXTRA_PRINT_JOB_INFO, info);
        Activity options = Robolectric.buildActivity(com.syveza.apf.AdvancedSettingsActivity.class, advanced).setup().get();
        idle();
        tapView(find(dialogView(), "Cancel"));
        assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
        android.print.PrintJobInfo back = shadowOf(options).getResultIntent().getParcelableExtra(android.printservice.PrintService.EXTRA_PRINT_JOB_INFO);
        // The paper type the dialog shows (the settings' photo, 2) under the key the service reads it by.
        assertEquals(2, back.getAdvancedIntOption(app.getString(2131165815)));
    }

    /**
     * The printed job's notification says it is done, and a tap on it opens
     * the printers screen on its Jobs page, where the job reads done too.
     */
    @Test
    public void printedJobsNotificationOpensItDoneInTheJobsPage() throws Exception {
        printSharedPdf(print -> { });
        Application app = RuntimeEnvironment.getApplication();
        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty()
                && app.getString(R.string.downloadCompleted).equals(String.valueOf(shadowOf(manager).getAllNotifications().get(0).tickerText)));
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        PrinterSettingsActivity printers = Robolectric.buildActivity(PrinterSettingsActivity.class, open).setup().get();
        idle();
        assertNotNull("the job, done", find(printers.getWindow().getDecorView(), app.getString(R.string.downloadDoneDesc)));
    }

    /**
     * A shared PDF that cannot be read (damaged), a cut-off SMS
     * backup and a text file shared as a PNG are aborted, not reported as a connection failure or
     * an unknown state: each notification says that the document could not be printed, and
     * nothing reaches the printer.
     */
    @Test
    public void aDamagedDocumentsJobSaysItCouldNotBePrinted() throws Exception {
        printSharedPdf(print -> { });
        Application app = RuntimeEnvironment.getApplication();
        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        String aborted = app.getString(R.string.ticker_print_aborted);
        String[][] jobs = { { "damaged.pdf", "application/pdf", "%PDF-1.4\n1 0 obj\n<</Type/Catalog/Pages 2 0 R>>\nendobj\nno more\n" },
                { "cut.smsmsg", "application/vnd.sms-message.syveza.com", "<sms><message><from number=\"+4912345\"/><body>Hi" },
                { "note.png", "image/png", "plain text, no picture\n" } };
        for (String[] job : jobs) {
            manager.cancelAll();
            File document = folder.newFile(job[0]);
            Files.write(document.toPath(), job[2].getBytes("ISO-8859-1"));
            FavouritesPrintActivity print = Robolectric.buildActivity(FavouritesPrintActivity.class,
                    new Intent(Intent.ACTION_SEND).setType(job[1]).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(document))).setup().get();
            idle();
            tap(print, "Office Laser 4000");
            tapView(print.findViewById(R.id.fab));
            waitFor(() -> shadowOf(manager).getAllNotifications().stream().anyMatch(n -> aborted.equals(String.valueOf(n.tickerText))));
        }
        assertEquals(1, printer.getJobs().size());
    }

    /**
     * The printer-choosing API, started for a result as a calling app does, with
     * the document to print as its target intent: the print screen opens, the printer picked
     * there prints the target, and the caller gets back the printer, the settings and the
     * capabilities (which it may hand in again: PrintJobExtras reads them).
     */
    @Test
    public void printerChooserPrintsTheTargetAndHandsBackTheChoice() throws Exception {
        printSharedPdf(print -> { });
        File pdf = folder.newFile("target.pdf");
        Files.write(pdf.toPath(), pdf(1).getBytes("ISO-8859-1"));
        Intent choose = new Intent("com.directoffice.android.intent.action.CHOOSE_PRINTER_AND_SETTINGS_PRINT_SERVICE")
                .putExtra("com.directoffice.android.intent.extra.TARGET_PRINT_INTENT",
                        new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf)));
        PrinterManager manager = Robolectric.buildActivity(PrinterManager.class, choose).setup().get();
        idle();
        Intent screen = shadowOf(manager).getNextStartedActivity();
        FavouritesPrintActivity print = Robolectric.buildActivity(FavouritesPrintActivity.class, screen).setup().get();
        idle();
        tap(print, "Office Laser 4000");
        tapView(print.findViewById(R.id.fab));
        waitFor(print::isFinishing);
        shadowOf(manager).receiveResult(screen, shadowOf(print).getResultCode(), shadowOf(print).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        unnamed.PrintJobExtras choice = new unnamed.PrintJobExtras(shadowOf(manager).getResultIntent());
        assertEquals("Office Laser 4000", choice.getPrinter().getInfo().getPrinterName());
        assertNotNull(choice.getJobSettings());
        assertNotNull(choice.getCapsData());
        waitFor(() -> printer.getJobs().size() == 2);
    }

    /**
     * Preview opens the preview screen for the shared PDF, whose job binds the preview
     * service by its action and converts the document for it. The pages' pictures need Android's
     * native Picture.writeToStream, which Robolectric does not run. With the print
     * screen's defaults the preview's Print prints (after the ad's Close) the job.
     */
    @Test
    public void previewOpensForTheSharedPdf() throws Exception {
        String data = printSharedPdf(print -> {
            tapView(print.findViewById(R.id.print));
            Intent intent = shadowOf(print).getNextStartedActivity();
            Activity preview = Robolectric.buildActivity(com.syveza.printPreview.PrintPreviewActivity.class, intent).setup().get();
            com.syveza.printPreview.PrintPreviewJob job = org.robolectric.util.ReflectionHelpers.getField(preview, "job");
            idle();
            assertNotNull(org.robolectric.util.ReflectionHelpers.getField(job, "service"));
            assertTrue(job.getPath(), job.getPath().endsWith(".pdf"));
            tapView(preview.findViewById(R.id.fab));
            tapView(find(dialogView(), "Close"));
            shadowOf(print).receiveResult(intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
            // The preview's job reaches the printer before the print screen's is started.
            try {
                waitFor(() -> printer.getJobs().size() == 1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(data, data.contains("%!PS"));
        // The preview's job and the print screen's.
        waitFor(() -> printer.getJobs().size() == 2);
    }

    private String printSharedPdf(java.util.function.Consumer<FavouritesPrintActivity> options) throws Exception {
        return printSharedPdf(pdf(1), options);
    }

    private String printSharedPdf(String document, java.util.function.Consumer<FavouritesPrintActivity> options) throws Exception {
        return printShared("report.pdf", "application/pdf", document, options);
    }

    private String printShared(String name, String type, String document, java.util.function.Consumer<FavouritesPrintActivity> options) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone joins a Wi-Fi network.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        shadowOf((ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
        dhcp.ipAddress = 0x0100007F; // 127.0.0.1, as Android stores it
        dhcp.netmask = 0x00FFFFFF;
        shadowOf((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        idle();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The system connects the notification service that the app bound at its start.
        Intent notifications = new Intent(app, PrintNotificationService.class);
        unnamed.PrintAppActivity.getInstance(app).onServiceConnected(new android.content.ComponentName(app, PrintNotificationService.class),
                Robolectric.buildService(PrintNotificationService.class, notifications).create().get().onBind(notifications));
        // The system starts the preview service's process and binds the service by its action.
        InstalledApp.startPreviewProcess(app);
        Intent preview = new Intent(app.getString(R.string.AppName)).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(preview,
                new android.content.ComponentName(app, com.syveza.printPreview.PreviewService.class),
                Robolectric.buildService(com.syveza.printPreview.PreviewService.class, preview).create().get().onBind(preview));

        File pdf = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write(document.getBytes("ISO-8859-1"));
        }
        Intent share = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf));
        FavouritesPrintActivity print = Robolectric.buildActivity(FavouritesPrintActivity.class, share).setup().get();
        Intent addIntent = shadowOf(print).getNextStartedActivity();
        printers = Robolectric.buildActivity(PrinterSettingsActivity.class, addIntent).setup().get();
        idle();
        tap(printers, "Add by address");
        Fragment add = null;
        for (Fragment f : printers.getSupportFragmentManager().getFragments()) {
            add = f instanceof unnamed.ManualAddPrinterFragment ? f : add;
        }
        assertNotNull("add-by-address dialog", add);
        View form = ((android.support.v4.app.DialogFragment) add).getDialog().getWindow().getDecorView();
        if (model.startsWith("/")) {
            ((TextView) form.findViewById(R.id.manual_name)).setText(model);
        } else {
            ((com.syveza.printApp.utils.ui.IPEditText) form.findViewById(R.id.manual_ip)).setText("127.0.0.1");
        }
        form.findViewById(R.id.manual_add).performClick();
        afterAdd.call();
        waitFor(printers::isFinishing);

        shadowOf(print).receiveResult(addIntent, Activity.RESULT_OK, null);
        idle();
        tap(print, model);
        // The licence check stays in force: the trial dialog, then Cancel goes on to the job.
        tapView(find(dialogView(), "Cancel"));
        options.accept(print);
        int jobs = printer.getJobs().size();
        tapView(print.findViewById(R.id.fab));
        File file = new File(model);
        waitFor(() -> model.startsWith("/") ? file.length() > 0 : printer.getJobs().size() == jobs + 1);
        return new String(Files.readAllBytes(model.startsWith("/") ? file.toPath() : printer.getJobs().get(jobs).toPath()), "ISO-8859-1");
    }

    private static void tapView(View view) {
        view.performClick();
        idle();
    }

    private static View dialogView() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2400 && !done.getAsBoolean(); i++) {
            idle();
            // The phone's clock runs on as the wait's does, so that delayed tasks come due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main looper and the services that were started, as the system would. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent() == null) {
                continue;
            }
            try {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class), service)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                break;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                break;
            }
        }
        idle();
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && String.valueOf(((TextView) root).getText()).contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A PDF of pages, each a blue rectangle, page n's 100 points lower than page n - 1's (page 1's at 600). */
    private static String pdf(int pages) {
        String[] objects = new String[2 + 2 * pages];
        objects[0] = "<</Type/Catalog/Pages 2 0 R>>";
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(3 + 2 * i).append(" 0 R ");
            objects[2 + 2 * i] = "<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]/Contents " + (4 + 2 * i) + " 0 R>>";
            objects[3 + 2 * i] = "<</Length 28>>stream\n0 0 1 rg 72 " + (600 - 100 * i) + " 200 100 re f\nendstream";
        }
        objects[1] = "<</Type/Pages/Kids[" + kids + "]/Count " + pages + ">>";
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer\n<</Size " + (objects.length + 1) + "/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n").toString();
    }
}
