package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import discoverystub.SnmpAgentStandIn;

/**
 * Finding printers over SNMP: the broadcast query for hrDeviceType and hrDeviceDescr reaches the agent
 * stand-in on loopback, and a printer answer is reported with its name.
 */
public class SnmpDiscoveryTest {

    private SnmpAgentStandIn agent;

    @After
    public void tearDown() {
        if (agent != null)
            agent.close();
        System.clearProperty("net.redirect");
        System.clearProperty("net.port.161");
    }

    @Test
    public void printerAnsweringTheBroadcastIsFoundWithItsName() throws Exception {
        Map<String, Result> mib = new HashMap<String, Result>();
        mib.put("1.3.6.1.2.1.25.3.2.1.2.1", new Descriptor2("1.3.6.1.2.1.25.3.1.5"));
        mib.put("1.3.6.1.2.1.25.3.2.1.3.1", new Converter("Office Laser 4000"));
        agent = new SnmpAgentStandIn(mib, 0);
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.161", Integer.toString(agent.getPort()));
        WifiService.setBackend(new LoopbackWifi());

        final CountDownLatch found = new CountDownLatch(1);
        final String[] result = new String[2];
        SnmpDiscovery discovery = new SnmpDiscovery(new DiscoveryListener() {
            @Override
            public void onDeviceFound(ARecord a, TxtRecord txt) {
            }

            @Override
            public void onAddressFound(String ip, String hostname) {
                result[0] = ip;
                result[1] = hostname;
                found.countDown();
            }
        });
        discovery.sendDiscovery("127.0.0.1");
        try {
            assertTrue(found.await(5, TimeUnit.SECONDS));
        } finally {
            discovery.stop();
        }
        assertEquals("127.0.0.1", result[0]);
        assertEquals("Office Laser 4000", result[1]);
    }
}
