package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import printerstub.PrinterStandIn;

/**
 * Printing over LPR (port 515, pointed at the printer stand-in on loopback), and the framing and
 * refusal rules it rests on.
 */
public class LprOutputStreamTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("net.redirect");
        System.clearProperty("net.port.515");
    }

    @Test
    public void jobBytesAndControlFileReachTheLpdQueue() throws Exception {
        PrinterStandIn printer = new PrinterStandIn(folder.getRoot(), 0, 0);
        try {
            System.setProperty("net.redirect", "127.0.0.1");
            System.setProperty("net.port.515", Integer.toString(printer.getLprPort()));
            byte[] job = "%!PS\n/Helvetica findfont 12 scalefont setfont\nshowpage\n".getBytes(StandardCharsets.US_ASCII);

            LprOutputStream out = new LprOutputStream("192.168.1.50", "127.0.0.1");
            out.write(job, 0, job.length);
            out.close();

            List<File> jobs = printer.awaitJobs(1, 5000);
            assertEquals(1, jobs.size());
            assertArrayEquals(job, Files.readAllBytes(jobs.get(0).toPath()));
            File control = new File(jobs.get(0).getPath().replace(".prn", ".cf"));
            String cf = new String(Files.readAllBytes(control.toPath()), StandardCharsets.US_ASCII);
            // one command letter a line; the print line names the data file, the trailing zero is not part of it
            assertTrue(cf, cf.matches("(?s)H[^\n]+\nPDOMPUser\nJDOMPDoc\\d{3}\nldfA\\d{3}[^\n]+\nUdfA.*"));
            assertTrue(cf.endsWith("\n"));
        } finally {
            printer.close();
        }
    }

    @Test
    public void refusedConnectionFailsTheWriteAtOnce() throws Exception {
        int port;
        ServerSocket free = new ServerSocket(0);
        port = free.getLocalPort();
        free.close();
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.515", Integer.toString(port));

        LprOutputStream out = new LprOutputStream("192.168.1.50", "127.0.0.1");
        long start = System.currentTimeMillis();
        try {
            out.write(1);
            fail("a refused connection must fail the write");
        } catch (IOException expected) {
            // only a missing acknowledgement is retried
        }
        assertTrue(System.currentTimeMillis() - start < 2000);
        out.close();
    }
}
