package unnamed;

import static org.junit.Assert.assertTrue;

import java.net.DatagramSocket;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * A blocking SNMP query to an agent that never answers ends after its timeout, with no reply
 * handled.
 */
public class SnmpQueryTest {

    @After
    public void tearDown() {
        System.clearProperty("net.redirect");
        System.clearProperty("net.port.161");
    }

    @Test
    public void silentAgentEndsTheQueryAtTheTimeout() throws Exception {
        DatagramSocket silent = new DatagramSocket(0);
        try {
            System.setProperty("net.redirect", "127.0.0.1");
            System.setProperty("net.port.161", Integer.toString(silent.getLocalPort()));
            final int[] replies = new int[1];
            SnmpQuery query = new SnmpQuery("127.0.0.1");
            long start = System.currentTimeMillis();
            query.runQuery(new SnmpResponseHandler(query) {
                @Override
                protected void handleVarBinds(String address, Vector<?> binds) {
                    replies[0]++;
                }
            }, "192.168.1.50", "1.3.6.1.2.1.2.2.1.3", 500, true);
            long elapsed = System.currentTimeMillis() - start;
            assertTrue(elapsed >= 450 && elapsed < 3000);
            assertTrue(replies[0] == 0);
        } finally {
            silent.close();
        }
    }
}
