package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import printerstub.PrinterStandIn;

/**
 * Adding a printer by IP address: the probe finds which of 515 and 9100 answer.
 */
public class ReachablePortsTest {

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
    public void probeKeepsTheAnsweringPortsInOrder() throws Exception {
        PrinterStandIn printer = new PrinterStandIn(folder.getRoot(), 0, 0);
        try {
            System.setProperty("net.redirect", "127.0.0.1");
            System.setProperty("net.port.515", Integer.toString(closedPort()));
            System.setProperty("net.port.9100", Integer.toString(printer.getRawPort()));
            int[] open = new ReachablePorts("192.168.1.50", "127.0.0.1", new int[] { 515, 9100 }, 2000).getReachablePorts();
            assertArrayEquals(new int[] { 9100 }, open);

            System.setProperty("net.port.515", Integer.toString(printer.getLprPort()));
            open = new ReachablePorts("192.168.1.50", "127.0.0.1", new int[] { 515, 9100 }, 2000).getReachablePorts();
            assertArrayEquals(new int[] { 515, 9100 }, open);
        } finally {
            printer.close();
        }
        System.setProperty("net.port.515", Integer.toString(closedPort()));
        System.setProperty("net.port.9100", Integer.toString(closedPort()));
        assertNull(new ReachablePorts("192.168.1.50", "127.0.0.1", new int[] { 515, 9100 }, 2000).getReachablePorts());
    }
}
