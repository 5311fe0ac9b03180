package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import discoverystub.SmbPrintServerStandIn;

/**
 * Printing to a Windows share: the spooler client logs on to the print server over SMB with NTLM,
 * signs its messages, binds to the spooler on its pipe, reads the printer's status and prints a
 * document; a wrong password and an unknown printer are refused as the server says, and the
 * refused logon makes the add dialog ask for credentials.
 */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SmbSessionTest {
    private SmbPrintServerStandIn server;
    private discoverystub.NetbiosNameServiceStandIn names;

    @After
    public void tearDown() throws Exception {
        if (server != null)
            server.close();
        if (names != null) {
            names.close();
            NameCache.stop();
        }
        System.clearProperty("net.redirect");
        System.clearProperty("net.port.445");
        System.clearProperty("net.port.137");
    }

    private static CacheEntry credentials(final String user, final String domain, final String password) {
        return (CacheEntry) Proxy.newProxyInstance(CacheEntry.class.getClassLoader(), new Class<?>[] {CacheEntry.class},
                (proxy, method, args) -> method.getName().equals("getPrimaryString") ? user
                        : method.getName().equals("getSecondaryString") ? domain
                        : method.getName().equals("getTertiaryString") ? password
                        : method.getName().equals("isEmpty") ? Boolean.FALSE : null);
    }

    private WinRpcPrinter printer(String password, String name) throws Exception {
        if (server == null)
            server = new SmbPrintServerStandIn("anna", "secret", Arrays.asList("Office"), 0);
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.445", Integer.toString(server.getPort()));
        return new WinRpcPrinter("printhost", name, credentials("anna", "OFFICE", password));
    }

    @Test
    public void documentPrintsToTheSharedPrinter() throws Exception {
        byte[] job = new byte[10000];
        for (int i = 0; i < job.length; i++)
            job[i] = (byte) ('A' + i % 26);
        WinRpcPrinter printer = printer("secret", "Office");
        server.setPrinterStatus(0x10);
        printer.openPrinter();
        // PRINTER_STATUS_PAPER_OUT, asked for by size first
        assertEquals(0x10, ((StatusRecord) printer.getPrinter(6)).getStatus());
        printer.startDocPrinter("Report", "RAW");
        printer.startPagePrinter();
        assertEquals(job.length, printer.writePrinter(job, 0, job.length));
        printer.endPagePrinter();
        printer.endDocPrinter();
        printer.close();
        assertEquals(1, server.getJobs().size());
        assertArrayEquals(job, server.getJobs().get(0));
    }

    @Test
    public void wrongPasswordAndUnknownPrinterAreRefused() throws Exception {
        WinRpcPrinter printer = printer("guess", "Office");
        try {
            printer.openPrinter();
            fail("a wrong password must not log on");
        } catch (ErrorCodeException expected) {
            // STATUS_LOGON_FAILURE, which the session takes as credentials to ask for
            assertEquals("Error Code: 0xC000006D. Msg: The attempted logon is invalid. This is either due to a bad username or authentication information.",
                    expected.getMessage());
        } finally {
            printer.close();
        }
        printer = printer("secret", "Lab");
        try {
            printer.openPrinter();
            fail("an unknown printer must not open");
        } catch (RpcException expected) {
            // 1801: ERROR_INVALID_PRINTER_NAME
            assertTrue(expected.getMessage(), expected.getMessage().contains("0x00000709"));
        } finally {
            printer.close();
        }
        assertTrue(server.getJobs().isEmpty());
    }

    /**
     * A share added by address whose server refuses the logon: the probe that the add dialog runs
     * gives the credentials status (-6), on which the dialog asks for a user name and password.
     */
    @Test
    public void refusedLogonAsksForCredentials() throws Exception {
        server = new SmbPrintServerStandIn("anna", "secret", Arrays.asList("Office"), 0);
        Printer2 share = share();
        share.setMargins(3000, 3);
        assertEquals(-6, share.getFormat().getCode());
    }

    /**
     * The driver of a print to a share open to everyone comes from its spooler's answers: EMF
     * spooled while its print processor takes an NT EMF data type, else PostScript for a driver
     * whose data file is a PPD, else the language in the printer's data.
     */
    @Test
    public void shareSpoolerChoosesTheDriver() throws Exception {
        server = new SmbPrintServerStandIn("", "", Arrays.asList("Office"), 0);
        server.setDriver("Windows x64", "Lab Laser PS", "LABLASER.PPD", "LabLaser_PS");
        server.setPrintProcessor("winprint", "RAW", "NT EMF 1.008");
        FontSpec2 driver = (FontSpec2) ((ConnectionHandle) share()).findReachableConfig();
        assertEquals(32, driver.getFontId());
        server.setPrintProcessor("winprint", "RAW");
        assertEquals(18, ((FontSpec2) ((ConnectionHandle) share()).findReachableConfig()).getFontId());
        // no PPD: the language that the driver publishes in the printer's data
        server.setDriver("Windows x64", "Lab Laser", "LABLASER.GPD", "LabLaser");
        server.setPrinterData("DsDriver", "printLanguage", new String[] { "PCL XL" });
        assertEquals(19, ((FontSpec2) ((ConnectionHandle) share()).findReachableConfig()).getFontId());
    }

    /** Office on the server PRINTSRV at 127.0.0.1, as a share added by address joins it. */
    private Printer2 share() throws Exception {
        if (names == null)
            names = new discoverystub.NetbiosNameServiceStandIn(java.util.Collections.singletonMap("PRINTSRV", "127.0.0.1"), 0);
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.445", Integer.toString(server.getPort()));
        System.setProperty("net.port.137", Integer.toString(names.getPort()));
        WifiService.setBackend(new LoopbackWifi());
        SettingsFacade.setDelegate(new PrintConfig());
        NameCache.start();
        return PrinterFactory.toSession(PrinterFactory.createPrinterForService(new NbHost("127.0.0.1").resolveName(), "Office", "Office", "127.0.0.1"));
    }

    @Test
    public void ntlmResponseIsTheChallengeUnderTheNtHash() {
        // MS-NLMP 4.2.2: password "Password", server challenge 0123456789abcdef
        NtlmAuthenticator ntlm = new NtlmAuthenticator(credentials("User", "Domain", "Password"));
        ntlm.setChallenge(new byte[] { 0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xab, (byte) 0xcd, (byte) 0xef });
        StringBuilder hex = new StringBuilder();
        for (byte b : ntlm.getNtResponse())
            hex.append(String.format("%02x", b));
        assertEquals("67c43011f30298a2ad35ece64f16331c44bdbed927841f94", hex.toString());
    }
}
