package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import discoverystub.BjnpResponderStandIn;
import discoverystub.SnmpAgentStandIn;
import printerstub.PrinterStandIn;

/**
 * Printer status over BJNP: the status query reaches the printer stand-in, and its status data shows as the
 * printer's state: an ink warning, or ready when it reports none. Over SNMP: the printer list's row
 * shows the text of a warning in the printer's alert table, and Ready for an informational one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrinterStatusTest {
    private BjnpResponderStandIn printer;

    @After
    public void tearDown() {
        if (printer != null)
            printer.close();
        System.clearProperty("net.redirect");
        System.clearProperty("net.port.8611");
        System.clearProperty("net.port.161");
        System.clearProperty("net.port.515");
        System.clearProperty("net.port.9100");
        TempFileManager.setService(null);
    }

    /**
     * The row text of a printer added at 127.0.0.1 whose alert table holds one alert; after a job,
     * as the row reads when the job's listeners hear it end (the printer list redraws it then).
     */
    private static String rowStatus(int severity, String alert, boolean afterJob) throws Exception {
        java.util.Map<String, Result> mib = new java.util.HashMap<String, Result>();
        mib.put("1.3.6.1.2.1.2.2.1.3.1", new IntValue(6));
        mib.put("1.3.6.1.2.1.2.2.1.6.1", new Converter(new String(new char[] { 0, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E })));
        mib.put("1.3.6.1.4.1.2699.1.2.1.2.1.1.3.1", new Converter("MFG:Office;MDL:Laser 4000;CMD:POSTSCRIPT;"));
        mib.put("1.3.6.1.2.1.43.18.1.1.2.1.1", new IntValue(severity));
        mib.put("1.3.6.1.2.1.43.18.1.1.8.1.1", new Converter(alert));
        try (SnmpAgentStandIn agent = new SnmpAgentStandIn(mib, 0);
                PrinterStandIn printer = new PrinterStandIn(java.nio.file.Files.createTempDirectory("printer").toFile(), 0, 0)) {
            System.setProperty("net.redirect", "127.0.0.1");
            System.setProperty("net.port.161", Integer.toString(agent.getPort()));
            System.setProperty("net.port.515", Integer.toString(printer.getLprPort()));
            System.setProperty("net.port.9100", Integer.toString(printer.getRawPort()));
            WifiService.setBackend(new LoopbackWifi());
            SettingsFacade.setDelegate(new PrintConfig());
            // as the add-by-address dialog builds and probes it
            Printer2 added = PrinterFactory.toSession(PrinterFactory.createPrinterFromUri(null, "127.0.0.1", MacAddressCache.findMacByHost("127.0.0.1")));
            added.setMargins(3000, 3);
            StringBuilder row = new StringBuilder();
            if (afterJob) {
                TempFileManager.setService(new TempFileServiceImpl(java.nio.file.Files.createTempDirectory("status").toString().substring(1), "PrintTmp"));
                PageWriter job = added.openStream((JobListener) java.lang.reflect.Proxy.newProxyInstance(JobListener.class.getClassLoader(),
                        new Class<?>[] { JobListener.class }, (proxy, method, args) -> {
                            if (method.getName().equals("onEnding"))
                                PrinterListAdapter3.describeStatus(added, org.robolectric.RuntimeEnvironment.getApplication(), row, false);
                            return null;
                        }));
                job.writeObject("QR code", null);
                job.finishDocument();
                job.close();
            } else
                PrinterListAdapter3.describeStatus(added, org.robolectric.RuntimeEnvironment.getApplication(), row, false);
            return row.toString();
        }
    }

    @Test
    public void alertTableTextShowsInThePrinterRow() throws Exception {
        // warning
        assertEquals("Toner low", rowStatus(4, "Toner low", false));
        // other
        assertEquals("Ready", rowStatus(1, "Sleeping", false));
    }

    /** A finished job lets go of its printer (PrintJobWriter suspends it while the job holds it). */
    @Test
    public void theRowReadsReadyWhenAJobEnds() throws Exception {
        assertEquals("Ready", rowStatus(1, "Sleeping", true));
    }

    @Test
    public void inkWarningAndReadyStateAreShown() throws Exception {
        printer = new BjnpResponderStandIn("00:1E:8F:12:34:56", "127.0.0.1", 0);
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.8611", Integer.toString(printer.getPort()));
        WifiService.setBackend(new LoopbackWifi());

        printer.setStatus("DWS:1500;");
        CodeDescriptor status = new StatusReader("127.0.0.1", null).getStatus();
        assertEquals("Ink low warning (Code: 1500)", status.description);
        assertEquals(1105, status.code);

        printer.setStatus("DWS:NO;");
        status = new StatusReader("127.0.0.1", null).getStatus();
        assertEquals("Ready to print", status.description);
        assertEquals(507, status.code);
    }

    /**
     * A job suspends its printer's status checks (PrintJobWriter); when it lets the printer go and
     * the last check had failed, the printer reads offline (group 4), as a failed check sets it.
     */
    @Test
    public void aPrinterWhoseLastCheckFailedIsOfflineAfterAJob() {
        WifiService.setBackend(new LoopbackWifi());
        ConnectionHandle printer = ConnectionHandle.create(new CachedPrinterAddress.PrinterServiceDescriptor("Office", "Office", "127.0.0.1", "Office"));
        printer.setSuspended(true);
        printer.setSuspended(false);
        org.junit.Assert.assertTrue(printer.getFormat().isOffline());
    }
}
