package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import discoverystub.BjnpResponderStandIn;

/**
 * Job 5 over BJNP: the status query reaches the printer stand-in, and its status data shows as the
 * printer's state: an ink warning, or ready when it reports none.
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
}
