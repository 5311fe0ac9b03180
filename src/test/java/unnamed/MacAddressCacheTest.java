package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import discoverystub.BjnpResponderStandIn;
import discoverystub.SnmpAgentStandIn;

/**
 * A printer's MAC address, by which a printer whose IP address changed is found again: from the
 * interface table over SNMP, and from a BJNP discover reply when SNMP gives none.
 */
public class MacAddressCacheTest {

    private SnmpAgentStandIn agent;
    private BjnpResponderStandIn bjnp;

    @After
    public void tearDown() {
        if (agent != null)
            agent.close();
        if (bjnp != null)
            bjnp.close();
        System.clearProperty("net.redirect");
        System.clearProperty("net.port.161");
        System.clearProperty("net.port.8611");
    }

    @Test
    public void macComesFromTheEthernetRowOfTheInterfaceTable() throws Exception {
        Map<String, Result> mib = new HashMap<String, Result>();
        mib.put("1.3.6.1.2.1.2.2.1.3.1", new IntValue(24)); // loopback interface
        mib.put("1.3.6.1.2.1.2.2.1.3.2", new IntValue(6)); // ethernet
        mib.put("1.3.6.1.2.1.2.2.1.6.1", new Converter(""));
        mib.put("1.3.6.1.2.1.2.2.1.6.2", new Converter(new String(new char[] { 0, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E })));
        agent = new SnmpAgentStandIn(mib, 0);
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.161", Integer.toString(agent.getPort()));

        assertEquals("00:1a:2b:3c:4d:5e", MacAddressCache.searchMacUncached("127.0.0.1", "127.0.0.1"));
    }

    @Test
    public void macComesFromBjnpWhenSnmpIsSilent() throws Exception {
        bjnp = new BjnpResponderStandIn("00:1E:8F:12:34:56", "192.168.1.60", 0);
        java.net.DatagramSocket silent = new java.net.DatagramSocket(0);
        try {
            System.setProperty("net.redirect", "127.0.0.1");
            System.setProperty("net.port.161", Integer.toString(silent.getLocalPort()));
            System.setProperty("net.port.8611", Integer.toString(bjnp.getPort()));

            assertEquals("00:1e:8f:12:34:56", MacAddressCache.searchMacUncached("127.0.0.1", "127.0.0.1"));
        } finally {
            silent.close();
        }
    }
}
