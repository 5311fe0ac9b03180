package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import printerstub.PrinterStandIn;

/**
 * A printer added by IP address: the connector prints over LPR when 515 answers, over the
 * raw socket when only 9100 does, and fails when neither answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrinterConnectorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("net.redirect");
        System.clearProperty("net.port.515");
        System.clearProperty("net.port.9100");
    }

    private static int closedPort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    @Test
    public void lprIsPreferredThenRawAndNoPortFails() throws Exception {
        SettingsFacade.setDelegate(new PrintConfig());
        ResourceOpener.setFactory(new ConnectionOpener()); // as PrintApplication sets it up
        PrinterStandIn printer = new PrinterStandIn(folder.getRoot(), 0, 0);
        try {
            System.setProperty("net.redirect", "127.0.0.1");
            System.setProperty("net.port.515", Integer.toString(printer.getLprPort()));
            System.setProperty("net.port.9100", Integer.toString(printer.getRawPort()));
            OutputStream out = new PrinterConnector("192.168.1.50", "127.0.0.1").getOutputStream();
            assertTrue(out instanceof LprOutputStream);
            out.write("first".getBytes("US-ASCII"));
            out.close();
            assertEquals(1, printer.awaitJobs(1, 5000).size());

            System.setProperty("net.port.515", Integer.toString(closedPort()));
            out = new PrinterConnector("192.168.1.50", "127.0.0.1").getOutputStream();
            assertTrue(out instanceof SocketOutputStream);
            out.write("second".getBytes("US-ASCII"));
            out.close();
            assertEquals(2, printer.awaitJobs(2, 5000).size());
        } finally {
            printer.close();
        }
        System.setProperty("net.port.9100", Integer.toString(closedPort()));
        try {
            new PrinterConnector("192.168.1.50", "127.0.0.1").getOutputStream();
            fail("no open port must fail");
        } catch (IOException expected) {
            assertEquals("No available ports", expected.getMessage());
        }
    }
}
