package com.syveza.printApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.PopupMenu;

import java.net.DatagramSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import unnamed.CachedPrinterAddress;
import unnamed.ConnectionHandle;
import unnamed.PrintAppActivity;

import discoverystub.SnmpAgentStandIn;
import printerstub.PrinterStandIn;
import unnamed.Converter;
import unnamed.Descriptor2;
import unnamed.IntValue;
import unnamed.Result;

/**
 * Printer management: the favourites page (tab 0) offers Add printer, which opens the add-printer
 * page; the jobs page (tab 1) hides it. Find printers lists what the app's discovery service finds
 * on the network, and the printers ticked there become favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterSettingsTest {
    private static final String[] PORTS = { "161", "5353", "1900", "3702", "8611", "515", "9100" };

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        for (String key : new String[] { "robolectric.bindRealServices", "net.redirect" })
            System.clearProperty(key);
        for (String port : PORTS)
            System.clearProperty("net.port." + port);
    }

    @Test
    public void favouritesOfferAddPrinterAndJobsDoNot() {
        PrinterSettingsActivity printers = favourites().get();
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
    public void aClosedScreenNoLongerHearsOfPrinterChanges() {
        favourites().pause().stop().destroy();
        for (unnamed.PrinterRegistrationListener listener : PrintAppActivity.getInstance(RuntimeEnvironment.getApplication()).getListeners())
            assertFalse(listener instanceof PrinterSettingsActivityBase.RefreshListener);
    }

    /**
     * Find printers: its list binds the discovery service by the action the app names, the service
     * finds the printer's SNMP agent on loopback, and the printer ticked in the list is added to
     * the favourites by the list's button.
     */
    @Test
    public void findPrintersAddsAPrinterFoundOnTheNetwork() throws Exception {
        findAndAdd("Laser 4000", (printers, printer) -> { });
    }

    /**
     * A model that the printer database does not know: its tick asks whether to check the driver,
     * and the box is ticked once the test page has reached the printer and the user answers that
     * it came out right.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void findPrintersTicksAnUnknownModelOnceItsTestPagePrints() throws Exception {
        findAndAdd("Unknown 1", (printers, printer) -> {
            String warning = printers.getString(R.string.warning_driver_compatibility_check, "Office Unknown 1");
            for (int i = 0; i < 400 && (ShadowDialog.getLatestDialog() == null || find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), warning) == null); i++)
                settle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent test = shadowOf(printers).getNextStartedActivity();
            // The test page's preview is drawn in the preview service's process.
            InstalledApp.startPreviewProcess(printers);
            android.app.Activity page = Robolectric.buildActivity(com.syveza.printApp.testPage.PrintTestPage.class, test).setup().get();
            View confirm = page.findViewById(R.id.confirmButton);
            for (int i = 0; i < 400 && !confirm.isEnabled(); i++)
                settle();
            confirm.performClick();
            for (int i = 0; i < 400 && printer.getJobs().isEmpty(); i++)
                settle();
            confirm.performClick();
            shadowOf(printers).receiveResult(test, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        });
    }

    private interface AfterTick {
        void accept(PrinterSettingsActivity printers, PrinterStandIn printer) throws Exception;
    }

    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    private void findAndAdd(String model, AfterTick afterTick) throws Exception {
        Map<String, Result> mib = new HashMap<String, Result>();
        mib.put("1.3.6.1.2.1.25.3.2.1.2.1", new Descriptor2("1.3.6.1.2.1.25.3.1.5"));
        mib.put("1.3.6.1.2.1.25.3.2.1.3.1", new Converter("Office " + model));
        mib.put("1.3.6.1.2.1.2.2.1.3.1", new IntValue(6));
        mib.put("1.3.6.1.2.1.2.2.1.6.1", new Converter(new String(new char[] { 0, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E })));
        mib.put("1.3.6.1.4.1.2699.1.2.1.2.1.1.3.1", new Converter("MFG:Office;MDL:" + model + ";CMD:POSTSCRIPT;"));
        mib.put("1.3.6.1.2.1.43.18.1.1.2.1.1", new IntValue(1));
        mib.put("1.3.6.1.2.1.43.18.1.1.8.1.1", new Converter("Ready"));
        try (SnmpAgentStandIn agent = new SnmpAgentStandIn(mib, 0); DatagramSocket silent = new DatagramSocket(0);
                PrinterStandIn printer = new PrinterStandIn(folder.getRoot(), 0, 0)) {
            System.setProperty("net.redirect", "127.0.0.1");
            for (String port : PORTS)
                System.setProperty("net.port." + port, Integer.toString(silent.getLocalPort()));
            System.setProperty("net.port.161", Integer.toString(agent.getPort()));
            System.setProperty("net.port.515", Integer.toString(printer.getLprPort()));
            System.setProperty("net.port.9100", Integer.toString(printer.getRawPort()));
            // Android binds a service by its action through the manifest.
            System.setProperty("robolectric.bindRealServices", "true");
            android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                    android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
            shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
            android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
            dhcp.ipAddress = 0x0100007F;
            dhcp.netmask = 0x00FFFFFF;
            shadowOf((android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION).putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO, wifi));

            org.robolectric.android.controller.ActivityController<PrinterSettingsActivity> screen = favourites();
            PrinterSettingsActivity printers = screen.get();
            printers.findViewById(R.id.btnAdd).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            clickable(find(printers.getWindow().getDecorView(), "Find printers")).performClick();
            View row = null;
            for (int i = 0; i < 400 && row == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                row = find(printers.getWindow().getDecorView(), "Office " + model);
            }
            assertNotNull("the printer found is listed", row);
            ((View) row.getParent()).findViewById(R.id.checkBox).performClick();
            afterTick.accept(printers, printer);
            // The ticked printer is checked before it counts as chosen; then the list's button shows.
            View add = null;
            for (int i = 0; i < 400 && add == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                add = find(printers.getWindow().getDecorView(), FloatingActionButton.class);
            }
            assertNotNull("the ticked printer is chosen", add);
            add.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The closed screen ends its search and unbinds the discovery service.
            screen.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Office " + model, unnamed.PrintApplication.getInstance(RuntimeEnvironment.getApplication())
                .getFavourites().getPrinters().get(0).getInfo().getPrinterName());
    }

    /**
     * A Windows share's QR code, scanned (the scanner app's answer) and offered, is added once the
     * probe reaches its server, which answers ready (open to everyone).
     */
    @Test
    public void scannedWindowsShareIsAddedOnceItsServerAnswers() throws Exception {
        try (discoverystub.SmbPrintServerStandIn server = new discoverystub.SmbPrintServerStandIn("", "", java.util.Arrays.asList("Office"), 0);
                discoverystub.NetbiosNameServiceStandIn names = new discoverystub.NetbiosNameServiceStandIn(
                        java.util.Collections.singletonMap("PRINTSRV", "127.0.0.1"), 0)) {
            System.setProperty("net.redirect", "127.0.0.1");
            System.setProperty("net.port.445", Integer.toString(server.getPort()));
            System.setProperty("net.port.137", Integer.toString(names.getPort()));
            String payload = "DOMPQR;1;" + unnamed.PrinterFactory.toSession(unnamed.PrinterFactory.createPrinterFromName("Office", "\\\\PRINTSRV\\Office")).getAddressText();
            PrinterSettingsActivity printers = favourites().get();
            printers.onActivityResult(49374, android.app.Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", payload));
            shadowOf(Looper.getMainLooper()).idle();
            printers.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof unnamed.PrinterOptionsDialog)
                    .findFirst().get().getView().findViewById(R.id.dialogPrintBtn).performClick();
            PrintAppActivity app = PrintAppActivity.getInstance(RuntimeEnvironment.getApplication());
            for (int i = 0; i < 400 && app.getFavourites().getSize() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(1, app.getFavourites().getSize());
            assertEquals("\\\\PRINTSRV\\Office", app.getFavourites().getPrinterAt(0).getInfo().getUri());
        } finally {
            System.clearProperty("net.port.445");
            System.clearProperty("net.port.137");
        }
    }

    private static org.robolectric.android.controller.ActivityController<PrinterSettingsActivity> favourites() {
        Intent favourites = new Intent(RuntimeEnvironment.getApplication().getString(R.string.action_favourites));
        org.robolectric.android.controller.ActivityController<PrinterSettingsActivity> printers = Robolectric.buildActivity(PrinterSettingsActivity.class, favourites).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return printers;
    }

    private static View clickable(View view) {
        return view.isClickable() ? view : clickable((View) view.getParent());
    }

    /** The first shown view that shows the text, or is of the class given. */
    private static View find(View root, Object key) {
        if (root.isShown() && (key.equals(root.getClass()) || root instanceof TextView && key.equals(((TextView) root).getText().toString())))
            return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), key);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * A favourite's user name and password: its row menu opens the credentials screen in
     * WrapperActivity, whose Sign in hands the credentials back to printer management.
     */
    @Test
    public void favouritesCredentialsScreenReturnsTheSignIn() throws Exception {
        PrintAppActivity.getInstance(RuntimeEnvironment.getApplication()).getFavourites().addPrinter(ConnectionHandle.create(
                new CachedPrinterAddress.PrinterServiceDescriptor("Office", "Office", "127.0.0.1", "Office")));
        PrinterSettingsActivity printers = favourites().get();
        rowMenu(printers, "User name and password");
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(printers).getNextStartedActivityForResult();
        WrapperActivity wrapper = Robolectric.buildActivity(WrapperActivity.class, asked.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) wrapper.findViewById(R.id.promptUserNameField)).setText("alice");
        wrapper.findViewById(R.id.confirmButton).performClick();
        for (int i = 0; i < 200 && !wrapper.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(wrapper).getResultCode());
        assertNotNull(shadowOf(wrapper).getResultIntent().getSerializableExtra("com.syveza.printApp.OBJECT_NEEDING_CREDENTIALS"));
    }

    @Test
    public void favouriteIsRenamedAndRemovedThroughItsRowMenu() {
        PrintAppActivity app = PrintAppActivity.getInstance(RuntimeEnvironment.getApplication());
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
